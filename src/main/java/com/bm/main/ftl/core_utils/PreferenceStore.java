/*
 * Static front for the SharedPreferenceUtils instance bound to BaseActivity.getInstance().
 * initialize() must run before any other method, because each one dereferences prefs. Getters pass
 * their default through, and the JSON helpers shape what an unset key returns.
 */
package com.bm.main.ftl.core_utils;

import com.bm.main.ftl.core_activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static access to the app's preference file (the one SharedPreferenceUtils keeps), bound to the
 * running activity by initialize().
 */
public class PreferenceStore {
    private static SharedPreferenceUtils prefs;

    /**
     * Each call rebinds prefs to whatever BaseActivity.getInstance() returns at that moment.
     */
    public static void initialize() {
        prefs = SharedPreferenceUtils.getInstance(BaseActivity.getInstance());
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getStringValue(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getIntValue(key, defaultValue);
    }

    /** Null when the key is unset. */
    public static JSONArray getJSONArray(String key) {
        // The raw string is checked first, so an absent key gives null without calling
        // prefs.getJSONArray.
        return prefs.getStringValue(key, null) == null ? null : prefs.getJSONArray(key);
    }

    public static JSONObject getJSONObject(String key) throws JSONException {
        // An unset key parses "{}" into an empty object. A stored string that is not a JSON object
        // throws JSONException to the caller.
        return new JSONObject(prefs.getStringValue(key, "{}"));
    }

    public static void putString(String key, String value) {
        prefs.setValue(key, value);
    }

    public static void putInt(String key, int value) {
        prefs.setValue(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.setValue(key, value);
    }

    public static void putJSONArray(String key, JSONArray value) {
        prefs.putJSONArray(key, value);
    }

    public static void putJSONObject(String key, JSONObject value) {
        prefs.putJSONObject(key, value);
    }

    public static void remove(String key) {
        prefs.removeKey(key);
    }
}
