/*
 * Combines progress updates with the final outcome: onUpdate reports progress, then onSuccess or
 * onFailure reports the result.
 */
package com.bm.main.ftl.core_interfaces;

import org.json.JSONObject;

public interface ProgressResponseCallback {
    void onUpdate(long progress, long total, boolean done);

    void onSuccess(int statusCode, JSONObject response);

    void onFailure(int statusCode, String message, String notifTitle, Throwable error);
}
