package com.bm.main.ftl.hotel_activities;

import android.os.Bundle;

import com.bm.main.ftl.core_activity.BaseActivity;

public class BaseHotelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //need to turn off show message Good, You Are Connected to Internet :
        isShowMessageGoodConnectedToInternet = false;

        // Set before super.onCreate so the flag is already false while the base class's onCreate
        // runs.
        super.onCreate(savedInstanceState);
    }
}
