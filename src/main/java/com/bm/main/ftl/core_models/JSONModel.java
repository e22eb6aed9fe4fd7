/*
 * Helpers that read a typed value from a JSONObject and fall back to a default when the key is
 * absent: "" for strings, 0 for ints and doubles, false for booleans. A key that is present with a
 * value of the wrong type still throws JSONException. The methods are package-private, so only
 * classes in this package can use them.
 */
package com.bm.main.ftl.core_models;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONModel {

    String getStringValue(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getString(key) : "";
    }

    int getIntValue(JSONObject jsonObject, String key) throws JSONException {
        // For {"id":"abc"} the key exists, so getInt runs and throws; only a missing key yields 0.
        return jsonObject.has(key) ? jsonObject.getInt(key) : 0;
    }

    double getDoubleValue(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getDouble(key) : 0;
    }

    boolean getBooleanValue(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getBoolean(key) : false;
    }

}
