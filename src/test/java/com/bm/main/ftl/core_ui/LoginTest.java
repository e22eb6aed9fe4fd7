package com.bm.main.ftl.core_ui;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: manual sign-in on LoginActivity and the SMS key; then its refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The device's SMS inbox (content://sms/inbox): the messages it holds, newest first, filtered by "body LIKE ?". */
    public static class Inbox extends ContentProvider {
        /**
         * Static and shared across tests, so setUp clears it. Each row is {_id, body, date, read},
         * in the cursor's column order.
         */
        static final List<Object[]> messages = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only args[0] is used: its % signs are stripped and the rest is matched as a plain
            // substring, so "%KEY%" matches any body containing "KEY". Projection, selection and
            // sortOrder are ignored, and the backwards loop puts the latest message first.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "body", "date", "read"});
            for (int i = messages.size() - 1; i >= 0; i--) {
                Object[] m = messages.get(i);
                if (((String) m[1]).contains(args[0].replace("%", ""))) c.addRow(m);
            }
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Marks as read only the message whose selection is exactly "_id=" plus its id, e.g.
            // "_id=1", and returns 1 whether or not a row matched.
            for (Object[] m : messages) if (selection.equals("_id=" + m[0])) m[3] = 1;
            return 1;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    private LoginActivity login;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.server();
        prefs = CoreUi.prefs();
        Inbox.messages.clear();
        Robolectric.setupContentProvider(Inbox.class, "sms");
        // Built without an Intent, so there are no companion extras and the tests fill the fields
        // themselves.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills id, PIN and key, then taps the sign-in button; the reply arrives through the network
     * callbacks.
     */
    private void signIn(String id, String pin, String key) {
        ((EditText) login.findViewById(R.id.input_user_id)).setText(id);
        ((EditText) login.findViewById(R.id.input_pin)).setText(pin);
        ((EditText) login.findViewById(R.id.input_key_sms)).setText(key);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInOpensHome() {
        signIn("ft1001", "123456", "K7Q2ZX");
        assertEquals(HomeActivity.class.getName(), CoreUi.next().getComponent().getClassName());
        // The id was typed in lower case but is stored as "FT1001".
        assertEquals("FT1001", prefs.getString("outletID", ""));
    }

    @Test
    public void smsKeyIsRequestedAndReadFromTheInbox() {
        ((EditText) login.findViewById(R.id.input_user_id)).setText("FT1001");
        ((EditText) login.findViewById(R.id.input_pin)).setText("123456");
        // Tapping the key field opens a dialog; choosing the request option and then OK sends the
        // key request.
        login.findViewById(R.id.input_key_sms).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewReqKey).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // "limit" appears once the request is answered, so the SMS is added only after the
        // request, as on a device.
        TestSupport.waitFor(() -> prefs.contains("limit"));
        Inbox.messages.add(new Object[]{1L, "Kode masuk KEY K7Q2ZX jangan diberikan ke siapapun", System.currentTimeMillis(), 0});
        TextView key = login.findViewById(R.id.input_key_sms);
        TestSupport.waitFor(() -> {
            // Each poll advances the looper clock by a second, so delayed inbox checks posted by
            // the activity get to run.
            shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return key.getText().toString().equals("K7Q2ZX");
        });
        // The matched message's read column was set to 1 through update.
        assertEquals(1, Inbox.messages.get(0)[3]);
    }

    @Test
    public void emptyFieldIsRefused() {
        signIn("", "123456", "K7Q2ZX");
        // Validation puts its error on the empty field and sends nothing, so no activity is
        // started.
        assertEquals("Tidak Boleh Kosong", ((EditText) login.findViewById(R.id.input_user_id)).getError().toString());
        assertNull(CoreUi.started());
    }

    @Test
    public void wrongPinShowsTheServersMessage() {
        signIn("FT1001", "999999", "K7Q2ZX");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so the text is read from its message view.
        assertEquals("PIN yang Anda masukkan salah", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        assertNull(CoreUi.started());
    }

    @Test
    public void rc02OpensTheRequestKeyChoice() {
        signIn("FT1001", "123456", "AAAAAA");
        // The wait ends only when the latest dialog is the key-choice dialog, identified by its
        // request-key view.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewReqKey) != null);
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.textViewDescription);
        assertTrue(description.getText().toString().startsWith("Key SMS salah"));
    }

    @Test
    public void permissionsStillMissingAreAskedForWhenStorageIsGranted() {
        // Storage permissions are already granted, yet creating a new LoginActivity still records
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(shadowOf(again).getLastRequestedPermission());
    }
}
