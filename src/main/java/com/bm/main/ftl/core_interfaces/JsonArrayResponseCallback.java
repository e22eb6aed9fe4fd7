/*
 * Callback for a request's outcome: a status code with a parsed JSONArray, or failure details.
 */
package com.bm.main.ftl.core_interfaces;

import org.json.JSONArray;

public interface JsonArrayResponseCallback
{
  public void onFailure(final int statusCode, final String message, final String notifTitle, final Throwable error);
  public void onSuccess(final int statusCode, final JSONArray response);
}
