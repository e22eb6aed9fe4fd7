package com.bm.main.ftl.core_handlers;

import android.content.res.Resources;
import android.util.Log;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for one OkHttp request. It delivers exactly one result to the callback on OkHttp's
 * worker thread (the callers switch to the UI thread themselves), tagged with actionCode so one
 * callback can tell several requests apart. Codes: "01" no response or a body that could not be
 * read, "02" body is not a JSON object (or the callback could not read it), "03" non-2xx status.
 */
public class JsonObjectResponseHandler implements Callback {
    private JsonObjectResponseCallback callback;
    private int actionCode;
    public final Resources res;

    public JsonObjectResponseHandler(JsonObjectResponseCallback callback, int actionCode) {
        this.callback = callback;
        this.actionCode = actionCode;
        res = BaseActivity.getInstance().getResources();
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        callback.onFailure(actionCode, "01", res.getString(R.string.failure_message, "01"), e);
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        try {
            Log.d("onResponse", response.code() + " " + response.networkResponse().code());
            if (response.isSuccessful()) {
                // string() consumes the body, so it can be read only once.
                final JSONObject responseJson = new JSONObject(response.body().string());
                callback.onSuccess(actionCode, responseJson);
            } else {
                callback.onFailure(actionCode, "03", res.getString(R.string.failure_message, "03"), null);
            }
        } catch (final JSONException e) {
            callback.onFailure(actionCode, "02", res.getString(R.string.failure_message, "02"), e);
        } catch (final IOException e) {
            onFailure(call, e);
        } finally {
            response.close();
        }
    }
}
