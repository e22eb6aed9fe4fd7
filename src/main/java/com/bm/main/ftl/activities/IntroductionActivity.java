package com.bm.main.ftl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;

/**
 * Shown on the first start only: it introduces the app, and its start button records that the
 * introduction was seen ("firstStart", read by the splash) and hands the outlet credentials from
 * the splash on to LoginActivity, which signs in with them.
 */
public class IntroductionActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String[] EXTRAS = {"id_outlet_from_sbf", "pin_outlet_from_sbf", "key_outlet_from_sbf", "session_from_sbf"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ((FancyButton) findViewById(R.id.btn_mulai)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("firstStart", false);
        Intent intent = new Intent(this, LoginActivity.class);
        for (String extra : EXTRAS) {
            intent.putExtra(extra, getIntent().getStringExtra(extra));
        }
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
