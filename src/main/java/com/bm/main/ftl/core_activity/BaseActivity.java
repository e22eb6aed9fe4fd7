/*
 * Gives the app's screens a common parent activity. In onCreate it sets up the locale, font scale,
 * fonts, dialogs and permission prompts, and it offers helpers that subclasses call for toolbars,
 * lists, toasts, sharing and files. A receipt print runs as a chain: getStruk asks RequestUtils
 * for the text, and onSuccess(int, String) stores it in responseStruk. When initCetak is 1, cetak
 * starts a thread that runs doCekLogo, which saves the logo and sets pathLogoStrukFt, and then
 * print, which tries each bonded Bluetooth device and sends to those that connect. downloadFile
 * and downloadFilePDF share resolveSavePath and delete a partly written file when the copy fails.
 * The static mInstance, config and displayMetrics are overwritten by each new instance's onCreate,
 * so they describe the screen created last.
 */
package com.bm.main.ftl.core_activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.DepositActivity;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_constants.FCMConstants;
import com.bm.main.ftl.core_constants.Info;
import com.bm.main.ftl.core_handlers.BodyObjectResponseHandler;
import com.bm.main.ftl.core_interfaces.BodyObjectResponseCallback;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;
import com.bm.main.ftl.core_listeners.BackOnClickListener;
import com.bm.main.ftl.core_template.MaterialRippleLayout;
import com.bm.main.ftl.core_template.indicators.AVLoadingIndicatorView;
import com.bm.main.ftl.core_template.topsheet.TopSheetDialog;
import com.bm.main.ftl.core_utils.ExceptionHandler;
import com.bm.main.ftl.core_utils.FileDownloader;
import com.bm.main.ftl.core_utils.MemoryStore;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.PrintPic;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two response callbacks so that request handlers built with this activity report
 * back here. It also implements LocationListener, so location fixes land in currentlatitude and
 * currentlongitude.
 */
public class BaseActivity extends AppCompatActivity implements BodyObjectResponseCallback, JsonObjectResponseCallback, LocationListener {

