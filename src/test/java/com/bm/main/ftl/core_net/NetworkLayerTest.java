/*
 * Checks how RequestUtils and the response handlers turn each outcome of a request into a
 * callback. Reply implements all four callback interfaces and records the one result a request
 * delivers. A good reply arrives with rc "00" and the request code given to the handler. A non-2xx
 * status becomes "03", a body that is not JSON becomes "02", and a refused or broken connection
 * becomes "01" carrying the IOException. cutOff provides a local server that sends a truncated
 * body and drops the connection, so read failures can be produced on demand.
 */
package com.bm.main.ftl.core_net;

import android.os.Environment;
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
import com.bm.main.ftl.handlers.JsonObjectResponsePaymentHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** RequestUtils and the core_handlers against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** Records the one result a request delivers. */
    static class Reply implements ProgressResponseCallback, JsonObjectResponseCallback, BodyObjectResponseCallback,
            com.bm.main.ftl.interfaces.JsonObjectResponseCallback {
        /**
         * Volatile, because a handler may record on a network thread while the test thread polls
         * in await.
         */
        volatile boolean done, onMain;
        volatile int code;
        volatile String rc, message;
        volatile Object body;
        volatile Throwable error;

        /**
         * Progress updates are ignored; only the final outcome is recorded.
         */
        @Override public void onUpdate(long progress, long total, boolean finished) { }
        /**
         * Both success overloads store rc "00" themselves, since success callbacks carry no rc.
         */
        @Override public void onSuccess(int code, JSONObject response) { record(code, "00", null, response, null); }
        @Override public void onSuccess(int code, String response) { record(code, "00", null, response, null); }
        @Override public void onFailure(int code, String rc, String message, Throwable error) { record(code, rc, message, null, error); }

        /**
         * done is written last, so once await sees it, the volatile fields written before it are
         * visible to the test thread. onMain records whether the callback ran on the main looper's
         * thread.
         */
        private void record(int code, String rc, String message, Object body, Throwable error) {
            this.code = code; this.rc = rc; this.message = message; this.body = body; this.error = error;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        /**
         * waitFor idles the main looper while polling, so callbacks posted to the UI thread can
         * run; it fails after 30 s if nothing arrives.
         */
        Reply await() {
            TestSupport.waitFor(() -> done);
            return this;
        }
    }

    private BaseActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        // create() is enough here, because the activity only serves as the context for
        // ProgressResponseHandler, the payment handler and doCekPDF.
        activity = Robolectric.buildActivity(BaseActivity.class).create().get();
    }

    @Test
    public void goodReplyIsPostedToTheUiThread() throws Exception {
        Reply r = new Reply();
        // The path is relative, so RequestUtils resolves it against its own base address; the code
        // 1 given to the handler comes back in r.code.
        RequestUtils.transportWithProgressResponse("app/ping", new JSONObject(), new ProgressResponseHandler(activity, r, 1));
        r.await();
        assertEquals(1, r.code);
        assertEquals("00", ((JSONObject) r.body).getString("rc"));
        // onMain proves the handler posted the result to the UI thread instead of calling back on
        // OkHttp's thread.
        assertTrue(r.onMain);
    }

    @Test
    public void non2xxReplyIsFailure03() {
        Reply r = new Reply();
        // An unknown path gives a non-2xx status; no exception is involved, so the error stays
        // null.
        RequestUtils.transportWithJSONObjectResponse("app/no_such_path", new JSONObject(), new JsonObjectResponseHandler(r, 7));
        r.await();
        assertEquals(7, r.code);
        assertEquals("03", r.rc);
        assertNull(r.error);
    }

    @Test
    public void bodyThatIsNotJsonIsFailure02() {
        Reply r = new Reply();
        // An image path returns a successful status with a binary body, so parsing fails with
        // JSONException and the handler reports "02".
        RequestUtils.transportWithProgressResponse("slides/pesawat.png", new JSONObject(), new ProgressResponseHandler(activity, r, 3));
        r.await();
        assertEquals("02", r.rc);
        assertTrue(r.error instanceof JSONException);
    }

    @Test
    public void refusedConnectionIsFailure01() {
        Reply r = new Reply();
        // The absolute URL points at loopback port 1, where nothing normally listens, so the
        // connection is refused.
        RequestUtils.transportWithJSONObjectResponseGet("http://127.0.0.1:1/struk/1", new BodyObjectResponseHandler(r, 1));
        r.await();
        assertEquals("01", r.rc);
        assertTrue(r.error instanceof IOException);
    }

    /** A server that answers every request with the headers and part of the body, then drops the connection. */
    private static ServerSocket cutOff() throws IOException {
        // Port 0 lets the system choose a free port; callers read it back with getLocalPort.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // The request headers are read up to the blank line before any reply is
                        // written.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                        // Content-Length promises 100 bytes but only the start of a JSON object
                        // follows, so the client is still reading the body when the connection
                        // dies.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"rc\":".getBytes());
                        s.getOutputStream().flush();
                        // The pause lets the client receive the headers and begin reading the body
                        // before the reset.
                        Thread.sleep(300);
                        // Linger on with a zero timeout makes the close at the end of the try send
                        // a reset instead of a normal close.
                        s.setSoLinger(true, 0);
                    }
                }
            } catch (Exception closed) { }
        }).start();
        // Closing this socket makes accept throw, which ends the serving thread; the tests close
        // it with try-with-resources.
        return server;
    }

    @Test
    public void connectionLostWhileTheBodyIsReadIsFailure01() throws Exception {
        try (ServerSocket server = cutOff()) {
            Reply[] replies = {new Reply(), new Reply(), new Reply(), new Reply()};
            // One handler of each kind, including the payment handler, each with a distinct code
            // from 1 to 4, so the asserted code shows which handler answered.
            Callback[] handlers = {new JsonObjectResponseHandler(replies[0], 1), new ProgressResponseHandler(activity, replies[1], 2),
                    new BodyObjectResponseHandler(replies[2], 3), new JsonObjectResponsePaymentHandler(activity, replies[3], 4)};
            OkHttpClient client = new OkHttpClient();
            for (int i = 0; i < handlers.length; i++) {
                // Requests go one at a time and each is awaited before the next, so the server's
                // single accept loop serves them in turn.
                client.newCall(new Request.Builder().url("http://127.0.0.1:" + server.getLocalPort() + "/").build()).enqueue(handlers[i]);
                replies[i].await();
                assertEquals(i + 1, replies[i].code);
                assertEquals("01", replies[i].rc);
                assertTrue(replies[i].error instanceof IOException);
            }
        }
    }

    @Test
    public void pdfCutOffWhileDownloadingLeavesNoFile() throws Exception {
        try (ServerSocket server = cutOff()) {
            // The file is checked as soon as doCekPDF returns.
            activity.doCekPDF("T1.pdf", "http://127.0.0.1:" + server.getLocalPort() + "/etiket/T1");
            assertFalse(new File(Environment.getExternalStorageDirectory(), "SBFastravel/pdf/T1.pdf").exists());
        }
    }
}
