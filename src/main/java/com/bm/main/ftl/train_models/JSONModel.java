/*
 * Typed readers for a JSONObject that return a default ("", 0, 0.0 or false) when the key is
 * absent instead of throwing; a present value that cannot be converted still throws JSONException.
 */
package com.bm.main.ftl.train_models;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONModel {
  String getStringValue(JSONObject object, String key) throws JSONException {
    return object.has(key) ? object.getString(key) : "";
  }

  int getIntValue(JSONObject object, String key) throws JSONException {
    return object.has(key) ? object.getInt(key) : 0;
  }

  double getDoubleValue(JSONObject object, String key) throws JSONException {
    return object.has(key) ? object.getDouble(key) : 0d;
  }

  boolean getBooleanValue(JSONObject object, String key) throws JSONException {
    return object.has(key) ? object.getBoolean(key) : false;
  }
}