    /**
     * Requested together under PERMISSIONS_REQUESTS, so the result comes back in
     * onRequestPermissionsResult with code 20. Only the runtime (dangerous) ones, storage,
     * location and SMS, bring up a prompt. The normal ones are granted at install.
     */
    public static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.BLUETOOTH_ADMIN,
    };

    // region Variables

    public static BaseActivity mInstance;
    /**
     * Assigned in onCreate from the resources' configuration and changed there. It is static, so
     * the value from the screen created last is what every screen sees.
     */
    public static Configuration config;
    public static DisplayMetrics displayMetrics;
    private static final String TAG = BaseActivity.class.getSimpleName();
    public Toolbar toolbar;
    public Typeface tfBold, tfRegular, tfLight, tfThin;
    public Animation animShake;
    public TopSheetDialog dialog;
    private String msg;
    public static final int PERMISSIONS_REQUESTS = 20;
    public boolean isShowMessageGoodConnectedToInternet = true;
    TextView pengaturan;
    TextView deposit;
    TextView backhome;
    TextView liveChat;
    TextView version;
    /* endregion */

    /* region Connectivity */
    public static final int back = 0x00;
    public static final int close = 0x01;
    public Snackbar snackbar;
    /**
     * Holds the toast last built by showToastCustom and is replaced on each call.
     */
    public Toast customToast;
    Dialog mProgressDialog;
    public Dialog mBottomSheetDialog;
    public CountDownTimer myCountDownTimer;
    /**
     * Alert types for showToastCustom and snackBarCustomAction: 1 is red, 2 yellow and 3 light
     * blue, while 0 or any other value gives black.
     */
    public int DEFAULT = 0;
    public int ALERT = 1;
    public int WARNING = 2;
    public int INFO = 3;
    public Gson gson;
    private static final float LOCATION_REFRESH_DISTANCE = 2;
    private static final long LOCATION_REFRESH_TIME = 50000;
    /**
     * 1024 * 1024 = 1048576 bytes, so the 40 blocks that runOutOfMemory starts with come to
     * 41943040 bytes.
     */
    private static final int MEGABYTE = 1024 * 1024;
    public LocationManager mLocationManager;
    public double currentlatitude;
    public double currentlongitude;
    OutputStream os;
    /**
     * Replaced for each device inside print. The same field is closed when a connect fails and
     * again after writing.
     */
    private BluetoothSocket socket;
    Thread printThread;
    /**
     * Absolute path of the saved logo. doCekLogo sets it through saveImageLogoFT and print reads
     * it. It becomes an empty string when saving hits an IOException.
     */
    private String pathLogoStrukFt;

    /**
     * Receipt text from the last getStruk response, with '*' turned into line breaks and '|' into
     * spaces. print writes it as UTF-8.
     */
    public String responseStruk;
    /**
     * Set by getStruk. When it is 1 the response starts printing at once; any other value only
     * stores the text.
     */
    int initCetak;
    private RandomAccessFile fileHandler = null;

    /* endregion */

    /* region Base - Activity is being created & resumed */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the allocation probe and its garbage collection finish
        // before any view or library setup in this method.
        runOutOfMemory();
        // Installed again for each new activity. It replaces the process-wide default handler for
        // every thread and gets this activity as its context.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        super.onCreate(savedInstanceState);

        // Initialize Instance.
        mInstance = this;
        // Built here with mInstance as its context and reused by every openProgressBarDialog and
        // closeProgressBarDialog call of this activity, so it exists before any subclass shows
        // progress.
        mProgressDialog = new Dialog(mInstance, R.style.MaterialDialogSheet);
        gson = new GsonBuilder().create();

        // The prompt appears only on API 23 and up. It needs at least one of write storage, fine
        // location, coarse location or read storage to be missing, and BLUETOOTH_PRIVILEGED to be
        // ungranted. The whole permissions array is then requested in one call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            /* Check permission */
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) : PackageManager.PERMISSION_GRANTED) != PackageManager.PERMISSION_GRANTED)
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_PRIVILEGED) != PackageManager.PERMISSION_GRANTED
                    ) {

                requestPermissions(permissions, PERMISSIONS_REQUESTS);

            }
        }


        // Setup Threads Policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Set Configurations.
        FCMConstants.isActivityRunning = true;
        PreferenceStore.initialize();
        FlexibleAdapter.enableLogs(Log.DEBUG);
        Realm.init(this);
        MemoryStore.initialize();

        config = getResources().getConfiguration();

        // setLocale exists from API 17 onward. Older versions assign the public locale field
        // instead; both paths use language code ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale("ID"));
        } else {
            config.locale = new Locale("ID");
        }
        // Passes the changed configuration to this activity's own onConfigurationChanged, so a
        // subclass override sees the ID locale during creation.
        onConfigurationChanged(config);

        displayMetrics = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Picks fontScale by density bucket and, for some buckets, by pixel width. At medium, TV
        // or high density, a screen at least 600 px wide gets 1.3 and the fixed value applies
        // otherwise. For example, a 480 px wide high-density screen gets 0.9. A 1080 px wide
        // xxxhigh screen and any density not listed both reach the default branch, where 1080
        // gives 1.3.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                config.fontScale = (float) 0.93;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                if (displayMetrics.widthPixels >= 600) {
                    config.fontScale = (float) 1.3;
                } else {
                    config.fontScale = (float) 0.9;
                }
                break;
            case DisplayMetrics.DENSITY_TV:
                if (displayMetrics.widthPixels >= 600) {
                    config.fontScale = (float) 1.3;
                } else {
                    config.fontScale = (float) 1;
                }
                break;
            case DisplayMetrics.DENSITY_HIGH:
                if (displayMetrics.widthPixels >= 600) {
                    config.fontScale = (float) 1.3;
                } else {
                    config.fontScale = (float) 0.9;
                }
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                config.fontScale = (float) 0.95;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                config.fontScale = (float) 0.98;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                config.fontScale = (float) 1;
                // falls through: the width check below decides the final scale
            default:
                if (displayMetrics.widthPixels >= 600) {
                    config.fontScale = (float) 1.3;
                } else {
                    config.fontScale = (float) 1;
                }
                break;
        }

        Log.d(TAG, "onCreate base activity: " + displayMetrics.densityDpi + " " + displayMetrics.heightPixels + " " + displayMetrics.widthPixels);
        config.setTo(getResources().getConfiguration());

        // Set default properties.
        animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A first top sheet is built here. openTopDialog replaces it with a new one on each call,
        // and closeTopSheet dismisses whichever sheet is current.
        dialog = new TopSheetDialog(this);
        // Loads four Roboto weights from the assets folder once per activity for subclasses to
        // apply. createFromAsset throws when an asset file of that name is absent.
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        tfRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        tfThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
    }

    /**
     * Assigned in onCreate. getar asks for the vibrator service on its own and does not read this
     * field.
     */
    public Vibrator vib;

    @Override
    protected void onResume() {
        super.onResume();
    }
    /* endregion */

    /* region Connectivity event setting custom message by connected to network */

    private void checkConnection() {
        ConnectivityReceiver.isConnected();
    }

    /* endregion */

    /* region Setup Toolbar. */

    /**
     * Setup Toolbar.
     *
     * @param type back or close indicator
     */
    public void init(@Nullable int type) {
        // Needs the toolbar field assigned first, for example by initializeBasic. The white title,
        // zero insets and up indicator are applied only when an action bar results. A type of 0
        // shows the back icon, 1 the cancel icon, and any other value keeps the default indicator.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextAppearance(this, R.style.TextAppearance_Widget_ActionBar_Title);
            toolbar.setSubtitleTextAppearance(this, R.style.TextAppearance_Widget_ActionBar_Subtitle);
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setContentInsetEndWithActions(0);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setSubtitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            if (type == back) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
            } else if (type == close) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_cancel));
            }
        }
    }

    public void showToast(final String toastText) {
        // Posts to the UI thread, so print and other code on background threads can call it
        // directly.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, toastText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ALERT_TYPE picks the colours: 1 is red with white text, 2 yellow with black text, 3 light
     * blue with white text, and anything else black with white text. It inflates views, so it must
     * run on the UI thread, which is why the callbacks below wrap it in runOnUiThread. The toast
     * shows for the long duration, 80 px above the bottom centre, with its action button hidden.
     */
    public void showToastCustom(Context context, int ALERT_TYPE, String message) {
        int bgColor = R.color.md_black_1000;
        customToast = new Toast(context);
        View v = getLayoutInflater().inflate(R.layout.core_supertoast_button_custom, (ViewGroup) findViewById(R.id.linRootToast));
        LinearLayout linRoot = (LinearLayout) v.findViewById(R.id.linRootToast);
        TextView tv = (TextView) v.findViewById(R.id.message);

        switch (ALERT_TYPE) {
            default: {
                bgColor = R.color.md_black_1000;
                tv.setTextColor(ActivityCompat.getColor(BaseActivity.this, R.color.md_white_1000));
                break;
            }
            case 1: {
                bgColor = R.color.md_red_500;
                tv.setTextColor(ActivityCompat.getColor(BaseActivity.this, R.color.md_white_1000));
                break;
            }
            case 2: {
                bgColor = R.color.md_yellow_500;
                tv.setTextColor(ActivityCompat.getColor(BaseActivity.this, R.color.md_black_1000));
                break;
            }
            case 3: {
                bgColor = R.color.md_light_blue_500;
                tv.setTextColor(ActivityCompat.getColor(BaseActivity.this, R.color.md_white_1000));
                break;
            }
        }

        linRoot.setBackgroundResource(bgColor);
        tv.setText(message);
        Button b = (Button) v.findViewById(R.id.buttonActionToast);
        b.setVisibility(View.GONE);
        customToast.setView(v);
        customToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.show();
    }

    /**
     * message and actionText are string resource ids. Colours follow the same type mapping as
     * showToastCustom, and an unknown type stays black. The custom layout is added at index 0 of
     * the snackbar's own view, so it comes before the default content. Its button only dismisses
     * the snackbar, which is kept in the snackbar field for that click.
     */
    public void snackBarCustomAction(View v, int message, int actionText, final int ALERT_TYPE) {
        int bgColor = R.color.md_black_1000;
        switch (ALERT_TYPE) {
            case 0: {
                bgColor = R.color.md_black_1000;
                break;
            }
            case 1: {
                bgColor = R.color.md_red_500;
                break;
            }
            case 2: {
                bgColor = R.color.md_yellow_500;
                break;
            }
            case 3: {
                bgColor = R.color.md_light_blue_500;
                break;
            }
        }
        snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(getResources().getColor(R.color.md_white_1000));
        ViewGroup snackbarLayout = (ViewGroup) snackbar.getView();
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(this, bgColor));
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackView = inflater.inflate(R.layout.core_supertoast_button_custom, (ViewGroup) findViewById(R.id.linRootToast));
        TextView tv = (TextView) snackView.findViewById(R.id.message);
        tv.setText(getResources().getString(message));
        tv.setTextColor(getResources().getColor(R.color.md_white_1000));
        Button b = (Button) snackView.findViewById(R.id.buttonActionToast);
        b.setText(getResources().getString(actionText));
        b.setBackgroundResource(R.color.colorTransparent);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    /* endregion */

    /* region DialogBox setting. */

    public void openProgressBarDialog(Context ctx, View mViewRoot) {
        // mViewRoot must contain an AVLoadingIndicatorView with id avi. The dialog cannot be
        // cancelled by back or by outside taps, so each open needs a matching
        // closeProgressBarDialog.
        AVLoadingIndicatorView aVLoadingIndicatorView = (AVLoadingIndicatorView) mViewRoot.findViewById(R.id.avi);
        aVLoadingIndicatorView.setIndicator("com.bm.main.ftl.core_template.indicators.MyCustomIndicator");
        mProgressDialog.setContentView(mViewRoot);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mProgressDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mProgressDialog.show();
    }

    public void closeProgressBarDialog() {
        // Dismisses only when the dialog is showing, so extra calls have no effect.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void openBottomSheetDialog(Context mContext, View bottomSheetView) {
        // Each call creates a new dialog and stores it in mBottomSheetDialog, so
        // closeBootomSheetDialog reaches only the latest one. The sheet spans the full width at
        // the bottom and can be cancelled.
        mBottomSheetDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(bottomSheetView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    public void closeBootomSheetDialog() {
        // Requires an earlier openBottomSheetDialog, because mBottomSheetDialog is null until
        // then. openWhatsApp and the three send methods call this after they launch.
        mBottomSheetDialog.dismiss();
    }

    /* endregion */

    /* region Get current instance from the activity is pass for listeners. */

    /**
     * Get current instance from the activity is pass for listeners.
     *
     * @return BaseActivity
     */
    public static BaseActivity getInstance() {
        // Returns the activity whose onCreate ran last, whatever its subclass. Nothing in this
        // class clears the field when that activity ends.
        return mInstance;
    }

    /* endregion */

    /* region Update current connectivty of the network to show message to the user. */

    /**
     * Update current connectivty of the network to show message to the user.
     *
     * @param listener ConnectivityReceiverListener
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Stored in a static field of ConnectivityReceiver, so one listener serves the whole
        // process and the last caller replaces any earlier one.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public void openTopDialog(boolean showDeposit) {
        // Each call builds a fresh sheet from core_sheet_content and rebinds its text views. With
        // showDeposit true, Deposit shows and Home is hidden; with false it is the reverse, so
        // exactly one of the two is visible. All four entries send their clicks to closeTopSheet,
        // which acts on the view id.
        dialog = new TopSheetDialog(this);
        dialog.setContentView(R.layout.core_sheet_content);
        version = (TextView) dialog.findViewById(R.id.textViewVersion);
        deposit = (TextView) dialog.findViewById(R.id.textViewDeposit);
        liveChat = (TextView) dialog.findViewById(R.id.textViewLiveChat);
        pengaturan = (TextView) dialog.findViewById(R.id.textViewPengaturan);
        backhome = (TextView) dialog.findViewById(R.id.textViewHome);

        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTopSheet(v);
            }
        });
        deposit.setVisibility(showDeposit ? View.VISIBLE : View.GONE);
        liveChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTopSheet(v);
            }
        });
        pengaturan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTopSheet(v);
            }
        });
        backhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTopSheet(v);
            }
        });
        backhome.setVisibility(showDeposit ? View.GONE : View.VISIBLE);
        // Reads versionName for this package through Info.getPackageInfo and shows it after the "v
        // " prefix.
        version.setText("v " + Info.getPackageInfo(this).versionName);
        dialog.show();

    }

    public void closeTopSheet(View view) {
        // Acts on the clicked view's id and then always dismisses the current sheet, including ids
        // that match no case. Live chat opens a VIEW intent on the chat address with the stored
        // outletID appended, so any app that handles the address can open it. Home clears the
        // activities above HomeActivity and uses no transition.
        switch (view.getId()) {
            case R.id.textViewLiveChat:
                // The outlet ID here comes from SavePref, while the Deposit case reads it from
                // SharedPreferenceUtils.
                String OPEN_URL = "http://livechat.kencana.example/phplive/phplive.php?d=0&onpage=livechatimagelink&title=Live+Chat+Image+Link&namachat=" + SavePref.getInstance(getApplicationContext()).getString("outletID");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(OPEN_URL));
                startActivity(i);
                break;
            case R.id.textViewPengaturan:
                startActivity(new Intent(this, PengaturanActivity.class));
                break;
            case R.id.textViewHome:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.textViewDeposit:
                // Deposit is refused with an info toast for one fixed outlet ID; every other ID
                // opens DepositActivity.
                if (SharedPreferenceUtils.getInstance(this).getStringValue("outletID", "").equals("FA22044"))
                    showToastCustom(this, 3, "Anda belum bisa menikmati layanan ini.\nDaftar & Aktifasi sekarang juga ID Anda");
                else
                    startActivity(new Intent(this, DepositActivity.class));
                break;
        }
        dialog.dismiss();
    }

    public void closeKeyboard(Context c) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.d(TAG, "closeKeyboard: " + imm);
        // Hides the keyboard only when some view holds focus, because the window token comes from
        // that view. The argument c supplies only the input method service.
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public void cetak() {
        msg += "\n\n";
        // Printing runs on a new thread because doCekLogo waits for the logo download and print
        // blocks on the Bluetooth connect and its sleeps. Any exception there is logged and the
        // thread ends.
        printThread = new Thread() {
            @Override
            public void run() {
                try {
                    doCekLogo(SavePref.getInstance(getApplicationContext()).getString("nama_logo"));
                    print();
                } catch (Exception e) {
                    Log.d("ERROR", "Printing", e);
                }
            }
        };
        printThread.start();
    }

    /* endregion */

    /* region Bluetooth printing */
    public void print() {
        // Runs on printThread. Every bonded device is tried in turn with a socket for the serial
        // service UUID. Each device that connects receives the logo, a print-mode reset, the
        // receipt text and two line feeds.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            try {
                // enable() only starts switching Bluetooth on. A false return means the request
                // was refused, and the user is then asked to turn it on.
                if (!bluetoothAdapter.isEnabled()) {
                    if (!bluetoothAdapter.enable()) showToast("pastikan bluetooth handphone anda menyala");
                }
                for (BluetoothDevice dev : pairedDevices) {
                    String printerName = dev.getName(); //get PRINTER name
                    String printerAddress = dev.getAddress();
                    int bondState = dev.getBondState();
                    Log.d(TAG, "print 1: " + printerName + " " + printerAddress + " " + bondState);

                    UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); //Standard //SerialPortService ID
                    try {
                        socket = dev.createRfcommSocketToServiceRecord(uuid);
                    } catch (IOException e) {
                        showToast("Tidak dapat melakukan koneksi awal dengan printer bluetooth");
                    }

                    try {
                        socket.connect();
                        Log.d(TAG, "print: socket connect");
                    } catch (IOException e) {

                        try {
                            Log.d(TAG, "Trying fallback..." + e.toString());
                            // Used when the service-record socket fails to connect: it calls the
                            // device's createRfcommSocket(int) by reflection with channel 1 and
                            // connects again.
                            socket = (BluetoothSocket) dev.getClass().getMethod("createRfcommSocket", new Class[]{int.class}).invoke(dev, 1);
                            socket.connect();
                            Log.d(TAG, "Connected");
                        } catch (Exception e1) {

                            Log.d(TAG, "Couldn't establish Bluetooth connection!");
                            showToast("Tidak dapat terhubung ke printer bluetooth " + printerName + "\n Pastikan printer bluetooth " + printerName + "anda telah menyala");

                            try {
                                socket.close();
                            } catch (IOException e2) {
                                Log.d(TAG, "print: " + e.toString());
                            }
                        }
                    }

                    Log.d(TAG, "print socket: " + socket.isConnected());

                    // Only a connected socket gets data; a device that failed is skipped after its
                    // toast and the loop moves on to the next one.
                    if (socket.isConnected()) {

                        try {

                            try {
                                // Waits one second after connecting before it takes the output
                                // stream and writes.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            os = socket.getOutputStream();

                            String rootsd = Environment.getExternalStorageDirectory().toString();
                            File fileDir = new File(rootsd, "/SBFastravel/logo/");
                            final String FILENAME = "sbfastravel.bmp";
                            String targetImagePath = new File(fileDir, FILENAME).getAbsolutePath();

                            // Draws the logo file saved by doCekLogo onto a PrintPic canvas of
                            // width 350 at offset 45, 0. The resulting bytes are sent before any
                            // text.
                            PrintPic printPic = new PrintPic();
                            printPic.initCanvas(350);
                            printPic.initPaint();
                            printPic.drawImage(45.0f, 0.0f, pathLogoStrukFt);
                            byte[] logoBytes = printPic.printDraw();
                            try {

                                os.write(logoBytes);
                                // ESC ! 0: reset to the normal print mode
                                os.write(new byte[]{0x1B, 0x21, 0x00});
                                // Writes the whole UTF-8 encoding of the receipt. A null
                                // responseStruk throws here, lands in the catch below and shows
                                // the failure toast.
                                os.write(responseStruk.getBytes("UTF-8"), 0, responseStruk.getBytes("UTF-8").length);
                                int j;
                                // The loop body runs once, for j = 0, so two line feeds (byte 10)
                                // follow the receipt.
                                for (j = 0; j < 1; j++) {

                                    os.write(10);
                                    os.write(10);

                                }

                                os.flush();

                            } catch (Exception ex) {
                                showToast("Tidak dapat mencetak struk ke printer bluetooth" + ex.toString());
                            } finally {
                                // Waits two seconds before closing the stream and two more before
                                // closing the socket. With the one-second wait above, a successful
                                // print on one device takes at least five seconds.
                                if (os != null) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        Log.d(TAG, "print: " + e.toString());
                                    }
                                    os.close();
                                }
                                if (socket != null) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        Log.d(TAG, "print: " + e.toString());
                                    }
                                    socket.close();
                                }
                            }

                        } catch (IOException ioe) {
                            showToast("Tidak dapat mencetak struk ke printer bluetooth");
                        }
                    }

                }

                Log.d(TAG, "print: finish");
            } catch (Exception ex) {
                Log.d(TAG, "print: " + ex.toString());
            }
        } else {
            // With no bonded devices nothing is written. The print thread's interrupt flag is set
            // and the user is asked to pair a printer.
            printThread.interrupt();
            showToast("Pastikan printer bluetooth anda On dan telah melakukan pairing dengan printer bluetooth");
        }

    }
    /* endregion */

    /* region Setup Default Recyclerview Configurations */

    /**
     * Initialize Layout without recyclerview.
     *
     * @param resource layout resource id
     */
    protected void initializeBasic(int resource) {
        // Sets the layout and then wires two optional parts: a view with id toolbar becomes the
        // action bar with an empty title, and a view with id backButton gets a
        // BackOnClickListener. Layouts without them simply skip those steps.
        setContentView(resource);
        overridePendingTransition(0, 0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
        }

        ImageView backButton = (ImageView) findViewById(R.id.backButton);
        if (backButton != null) {
            backButton.setOnClickListener(new BackOnClickListener(this));
        }
    }

    /**
     * Response handler when the request failed.
     */
    protected void onFailure() {
        // All three response hooks run the same onActions, so a subclass overrides only the one it
        // needs to change.
        onActions();
    }

    /**
     * Response handler when request is loading.
     */
    protected void onLoad() {
        onActions();
    }

    /**
     * Response handler when the request is succeded.
     */
    protected void onSuccess() {
        onActions();
    }

    /**
     * Default actions for Response handler.
     */
    protected void onActions() {
        // Expects the layout to have views with ids progressBar, data and status; findViewById
        // gives null for an absent one and the call then throws. It hides the progress and status
        // views and shows the data view.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.data).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);
    }


    /**
     * Initialize RecyclerView.
     *
     * @param mAdapter adapter to attach
     */
    protected void initializeRecyclerView(FlexibleAdapter mAdapter) {
        // The list stays hidden while the adapter is swapped. A RecyclerView that already has an
        // adapter gets that adapter cleared and keeps its divider. Only a RecyclerView without an
        // adapter gets the vertical divider, so repeated calls add it once. The old adapter must
        // be a FlexibleAdapter for the cast to hold.
        final RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.data);
        mRecyclerView.setVisibility(View.GONE);

        if (mRecyclerView.getAdapter() != null) {
            ((FlexibleAdapter) mRecyclerView.getAdapter()).clear();
        } else {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /* endregion */

    /* region Override Default Back Buttton */

    /**
     * Override Default Back Buttton.
     */
    @Override
    public void onBackPressed() {
        final Intent returnIntent = new Intent();
        // setResult runs before super.onBackPressed finishes the activity, so the caller receives
        // RESULT_OK with an empty intent. The keyboard is then hidden from the focused view, the
        // exit animation is turned off and finish is called.
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        overridePendingTransition(0, 0);
        finish();
    }
    /* endregion */


    public static void log(String a) {
        // Logs at debug level under one fixed tag shared by every caller.
        Log.d("FastravelB2B", a);
    }


    public URL verifyUrl(String url) {
        //returns a url, or null when it is malformed
        try {
            // downloadlogo and downloadpdf start a download only when this gives a non-null URL.
            return new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * downloadlogo and downloadpdf call this just before each download.
     */
    public void keepDefaultTrust() {
        // Connections keep the platform's default certificate and host name checks.
    }


    public void downloadFilePDF(
            String srcURL, String destinationPath, String fileName) throws IOException {
        // Copies the body of a 200 response into destinationPath. Any other code only disconnects,
        // with no file written and no exception thrown. A Content-Disposition header replaces
        // fileName with the text after "filename=" minus quotes, so a header of attachment;
        // filename="t.pdf" gives t.pdf. Without the header the caller's name is kept.
        URL url = new URL(srcURL);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.connect();

        // always check HTTP response code first
        httpConn.setInstanceFollowRedirects(false);
        int responseCode = httpConn.getResponseCode();
        Log.d(TAG, "downloadFile: " + responseCode + " " + fileName);
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String disposition = httpConn.getHeaderField("Content-Disposition");

            String filetitle;
            if (disposition != null) {
                if (httpConn.getHeaderField("Content-Disposition") != null) {
                    filetitle = httpConn.getHeaderField("Content-Disposition").split("filename=")[1];
                    fileName = filetitle.replace("filename=", "").replace("\"", "").trim();
                }
            }

            // A name taken from the header that resolves outside destinationPath is rejected here,
            // before any file is created.
            String saveFilePath = resolveSavePath(destinationPath, fileName);
            // opens input stream from the HTTP connection
            InputStream inputStream = httpConn.getInputStream();
            // opens an output stream to save into file
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(new File(saveFilePath));

                int bytesRead = -1;
                // Copies in chunks of BUFFER_SIZE, 4096 bytes, and writes only the bytesRead
                // filled by each read. A 10000-byte body is written as 4096, 4096 and 1808 bytes.
                byte[] buffer = new byte[BUFFER_SIZE];
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                // A cut-off copy would pass the callers' exists() check as the whole file.
                new File(saveFilePath).delete();
                throw e;
            } finally {
                // Runs on success and on failure alike, closing the file, then the input stream,
                // then the connection.
                if (outputStream != null) outputStream.close();
                inputStream.close();

                httpConn.disconnect();
            }
        } else {
            httpConn.disconnect();
        }
    }

    private static String resolveSavePath(String destinationPath, String fileName) throws IOException {
        // Both paths are made canonical, which resolves ".." and symbolic links, and the target
        // must start with the base plus a trailing separator. With base /d/pdf, the name a.pdf
        // gives /d/pdf/a.pdf and passes, while ../x gives /d/x and throws IOException. The added
        // separator keeps /d/pdf2/x from matching the base /d/pdf.
        String basePath = new File(destinationPath + File.separator).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        String saveFilePath = new File(destinationPath + File.separator + fileName).getCanonicalPath();
        if (!saveFilePath.startsWith(basePath)) {
            throw new IOException("File name outside destination folder: " + fileName);
        }
        return saveFilePath;
    }

    /* region download file */
    public void downloadFile(
            String srcURL, String destinationPath, String fileName) throws IOException {
        // Does the same copy as downloadFilePDF, but the saved name comes from the server. A
        // header containing "filename=" after its first character gives the text after it, and a
        // header without it keeps fileName. With no header at all, the last URL segment is used,
        // so a URL ending in /img/a.bmp saves as a.bmp.
        URL url = new URL(srcURL);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.connect();

        // always check HTTP response code first
        int responseCode = httpConn.getResponseCode();
        Log.d(TAG, "downloadFile: " + responseCode + " " + fileName);
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String disposition = httpConn.getHeaderField("Content-Disposition");

            if (disposition != null) {
                // extracts file name from header field
                int index = disposition.indexOf("filename=");
                if (index > 0) {
                    // index + 9 skips the nine characters of filename=, then any quotes are
                    // dropped. For example, 'attachment; filename="a.pdf"' and 'attachment;
                    // filename=a.pdf' both become a.pdf.
                    fileName = disposition.substring(index + 9).replace("\"", "").trim();
                }
            } else {
                // extracts file name from URL
                fileName = srcURL.substring(srcURL.lastIndexOf("/") + 1,
                        srcURL.length());
            }

            String saveFilePath = resolveSavePath(destinationPath, fileName);
            // opens input stream from the HTTP connection
            InputStream inputStream = httpConn.getInputStream();
            // opens an output stream to save into file
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(new File(saveFilePath));

                int bytesRead = -1;
                byte[] buffer = new byte[BUFFER_SIZE];
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                new File(saveFilePath).delete();
                throw e;
            } finally {
                if (outputStream != null) outputStream.close();
                inputStream.close();

                httpConn.disconnect();
            }
        } else {
            httpConn.disconnect();
        }
    }    /* endregion */

    /**
     * Chunk size for the copy loops of both download methods.
     */
    private static final int BUFFER_SIZE = 4096;

    public void doCekLogo(String file) {
        // Clears the app cache, makes sure the logo folder exists and deletes any file there with
        // the given name. Either way it then fetches the logo through getImageLogo and stores it
        // as logo_ft.png through saveImageLogoFT, which sets pathLogoStrukFt. A null bitmap makes
        // compress throw; the catch here logs it and pathLogoStrukFt keeps its earlier value.
        deleteCache(this);
        try {
            String rootsd = Environment.getExternalStorageDirectory().toString();
            File fileDir = new File(rootsd, "/SBFastravel/logo/");
            if (!fileDir.isDirectory()) {
                fileDir.mkdirs();
            }

            File logoFile = new File(fileDir, file);

            if (!logoFile.exists()) {
                Bitmap bm = getImageLogo(file);
                pathLogoStrukFt = saveImageLogoFT(bm);


            } else {
                logoFile.delete();
                Bitmap bm = getImageLogo(file);
                pathLogoStrukFt = saveImageLogoFT(bm);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCache(Context context) {
        try {
            // Passes the whole cache directory to deleteDir, so the directory itself goes too when
            // every delete succeeds. Exceptions are only logged.
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteDir(File dir) {
        // Works depth first, deleting every child before its parent, because File.delete fails on
        // a directory that is not empty. The first failure returns false at once and leaves the
        // remaining entries. A null path, or one that is neither a file nor a directory, also
        // gives false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    private void downloadlogo(String file, String destinationPath) {
        // Always fetches the fixed sbfastravel.bmp under base_url. The file argument is only the
        // name that downloadFile keeps when the server sends Content-Disposition without
        // "filename=". Failures are logged at SEVERE and not rethrown.
        String path = getString(R.string.base_url);
        String fileName = path.concat("protected/Asset/Img/sbfastravel.bmp");
        try {
            URL url = verifyUrl(fileName);
            if (url != null) {
                keepDefaultTrust();
                downloadFile(fileName, destinationPath, file);
            }
        } catch (Exception e) {
            Logger.getLogger(BaseActivity.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    private Bitmap getImageLogo(String logoName) {
        // Blocks on Glide's future until the image at base_url plus the asset path is decoded at
        // 100 by 40. It must therefore run off the main thread, as it does from printThread. An
        // execution or interrupt failure returns null.
        String path = getString(R.string.base_url);
        String fileName = path.concat("protected/Asset/Img/").concat(logoName);
        Log.d(TAG, "downloadlogo: " + fileName);
        try {
            return Glide.with(this).load(fileName).asBitmap().into(100, 40).get();
        } catch (final ExecutionException e) {
            e.printStackTrace();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String saveImageLogoFT(Bitmap finalBitmap) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses to PNG in memory first; PNG is lossless, so the quality value 50 has no
        // effect. The method then replaces logo_ft.png in the logo folder, asks the media scanner
        // to index it and returns its absolute path. An IOException returns an empty string.
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 50, bytes);

        String rootsd = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(rootsd, "/SBFastravel/logo/");

        if (!myDir.isDirectory()) {
            myDir.mkdirs();
        }

        final String FILENAME = "logo_ft.png";

        try {
            File file = new File(myDir, FILENAME);
            if (!file.exists()) {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);

                // Both branches write the same bytes and scan the same path; the exists check only
                // decides whether the old file is deleted first.
                String[] paths = new String[]{file.getPath()};
                String[] mimeTypes = new String[]{"image/png"};
                fos.write(bytes.toByteArray());
                MediaScannerConnection.scanFile(this, paths, mimeTypes, null);

                fos.close();
                Log.d("TAG", "File Saved not exist::--->" + file.getAbsolutePath());
            } else {

                file.delete();
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);

                String[] paths = new String[]{file.getPath()};
                String[] mimeTypes = new String[]{"image/png"};
                fos.write(bytes.toByteArray());
                MediaScannerConnection.scanFile(this, paths, mimeTypes, null);

                fos.close();
                Log.d("TAG", "File Saved exist::--->" + file.getAbsolutePath());
            }
            return file.getAbsolutePath();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Any existing copy is deleted and the PDF is downloaded again, synchronously on the calling
     * thread. The name is used only when the server sends no Content-Disposition file name.
     */
    public void doCekPDF(String namafile, String urlpdf) {
        Log.d(TAG, "doCekPDF: " + namafile + " " + urlpdf);
        try {
            String rootsd = Environment.getExternalStorageDirectory().toString();
            File fileDir = new File(rootsd, "/SBFastravel/pdf/");
            if (!fileDir.isDirectory()) {
                fileDir.mkdirs();
            }

            File pdfFile = new File(fileDir, namafile);

            // Both branches download; the exists check only decides whether the old copy is
            // removed first.
            if (!pdfFile.exists()) {
                Log.d(TAG, "doCekLogo: ga exist");
                downloadpdf(namafile, fileDir.getAbsolutePath(), urlpdf);
            } else {
                pdfFile.delete();
                downloadpdf(namafile, fileDir.getAbsolutePath(), urlpdf);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadpdf(String filename, String destinationPath, String url) {
        // The url parameter is checked with verifyUrl and then fetched, while filename is passed
        // on as the fallback name. Errors, including a name rejected by resolveSavePath, are
        // logged at SEVERE and not rethrown.
        String fileName = url;
        Log.d(TAG, "download pdf: " + fileName);
        try {
            URL url2 = verifyUrl(fileName);
            if (url2 != null) {
                keepDefaultTrust();
                downloadFilePDF(fileName, destinationPath, filename);
            }
        } catch (Exception e) {
            Logger.getLogger(DetailPesananTerbayarActivity.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Expects two strings in order, the file URL and then the file name, and saves into
     * SBFastravel/pdf under the public Downloads folder. mkdir creates only the last folder level,
     * so its parent must already exist for the folder to appear. FileDownloader then writes into
     * the file created here.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).toString();
            final File folder = new File(extStorageDirectory, "/SBFastravel/pdf/");
            folder.mkdir();

            final File pdfFile = new File(folder, fileName);

            try {
                // createNewFile returns false without an error when the file already exists, so a
                // second download under the same name reuses that file.
                pdfFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }

            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }
    }

    public void getStruk(String fileName, int initCetak) {
        Log.d(TAG, "getStruk: " + fileName);
        // initCetak is stored before the request is sent, so it is in place when onSuccess decides
        // whether to print. fileName is the request address passed to RequestUtils.
        this.initCetak = initCetak;
        RequestUtils.transportWithJSONObjectResponseGet(fileName, new BodyObjectResponseHandler(this, 1));

    }

    @Override
    public void onSuccess(int responseCode, final String bodyResponse) throws JSONException {
        // Runs its body on the UI thread. With initCetak 1 it calls cetak, which moves the slow
        // work onto a thread of its own.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onSuccess: " + bodyResponse);
                // Turns every '*' into a line break and every '|' into a space, so 'TOTAL|5000*OK'
                // becomes 'TOTAL 5000', a new line, then 'OK'.
                responseStruk = bodyResponse.replace("*", "\n").replace("|", " ");
                if(initCetak == 1){
                    cetak();
                }
            }
        });
    }

    //    region Implementation callbacks
    @Override
    public void onSuccess(int responseCode, JSONObject bodyResponse) throws JSONException {
        // Reads rc, which must be present or getString throws JSONException. The value "00" shows
        // an info toast on the UI thread; any other value does nothing.
        if (bodyResponse.getString("rc").equals("00")) {
            Log.d(TAG, "checkConnection: Good! Connected to Internet");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastCustom(BaseActivity.this, INFO, "Good! Connected to Internet");
                }
            });
        }
    }

    @Override
    public void onFailure(int responseCode, String bodyResponse, String errMessage, Throwable error) {
        // Every failure shows the same alert toast on the UI thread, whatever its code, body or
        // error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastCustom(BaseActivity.this, ALERT, "Sorry! Not connected to internet");
            }
        });
    }
    // endregion

    /* region ripple view */
    public void rippleView(View v) {

        // Wraps v in a MaterialRippleLayout whose ripple is drawn over the content in orange at
        // 20% alpha, with hover turned on.
        MaterialRippleLayout.on(v)
                .rippleOverlay(true)
                .rippleAlpha(0.2F)
                .rippleColor(ContextCompat.getColor(this, R.color.md_orange_200))
                .rippleHover(true)
                .create();


    }
    /* endregion */

    /* region implementation location */
    @Override
    public void onLocationChanged(Location location) {
        // Keeps the latest fix delivered to this listener; both fields stay 0.0 until the first
        // update arrives.
        currentlatitude = location.getLatitude();
        currentlongitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG, "onProviderEnabled: " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    /* endregion */

    /* region request focus */
    public void requestFocus(View v) {
        // Forces the keyboard visible only when the view accepts focus, and the mode then stays
        // set on the window.
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /* endregion */

    /* region vibration */
    public void getar() {
        // Vibrates for 150 ms. On API 26 and up it uses amplitude 10 on the 1 to 255 scale; below
        // that it uses the older duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, 10));
        } else {
            //deprecated in API 26
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(150);
        }
    }
    /* endregion */

    /* region MD5 */
    public static String md5(final String s) {
        // Hashes the bytes of s in the platform's default charset and returns 32 lowercase hex
        // digits. A null s throws NullPointerException, and when no MD5 provider is available the
        // method returns an empty string.
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String, two digits per byte
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a".
                // The 0xFF mask turns a negative byte such as -1 into 255, which prints as "ff".
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    /* endregion */

    /* region intent share to another app */
    protected void openWhatsApp(String packageName, Uri uri, File file) {
        Uri contentUri;
        try {
            // Turns file into a content URI through the app's FileProvider authority and sends it
            // to packageName with read and write grants. A file outside the provider's configured
            // paths makes getUriForFile throw IllegalArgumentException, which is logged. The
            // bottom sheet closes either way.
            contentUri = FileProvider.getUriForFile(this, "com.bm.main.ftl.fileprovider", file);

            Log.d(TAG, "openWhatsApp: " + contentUri.toString());
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            sendIntent.setPackage(packageName);
            startActivity(sendIntent);
        } catch (IllegalArgumentException e) {
            Log.d("File Selector",
                    "The selected file can't be shared: " + e.toString() + " " + file.toString());
        }
        closeBootomSheetDialog();
    }

    protected void sendGmail(String packageName, String subject, Spanned body, Uri file) {
        Log.i("Send email", "");
        String[] TO = {""};
        String[] CC = {""};
        // Sends the subject, the body built from HTML and the attachment uri to the one named
        // package, and the last setType makes the type application/pdf. EXTRA_EMAIL is an empty
        // string here, not an array. If no app is found a toast appears, and the sheet closes in
        // both cases.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, file);

        try {

            emailIntent.setPackage(packageName);
            startActivity(emailIntent);
            Log.i(TAG, "Finished sending email...");

        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no Gmail client installed.", Toast.LENGTH_SHORT).show();
        }
        closeBootomSheetDialog();
    }

    protected void sendYmail(String packageName, String subject, Spanned body, Uri file) {
        Log.i("Send email", "");
        String[] TO = {""};
        String[] CC = {""};
        // Builds the same intent as sendGmail but passes EXTRA_EMAIL as a one-element array. It
        // shows its own toast text when the package cannot be started and closes the sheet
        // afterwards.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, file);

        try {

            emailIntent.setPackage(packageName);
            startActivity(emailIntent);

            Log.i(TAG, "Finished sending email...");

        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no Yahoo Mail client installed.", Toast.LENGTH_SHORT).show();
        }
        closeBootomSheetDialog();
    }

    protected void sendEmail(String packageName, String subject, Spanned body, Uri file) {
        Log.i("Send email", "");
        String[] TO = {""};
        String[] CC = {""};
        // Builds the same intent as sendYmail for whichever mail package openSendVia chose. It
        // closes the sheet whether or not the start succeeded.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, file);

        try {

            emailIntent.setPackage(packageName);
            startActivity(emailIntent);

            Log.i(TAG, "Finished sending email...");

        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no Email client installed.", Toast.LENGTH_SHORT).show();
        }
        closeBootomSheetDialog();
    }

    public void openSendVia(View v, Uri uri, final String finalproduk, final String finalnamaProduk, final String finalkode, final String finalname, final File file) {
        String namaPenumpang = finalname;
        // Opens the share sheet and binds its four icons. The body paragraph is chosen by exact
        // match on finalproduk (Pesawat, Kereta, Pelni, Paket Wisata or Hotel); any other product
        // leaves it empty, so the mail holds only the greeting and closing. Each mail option
        // builds the subject "E-ticket product name (code) - name" and an HTML body, while the
        // WhatsApp option sends only the file.
        View btmSheetShareView = getLayoutInflater().inflate(R.layout.core_layout_action_share, null);
        openBottomSheetDialog(this, btmSheetShareView);

        String pesan_body = "";
        if (finalproduk.equals("Pesawat")) {
            pesan_body = "Silakan download eTicket " + finalproduk + " " + finalnamaProduk + " Anda dalam format PDF. Mohon diperhatikan Anda akan diminta untuk membawa hasil cetak eTicket Anda untuk masuk ke bandara dan untuk check-in bersama dengan membawa kartu identitas yang masih berlaku dan sesuai dengan data Anda.<br />Kami ucapkan terima kasih telah menggunakan layanan travel di Kencana.<br /><br />";
        } else if (finalproduk.equals("Kereta")) {
            pesan_body = "Silakan download eTicket Anda dalam format PDF. Diharapkan Anda tiba 1 (satu) jam sebelum keberangkatan dengan membawa eTicket ini untuk mencetak Tiket Penumpang Kereta Api di mesin cetak yang ada di stasiun. Anda WAJIB membawa kartu identitas yang masih berlaku dan sesuai dengan data Anda untuk melakukan check in.<br />Kami ucapkan terima kasih telah menggunakan layanan travel di Kencana.<br /><br />";
        } else if (finalproduk.equals("Pelni")) {
            pesan_body = "Silakan download eTicket Anda dalam format PDF. Bawalah eTicket ini untuk mencetak Tiket Penumpang PELNI di kantor perwakilan Pelni terdekat. Anda juga WAJIB membawa kartu identitas yang masih berlaku dan sesuai dengan data Anda untuk melakukan check in.<br />Kami ucapkan terima kasih telah menggunakan layanan travel di Kencana.<br /><br />";
        } else if (finalproduk.equals("Paket Wisata")) {
            pesan_body = "Silakan download eTicket Anda dalam format PDF. Bawalah eTicket ini untuk ditunjukkan pada tim wisata kami saat Anda tiba di lokasi. Anda juga WAJIB membawa kartu identitas yang masih berlaku dan sesuai dengan data Anda untuk verifikasi.<br />Kami ucapkan terima kasih telah menggunakan layanan travel di Kencana.<br /><br />";
        } else if (finalproduk.equals("Hotel")) {
            pesan_body = "Silakan download eTicket Anda dalam format PDF. Bawalah eTicket ini saat melakukan reservasi hotel. Anda juga WAJIB membawa kartu identitas yang masih berlaku dan sesuai dengan data Anda untuk melakukan check in.<br />Kami ucapkan terima kasih telah menggunakan layanan travel di Kencana.<br /><br />";
        }
        final String finalPesan_body = pesan_body;

        ((ImageView) btmSheetShareView.findViewById(R.id.imageViewWa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the main WhatsApp package when it is installed and the business one
                // otherwise, then checks that the chosen package exists.
                String packageName = checkAppInstall("com.whatsapp") ? "com.whatsapp" : "com.whatsapp.w4b";
                boolean appInstalled = checkAppInstall(packageName);
                if (appInstalled) {
                    openWhatsApp(packageName, uri, file);

                } else {

                    Toast.makeText(getApplicationContext(), "Aplikasi Whatsapp tidak ditemukan, Silahkan Install aplikasi Whatsapp terlebih dahulu", Toast.LENGTH_LONG).show();
                    // WhatsApp not installed
                }
            }
        });
        ((ImageView) btmSheetShareView.findViewById(R.id.imageViewGmail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = "com.google.android.gm";
                boolean appInstalled = checkAppInstall(packageName);
                if (appInstalled) {
                    String subject = "E-ticket " + finalproduk + " " + finalnamaProduk + " (" + finalkode + ") - " + finalname;
                    String pesan_header = "Dengan hormat " + namaPenumpang + ",<br /><br />";
                    Spanned body = fromHtml("<html>" + pesan_header + finalPesan_body + "Hormat kami</html>");
                    sendGmail(packageName, subject, body, uri);
                } else {

                    Toast.makeText(getApplicationContext(), "Aplikasi Gmail tidak ditemukan, Silahkan Install aplikasi Gmail terlebih dahulu", Toast.LENGTH_LONG).show();
                }

            }
        });
        ((ImageView) btmSheetShareView.findViewById(R.id.imageViewYmail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = "com.yahoo.mobile.client.android.mail";
                boolean appInstalled = checkAppInstall(packageName);
                if (appInstalled) {
                    String subject = "E-ticket " + finalproduk + " " + finalnamaProduk + " (" + finalkode + ") - " + finalname;
                    String pesan_header = "Dengan hormat " + namaPenumpang + ",<br /><br />";
                    Spanned body = fromHtml("<html>" + pesan_header + finalPesan_body + "Hormat kami</html>");
                    sendYmail(packageName, subject, body, uri);
                } else {

                    Toast.makeText(getApplicationContext(), "Aplikasi Yahoo Mail tidak ditemukan, Silahkan Install aplikasi Yahoo Mail terlebih dahulu", Toast.LENGTH_LONG).show();
                }
            }
        });
        ((ImageView) btmSheetShareView.findViewById(R.id.imageViewEmail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the com.android.email package first and falls back to a second mail
                // package when that one is not installed.
                String packageName = "com.android.email";
                boolean appInstalled = checkAppInstall(packageName);
                if (!appInstalled)
                    packageName = "com.lge.email";
                if (checkAppInstall(packageName)) {
                    String subject = "E-ticket " + finalproduk + " " + finalnamaProduk + " (" + finalkode + ") - " + finalname;
                    String pesan_header = "Dengan hormat " + namaPenumpang + ",<br /><br />";
                    Spanned body = fromHtml("<html>" + pesan_header + finalPesan_body + "Hormat kami</html>");
                    sendEmail(packageName, subject, body, uri);
                } else {

                    Toast.makeText(getApplicationContext(), "Aplikasi EMail tidak ditemukan, Silahkan Install aplikasi EMail terlebih dahulu", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public boolean checkAppInstall(String uri) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and the
        // catch turns that into false. The argument is a package name, not a URI.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "checkAppInstall: " + e.toString());
        }

        return false;
    }
    /* endregion */

    /* region html */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        // Uses the flagged overload from API 24 onward and the one-argument form below that.
        // FROM_HTML_MODE_LEGACY keeps the older form's handling of block elements.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html
                    .fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
    /* endregion */

    /* region memory */
    public static void runOutOfMemory() {
        // Tries to allocate one block, starting at 40 MB, and stops at the first success after a
        // garbage collection. On OutOfMemoryError the size is divided by 10 twice, by 100 in all:
        // 41943040 becomes 4194304 and then 419430 bytes. The catch allocates that once, and the
        // loop then tries the same size again. Other exceptions from the allocation are logged,
        // and the loop retries without changing the size.
        try {
            int chuckSize = MEGABYTE * 40;
            while (true) {
                try {
                    Log.d(TAG, "Trying to allocate " + chuckSize + " bytes");
                    byte[] arr = new byte[chuckSize];
                    Log.d(TAG, "Succeed! " + getFileSize(chuckSize));
                    Runtime.getRuntime().gc();
                    break;
                } catch (Exception e) {
                    Log.d(TAG, "runOutOfMemory: " + e.toString());
                } catch (OutOfMemoryError e) {
                    int lessSize = chuckSize / 10;
                    Log.d(TAG, "runOutOfMemory: OOME .. Trying again with 10x less " + getFileSize(lessSize));
                    chuckSize = lessSize / 10;
                    byte[] arr = new byte[chuckSize];
                    Runtime.getRuntime().gc();
                }

            }
        } catch (RuntimeException ex) {
            Log.d(TAG, "runOutOfMemory: " + ex.toString());
            Log.d(TAG, "runOutOfMemory: ampun memory habis");
        }
    }

    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Picks the unit by how many whole powers of 1024 fit. For 1536 the log ratio is about
        // 1.06, giving group 1 and "1.5 KB"; 41943040 gives group 2 and "40 MB". A size of zero or
        // less gives "0", and the pattern keeps at most one decimal place.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    /* endregion */

    public void onLunchAnotherApp() {
        // Starts the companion package named here as a new task and closes every activity of this
        // task with finishAffinity. When that package has no launch intent, its store page opens
        // instead and this task stays.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.bm.main.fpl");
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);//null pointer check in case package name was not found
            finishAffinity();
        } else {
            onGoToAnotherInAppStore(launchIntent, "com.bm.main.fpl");
        }
    }

    public void onGoToAnotherInAppStore(Intent launchIntent, String packageName) {
        // Tries the market: scheme first and falls back to the web store page when no app handles
        // it. The launchIntent argument is replaced in both cases.
        try {
            launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(launchIntent);
        } catch (ActivityNotFoundException anfe) {
            launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(launchIntent);
        }
    }

}
