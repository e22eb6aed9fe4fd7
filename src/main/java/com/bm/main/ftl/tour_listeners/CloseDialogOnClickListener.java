/*
 * Closes a DialogFragment's dialog when a view is tapped.
 */
package com.bm.main.ftl.tour_listeners;

import android.support.v4.app.DialogFragment;
import android.view.View;

public class CloseDialogOnClickListener implements View.OnClickListener {

    private DialogFragment dialogFragment;

    public CloseDialogOnClickListener(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // Calling cancel rather than dismiss means the dialog's cancel handling runs before it
        // closes.
        this.dialogFragment.getDialog().cancel();
    }

}
