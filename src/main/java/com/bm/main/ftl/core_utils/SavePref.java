package com.bm.main.ftl.core_utils;

import android.content.Context;

/**
 * Reads and writes the same preference file as SharedPreferenceUtils, so a key saved through one is
 * read through the other. A missing key reads as "", 0 or false.
 */
public class SavePref {
    private final SharedPreferenceUtils prefs;

    private SavePref(Context context) {
        prefs = SharedPreferenceUtils.getInstance(context);
    }

    public static SavePref getInstance(Context context) {
        return new SavePref(context);
    }

    public void saveString(String key, String value) {
        prefs.setValue(key, value);
    }

    public String getString(String key) {
        return prefs.getStringValue(key, "");
    }

    public void saveInt(String key, int value) {
        prefs.setValue(key, value);
    }

    public Integer getInt(String key) {
        return prefs.getIntValue(key, 0);
    }

    public Integer getIntLimit(String key) {
        return prefs.getIntLimit(key, 0);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.setValue(key, value);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolanValue(key, false);
    }
}
