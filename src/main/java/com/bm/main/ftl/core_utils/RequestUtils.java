package com.bm.main.ftl.core_utils;

import android.content.res.Resources;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_handlers.BodyObjectResponseHandler;
import com.bm.main.ftl.core_handlers.JsonObjectResponseHandler;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;

import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's requests: a JSON body POSTed to the base URL (the base_url resource, read through the
 * handler's resources) plus a path, or a GET of an absolute URL. The handler gets the result on
 * OkHttp's worker thread.
 */
public class RequestUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    static final OkHttpClient client = new OkHttpClient();

    public static void transportWithProgressResponse(String path, JSONObject body, ProgressResponseHandler handler) {
        post(handler.res, path, body, handler);
    }

    public static void transportWithJSONObjectResponse(String path, JSONObject body, JsonObjectResponseHandler handler) {
        post(handler.res, path, body, handler);
    }

    public static void transportWithJSONObjectResponseGet(String url, BodyObjectResponseHandler handler) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(handler);
    }

    /** Cancels every request still waiting or running; their handlers get a failure. */
    public static void cancel() {
        client.dispatcher().cancelAll();
    }

    static void post(Resources res, String path, JSONObject body, Callback callback) {
        Request request = new Request.Builder()
                .url(res.getString(R.string.base_url) + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
