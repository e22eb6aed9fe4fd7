/*
 * Turns one OkHttp call's outcome into exactly one callback result, posted to the activity's UI
 * thread and tagged with actionCode so a shared callback can tell requests apart. The body is read
 * and parsed on OkHttp's worker thread, and only the finished JSONObject or failure code is handed
 * to runOnUiThread. Codes are "01" for a transport or body-read error, "02" for a body that is not
 * a JSON object, and "03" for a non-2xx status. onUpdate is a separate pass-through for progress.
 */
package com.bm.main.ftl.core_handlers;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressResponseHandler implements Callback {
    private AppCompatActivity context;
    private ProgressResponseCallback callback;
    private int actionCode;
    public final Resources res;

    public ProgressResponseHandler(AppCompatActivity context, ProgressResponseCallback callback, int actionCode) {
        this.context = context;
        this.callback = callback;
        this.actionCode = actionCode;
        res = context.getResources();
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(actionCode, "01", res.getString(R.string.failure_message, "01"), e);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        try {
            if (response.isSuccessful()) {
                // The body is read here on the worker thread because the finally block closes the
                // response, possibly before the posted runnable runs.
                final JSONObject responseJson = new JSONObject(response.body().string());
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(actionCode, responseJson);
                    }
                });
            } else {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(actionCode, "03", res.getString(R.string.failure_message, "03"), null);
                    }
                });
            }
        } catch (final JSONException e) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(actionCode, "02", res.getString(R.string.failure_message, "02"), e);
                }
            });
        } catch (final IOException e) {
            // An IOException while reading the body goes through onFailure, so it surfaces as code
            // "01" just like a network failure.
            onFailure(call, e);
        } finally {
            response.close();
        }
    }

    /**
     * Unlike the result methods, this calls the callback directly on whatever thread invokes it,
     * without posting to the UI thread.
     */
    public void onUpdate(long bytesRead, long contentLength, boolean done) {
        callback.onUpdate(bytesRead, contentLength, done);
    }
}
