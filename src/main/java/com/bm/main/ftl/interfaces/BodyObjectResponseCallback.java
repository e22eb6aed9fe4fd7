/*
 * Receives a response as a status code plus raw body string; onSuccess may throw JSONException.
 */
package com.bm.main.ftl.interfaces;

import org.json.JSONException;

public interface BodyObjectResponseCallback {
    void onSuccess(int statusCode, String response) throws JSONException;

    void onFailure(int statusCode, String responseBody, String headersArray, Throwable throwable);
}
