package com.bm.main.ftl.handlers;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.bm.main.ftl.R;
import com.bm.main.ftl.interfaces.JsonObjectResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for one OkHttp request. It delivers exactly one result to the callback on the UI
 * thread, tagged with actionCode so one callback can tell several requests apart. Codes: "01" no
 * response, "02" body is not a JSON object, "03" non-2xx status.
 */
public class JsonObjectResponseHandler implements Callback {
    private AppCompatActivity context;
    private JsonObjectResponseCallback callback;
    private int actionCode;
    final Resources res;

    public JsonObjectResponseHandler(AppCompatActivity context, JsonObjectResponseCallback callback, int actionCode) {
        this.context = context;
        this.callback = callback;
        this.actionCode = actionCode;
        res = context.getResources();
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // OkHttp calls this on its own worker thread, and views may only be touched on the UI
        // thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String failureMessage = res.getString(R.string.failure_message, "01");
                callback.onFailure(actionCode, "01", failureMessage, e);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        try {
            Log.d("onResponse", response.code() + " " + response.networkResponse().code());
            if (response.isSuccessful()) {
                // The body is read and parsed here on the worker thread. string() consumes the
                // body, so it can be read only once.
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
                        String failureMessage = res.getString(R.string.failure_message, "03");
                        callback.onFailure(actionCode, "03", failureMessage, null);
                    }
                });
            }
        } catch (final JSONException e) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String failureMessage = res.getString(R.string.failure_message, "02");
                    callback.onFailure(actionCode, "02", failureMessage, e);
                }
            });
        }
    }
}
