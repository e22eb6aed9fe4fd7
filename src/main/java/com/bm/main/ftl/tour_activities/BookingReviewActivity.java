/*
 * Shows a read-only summary of the tour booking, built from values that earlier screens put in
 * PreferenceStore and from the cached "detail" JSON. The Book button gets a BookOnClickListener
 * that is given this activity and the shared progress dialog. Through JsonObjectResponseCallback2,
 * onSuccess stores the bookCode, nominalAdmin, nominal and idTransaksi fields under bookingResult*
 * keys, then replaces this screen with PaymentReviewActivity. onFailure shows a message, closes
 * the dialog and enables Book again. Back always leads to a new DetailActivity.
 */
package com.bm.main.ftl.tour_activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback2;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.tour_dialogs.ProgressDialog;
import com.bm.main.ftl.tour_listeners.BookOnClickListener;
import com.bm.main.ftl.tour_listeners.ShowCompleteDescriptionOnClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingReviewActivity extends BaseActivity implements JsonObjectResponseCallback2 {

    /**
     * One dialog instance is shared by the Book listener and both callbacks, which close it
     * through getDialog().cancel() when a response arrives.
     */
    private ProgressDialog progressDialog = ProgressDialog.newInstance();



    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeBasic(R.layout.tour_activity_booking_review);
        // A JSONException (a key missing from "detail") or a ParseException (tourDate not in
        // dbDateFormat) skips the rest of this block, so later fields and both click listeners,
        // Book included, are never set.
        try {

            // Name
            ((TextView) this.findViewById(R.id.nameTour)).setText(PreferenceStore.getString("detailName",null));

            // Price
            ((TextView) this.findViewById(R.id.priceTour)).setText(
                    utilBand.formatRupiah(PreferenceStore.getInt("detailPrice",0)).replace(",00", ""));


            // Objects
            ((TextView) this.findViewById(R.id.objectsTour)).setText(
                    StringUtil.implode(PreferenceStore.getJSONArray("detailObjects"), ", "));

            // DetailActivity.onSuccess stores the whole detail response under this key, so the
            // keys read here match that screen; for example a tourType of "open_trip" is shown as
            // "OPEN TRIP".
            JSONObject detail = PreferenceStore.getJSONObject("detail");

            // Trip type
            ((TextView) this.findViewById(R.id.tripType)).setText(detail.getString("tourType").replace("_", " ").toUpperCase());

            // Itinerary
            ((TextView) this.findViewById(R.id.itineraryTitle)).setText(detail.getJSONObject("itenerary").getString("title").toUpperCase());
            ((TextView) this.findViewById(R.id.itineraryContent)).setText(detail.getJSONObject("itenerary").getString("content"));

            // Facilities
            ((TextView) this.findViewById(R.id.facilities)).setText(StringUtil.implode(detail.getJSONArray("facilities"), ", "));
            ((TextView) this.findViewById(R.id.excludedFacilities)).setText(StringUtil.implode(detail.getJSONArray("excludedFacilities"), ", "));

            // Outlet buyer data
            {
                String buyerEmail = PreferenceStore.getString("outletEmail",null);
                String buyerName = PreferenceStore.getString("outletName",null);
                String buyerPhone = PreferenceStore.getString("outletPhone",null);
                // The text is set only if at least one of the three values was stored.
                // DetailActivity removes these keys on entry, so if nothing was entered the view
                // keeps its layout text. The template arguments are in the order name, phone,
                // email.
                if (buyerEmail != null || buyerName != null || buyerPhone != null) {
                    ((TextView) this.findViewById(R.id.buyerData)).setText(StringUtil.getString(R.string.detailBuyerData, new Object[] {
                            buyerName,
                            buyerPhone,
                            buyerEmail
                    }));
                }
            }

            // Participant buyer data
            {
                String additionalNote = PreferenceStore.getString("buyerAdditionalNote",null);
                String buyerName = PreferenceStore.getString("buyerName",null);
                String buyerPhone = PreferenceStore.getString("buyerPhone",null);

                // Same rule as the outlet block. A null or empty note becomes "", so the third
                // slot of detailParticipantData is blank instead of holding the note template.
                if (additionalNote != null || buyerName != null || buyerPhone != null) {
                    ((TextView) this.findViewById(R.id.participantData)).setText(StringUtil.getString(R.string.detailParticipantData, new Object[] {
                            buyerName,
                            buyerPhone,
                            additionalNote != null && !additionalNote.equals("") ? StringUtil.getString(R.string.detailParticipantDataNote, additionalNote) : ""
                    }));
                }
            }

            // Participant
            {
                // Falls back to 1 when no count was stored, because DetailActivity removes this
                // key on entry and stores it again only when a non-zero count is chosen.
                int participantCount = PreferenceStore.getInt("choosenParticipantCount", 1);
                ((TextView) this.findViewById(R.id.participantsTotal))
                        .setText(StringUtil.getString(R.string.detailParticipantTotal, String.valueOf(participantCount)));
            }

            {
                // The stored date is parsed with the dbDateFormat pattern and config.locale, then
                // formatted again for display with readableDateFormat and the device's default
                // locale.
                Date choosenDate = new SimpleDateFormat(StringUtil.getString(R.string.dbDateFormat), config.locale).parse(PreferenceStore.getString("tourDate",""));
                ((TextView) this.findViewById(R.id.tourDate)).setText(new SimpleDateFormat(StringUtil.getString(R.string.readableDateFormat), Locale.getDefault()).format(choosenDate));
            }

            // On click listeners
            this.findViewById(R.id.itineraryContent).setOnClickListener(new ShowCompleteDescriptionOnClickListener());
            // The listener receives this activity, which is also the response callback, and the
            // same dialog that onSuccess and onFailure close.
            this.findViewById(R.id.book).setOnClickListener(new BookOnClickListener(this, progressDialog));

        } catch (JSONException | ParseException e) {

            // Only the stack trace is printed, so the screen stays partly filled and stays open.
            e.printStackTrace();

        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {

            // The dialog is closed first, so it also goes away when a field read below throws.
            progressDialog.getDialog().cancel();

            // Any missing key throws at that point. Keys already stored stay stored, and
            // PaymentReviewActivity is never started.
            PreferenceStore.putString("bookingResultBookingCode", response.getString("bookCode"));
            PreferenceStore.putInt("bookingResultNominalAdmin", response.getInt("nominalAdmin"));
            PreferenceStore.putInt("bookingResultNominal", response.getInt("nominal"));
            PreferenceStore.putInt("bookingResultTransactionId", response.getInt("idTransaksi"));

            Intent intent = new Intent(this, PaymentReviewActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so the payment screen does not
            // return to it.
            finish();


        } catch (JSONException e) {
            // A malformed response shows the exception message and closes this screen with the
            // slide-out animation.
            this.showToast(e.getMessage());
            finish();
            overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
        }
    }

    @Override
    public void onFailure(int statusCode, String code, String message, Throwable throwable) {
        // Only the code string "504" replaces the server message with a fixed text. Every other
        // code shows the message as received.
        if (code.equals("504")){
            this.showToast("Silahkan cek di menu pesanan Anda");
        } else {
            this.showToast(message);
        }

        progressDialog.getDialog().cancel();
        // Book is enabled again so the user can retry after the failure.
        this.findViewById(R.id.book).setEnabled(true);

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() so the calling activity receives
        // RESULT_OK.
        this.setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();

        if (null != this.getCurrentFocus()) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }


        // A new DetailActivity starts, and its onCreate clears the date, participant count and
        // buyer fields again.
        Intent intent = new Intent(this, DetailActivity.class);
        startActivity(intent);
        finish();
    }
}
