/*
 * Helpers for subclasses that read a key from a JSONObject, returning the typed value when the key
 * exists and a default ("", 0, 0.0 or false) when it does not.
 */
package com.bm.main.ftl.models;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONModel {

    /**
     * A key that is present but holds a value the getter cannot convert still throws
     * JSONException; only a missing key falls back to the default.
     */
    String getStringValue(JSONObject json, String key) throws JSONException {
        if(json.has(key)) {
            return json.getString(key);
        }else {
            return "";
        }
    }

    int getIntValue(JSONObject json, String key) throws JSONException {
        if(json.has(key)) {
            return json.getInt(key);
        }else {
            return 0;
        }
    }

    double getDoubleValue(JSONObject json, String key) throws JSONException {
        if(json.has(key)) {
            return json.getDouble(key);
        }else {
            return 0;
        }
    }

    boolean getBooleanValue(JSONObject json, String key) throws JSONException {
        if(json.has(key)) {
            return json.getBoolean(key);
        }else {
            return false;
        }
    }
}
