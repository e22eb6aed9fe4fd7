/*
 * Sends a tour booking to the "wisata/book" endpoint when the book view is tapped. onClick reads
 * the chosen tour, date, participant count, outlet and buyer details from PreferenceStore and
 * derives the duration code, end date and total price. It then shows the supplied ProgressDialog
 * and hands the JSON to RequestUtils2 with ActionCode.BOOK. The response goes to the context
 * activity, which must implement JsonObjectResponseCallback2. The tapped view stays disabled after
 * a send; this method re-enables it only when building the request throws.
 */
package com.bm.main.ftl.tour_listeners;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback2;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.RequestUtils2;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_constants.ActionCode;
import com.bm.main.ftl.tour_dialogs.ProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class BookOnClickListener implements View.OnClickListener {

    String TAG = BookOnClickListener.class.getSimpleName();

    /**
     * Activity that supplies the fragment manager, the token store and the response callback.
     */
    private AppCompatActivity context;
    private ProgressDialog progressDialog;

    public BookOnClickListener(AppCompatActivity context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Defaults to 1 participant here, whereas ContinueBookOnClickListener treats a missing
            // count as 0.
            int participantCount = PreferenceStore.getInt("choosenParticipantCount", 1);
            String outletEmail = PreferenceStore.getString("outletEmail", null);
            String outletName = PreferenceStore.getString("outletName", null);
            String outletPhone = PreferenceStore.getString("outletPhone", null);
            String buyerName = PreferenceStore.getString("buyerName", null);
            String buyerPhone = PreferenceStore.getString("buyerPhone", null);
            String buyerAdditionalNote = PreferenceStore.getString("buyerAdditionalNote", null);

            // Disabling the view before any network work stops a second tap from sending a
            // duplicate booking. The catch below re-enables it if the request cannot be built.
            view.setEnabled(false);

            JSONObject postData = new JSONObject();
            postData.put("produk", "TOURNEW");
            postData.put("email", outletEmail);
            postData.put("idDestinasi", PreferenceStore.getInt("detailId", 0));
            postData.put("propinsi", PreferenceStore.getInt("choosenDestinationProvinceId", 0));
            // The duration code is days, "D", nights, "N": 3 days and 2 nights gives "3D2N".
            postData.put("durasi", String.valueOf(PreferenceStore.getInt("detailDays", 0)) + "D" + String.valueOf(PreferenceStore.getInt("detailNights", 0)) + "N");
            postData.put("namaDestinasi", PreferenceStore.getString("detailName", null));
            postData.put("rateHotel", -1);
            // The tour ends detailDays - 1 days after tourDate.
            SimpleDateFormat dbDateFormat = new SimpleDateFormat(StringUtil.getString(R.string.dbDateFormat), BaseActivity.config.locale);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(dbDateFormat.parse(PreferenceStore.getString("tourDate", null)));
            // With detailDays 3 the end date is two days after the start, so a tour starting on
            // day 10 of a month ends on day 12. The default 1 makes start and end the same day.
            endDate.add(Calendar.DATE, PreferenceStore.getInt("detailDays", 1) - 1);
            postData.put("tanggalMulai", PreferenceStore.getString("tourDate", null));
            postData.put("tanggalSelesai", dbDateFormat.format(endDate.getTime()));
            // The total is the per-person price times the count, e.g. 500000 for 2 participants
            // gives 1000000.
            postData.put("totalHarga", PreferenceStore.getInt("detailPrice", 0) * participantCount);
            postData.put("hargaPax", PreferenceStore.getInt("detailPrice", 0));
            postData.put("namaPeserta", buyerName);
            postData.put("hpPeserta", buyerPhone);
            postData.put("keterangan", buyerAdditionalNote);
            postData.put("jumlahPax", participantCount);
            postData.put("namaPemesan", outletName);
            postData.put("hpPemesan", outletPhone);
            postData.put("token", SavePref.getInstance(context).getString("token"));

            FragmentManager fm = context.getSupportFragmentManager();
            // The dialog is shown before the request is sent, so it covers the whole wait.
            this.progressDialog.show(fm, "ProgressDialog");

            // Log the request without the session token
            JSONObject logData = new JSONObject(postData.toString());
            // Round-tripping through toString builds a separate object, so removing token here
            // leaves it in postData for the request.
            logData.remove("token");
            Log.d(TAG, "onClick: " + logData);
            // The cast requires context to implement JsonObjectResponseCallback2, which receives
            // the booking response tagged ActionCode.BOOK.
            RequestUtils2.transportWithJSONObjectResponse2(context, "wisata/book",
                    postData, ActionCode.BOOK, (JsonObjectResponseCallback2) context);
        } catch (JSONException | ParseException e) {BaseActivity.getInstance().showToast(e.getMessage()); view.setEnabled(true);}
    }
}
