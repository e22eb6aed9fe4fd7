/*
 * Walks the app screen by screen under Robolectric with native graphics, from the splash to Home.
 * It starts the local backend, then carries one Intent through a loop: it builds the activity that
 * the Intent names, prints and snapshots that activity, plays the device's or user's part, and
 * takes the next Intent the app starts. The screens are therefore visited in the order the app
 * chooses. The walk returns at HomeActivity once its preferences and images have settled, and
 * otherwise ends after ten steps. show and collect turn each screen into printed text lines and a
 * PNG.
 */
package com.bm.main.ftl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.activities.IntroductionActivity;
import com.bm.main.ftl.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn test -Dtest=StartApp): starts the backend replacement, sends the companion app's Intent to
 * the splash, and follows each screen the app opens up to Home, printing what each holds and saving a PNG of it to
 * target/screens/. Where a screen waits for the device or the user, it does their part: the video player reports
 * that the video is prepared, the permission prompt is passed over, the introduction's start button
 * is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so the requests the screens make have a server to
        // answer them.
        TestSupport.server();
        // The extras copy the companion app's hand-off, and the session id is unique per run, "S"
        // followed by the current milliseconds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("id_outlet_from_sbf", "FT1001")
                .putExtra("pin_outlet_from_sbf", "123456")
                .putExtra("key_outlet_from_sbf", "K7Q2ZX")
                .putExtra("session_from_sbf", "S" + System.currentTimeMillis());
        // The step bound ends the walk if screens keep opening one another; a screen that opens
        // nothing makes waitFor fail after 30 s instead.
        for (int step = 1; step <= 10; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() creates, starts, resumes and shows the activity, so its views are laid out
            // before show draws them.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            if (activity instanceof HomeActivity) {
                // Home counts as signed in once "lastActive" is in PREF_FAS; waitFor keeps idling
                // the main looper while it polls.
                TestSupport.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("PREF_FAS", 0).contains("lastActive"));
                for (int i = 0; i < 20; i++) { // the slide and tile images load on other threads
                    // Both steps are needed: idleFor runs posted and delayed UI work, and the
                    // sleep gives background threads real time. Twenty rounds give about two
                    // seconds of each.
                    shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    Thread.sleep(100);
                }
                show(step, activity);
                return;
            }
            // Shown before the test acts on it, so the text and picture are the state the screen
            // opened in.
            show(step, activity);
            if (activity instanceof SplashScreenActivity) {
                // The shadow VideoView never prepares media itself, so the registered listener is
                // called directly with a new MediaPlayer to let the splash move on.
                shadowOf((VideoView) activity.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
            } else if (activity instanceof IntroductionActivity) {
                activity.findViewById(R.id.btn_mulai).performClick();
            }
            // A one-slot array lets the lambda hand the found Intent back, because a local
            // captured by a lambda must be effectively final.
            final Intent[] next = new Intent[1];
            TestSupport.waitFor(() -> {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Permission-request Intents are consumed and skipped, so polling continues until
                // an actual screen start appears.
                return next[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction());
            });
            System.out.println("    -> " + next[0]);
            // The started Intent, with whatever extras the previous screen put on it, drives the
            // next step.
            intent = next[0];
        }
    }

    /**
     * Output is named after the class's simple name, so a class visited twice overwrites its
     * earlier PNG.
     */
    private static void show(int step, Activity activity) {
        String name = activity.getClass().getSimpleName();
        System.out.println(step + ". " + name + "  title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) System.out.println("    " + t);
        try {
            // createBitmap throws for a zero width or height; that case and native-graphics
            // LinkageErrors are caught below and reported, so the walk carries on.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    PNG: target/screens/" + name + ".png");
        } catch (Exception | LinkageError e) {
            System.out.println("    (no PNG: " + e + ")");
        }
    }

    /**
     * Depth-first walk in child order that skips any view not shown, together with its whole
     * subtree.
     */
    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Applying the transformation method records what the screen displays, e.g. a password
            // field's masked text rather than its raw content.
            CharSequence text = tv.getTransformationMethod() == null ? tv.getText() : tv.getTransformationMethod().getTransformation(tv.getText(), tv);
            // Empty text is skipped, except that an empty EditText contributes its hint in
            // brackets.
            if (text.length() > 0) texts.add(text.toString());
            else if (v instanceof EditText && tv.getHint() != null) texts.add("[" + tv.getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
