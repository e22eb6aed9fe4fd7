/*
 * Callback for a request's outcome: a status code with a JSONArray on success, or failure details.
 */
package com.bm.main.ftl.core_interfaces;

import org.json.JSONArray;

public interface JsonArrayResponseCallback2
{
  public void onFailure(final int statusCode, final String message, final String notifTitle, final Throwable error);
  public void onSuccess(final int statusCode, final JSONArray response);
}
