/*
 * Combines progress updates (bytes read, content length, done) with a final JSONObject result, or
 * a failure carrying status, body, headers and cause.
 */
package com.bm.main.ftl.interfaces;

import org.json.JSONObject;

public interface ProgressResponseCallback {
    void onUpdate(long bytesRead, long contentLength, boolean done);

    void onSuccess(int statusCode, JSONObject stream);

    void onFailure(int statusCode, String responseBody, String headers, Throwable e);
}
