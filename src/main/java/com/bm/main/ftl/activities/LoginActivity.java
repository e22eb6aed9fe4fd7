/*
 * Signs an outlet in by posting its id, PIN and a key received by SMS to "app/sign_in", then
 * stores the returned token and credentials in preferences and opens HomeActivity. The key field
 * can be filled from the newest inbox SMS containing "KEY" (ReadKey or getSMS), from the
 * SMSReceiver listener, from launch extras, or from the key dialogs. When no usable key is found,
 * showOptionReqKey lets the user either request a key through "app/request_key" or type one. Both
 * network calls report to onSuccess and onFailure, told apart by callback code 2 for sign-in and 0
 * for key requests. A successful key request starts the self-reposting runnable, which shares the
 * hold counter and polledKey field with cekInbox and getSMS.
 */
package com.bm.main.ftl.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_broadcast.SMSReceiver;
import com.bm.main.ftl.core_constants.FCMConstants;
import com.bm.main.ftl.core_dialog.dialogActivity;
import com.bm.main.ftl.core_handlers.JsonObjectResponseHandler;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;
import com.bm.main.ftl.core_interfaces.SmsListener;
import com.bm.main.ftl.core_template.PasswordEditText;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_template.shimmer.ShimmerFrameLayout;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;
import com.bm.main.ftl.core_utils.Validate;
import com.bm.main.ftl.core_utils.shimmer;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.bm.main.ftl.services.SharedPrefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements JsonObjectResponseCallback, View.OnClickListener {

    private static final int PERMISSIONS_REQUEST_READ_SMS = 1;
    private static final int MY_PERMISSIONS_REQUEST_PHONE_STATE = 1;
    private static final String TAG = "LoginActivity";
    private ShimmerFrameLayout mShimmerViewContainer;
    MaterialEditText textOutletId;
    MaterialEditText textOutletKey;
    FancyButton btnLogin;
    PasswordEditText textOutletPin;
    Dialog mDialog;
    /**
     * Intent extra names read in onCreate; when all three are present the form is filled from them
     * and sign-in starts without user input.
     */
    private static String EXTRA_OUTLET = "id_outlet_from_sbf";
    private static String EXTRA_PIN = "pin_outlet_from_sbf";
    private static String EXTRA_KEY = "key_outlet_from_sbf";
    /**
     * Set to true once a key request reply (callback code 0) carries rc "00".
     */
    boolean req = false;

    /**
     * hold counts polling ticks of the runnable and goes back to 0 whenever polling stops, so a
     * later cekInbox gets a fresh 60-tick budget.
     */
    int hold=0, holdx=0;
    /**
     * Created while the activity is constructed on the main thread, so postDelayed runs the
     * runnable on the UI thread, where it may set text on the key field.
     */
    private Handler handler = new Handler();
    // Polls the SMS inbox once a second for the key, giving up after 60 tries
    private Runnable runnable = new Runnable() {
        public void run() {
            // The counter rises before the limit check, so the 60th tick shows the toast and stops
            // instead of reading a key; at most 59 ticks can fill the field.
            hold++;

            try {
                polledKey = getSMS();
            } catch (ParseException e) {
                e.printStackTrace();
                polledKey = "";
            }
            // The next tick is queued before the stop checks; the removeCallbacks calls below then
            // cancel that queued run, so polling ends only because this order is kept.
            handler.postDelayed(this, 1000);

            if (hold == 60) {
                showToastCustom(LoginActivity.this,2,"Sistem tidak dapat menerima kode verifikasi. Silahkan Cek Inbox SMS Anda.");
                handler.removeCallbacks(runnable);
                hold=0;
            } else {

                    // A non-empty polledKey only triggers the fill; the field gets a fresh ReadKey
                    // result, which applies its own day limit and can still be "".
                    if(!polledKey.equals("") || !polledKey.isEmpty()){
                        try {
                            textOutletKey.setText(ReadKey());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            textOutletKey.setText("");
                        }
                        handler.removeCallbacks(runnable);
                        hold=0;
                    }
            }
        }
    };
    /**
     * keyx keeps the latest ReadKey result from the editor action or the key-field tap; polledKey
     * keeps the latest getSMS result from a polling tick.
     */
    String keyx, polledKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The first-time-launch flag is set to true on every creation of this screen.
        SharedPreferenceUtils.getInstance(getApplicationContext()).setFirstTimeLaunch(true);

        textOutletId = (MaterialEditText) findViewById(R.id.input_user_id);
        textOutletPin = (PasswordEditText) findViewById(R.id.input_pin);

        textOutletKey = (MaterialEditText) findViewById(R.id.input_key_sms);
        textOutletKey.setOnClickListener(this);

        // The outlet id is capped at 20 characters and upper-cased as it is typed.
        InputFilter[] newFilters = {new InputFilter.LengthFilter(20), new InputFilter.AllCaps()};
        textOutletId.setFilters(newFilters);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        btnLogin = (FancyButton) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        // The listener puts the whole received text in the key field, and signs in only when the
        // "isLogin" preference is false; its default of true means a missing preference never
        // starts sign-in here.
        SMSReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                textOutletKey.setText(messageText);
                if(!SharedPreferenceUtils.getInstance(getApplicationContext()).getBoolanValue("isLogin",true)){
                    if(!textOutletKey.getText().toString().equalsIgnoreCase("") || !textOutletKey.getText().toString().isEmpty()) {
                        doLogin();
                    }
                }
            }
        });

        // On the keyboard "next" action from the PIN field, checks id then PIN, then looks for a
        // key in the inbox; a found key signs in, otherwise the field is cleared and the key
        // dialog opens.
        textOutletPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView text, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!Validate.checkEmptyEditText(textOutletId, "Tidak Boleh Kosong")) {
                        textOutletId.setAnimation(animShake);
                        textOutletId.startAnimation(animShake);
                        vib.vibrate(120);
                    } else if (!Validate.checkEmptyEditTextPassword(textOutletPin, "Tidak Boleh Kosong")) {
                        textOutletPin.setAnimation(animShake);
                        textOutletPin.startAnimation(animShake);
                        vib.vibrate(120);
                    } else {
                        try {
                                keyx = ReadKey();
                        } catch (ParseException e) {
                            keyx = "";
                        }
                        if (!keyx.equalsIgnoreCase("") && !keyx.isEmpty()) {
                            textOutletKey.setText(keyx);
                            Log.d(" doLogin();", "PIN NEXT -->");
                            doLogin();
                        } else {
                            textOutletKey.setText("");
                            showOptionReqKey(null);
                        }
                        // true is returned only when both fields passed, consuming the action; a
                        // failed check falls through to false so default keyboard handling still
                        // runs.
                        return true;
                    }
                }
                return false;
            }
        });

        Intent intent = getIntent();


        if (intent != null && intent.getStringExtra(EXTRA_OUTLET) != null) {
            // The shortcut needs a stored login flag, a non-empty token and an extra outlet id
            // starting with "FA" or "BS"; any other launch with an outlet extra goes to the else
            // branch and signs in from the extras.
            if(SharedPreferenceUtils.getInstance(getApplicationContext()).getBoolanValue("isLogin", false) && !SharedPreferenceUtils.getInstance(getApplicationContext()).getStringValue("token","token").equals("")&&(intent.getStringExtra(EXTRA_OUTLET).substring(0,2).equals("FA")||intent.getStringExtra(EXTRA_OUTLET).substring(0,2).equals("BS"))){

            // Only the two-letter prefixes are compared: a stored "FA1234" with an extra "FA9999"
            // opens HomeActivity without signing in again, while "BS…" against a stored "FA…"
            // signs in with the new extras.
            if(SharedPreferenceUtils.getInstance(getApplicationContext()).getStringValue("outletID","").substring(0,2).equals(intent.getStringExtra(EXTRA_OUTLET).substring(0,2))){
                    Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(i);
                }else {
                    String outId =  intent.getStringExtra(EXTRA_OUTLET);
                    String pinId =  intent.getStringExtra(EXTRA_PIN);
                    String key =  intent.getStringExtra(EXTRA_KEY);


                    Log.d(TAG, "onCreate: " + outId);

                    // All three extras must be present; if any is missing the form stays empty and
                    // nothing is sent.
                    if (intent.hasExtra(EXTRA_OUTLET) && intent.hasExtra(EXTRA_PIN) && intent.hasExtra(EXTRA_KEY)) {
                        textOutletId.setText(outId);
                        textOutletPin.setText(pinId);
                        textOutletKey.setText(key);

                        doLogin();
                    }
                }
            }else{
            String outId =  intent.getStringExtra(EXTRA_OUTLET);
            String pinId =  intent.getStringExtra(EXTRA_PIN);
            String key =  intent.getStringExtra(EXTRA_KEY);


            Log.d(TAG, "onCreate: " + outId);

            if (intent.hasExtra(EXTRA_OUTLET) && intent.hasExtra(EXTRA_PIN) && intent.hasExtra(EXTRA_KEY)) {
                textOutletId.setText(outId);
                textOutletPin.setText(pinId);
                textOutletKey.setText(key);

                doLogin();
            }
        }

        }

    }

    /**
     * Checks id, PIN and key in that order and stops at the first empty one, shaking it and
     * vibrating for 120 ms; only the id and PIN fields also get focus. Only when all three pass
     * does doSignon send the request.
     */
    private void doLogin() {

        if (!Validate.checkEmptyEditText(textOutletId, "Tidak Boleh Kosong")) {
            textOutletId.setAnimation(animShake);
            textOutletId.startAnimation(animShake);
            vib.vibrate(120);
            requestFocus(textOutletId);
        } else if (!Validate.checkEmptyEditTextPassword(textOutletPin, "Tidak Boleh Kosong")) {
            textOutletPin.setAnimation(animShake);
            textOutletPin.startAnimation(animShake);
            vib.vibrate(120);
            requestFocus(textOutletPin);
        } else if (!Validate.checkEmptyEditText(textOutletKey, "Tidak Boleh Kosong")) {
            textOutletKey.setAnimation(animShake);
            textOutletKey.startAnimation(animShake);
            vib.vibrate(120);
        } else {
            doSignon();
        }
    }

    @SuppressLint("InflateParams")
    private void doSignon() {
        String deviceToken = SharedPrefManager.getInstance(this).getDeviceToken();


        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("outletId", textOutletId.getText().toString().trim().toUpperCase());
            jsonParams.put("pin", textOutletPin.getText().toString().trim().toUpperCase());
            jsonParams.put("key", textOutletKey.getText().toString().trim().toUpperCase());
            jsonParams.put("fcmregid", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }




        View v = getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
        TextView text = (TextView) v.findViewById(R.id.textContentProgressBar);
        text.setText("Mohon Tunggu, Permintaan Login sedang di proses");
        // The blocking progress dialog opened here is closed by onSuccess or onFailure once the
        // reply arrives.
        openProgressBarDialog(LoginActivity.this, v);
        // Callback code 2 routes the reply to the sign-in branch of onSuccess.
        RequestUtils.transportWithJSONObjectResponse("app/sign_in", jsonParams, new JsonObjectResponseHandler(LoginActivity.this, 2));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shimmer preset is applied on each start; the animation itself only runs between
        // onResume and onPause.
        setVisible(true);
        shimmer.selectPreset(0, mShimmerViewContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();

    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The inbox polling ends with the screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_key_sms:
                if (!Validate.checkEmptyEditText(textOutletId, "Tidak Boleh Kosong")) {
                    textOutletId.setAnimation(animShake);
                    textOutletId.startAnimation(animShake);
                    vib.vibrate(120);
                    requestFocus(textOutletId);
                } else if (!Validate.checkEmptyEditText(textOutletPin, "Tidak Boleh Kosong")) {
                    textOutletPin.setAnimation(animShake);
                    textOutletPin.startAnimation(animShake);
                    vib.vibrate(120);
                    requestFocus(textOutletPin);
                } else {
                    try {
                            keyx = ReadKey();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        keyx = "";
                    }
                    if (!keyx.equalsIgnoreCase("") && !keyx.isEmpty()) {
                        textOutletKey.setText(keyx);

                        if(!SharedPreferenceUtils.getInstance(getApplicationContext()).getBoolanValue("isLogin",true)){
                            if(!textOutletKey.getText().toString().equalsIgnoreCase("") && !textOutletKey.getText().toString().isEmpty()) {
                                doLogin();
                            }
                        }

                    } else {
                        textOutletKey.setText("");
                        showOptionReqKey(null);
                    }
                }
                break;

            // The login button goes through the same empty-field checks as every other sign-in
            // path.
            case R.id.btn_login:
                doLogin();
                break;

        }
    }

    @SuppressLint({"InflateParams", "CommitPrefEdits"})
    @Override
    public void onSuccess(int callBackCode, final JSONObject response) throws JSONException {
        // Code 2 is the sign-in reply: rc "00" stores the session, rc "02" reopens the key dialog
        // with the server's rd text, and any other rc shows rd in a toast.
        if (callBackCode == 2) {
            if (response.getString("rc").equals("00")) {

                try {
                    String token = response.getString("token");
                    JSONObject jObj = (JSONObject) response.get("data");
                    // Saves the token, logo name and login flag, the typed id and PIN trimmed but
                    // not upper-cased, and the pin and key values returned by the server.
                    SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("token", token);
                    SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("nama_logo", jObj.getString("nama_logo"));
                    SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("isLogin",true);
                    SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("outletID",textOutletId.getText().toString().trim());
                    SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("outletPin",textOutletPin.getText().toString().trim());
                    SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("pin",response.getString("pin"));
                    SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("key",response.getString("key"));

                    doCekLogo(jObj.getString("nama_logo"));
                    Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(i);
                    // finish removes this screen, so Back from HomeActivity does not return to the
                    // login form.
                    finish();
                } catch (JSONException e) {
                    // A missing field stops at this log; the values saved before it stay in
                    // preferences and HomeActivity is not opened.
                    Log.e("PARSE ", e.toString(), e);
                }

            } else if (response.getString("rc").equals("02")) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showOptionReqKey(response.getString("rd"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToastCustom(LoginActivity.this,2,response.getString("rd"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (callBackCode == 0) {

            // Code 0 is the key-request reply: rc "00" starts inbox polling, saves the day limit
            // and date range, and shows rd in a dialog; any other rc shows rd in a toast.
            if (response.getString("rc").equals("00")) {
                // runOnUiThread runs at once when already on the UI thread, and in that case the
                // first poll reads the "limit" saved by an earlier request, because the new one is
                // stored only on the next line.
                cekInbox();
                // optInt gives 0 when "day_limit" is missing, so getSMS then accepts only a
                // message less than a full day old.
                SharedPreferenceUtils.getInstance(getApplicationContext()).saveIntLimit("limit",   response.optInt("day_limit"));
                SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("startDate",  response.optString("start_date"));
                SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("endDate",  response.optString("end_date"));
                final String contentDesc = response.optString("rd");
                req=true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogActivity.show(LoginActivity.this, getResources().getString(R.string.string_login_requestkey),contentDesc,"OK");

                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToastCustom(LoginActivity.this,2,response.getString("rd"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // Reached after every reply with code 2 or 0, and also for any other code, so the progress
        // dialog is closed in each case.
        closeProgressBarDialog();
    }

    @Override
    public void onFailure(int callBackCode, String responseCode, final String respString, Throwable throwable) {
        // The dialog is closed for every failure, but only responseCode "01" tells the user; other
        // failures pass silently.
        closeProgressBarDialog();

        if (responseCode.equals("01")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastCustom(LoginActivity.this,1,"Check Koneksi internet anda");
                }
            });
        }
    }

    /**
     * Reads the newest inbox SMS whose body contains "KEY" and returns the six characters after
     * the first "KEY", or "" when there is no such message, it is older than the SavePref "limit"
     * in calendar days, or it has fewer than six characters after the marker.
     */
    public String ReadKey() throws ParseException {

        try {
            Uri uriSms = Uri.parse("content://sms/inbox");
            String[] sColumns = {"_id", "thread_id", "address", "person", "body", "date", "type", "read"};
            StringBuilder smsBuilder = new StringBuilder();
            // The pattern matches "KEY" anywhere in the body. SQLite LIKE ignores ASCII case, but
            // the split below does not: a body "your key 123456" is matched, splits into one part,
            // and parts[1] throws, so "" is returned.
            String[] params = {"%" + "KEY" + "%"};
            String where = "" + "body LIKE ? ";

            // Sorting by date DESC makes moveToFirst land on the newest matching message; older
            // matches are never looked at.
            Cursor c = getContentResolver().query(uriSms, sColumns, where, params, "date DESC");
            if (c == null) {
                smsBuilder.append("no result!");
                return "";
            }
            try {
                if (c.getCount() > 0) {
                    final int idCol = c.getColumnIndex("_id");
                    final int bodyCol = c.getColumnIndex("body");
                    final int date = c.getColumnIndex("date");
                    c.moveToFirst();
                    long smsId = c.getLong(idCol);
                    String body = c.getString(bodyCol);
                    long smsDate = c.getLong(date);

                    // Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so days
                    // are counted by calendar date: a message at 23:59 yesterday read at 00:01
                    // today gives 1, not 0.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = sdf.parse(sdf.format(new Date()));

                    Date d = new Date(smsDate);
                    sdf.applyPattern("yyyy-MM-dd");
                    Date result2 = sdf.parse(sdf.format(d));

                    DateTime dt = new DateTime(result2);
                    DateTime dt2 = new DateTime(date1);
                    Days index = Days.daysBetween(dt, dt2);

                    // With a limit of 1, a message dated two days ago gives 2 > 1 and is rejected,
                    // while yesterday's gives 1 and is accepted.
                    if(index.getDays()>SavePref.getInstance(this).getIntLimit("limit").intValue()){
                        return "";
                    }else{
                        markMessageRead(getApplicationContext(), smsId);
                        try {
                            // "Your KEY AB12CD9" splits into "Your " and " AB12CD9"; trimming
                            // gives "AB12CD9" and substring(0, 6) returns "AB12CD". A shorter
                            // remainder makes substring throw, which the catch turns into "".
                            String[] parts = body.split("KEY");
                            String part1 = parts[1].trim();
                            return part1.substring(0, 6);
                        } catch (Exception ex) {
                            return "";
                        }
                    }
                }

            } finally {
                // The finally block closes the cursor on every path out of the inner try,
                // including the returns inside it.
                c.close();
            }
        } catch (final SQLiteException ex) {
            return "";
        }
        return "";
    }

    /**
     * Sets the read column on the inbox row with that _id; any failure is logged and ignored, so
     * key extraction continues regardless.
     */
    private void markMessageRead(Context context, long id) {
        try {
            ContentValues values = new ContentValues();
            values.put("read", true);
            context.getContentResolver().update(Uri.parse("content://sms/inbox"), values, "_id=" + id, null);
        } catch (Exception e) {
            Log.d("Mark Read", "Error in Read: " + e.toString());
        }
    }


    /**
     * Shows a non-cancelable dialog offering to request a key, type one in, or cancel; rd is shown
     * as the description, and TextView shows a null rd as empty text.
     */
    private void showOptionReqKey(@Nullable String rd) {

        // Each call replaces the field reference, so mDialog points to the most recent option
        // dialog.
        mDialog = new Dialog(this);
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.core_dialog_customview);
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.title);
        TextView tvDes = (TextView) mDialog.findViewById(R.id.textViewDescription);
        FancyButton requestKey = (FancyButton) mDialog.findViewById(R.id.textViewReqKey);
        FancyButton inputKey = (FancyButton) mDialog.findViewById(R.id.textViewInputKey);
        FancyButton batal = (FancyButton) mDialog.findViewById(R.id.button_command);
        tvTitle.setText(R.string.string_login_requestkey);

        if (!tvDes.equals(null)) {
            tvDes.setVisibility(TextView.VISIBLE);
            tvDes.setText(rd);
        }

        requestKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textOutletKey, 0);
                // "rk" opens the choice dialog in its request-key form; the input button below
                // passes "input" to get the typed-key form.
                showChoiceReqKey("rk");


            }
        });

        inputKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textOutletKey, 0);
                showChoiceReqKey("input");

            }
        });

        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }


    /**
     * Reuses one layout for two forms chosen by type: "rk" shows the radio group whose checked
     * button's tag becomes the days value of the key request, any other value shows a text field
     * whose content is copied into the key field before doLogin.
     */
    private void showChoiceReqKey(String type) {
        String choiceTitle = "";
        if(type.equals("rk")){
           choiceTitle = getResources().getString(R.string.string_login_requestChoicekey);
        }else{
           choiceTitle = getResources().getString(R.string.string_login_requestInputkey);
        }


        // This local dialog shadows the field, so mDialog keeps pointing at the option dialog
        // while this one is shown.
        final Dialog mDialog = new Dialog(this);
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.core_dialog_customview_choice);
        LinearLayout rk = (LinearLayout) mDialog.findViewById(R.id.linRK);
        LinearLayout ik = (LinearLayout) mDialog.findViewById(R.id.linInputRK);
        final MaterialEditText inputRK = (MaterialEditText) mDialog.findViewById(R.id.input_key_sms_dialog);
        FancyButton ok = (FancyButton) mDialog.findViewById(R.id.button_ok);
        FancyButton batal = (FancyButton) mDialog.findViewById(R.id.button_batal);
        TextView tvTtitle = (TextView) mDialog.findViewById(R.id.title);
        tvTtitle.setText(choiceTitle);

        if(type.equals("rk")){
            final RadioGroup divs = (RadioGroup) mDialog.findViewById(R.id.radioRKGroup);
            rk.setVisibility(View.VISIBLE);
            ik.setVisibility(View.GONE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    int selectedId = divs.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton)mDialog.findViewById(selectedId);
                    // The tag of the checked radio button is sent unchanged as "days" to
                    // app/request_key.
                    doRequestKey(radioButton.getTag().toString());

                }
            });
        }else{
            rk.setVisibility(View.GONE);
            ik.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    textOutletKey.setText(inputRK.getText().toString());
                    // doLogin still checks the copied key, so an empty entry only shakes the key
                    // field.
                    doLogin();
                }
            });
        }
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Cancelling here returns to the option dialog with an empty description.
                showOptionReqKey(null);
            }
        });

        mDialog.show();
    }

    /**
     * Sends id and days with the PIN trimmed but not upper-cased, unlike doSignon; callback code 0
     * sends the reply to the key-request branch of onSuccess.
     */
    public void doRequestKey(String x){


        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("outletId", textOutletId.getText().toString().trim().toUpperCase());
            jsonParams.put("pin", textOutletPin.getText().toString().trim());
            jsonParams.put("days", x);
        } catch (JSONException e) {
            e.printStackTrace();
        }




        View v = getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
        TextView text = (TextView) v.findViewById(R.id.textContentProgressBar);
        text.setText("Mohon Tunggu, Permintaan Key SMS Anda Sedang Diproses");
        openProgressBarDialog(LoginActivity.this, v);
        RequestUtils.transportWithJSONObjectResponse("app/request_key", jsonParams, new JsonObjectResponseHandler(LoginActivity.this, 0));
    }

    /**
     * Runs the polling runnable once on the UI thread; it then reposts itself each second until it
     * finds a key or reaches 60 ticks.
     */
    private void cekInbox(){

        runOnUiThread(new Runnable() {
            public void run() {
                runnable.run();
            }
        });

    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public String getSMS() throws ParseException {


        try {
            Uri uriSms = Uri.parse("content://sms/inbox");
            String[] sColumns = {"_id", "thread_id", "address", "person", "body", "date", "type", "read"};
            StringBuilder smsBuilder = new StringBuilder();
            String[] params = {"%" + "KEY" + "%"};
            String where = "" + "body LIKE ? ";

            Cursor c = getContentResolver().query(uriSms, sColumns, where, params, "date DESC");
            if (c == null) {
                smsBuilder.append("no result!");
                return "";
            }
            try {
                if (c.getCount() > 0) {
                    final int idCol = c.getColumnIndex("_id");
                    final int bodyCol = c.getColumnIndex("body");
                    final int date = c.getColumnIndex("date");
                    c.moveToFirst();
                    long smsId = c.getLong(idCol);
                    String body = c.getString(bodyCol);
                    long smsDate = c.getLong(date);

                    Date nd = new Date();
                    Date d = new Date(smsDate);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String sd;
                    // sd comes from the stored start date or today's date, and is only printed.
                    if(SharedPreferenceUtils.getInstance(getApplicationContext()).getStringValue("startDate","").equals("")){
                        sd = sdf.format(nd);
                    }else{
                        sd= SharedPreferenceUtils.getInstance(getApplicationContext()).getStringValue("startDate","");
                    }

                    System.out.println("Date start : "+sd);

                    DateTime dt = new DateTime(d);
                    DateTime dt2 = new DateTime(nd);
                    // Days.daysBetween counts whole 24-hour periods: a message 23 hours old gives
                    // 0 and one 30 hours old gives 1.
                    Days index = Days.daysBetween(dt, dt2);

                    // With limit 0, a 30-hour-old message gives 1 > 0 and goes to ReadKey; with
                    // limit 1 the same message gives 1, is accepted, and is marked read here.
                    if(index.getDays()> SharedPreferenceUtils.getInstance(getApplicationContext()).getIntLimit("limit",0)){
                        return ReadKey();
                    }else{
                        markMessageRead(getApplicationContext(), smsId);

                        try {
                            String[] parts = body.split("KEY");

                            String part1 = parts[1].trim();
                            return part1.substring(0, 6);
                        } catch (Exception ex) {
                            return "";
                        }
                    }

                }

            } finally {
                c.close();
            }
        } catch (final SQLiteException ex) {

            return "";
        }
        return "";

    }

    @Override
    public void onBackPressed() {
        // Clears the running flag, then finishAffinity closes this activity and those below it in
        // the task that share its affinity.
        FCMConstants.isActivityRunning=false;
        ActivityCompat.finishAffinity(this);


    }
}
