/*
 * Receives a status code with a parsed JSONObject on success, or body, headers and cause on
 * failure.
 */
package com.bm.main.ftl.interfaces;

import org.json.JSONObject;

public interface JsonObjectResponseCallback {
    void onSuccess(int statusCode, JSONObject response);

    void onFailure(int statusCode, String responseBody, String headersArray, Throwable throwable);
}
