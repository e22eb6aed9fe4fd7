package com.bm.main.ftl.core_net;

import android.os.Looper;

import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.BodyObjectResponseHandler;
import com.bm.main.ftl.core_handlers.JsonObjectResponseHandler;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.BodyObjectResponseCallback;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_utils.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** RequestUtils and the core_handlers against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** Records the one result a request delivers. */
    static class Reply implements ProgressResponseCallback, JsonObjectResponseCallback, BodyObjectResponseCallback {
        volatile boolean done, onMain;
        volatile int code;
        volatile String rc, message;
        volatile Object body;
        volatile Throwable error;

        @Override public void onUpdate(long progress, long total, boolean finished) { }
        @Override public void onSuccess(int code, JSONObject response) { record(code, "00", null, response, null); }
        @Override public void onSuccess(int code, String response) { record(code, "00", null, response, null); }
        @Override public void onFailure(int code, String rc, String message, Throwable error) { record(code, rc, message, null, error); }

        private void record(int code, String rc, String message, Object body, Throwable error) {
            this.code = code; this.rc = rc; this.message = message; this.body = body; this.error = error;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Reply await() {
            TestSupport.waitFor(() -> done);
            return this;
        }
    }

    private BaseActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        activity = Robolectric.buildActivity(BaseActivity.class).create().get();
    }

    @Test
    public void goodReplyIsPostedToTheUiThread() throws Exception {
        Reply r = new Reply();
        RequestUtils.transportWithProgressResponse("app/ping", new JSONObject(), new ProgressResponseHandler(activity, r, 1));
        r.await();
        assertEquals(1, r.code);
        assertEquals("00", ((JSONObject) r.body).getString("rc"));
        assertTrue(r.onMain);
    }

    @Test
    public void non2xxReplyIsFailure03() {
        Reply r = new Reply();
        RequestUtils.transportWithJSONObjectResponse("app/no_such_path", new JSONObject(), new JsonObjectResponseHandler(r, 7));
        r.await();
        assertEquals(7, r.code);
        assertEquals("03", r.rc);
        assertNull(r.error);
    }

    @Test
    public void bodyThatIsNotJsonIsFailure02() {
        Reply r = new Reply();
        RequestUtils.transportWithProgressResponse("slides/pesawat.png", new JSONObject(), new ProgressResponseHandler(activity, r, 3));
        r.await();
        assertEquals("02", r.rc);
        assertTrue(r.error instanceof JSONException);
    }

    @Test
    public void refusedConnectionIsFailure01() {
        Reply r = new Reply();
        RequestUtils.transportWithJSONObjectResponseGet("http://127.0.0.1:1/struk/1", new BodyObjectResponseHandler(r, 1));
        r.await();
        assertEquals("01", r.rc);
        assertTrue(r.error instanceof IOException);
    }
}
