/*
 * A bare loading dialog: it inflates the loading layout, drops the window title and stops taps
 * outside the window from dismissing it.
 */
package com.bm.main.ftl.tour_dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bm.main.ftl.R;

public class ProgressDialog extends DialogFragment {
    public static ProgressDialog newInstance(){
        return new ProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tour_dialog_loading, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Only outside touches are blocked; the back key can still cancel the dialog unless
        // setCancelable(false) is also called.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
