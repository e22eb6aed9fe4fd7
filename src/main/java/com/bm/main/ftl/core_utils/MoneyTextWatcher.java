/*
 * Rewrites an EditText after every edit. Non-digits are stripped, the digits are regrouped with
 * dots and given the "Rp. " prefix, and the cursor is moved to the end.
 */
package com.bm.main.ftl.core_utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Keeps an amount field in the form "Rp. 25.000", which the deposit forms strip back to digits.
 */
public class MoneyTextWatcher implements TextWatcher {
    private final EditText editText;
    private final DecimalFormat format;

    public MoneyTextWatcher(Context context, EditText editText) {
        this.editText = editText;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        format = new DecimalFormat("#,###", symbols);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The prefix and the dots hold no digits, so typing 5 after "Rp. 2.500" yields "25005" and
        // then "Rp. 25.005".
        String digits = s.toString().replaceAll("[^0-9]", "");
        // Deleting every digit empties the field, prefix included. Digits beyond the range of a
        // long make parseLong throw NumberFormatException.
        String text = digits.isEmpty() ? "" : "Rp. " + format.format(Long.parseLong(digits));
        if (!text.equals(s.toString())) {
            // The watcher is detached while setText runs so the change does not call it again. The
            // equality check above stops already-formatted text from being rewritten.
            editText.removeTextChangedListener(this);
            editText.setText(text);
            editText.setSelection(text.length());
            editText.addTextChangedListener(this);
        }
    }
}
