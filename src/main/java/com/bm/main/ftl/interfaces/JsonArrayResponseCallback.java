/*
 * Receives a status code with a parsed JSONArray on success, or body, headers and cause on
 * failure.
 */
package com.bm.main.ftl.interfaces;

import org.json.JSONArray;

public interface JsonArrayResponseCallback {
    void onSuccess(int statusCode, JSONArray response);

    void onFailure(int statusCode, String responseBody, String headersArray, Throwable throwable);
}
