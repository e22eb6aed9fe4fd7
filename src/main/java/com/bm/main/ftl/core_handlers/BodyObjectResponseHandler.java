/*
 * Adapts an OkHttp Callback to BodyObjectResponseCallback and tags every outcome with the caller's
 * actionCode. A network failure reports "01" and a non-successful HTTP status reports "03". A
 * JSONException thrown by the callback's own onSuccess reports "02". Failing to read the body is
 * reported as "01".
 */
package com.bm.main.ftl.core_handlers;

import android.content.res.Resources;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_interfaces.BodyObjectResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Same codes as JsonObjectResponseHandler, but the body goes to the callback as raw text, on
 * OkHttp's worker thread.
 */
public class BodyObjectResponseHandler implements Callback {
    private BodyObjectResponseCallback callback;
    private int actionCode;
    final Resources res;

    public BodyObjectResponseHandler(BodyObjectResponseCallback callback, int actionCode) {
        this.callback = callback;
        this.actionCode = actionCode;
        // The resources are taken from BaseActivity's instance at construction, so one must exist
        // when the handler is built.
        res = BaseActivity.getInstance().getResources();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(actionCode, "01", res.getString(R.string.failure_message, "01"), e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The body is never read on this path, so it is closed here to release the connection.
            response.close();
            callback.onFailure(actionCode, "03", res.getString(R.string.failure_message, "03"), null);
            return;
        }
        try {
            // string() reads the whole body. Any JSONException comes from the callback's onSuccess
            // parsing that text, not from this handler.
            callback.onSuccess(actionCode, response.body().string());
        } catch (JSONException e) {
            callback.onFailure(actionCode, "02", res.getString(R.string.failure_message, "02"), e);
        } catch (IOException e) {
            // A body read error is reported through the same "01" path as a network failure.
            onFailure(call, e);
        }
    }
}
