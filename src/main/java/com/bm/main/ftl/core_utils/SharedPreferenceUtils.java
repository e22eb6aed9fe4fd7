/*
 * Wraps one private SharedPreferences file, named by SHARED_PREF_NAME_FAS, behind a process-wide
 * singleton with typed setters, getters and JSON helpers. getInstance must be called first. It
 * builds the instance once and keeps a single Editor that every write reuses. Each setter puts
 * through that editor and commits synchronously before returning, so a getter called afterwards
 * sees the new value. JSON objects and arrays are stored as their string form and parsed back on
 * read.
 */
package com.bm.main.ftl.core_utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferenceUtils {

    protected Context mContext;

    private static final String SHARED_PREF_NAME_FAS = "PREF_FAS";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private SharedPreferences mSharedPreferences;
    /**
     * Created once in the constructor and shared by all writes; each commit() applies whatever
     * puts are pending on it.
     */
    private SharedPreferences.Editor mSharedPreferencesEditor;
    private static SharedPreferenceUtils mSharedPreferenceUtils;

    private SharedPreferenceUtils(Context context) {

        mContext = context;
        this.mSharedPreferences = mContext.getSharedPreferences(SHARED_PREF_NAME_FAS, Context.MODE_PRIVATE);
        this.mSharedPreferencesEditor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so two first callers cannot build two instances. Later calls ignore their
     * Context and return the first instance. Only the application context is kept, so the
     * singleton does not hold on to an Activity.
     */
    public synchronized static SharedPreferenceUtils getInstance(Context mContext) {
        if (mSharedPreferenceUtils == null) {
            mSharedPreferenceUtils = new SharedPreferenceUtils(mContext.getApplicationContext());
        }
        return mSharedPreferenceUtils;
    }


    public void setValue(String key, String value) {
        this.mSharedPreferencesEditor.putString(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, int value) {
        this.mSharedPreferencesEditor.putInt(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    /**
     * Doubles are kept as strings, e.g. 1.5 becomes "1.5", so they must be read back with
     * getStringValue and parsed.
     */
    public void setValue(String key, double value) {
        setValue(key, Double.toString(value));
    }

    public void setValue(String key, long value) {
        mSharedPreferencesEditor.putLong(key, value);
        mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, boolean value) {
        this.mSharedPreferencesEditor.putBoolean(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public String getStringValue(String key, String defaultValue) {
        return this.mSharedPreferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return this.mSharedPreferences.getInt(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return this.mSharedPreferences.getLong(key, defaultValue);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return this.mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void removeKey(String key) {
        if (mSharedPreferencesEditor != null) {
            mSharedPreferencesEditor.remove(key);
            mSharedPreferencesEditor.commit();
        }
    }

    public void clear() {
        this.mSharedPreferencesEditor.clear().commit();
    }

    /**
     * Writes to the same store as setValue(String, int), so these keys share one namespace with
     * getIntValue.
     */
    public void saveIntLimit(String key, int value) {
        this.mSharedPreferencesEditor.putInt(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public int getIntLimit(String key, int defaultValue) {
        return this.mSharedPreferences.getInt(key, defaultValue);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        this.mSharedPreferencesEditor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        this.mSharedPreferencesEditor.commit();
    }

    /**
     * A missing key falls back to "{}" and yields an empty object. Null comes back only when the
     * stored text is not a valid JSON object.
     */
    public JSONObject getJSONObject(String key) {

        try {
            return new JSONObject(getStringValue(key, "{}"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void putJSONObject(String key, JSONObject value) {

        setValue(key, value.toString());
    }

    /**
     * Same rule as getJSONObject: a missing key gives an empty array, and unparseable text gives
     * null.
     */
    public JSONArray getJSONArray(String key) {

        try {
            return new JSONArray(getStringValue(key, "[]"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void putJSONArray(String key, JSONArray value) {

        setValue(key, value.toString());
    }


}
