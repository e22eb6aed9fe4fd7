/*
 * Callback for a request's outcome; unlike JsonObjectResponseCallback, onSuccess declares no
 * checked JSONException, so implementations must handle it.
 */
package com.bm.main.ftl.core_interfaces;

import org.json.JSONObject;

public interface JsonObjectResponseCallback2
{
  public void onFailure(final int statusCode, final String message, final String notifTitle, final Throwable error);
  public void onSuccess(final int statusCode, final JSONObject response);
}
