/*
 * Settings screen opened from the top sheet. It shows the outlet ID stored under "outletID" (empty
 * if none is stored) and the app's version name read from the package info.
 */
package com.bm.main.ftl.core_activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_constants.Info;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;

/**
 * Settings, opened from the top sheet: shows the signed-in outlet and the app version.
 */
public class PengaturanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaturan);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        init(back);
        ((TextView) findViewById(R.id.textViewOutlet)).setText(SharedPreferenceUtils.getInstance(this).getStringValue("outletID", ""));
        ((TextView) findViewById(R.id.textViewVersion)).setText("v " + Info.getPackageInfo(this).versionName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as back and the event is consumed here, so the superclass does not handle it as
        // well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
