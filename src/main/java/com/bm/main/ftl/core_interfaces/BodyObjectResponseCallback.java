/*
 * Callback for a request's outcome: a status code with the raw response text on success, or
 * failure details.
 */
package com.bm.main.ftl.core_interfaces;

import org.json.JSONException;

public interface BodyObjectResponseCallback
{
  public void onFailure(final int statusCode, final String message, final String notifTitle, final Throwable error);
  public void onSuccess(final int statusCode, final String response) throws JSONException;
}
