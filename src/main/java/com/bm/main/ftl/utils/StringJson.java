/*
 * Builds JSON request text by string concatenation, each request naming a msg_type and
 * processing_code, carrying the outlet credentials, and stamped with a transmission time, uuid,
 * app id and version. The constructor reads credentials and device details once into fields, and
 * every request method only reads those fields, so a new instance is needed to pick up changed
 * preferences. jsonText escapes caller arguments, credentials, uuid and the device line before
 * each is placed between quotes, and appendUserAgent folds the device fields into that one line.
 */
package com.bm.main.ftl.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.bm.main.ftl.constants.Info;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;

import org.json.JSONObject;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StringJson {

    private final String id_outlet, pin, key, sessionId, uuid;
    /**
     * Used by requestBank, requestDeposit, requestHistoryDeposit and requestListProduct; the last
     * three methods write a literal app_id instead.
     */
    private String app_id = "MobileSBFastravel";
    private final SharedPreferenceUtils preferenceClass;
    /**
     * Static and reassigned by every construction, so any reader sees the service from the most
     * recently built instance.
     */
    public static TelephonyManager tm;
    /**
     * Also static: the versionName from the latest construction, written into the version field of
     * every request.
     */
    private static String version;
    /**
     * Stay null when the try block below stops early, and appendUserAgent then prints each as the
     * text null.
     */
    private String mScreenRes, mVersionName, mVersionCode, networkOperatorName, line1Number,
            location, deviceId, subscriberId;


    public StringJson(Context context) {

        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        preferenceClass = SharedPreferenceUtils.getInstance(context);
        // Missing preference keys fall back to the empty string, so requests then carry empty
        // credentials rather than failing.
        id_outlet = preferenceClass.getStringValue("outletID", "");
        pin = preferenceClass.getStringValue("outletPin", "");
        key = preferenceClass.getStringValue("key", "");
        sessionId = preferenceClass.getStringValue("sessionId", "");
        // The wlan0 MAC text and the http.agent system property joined with '#'.
        uuid = getMacAddr() + "#" + System.getProperties().getProperty("http.agent");

        // Read outside the try, so an exception here leaves the constructor instead of being
        // swallowed.
        version = Info.getPackageInfo(context).versionName;

        try {
            mVersionCode = String.valueOf(Info.getPackageInfo(context).versionCode);
            mVersionName = Info.getPackageInfo(context).versionName;
            // Needs BaseActivity.displayMetrics to be set first; if it is null the exception is
            // caught, keeping the two version fields but leaving screen size and the telephony
            // fields null.
            mScreenRes = String.valueOf(BaseActivity.displayMetrics.widthPixels) + "x" + String.valueOf(BaseActivity.displayMetrics.heightPixels);

            // Without READ_PHONE_STATE the constructor returns here, leaving deviceId,
            // line1Number, subscriberId, networkOperatorName and location null.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            deviceId = tm.getDeviceSoftwareVersion();
            line1Number = tm.getLine1Number();
            subscriberId = tm.getSubscriberId();
            networkOperatorName = tm.getNetworkOperatorName();
            // Fixed text; no position is read.
            location = "0" + "," + "0";
        } catch (Exception e) {
        }
    }

    /**
     * JSONObject.quote wraps and escapes the value, and the outer quotes are cut off so the
     * caller's own quotes surround it: a"b becomes a\"b. Null gives the letters null, which end up
     * as the quoted string "null", not JSON null.
     */
    private static String jsonText(String value) {
        if (value == null) {
            return "null";
        }
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Makes a new formatter per call, giving local time in the default time zone on a 24-hour
     * clock to the second.
     */
    private static String getCurrentTimeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();

        return dateFormat.format(now);
    }

    /**
     * Only the interface named wlan0, ignoring case, is used, and the first match decides the
     * result.
     */
    private String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // An interface without a hardware address yields the empty string, so uuid then
                // starts with '#'.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Bytes are masked to 0-255 and written without zero padding, so bytes 0x0A
                    // and 0xFF give a:ff rather than 0a:ff.
                    mac.append(Integer.toHexString(b & 0xFF)).append(":");
                }

                // Drops the trailing colon; an empty address array leaves nothing to trim and
                // returns the empty string.
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
        }
        // Returned when no wlan0 interface exists or enumeration throws, including the
        // NullPointerException Collections.list raises if getNetworkInterfaces returns null.
        return "02:00:00:00:00:00";
    }

    /**
     * Joins build fields and the constructor's device fields as KEY:value pairs separated by
     * commas; a field left null prints as null, e.g. SCREEN RES:null.
     */
    private String appendUserAgent() {
        String ua = "";
        ua += "ANDROID:" + Build.MANUFACTURER;
        ua += ",MODEL:" + Build.MODEL;
        ua += ",RELEASE:" + Build.VERSION.RELEASE;
        ua += ",SDK VERSION:" + String.valueOf(Build.VERSION.SDK_INT);
        ua += ",VERSION CODE:" + mVersionCode;
        ua += ",VERSION NAME:" + mVersionName;
        ua += ",SCREEN RES:" + mScreenRes;
        ua += ",DEVICE ID:" + deviceId;
        ua += ",OPERATOR NAME:" + networkOperatorName;
        ua += ",LINE1 NUMBER:" + line1Number;
        ua += ",LOCATION:" + location;
        ua += ",SUBCRIBER ID:" + subscriberId;
        return ua;
    }


    /**
     * The modul argument becomes additional_data.jenis; the timestamp and the device line are
     * rebuilt on each call.
     */
    public String requestBank(String modul) {
        return "{" +
                "\"msg_type\" : \"admin\"," +
                "\"processing_code\" : \"list_bank\"," +
                "\"credential_data\" : {" +
                "\"id_outlet\"     : \"" + jsonText(id_outlet) + "\"," +
                "\"pin\" : \"" + jsonText(pin) + "\"," +
                "\"session_id\" : \"" + jsonText(sessionId) +
                "\"},\"additional_data\" : {" +
                "\"jenis\":\"" + jsonText(modul) + "\"," +
                "\"transmission_datetime\":\"" + getCurrentTimeStamp() + "\"," +
                "\"uuid\":\"" + jsonText(uuid) + "\"," +
                "\"app_id\":\"" + app_id + "\"," +
                "\"device_information\" : \"" + jsonText(appendUserAgent()) + "\"," +
                "\"version\":\"" + version + "\"}" +
                "}";
    }

    /**
     * Both bank_code and deposit_amount go under includes as JSON strings, so an amount travels as
     * text such as "50000", not as a number.
     */
    public String requestDeposit(String bank_code, String deposit_amount) {
        return "{" +
                "\"msg_type\" : \"admin\"," +
                "\"processing_code\" : \"deposit\"," +
                "\"credential_data\" : {" +
                "\"id_outlet\"     : \"" + jsonText(id_outlet) + "\"," +
                "\"pin\" : \"" + jsonText(pin) + "\"," +
                "\"session_id\" : \"" + jsonText(sessionId) +
                "\"}," +
                "\"includes\" : {" +
                "\"bank_code\" : \"" + jsonText(bank_code) + "\"," +
                "\"deposit_amount\" : \"" + jsonText(deposit_amount) + "\"" +
                "},\"additional_data\" : {" +
                "\"transmission_datetime\":\"" + getCurrentTimeStamp() + "\"," +
                "\"uuid\":\"" + jsonText(uuid) + "\"," +
                "\"app_id\":\"" + app_id + "\"," +
                "\"device_information\" : \"" + jsonText(appendUserAgent()) + "\"," +
                "\"version\":\"" + version + "\"}" +
                "}";
    }

    /**
     * Carries an empty includes object and takes no arguments; all content comes from the stored
     * fields.
     */
    public String requestHistoryDeposit() {
        return "{" +
                "\"msg_type\" : \"menu\"," +
                "\"processing_code\" : \"list_tiket_deposit\"," +
                "\"credential_data\" : {" +
                "\"id_outlet\"     : \"" + jsonText(id_outlet) + "\"," +
                "\"pin\" : \"" + jsonText(pin) + "\"," +
                "\"session_id\" : \"" + jsonText(sessionId) +
                "\"}," +
                "\"includes\" : {" +
                "}," +
                "\"additional_data\" : {" +
                "\"transmission_datetime\":\"" + getCurrentTimeStamp() + "\"," +
                "\"uuid\":\"" + jsonText(uuid) + "\"," +
                "\"app_id\":\"" + app_id + "\"," +
                "\"device_information\" : \"" + jsonText(appendUserAgent()) + "\"," +
                "\"version\":\"" + version + "\"" +
                "}" +
                "}";
    }

    /**
     * includes comes before credential_data here, which makes no difference to a parsed JSON
     * object.
     */
    public String requestListProduct(String mainProductCode) {
        return "{" +
                "\"msg_type\" : \"menu\"," +
                "\"processing_code\" : \"list_produk\"," +
                "\"includes\" : {" +
                "\"main_product_code\" : \"" + jsonText(mainProductCode) + "\"" +
                "},\"credential_data\" : {" +
                "\"id_outlet\"     : \"" + jsonText(id_outlet) + "\"," +
                "\"pin\" : \"" + jsonText(pin) + "\"," +
                "\"session_id\" : \"" + jsonText(sessionId) +
                "\"},\"additional_data\" : {" +
                "\"transmission_datetime\":\"" + getCurrentTimeStamp() + "\"," +
                "\"uuid\":\"" + jsonText(uuid) + "\"," +
                "\"app_id\":\"" + app_id + "\"," +
                "\"device_information\" : \"" + jsonText(appendUserAgent()) + "\"," +
                "\"version\":\"" + version + "\"}" +
                "}";
    }

    /**
     * Unlike the four methods above, writes the literal app_id MobileSBF and no
     * device_information; the next two methods share this shape.
     */
    public String requestDescreptionMerchant(String kode_merchant) {
        return "{" +
                "\"msg_type\" : \"admin\"," +
                "\"processing_code\" : \"list_desc_merchant_deposit\"," +
                "\"credential_data\" : {" +
                "\"id_outlet\"     : \"" + jsonText(id_outlet) + "\"," +
                "\"pin\" : \"" + jsonText(pin) + "\"," +
                "\"session_id\" : \"" + jsonText(sessionId) +
                "\"},\"includes\" : {" +
                "\"kode_merchant\" : \"" + jsonText(kode_merchant) + "\"" +
                "},\"additional_data\" : {" +
                "\"transmission_datetime\":\"" + getCurrentTimeStamp() + "\"," +
                "\"uuid\":\"" + jsonText(uuid) + "\"," +
                "\"app_id\":\"MobileSBF" + "\"," +
                "\"version\":\"" + version + "\"}" +
                "}";
    }

    /**
     * bank_code is escaped and placed under includes; otherwise the body matches
     * requestDescreptionMerchant.
     */
    public String requestCheckVaOutlet(String bank_code) {
        return "{" +
                "\"msg_type\" : \"admin\"," +
                "\"processing_code\" : \"check_no_va_outlet\"," +
                "\"credential_data\" : {" +
                "\"id_outlet\"     : \"" + jsonText(id_outlet) + "\"," +
                "\"pin\" : \"" + jsonText(pin) + "\"," +
                "\"session_id\" : \"" + jsonText(sessionId) +
                "\"},\"includes\" : {" +
                "\"bank_code\" : \"" + jsonText(bank_code) + "\"" +
                "},\"additional_data\" : {" +
                "\"transmission_datetime\":\"" + getCurrentTimeStamp() + "\"," +
                "\"uuid\":\"" + jsonText(uuid) + "\"," +
                "\"app_id\":\"MobileSBF" + "\"," +
                "\"version\":\"" + version + "\"}" +
                "}";
    }

    /**
     * Same envelope as requestCheckVaOutlet without the includes object.
     */
    public String requestListBankVA() {
        return "{" +
                "\"msg_type\" : \"admin\"," +
                "\"processing_code\" : \"list_bank_va\"," +
                "\"credential_data\" : {" +
                "\"id_outlet\"     : \"" + jsonText(id_outlet) + "\"," +
                "\"pin\" : \"" + jsonText(pin) + "\"," +
                "\"session_id\" : \"" + jsonText(sessionId) +
                "\"},\"additional_data\" : {" +
                "\"transmission_datetime\":\"" + getCurrentTimeStamp() + "\"," +
                "\"uuid\":\"" + jsonText(uuid) + "\"," +
                "\"app_id\":\"MobileSBF" + "\"," +
                "\"version\":\"" + version + "\"}" +
                "}";
    }

}
