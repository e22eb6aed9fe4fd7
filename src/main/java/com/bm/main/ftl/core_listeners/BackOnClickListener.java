package com.bm.main.ftl.core_listeners;

import android.app.Activity;
import android.view.View;

/** The toolbar's back button: behaves as the device's Back key. */
public class BackOnClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
