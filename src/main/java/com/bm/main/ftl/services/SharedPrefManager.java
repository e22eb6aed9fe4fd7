package com.bm.main.ftl.services;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    //here I am creating a shared preference file for saving the fcm token with sharedpreferences tech
    private static final String SHARED_PREF_NAME = "FCMFTSharedPref";
    private static final String TAG_TOKEN = "tagtoken";

    private static Context mCtx;
    private static SharedPrefManager mInstance;

    /**
     * Only the first context passed to getInstance is kept; later calls reuse it.
     */
    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    //SINGLETON METHOD is a type of design pattern, in POO
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * Always returns true. apply() writes to disk in the background, but getDeviceToken sees the
     * new value at once.
     */
    public boolean saveDeviceToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        editor.apply();
        return true;
    }

    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns null until a token has been saved.
        return sharedPreferences.getString(TAG_TOKEN, null);
    }
}
