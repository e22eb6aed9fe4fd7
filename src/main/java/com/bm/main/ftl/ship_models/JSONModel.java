package com.bm.main.ftl.ship_models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for reading optional JSON keys, returning a fixed default when the key is absent.
 */
public class JSONModel {

    /**
     * get String from json
     * @param obj object
     * @param key key
     * @return string value
     * @throws JSONException exception
     */
    String getStringValue(JSONObject obj, String key) throws JSONException {
        // A missing key gives an empty string; a key that is present but cannot be converted still
        // throws JSONException.
        if (obj.has(key))
            return obj.getString(key);
        else
            return "";
    }

    /**
     * get Integer from json
     * @param obj object
     * @param key key
     * @return int value
     * @throws JSONException exception
     */
    int getIntValue(JSONObject obj, String key) throws JSONException {
        // A missing key gives 0, so callers cannot tell an absent key from a stored zero.
        if (obj.has(key))
            return obj.getInt(key);
        else
            return 0;
    }

    /**
     * get Double value from json
     * @param obj object
     * @param key key
     * @return double value
     * @throws JSONException exception
     */
    double getDoubleValue(JSONObject obj, String key) throws JSONException {
        if (obj.has(key))
            return obj.getDouble(key);
        else
            return 0.0;
    }

    /**
     * get Boolean value from json
     * @param obj object
     * @param key key
     * @return boolean value
     * @throws JSONException exception
     */
    boolean getBooleanValue(JSONObject obj, String key) throws JSONException {
        if (obj.has(key))
            return obj.getBoolean(key);
        else
            return false;
    }
}
