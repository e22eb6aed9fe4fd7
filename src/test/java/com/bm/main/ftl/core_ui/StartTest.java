/*
 * Covers where the app goes from the splash, depending on stored preferences and on whether the
 * companion app is installed. Each test starts the server and takes a fresh PREF_FAS. The splash
 * helper builds the splash with the given Intent, fires the video's prepared callback, and returns
 * the next screen started. Tests pass through the introduction on a first start, sign in from the
 * splash without a token, go straight Home with a stored token, and test the launcher path with
 * and without the companion app.
 */
package com.bm.main.ftl.core_ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.activities.IntroductionActivity;
import com.bm.main.ftl.activities.LoginActivity;
import com.bm.main.ftl.activities.SplashScreenActivity;
import com.bm.main.ftl.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the companion app's Intent to the splash, and the launcher without it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.server();
        prefs = CoreUi.prefs();
    }

    /** The splash's video player (the device's part) reports the video prepared, and the splash goes on. */
    private static Intent splash(Intent intent) {
        // setup() runs the splash's start-up up to the point where it waits for the video.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
        return CoreUi.next();
    }

    @Test
    public void firstStartGoesThroughTheIntroductionAndLoginToHome() {
        // Fresh preferences have no "firstStart" key, so the splash opens the introduction.
        Intent intro = splash(CoreUi.companion(SplashScreenActivity.class, "123456", "K7Q2ZX"));
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());
        Robolectric.buildActivity(IntroductionActivity.class, intro).setup().get().findViewById(R.id.btn_mulai).performClick();
        Intent login = CoreUi.next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The companion extras are passed on through the introduction to the login screen.
        assertEquals("K7Q2ZX", login.getStringExtra("key_outlet_from_sbf"));
        // With those extras, LoginActivity signs in without any typed input and opens Home.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertEquals(HomeActivity.class.getName(), CoreUi.next().getComponent().getClassName());
        assertFalse(prefs.getBoolean("firstStart", true));
        assertNotEquals("", prefs.getString("token", ""));
    }

    @Test
    public void laterStartWithoutTokenSignsInFromTheSplash() {
        // commit() writes synchronously, so the splash sees firstStart false when it reads it.
        prefs.edit().putBoolean("firstStart", false).commit();
        Intent home = splash(CoreUi.companion(SplashScreenActivity.class, "123456", "K7Q2ZX"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNotEquals("", prefs.getString("token", ""));
        assertEquals("FT1001", prefs.getString("outletID", ""));
        // The companion's session extra "S1" is stored as sessionId.
        assertEquals("S1", prefs.getString("sessionId", ""));
    }

    @Test
    public void laterStartWithStoredTokenGoesStraightHome() {
        prefs.edit().putBoolean("firstStart", false).putBoolean("isLogin", true).putString("token", "T-stored").commit();
        Intent home = splash(CoreUi.companion(SplashScreenActivity.class, "123456", "K7Q2ZX"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The stored token is unchanged, so no new sign-in replaced it.
        assertEquals("T-stored", prefs.getString("token", ""));
    }

    @Test
    public void launcherOpensTheCompanionAppsStorePageWhenItIsMissing() {
        // StartActivity built without extras forwards to the splash. With no companion app
        // installed, the splash then starts a view Intent for its store page.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent splash = CoreUi.next();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreenActivity.class, splash).setup();
        assertEquals("market://details?id=com.bm.main.fpl", CoreUi.next().getDataString());
    }

    @Test
    public void launcherHandsOffToTheInstalledCompanionApp() {
        ComponentName companion = new ComponentName("com.bm.main.fpl", "com.bm.main.fpl.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity is registered for the companion package, so the splash's lookup
        // finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(companion);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(companion, launcher);
        // A stored sign-in is set first, so the test can show that the hand-off clears it.
        prefs.edit().putBoolean("isLogin", true).putString("token", "T-stored").commit();
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)).setup();
        assertEquals("com.bm.main.fpl", CoreUi.next().getComponent().getPackageName());
        assertEquals("", prefs.getString("token", "x"));
        assertFalse(prefs.getBoolean("isLogin", true));
    }
}
