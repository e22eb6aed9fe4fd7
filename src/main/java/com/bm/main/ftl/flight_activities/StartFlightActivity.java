package com.bm.main.ftl.flight_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;

import org.json.JSONObject;

/**
 * Entry screen that only forwards to SearchFlightActivity. It makes no request, so both response
 * callbacks are left empty.
 */
public class StartFlightActivity extends AppCompatActivity implements JsonObjectResponseCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finished after forwarding, so Back from the search screen does not land on this empty one.
        startActivity(new Intent(this, SearchFlightActivity.class));
        finish();
    }

    @Override
    public void onSuccess(int status, JSONObject jo) {

    }

    @Override
    public void onFailure(int status, String content, String error_response, Throwable e) {

    }

}
