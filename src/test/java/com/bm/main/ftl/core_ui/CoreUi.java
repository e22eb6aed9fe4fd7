package com.bm.main.ftl.core_ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.activities.LoginActivity;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the start tests share: the companion app's extras, the next screen the app opens, a signed-in outlet. */
final class CoreUi {
    private CoreUi() {
    }

    /** The app's preference file, new for each test: the app's cached handle on it is dropped, as in a new process. */
    static SharedPreferences prefs() {
        try {
            java.lang.reflect.Field cached = SharedPreferenceUtils.class.getDeclaredField("mSharedPreferenceUtils");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_FAS", 0);
    }

    static Intent companion(Class<?> screen, String pin, String key) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id_outlet_from_sbf", "FT1001")
                .putExtra("pin_outlet_from_sbf", pin)
                .putExtra("key_outlet_from_sbf", key)
                .putExtra("session_from_sbf", "S1");
    }

    /** The next activity the app has started, passing over the system's permission prompts; null if none. */
    static Intent started() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Waits for the next activity the app starts. */
    static Intent next() {
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    /** Signs FT1001 in through LoginActivity's auto sign-in and builds the Home screen it opens. */
    static HomeActivity home() {
        TestSupport.server();
        prefs();
        Robolectric.buildActivity(LoginActivity.class, companion(LoginActivity.class, "123456", "K7Q2ZX")).setup();
        Intent home = next();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }
}
