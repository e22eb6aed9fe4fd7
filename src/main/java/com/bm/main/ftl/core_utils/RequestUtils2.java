/*
 * Both entry points wrap the caller's callback in a Handler and send through RequestUtils.post, so
 * they share its client and base URL. The Handler turns every outcome into exactly one call on the
 * callback. That call is posted with runOnUiThread, so callers never touch views from OkHttp's
 * thread.
 */
package com.bm.main.ftl.core_utils;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_interfaces.JsonArrayResponseCallback2;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs like RequestUtils, but reads the server's rc itself and delivers on the UI thread: rc "00"
 * gives the whole reply (object form) or its data array (array form); any other rc gives
 * onFailure(actionCode, rc, rd, null). Transport failures use the codes of the handlers: "01" no
 * response, "02" body is not JSON, "03" non-2xx status.
 */
public class RequestUtils2 {

    /**
     * Object form: on rc "00" the callback gets the whole reply.
     */
    public static void transportWithJSONObjectResponse2(AppCompatActivity activity, String path, JSONObject body, int actionCode, JsonObjectResponseCallback2 callback) {
        RequestUtils.post(activity.getResources(), path, body, new Handler(activity, actionCode, callback, null));
    }

    /**
     * Array form: on rc "00" the callback gets only the reply's "data" array.
     */
    public static void transportWithJSONArrayResponse2(AppCompatActivity activity, String path, JSONObject body, int actionCode, JsonArrayResponseCallback2 callback) {
        RequestUtils.post(activity.getResources(), path, body, new Handler(activity, actionCode, null, callback));
    }

    /**
     * One Handler per request. Exactly one of the two callbacks is non-null, and arrayCallback !=
     * null is the test that selects the array form throughout.
     */
    private static class Handler implements Callback {
        private final AppCompatActivity activity;
        private final int actionCode;
        private final JsonObjectResponseCallback2 objectCallback;
        private final JsonArrayResponseCallback2 arrayCallback;
        private final Resources res;

        Handler(AppCompatActivity activity, int actionCode, JsonObjectResponseCallback2 objectCallback, JsonArrayResponseCallback2 arrayCallback) {
            this.activity = activity;
            this.actionCode = actionCode;
            this.objectCallback = objectCallback;
            this.arrayCallback = arrayCallback;
            // Resources are read once here, so the failure messages can be formatted on the worker
            // thread.
            res = activity.getResources();
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // No response at all, such as a connection error, a timeout or RequestUtils.cancel(),
            // gives rc "01" and passes the IOException on.
            fail("01", res.getString(R.string.failure_message, "01"), e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The status is checked before the body is read, so for example a 500 reply gives "03"
            // even if its body is valid JSON.
            if (!response.isSuccessful()) {
                fail("03", res.getString(R.string.failure_message, "03"), null);
                return;
            }
            try {
                final JSONObject reply = new JSONObject(response.body().string());
                // A reply without rc reads as "" and fails with rc "" and rd "". For example,
                // {"rc":"14","rd":"..."} becomes onFailure(actionCode, "14", "...", null).
                if (!reply.optString("rc").equals("00")) {
                    fail(reply.optString("rc"), reply.optString("rd"), null);
                    return;
                }
                // In array form, a missing or non-array "data" throws JSONException here and
                // becomes "02".
                final Object data = arrayCallback != null ? reply.getJSONArray("data") : reply;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (arrayCallback != null) {
                            arrayCallback.onSuccess(actionCode, (JSONArray) data);
                        } else {
                            objectCallback.onSuccess(actionCode, reply);
                        }
                    }
                });
            } catch (JSONException e) {
                fail("02", res.getString(R.string.failure_message, "02"), e);
            }
        }

        /**
         * rc and rd are final so the Runnable can capture them. The callback runs later on the UI
         * thread, after this method has returned.
         */
        private void fail(final String rc, final String rd, final Throwable error) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (arrayCallback != null) {
                        arrayCallback.onFailure(actionCode, rc, rd, error);
                    } else {
                        objectCallback.onFailure(actionCode, rc, rd, error);
                    }
                }
            });
        }
    }
}
