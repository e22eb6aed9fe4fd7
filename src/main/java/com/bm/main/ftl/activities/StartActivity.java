/*
 * Shows the start layout and at once hands off to the splash screen, starting it from a background
 * thread and finishing itself so it does not stay in the back stack.
 */
package com.bm.main.ftl.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bm.main.ftl.R;

public class StartActivity extends AppCompatActivity {
    boolean isAppInstalled = false;
    public SharedPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(StartActivity.this, SplashScreenActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();
    }
}
