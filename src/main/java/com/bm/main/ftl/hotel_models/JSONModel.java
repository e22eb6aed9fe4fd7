/*
 * Base class whose package-private readers return a default for a missing key ("", 0, 0.0 or
 * false) and otherwise read the value through the matching JSONObject getter.
 */
package com.bm.main.ftl.hotel_models;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONModel {
    String getStringValue(JSONObject object, String param) throws JSONException {
        if (object.has(param)){
            return object.getString(param);
        } else {
            return "";
        }
    }

    /**
     * A present value that cannot be read as an int throws JSONException; only a missing key
     * yields 0.
     */
    int getIntValue(JSONObject object, String param) throws JSONException {
        if (object.has(param)){
            return object.getInt(param);
        } else {
            return 0;
        }
    }

    /**
     * optInt returns 0 for a value it cannot read as an int, so this never throws.
     */
    int getOptValue(JSONObject object, String param) {
        if (object.has(param)){
            return object.optInt(param);
        } else {
            return 0;
        }
    }

    double getDoubleValue(JSONObject object, String param) throws JSONException {
        if (object.has(param)){
            return object.getDouble(param);
        } else {
            return 0;
        }
    }

    boolean getBooleanValue(JSONObject object, String param) throws JSONException {
        if (object.has(param)){
            return object.getBoolean(param);
        } else {
            return false;
        }
    }
}
