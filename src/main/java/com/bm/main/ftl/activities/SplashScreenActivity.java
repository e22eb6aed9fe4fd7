/*
 * Acts as the entry screen. Without an outlet id extra it hands the user off to another installed
 * package. With one, it plays a splash video and then contacts the server. Once the video is
 * prepared or fails, jump checks Google Play services and pings the server from a new thread, and
 * the reply reaches onSuccess as request type 1. That reply leads to the introduction screen on
 * first start, or to HomeActivity when isLogin holds and a token is stored. Otherwise it leads to
 * doSignon, whose type 2 reply stores the session before HomeActivity opens. Outlet id, pin, key
 * and session id come from the launching intent and are shared by every step.
 */
package com.bm.main.ftl.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.MutedVideoView;
import com.bm.main.ftl.core_template.indicators.AVLoadingIndicatorView;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;
import com.bm.main.ftl.services.SharedPrefManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements ProgressResponseCallback {


    /**
     * Copied from the launching intent in onCreate and read again before sign-on; they fill the
     * sign-in request and are stored after a successful sign-in.
     */
    private String outletId, pin, key, sessionId;
    /**
     * Extra keys read from the launching intent and reused when forwarding the same values to
     * IntroductionActivity.
     */
    private static String EXTRA_OUTLET = "id_outlet_from_sbf", EXTRA_PIN = "pin_outlet_from_sbf", EXTRA_KEY = "key_outlet_from_sbf", EXTRA_SESSION = "session_from_sbf";
    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Filled in onCreate from the real display size and kept public and static so other screens
     * can read it.
     */
    public static DisplayMetrics displayMetrics;
    private AVLoadingIndicatorView avi;
    MutedVideoView videoView;
    Context context;
    public Configuration config;
    Intent startIntent;
    boolean isFirstStart;
    /**
     * Set in onPause so that onResume can tell a return from the background and start the server
     * check again.
     */
    private boolean ispaused = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Starting probe size: 5 * 1024 * 1024 * 8 = 41,943,040 bytes, which getFileSize prints as
        // "40 MB".
        int size = 5 * 1024 * 1024 * 8; // 40 MB

        // probe the available heap, shrinking the buffer after each OutOfMemoryError
        try {
            // The loop ends only by the break after a successful allocation or by an exception
            // escaping both inner handlers; any other Exception is logged and the same size is
            // tried again.
            do {
                try {
                    Log.d(TAG, "Trying to allocate " + getFileSize(size));
                    // The allocation itself is the probe; the array is not kept beyond this block.
                    byte[] bytes = new byte[size];
                    Runtime.getRuntime().gc();
                    Log.d(TAG, "Succeed! " + getFileSize(Runtime.getRuntime().freeMemory()));

                    break;
                } catch (OutOfMemoryError err) {
                    Log.d(TAG, "runOutOfMemory: OOME .. Trying again with 10x less " + getFileSize(size / 10));
                    // Divides by 100, not by 10 as the log line says: 41,943,040 becomes 419,430,
                    // which is allocated once here before the loop tries that size again.
                    size = size / 10 / 10;
                    byte[] bytes = new byte[size];
                    Runtime.getRuntime().gc();
                } catch (Exception ex) {
                    Log.d(TAG, "runOutOfMemory: " + ex.toString());
                }
            } while (true);
        } catch (RuntimeException err) {
            Log.d(TAG, "runOutOfMemory: " + err.toString());
            Log.d(TAG, "runOutOfMemory: ampun memory habis");
        }
        // Permits disk and network access on the main thread and installs a VM policy with no
        // checks enabled.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        Resources resources = getResources();
        config = resources.getConfiguration();
        displayMetrics = resources.getDisplayMetrics();
        // Refreshes the shared metrics from the default display so the width checks below see its
        // current pixel size.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Picks a font scale for each density bucket. For medium, TV, high and unlisted densities,
        // a width of 600 pixels or more gets the larger scale, so a high-density display 720
        // pixels wide gets 1.7.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                config.fontScale = (float) 0.93;
                Log.d(TAG, "onCreate: base density low");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                if (displayMetrics.widthPixels >= 600)
                    config.fontScale = (float) 1.3;
                else
                    config.fontScale = (float) 0.9;
                Log.d(TAG, "onCreate: base density medium");
                break;
            // Having no break, XXXHIGH continues into the TV case, so its scale of 1 is replaced
            // by 1.4 or 1 depending on width.
            case DisplayMetrics.DENSITY_XXXHIGH:
                config.fontScale = 1;
                Log.d(TAG, "onCreate: base density xxxhigh");
                // falls through to the TV settings
            case DisplayMetrics.DENSITY_TV:
                if (displayMetrics.widthPixels >= 600)
                    config.fontScale = (float) 1.4;
                else
                    config.fontScale = 1;
                Log.d(TAG, "onCreate: base density TV");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                if (displayMetrics.widthPixels >= 600)
                    config.fontScale = (float) 1.7;
                else
                    config.fontScale = (float) 0.6;
                Log.d(TAG, "onCreate: base density high");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                config.fontScale = (float) 0.95;
                Log.d(TAG, "onCreate: base density xhigh");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                config.fontScale = (float) 0.98;
                Log.d(TAG, "onCreate: base density xxhigh");
                break;
            default:
                if (displayMetrics.widthPixels >= 600)
                    config.fontScale = (float) 1.3;
                else
                    config.fontScale = 1;

                Log.d(TAG, "onCreate: base density else");
                break;

        }
        // setTo copies each field of the resources' current configuration into config before the
        // locale is set.
        config.setTo(getResources().getConfiguration()); //locale and size equal to default locale/size
        // Language code "in" with country "ID".
        config.locale = new Locale("in", "ID");
        // Passes the adjusted configuration to the activity's own configuration callback.
        onConfigurationChanged(config);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        overridePendingTransition(0, 0);
        context = getApplicationContext();
        startIntent = this.getIntent();
        outletId = startIntent.getStringExtra(EXTRA_OUTLET);
        pin = startIntent.getStringExtra(EXTRA_PIN);
        key = startIntent.getStringExtra(EXTRA_KEY);
        sessionId = startIntent.getStringExtra(EXTRA_SESSION);
        // Defaults to true when the preference has never been written, so a fresh install is
        // treated as a first start.
        isFirstStart = SharedPreferenceUtils.getInstance(getApplicationContext()).getBoolanValue("firstStart", true);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        videoView = (MutedVideoView) findViewById(R.id.videoView);
        // The indicator is chosen by its fully qualified class name.
        avi.setIndicator("com.bm.main.ftl.core_template.indicators.MyCustomIndicator");
        // Builds an android.resource URI for the bundled splash video from the package name and
        // the raw resource id.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video);
        Log.d(TAG, "onCreate: " + startIntent + " " + startIntent.getStringExtra(EXTRA_OUTLET));
        // Without an outlet id there is nothing to sign in with, so control passes to the other
        // package instead.
        if (outletId == null) {
            Log.d(TAG, "onCreate: masuk sini");
            onLunchAnotherApp();
        } else {
            if (videoView != null) {
                videoView.setVideoURI(uri);
                videoView.setZOrderOnTop(true);
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });
                // The server check starts as soon as the video is ready, not when it ends; the
                // completion listener does nothing.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        jump();
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        jump();
                        return false;
                    }
                });
                videoView.start();
            } else {
                // With no video view in the layout, the server check starts at once.
                jump();
            }
        }
    }

    /**
     * Opens the other package's launcher activity if it is installed, after clearing the stored
     * token, login flag and outlet id; otherwise opens its store listing.
     */
    public void onLunchAnotherApp() {
        String packageName = "com.bm.main.fpl";

        Intent appIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (appIntent != null) {
            SavePref.getInstance(this).saveString("token", "");
            SavePref.getInstance(this).saveBoolean("isLogin", false);
            SavePref.getInstance(this).saveString("outletID", "");
            Runtime.getRuntime().gc();
            // NEW_TASK starts the other app in its own task, and finishAffinity then closes this
            // app's activities in the current task.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(appIntent);
            finishAffinity();
            overridePendingTransition(0, 0);
        } else {
            onGoToAnotherInAppStore(appIntent, packageName);
        }
    }


    /**
     * Tries the store app's market scheme first and falls back to the store's web page when no
     * activity handles that scheme.
     */
    public void onGoToAnotherInAppStore(Intent appIntent, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }


    /**
     * Clears the stored token, outlet id, pin and key, then sends a sign-in with the intent's
     * outlet id, pin and key plus the device token. Request type 2 tags the reply for onSuccess.
     */
    private void doSignon() {
        SavePref.getInstance(this).saveString("token", "");
        SavePref.getInstance(this).saveString("outletID", "");

        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("outletID", "");
        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("pin", "");
        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("key", "");
        String refreshedToken = SharedPrefManager.getInstance(this).getDeviceToken();

        JSONObject jsonsign = new JSONObject();
        try {
            jsonsign.put("outletId", outletId);
            jsonsign.put("pin", pin);
            jsonsign.put("key", key);
            jsonsign.put("fcmregid", refreshedToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.transportWithProgressResponse("app/sign_in",
                jsonsign,
                new ProgressResponseHandler(this, SplashScreenActivity.this, 2));

    }

    /**
     * Sends an empty body; request type 1 routes the reply to the ping branch of onSuccess.
     */
    private void ping() {
        RequestUtils.transportWithProgressResponse("app/ping",
                new JSONObject(),
                new ProgressResponseHandler(this, SplashScreenActivity.this, 1));
    }

    @Override
    protected void onStart() {
        super.onStart();

        Runtime.getRuntime().gc();

    }



    @Override
    public void onResume() {
        super.onResume();

        // ispaused is never set back to false, so every resume after the first pause runs another
        // check.
        if (ispaused) {
            jump();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ispaused = true;

    }

    @Override
    public void onSuccess(final int requestType, JSONObject serverResponse) {
        Log.d(TAG, "onSuccess: rc=" + serverResponse.optString("rc"));
        try {
            if (requestType == 2) {
                // On rc "00", the reply's token, logo name, pin, key and balance are stored
                // together with the outlet id, entered pin and session id, and HomeActivity opens.
                // A missing field stops this partway and is only logged.
                if (serverResponse.getString("rc").equals("00")) {
                    try {
                        String token = serverResponse.getString("token");
                        JSONObject jsonObject = (JSONObject) serverResponse.get("data");
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("token", token);
                        SavePref.getInstance(getApplicationContext()).saveString("token", token);
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("nama_logo", jsonObject.getString("nama_logo"));
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("isLogin", true);
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("outletID", outletId);
                        // outletPin keeps the pin sent in the request, while pin on the next line
                        // takes the value returned by the server.
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("outletPin", pin);
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("pin", serverResponse.getString("pin"));
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("key", serverResponse.getString("key"));
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("balanceOutlet", jsonObject.getString("balance"));
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("sessionId", sessionId);
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("deposit_bank_non",0);

                        Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    } catch (JSONException e) {
                        Log.e("PARSE ", e.toString(), e);
                    }
                } else if (serverResponse.getString("rc").equals("02")) {
                    Log.d(TAG, "onSuccess: 02");
                }
            } else {
                // Only rc "00" goes on; any other ping reply leaves the splash waiting.
                if (serverResponse.getString("rc").equals("00")) {
                    new Thread() {
                        @Override
                        public void run() {

                            // On first start, all four intent values are forwarded to the
                            // introduction screen.
                            if (isFirstStart) {
                                //cek isFirstStart
                                Intent intent = new Intent(SplashScreenActivity.this, IntroductionActivity.class);
                                intent.putExtra(EXTRA_OUTLET, outletId);
                                intent.putExtra(EXTRA_PIN, pin);
                                intent.putExtra(EXTRA_KEY, key);
                                intent.putExtra(EXTRA_SESSION, sessionId);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                // isLogin defaults to true, so an unset flag with a stored token
                                // still goes straight home.
                                if (SharedPreferenceUtils.getInstance(getApplicationContext()).getBoolanValue("isLogin", true)) {
                                    if (!SharedPreferenceUtils.getInstance(getApplicationContext()).getStringValue("token", "").equals("")) {
                                        //langsung ke home
                                        Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(0, 0);
                                    } else {//belum login
                                        // Re-reads the extras. Sign-on runs only when the outlet,
                                        // pin and key extras are all present; the session id is
                                        // optional.
                                        outletId = startIntent.getStringExtra(EXTRA_OUTLET);
                                        pin = startIntent.getStringExtra(EXTRA_PIN);
                                        key = startIntent.getStringExtra(EXTRA_KEY);
                                        sessionId = startIntent.getStringExtra(EXTRA_SESSION);

                                        Log.d(TAG, "onCreate: " + outletId);
                                        if (startIntent.hasExtra(EXTRA_OUTLET) && startIntent.hasExtra(EXTRA_PIN) && startIntent.hasExtra(EXTRA_KEY)) {
                                            doSignon();
                                        }
                                    }
                                } else {//belum login
                                    outletId = startIntent.getStringExtra(EXTRA_OUTLET);
                                    pin = startIntent.getStringExtra(EXTRA_PIN);
                                    key = startIntent.getStringExtra(EXTRA_KEY);
                                    sessionId = startIntent.getStringExtra(EXTRA_SESSION);
                                    Log.d(TAG, "onCreate: " + outletId);
                                    if (startIntent.hasExtra(EXTRA_OUTLET) && startIntent.hasExtra(EXTRA_PIN) && startIntent.hasExtra(EXTRA_KEY)) {
                                        doSignon();
                                    }
                                }
                            }

                        }
                    }.start();
                    // Finishes right after starting the routing thread, without waiting for the
                    // route it chooses.
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        } catch (JSONException e) {
        }

    }


    /**
     * Returns true only for SUCCESS; for a user-resolvable error it also shows the Play services
     * dialog with request code 1000.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 1000).show();

            }
            return false;
        }
        return true;
    }

    @Override
    public void onUpdate(long percent, long bytesWritten, boolean done) {

    }

    @Override
    public void onFailure(int clientRequest, String error_detail, String error, Throwable throwable) {

    }

    /**
     * Picks the unit from the base-1024 digit group count. For 419,430, log10 ratio ≈ 1.87 gives
     * group 1, so 419,430 / 1024 ≈ 409.6 and the result is "409.6 KB"; zero or less returns "0".
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Stops when Play services are unavailable; otherwise sends the ping from a new thread, so no
     * server check happens without Play services.
     */
    private void jump() {

        if (!checkPlayServices()) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                ping();
            }
        }.start();


    }



}
