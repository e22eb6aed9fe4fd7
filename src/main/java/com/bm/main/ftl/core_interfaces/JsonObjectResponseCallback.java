/*
 * Callback for a request's outcome; onSuccess may throw JSONException, so implementations can read
 * the JSONObject without catching it.
 */
package com.bm.main.ftl.core_interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonObjectResponseCallback
{
  public void onFailure(final int statusCode, final String message, final String notifTitle, final Throwable error);
  public void onSuccess(final int statusCode, final JSONObject response) throws JSONException;
}
