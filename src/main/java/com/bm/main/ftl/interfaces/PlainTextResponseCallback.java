/*
 * Receives a status code with the body as plain text on success, or error details on failure.
 */
package com.bm.main.ftl.interfaces;

public interface PlainTextResponseCallback {
    void onSuccess(int statusCode, String response);

    void onFailure(int statusCode, String responseBody, String headersArray, Throwable throwable);
}
