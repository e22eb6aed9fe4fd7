package com.bm.main.ftl.core_utils;

import android.widget.EditText;

import com.bm.main.ftl.core_template.PasswordEditText;

/**
 * Form checks: true when the field holds text; otherwise the field shows the error message.
 */
public class Validate {

    public static boolean checkEmptyEditText(EditText editText, String errorMessage) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(errorMessage);
            return false;
        }
        return true;
    }

    public static boolean checkEmptyEditTextPassword(PasswordEditText editText, String errorMessage) {
        return checkEmptyEditText(editText, errorMessage);
    }
}
