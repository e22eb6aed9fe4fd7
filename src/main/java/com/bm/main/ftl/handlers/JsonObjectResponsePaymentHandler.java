/*
 * Delivers one OkHttp call's result to a JsonObjectResponseCallback on the activity's UI thread,
 * tagged with actionCode. Parsing happens on OkHttp's worker thread, and the parsed JSONObject or
 * a failure is then posted through runOnUiThread. Codes are "01" for transport or body-read
 * errors, "02" for a body that is not a JSON object and "03" for a non-2xx status. Every failure
 * carries the same payment message string, so only the code tells them apart.
 */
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

public class JsonObjectResponsePaymentHandler implements Callback {
    private AppCompatActivity context;
    private JsonObjectResponseCallback callback;
    private int actionCode;
    /**
     * Taken from the activity at construction and used only to look up the payment failure
     * message.
     */
    final Resources res;

    public JsonObjectResponsePaymentHandler(AppCompatActivity context, JsonObjectResponseCallback callback, int actionCode) {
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
                callback.onFailure(actionCode, "01", res.getString(R.string.failure_message_payment), e);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        try {
            Log.d("onResponse", response.code() + " " + response.networkResponse().code());
            if (response.isSuccessful()) {
                // new JSONObject throws JSONException for a body that is not a JSON object, such
                // as a JSON array or an HTML error page, which sends it to the "02" branch.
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
                        callback.onFailure(actionCode, "03", res.getString(R.string.failure_message_payment), null);
                    }
                });
            }
        } catch (final JSONException e) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(actionCode, "02", res.getString(R.string.failure_message_payment), e);
                }
            });
        } catch (final IOException e) {
            // Body-read errors reuse onFailure and therefore report "01".
            onFailure(call, e);
        } finally {
            // Closed on every path, including after a posted success, since the JSONObject already
            // holds the parsed data.
            response.close();
        }
    }
}
