package com.bm.main.ftl.core_dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/** A message dialog with a title and one button that closes it. */
public class dialogActivity {

    public static void show(Activity activity, String title, String message, String buttonText) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }
}
