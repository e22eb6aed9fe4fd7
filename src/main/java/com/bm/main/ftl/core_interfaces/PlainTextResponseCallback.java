/*
 * Callback for a request's outcome: a status code with a plain String body, or failure details.
 */
package com.bm.main.ftl.core_interfaces;

public interface PlainTextResponseCallback
{
  public void onFailure(final int statusCode, final String message, final String notifTitle, final Throwable error);

  public void onSuccess(final int statusCode, final String response);
}
