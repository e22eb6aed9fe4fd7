/*
 * Shows a read-only summary of a booked tour, filled from values in PreferenceStore, and starts
 * payment through a confirmation dialog. The payment button opens PaymentConfirmDialog with this
 * activity as its argument. The activity implements JsonObjectResponseCallback2: onSuccess stores
 * the transaction fields and moves to StatusActivity, while onFailure re-enables the dialog's OK
 * button and shows the error. onFailure finds the dialog by the "PaymentDialog" tag it was shown
 * with, so the two tags must match.
 */
package com.bm.main.ftl.tour_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback2;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.tour_dialogs.PaymentConfirmDialog;
import com.bm.main.ftl.tour_listeners.ShowCompleteDescriptionOnClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentReviewActivity extends BaseActivity implements JsonObjectResponseCallback2 {

    private final static String TAG = "PaymentReviewActivity";
    /**
     * Holds the activity for the anonymous click listener, where this would refer to the listener
     * instead.
     */
    private PaymentReviewActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initializeBasic(R.layout.tour_activity_payment_review);

        // A JSON or date parse failure stops the fill where it happens, so later views stay unset,
        // including the payment button's listener.
        try {

            ((TextView) findViewById(R.id.nameTour)).setText(PreferenceStore.getString("detailName", null));
            ((TextView) findViewById(R.id.priceTour)).setText(utilBand.formatRupiah(PreferenceStore.getInt("detailPrice", 0)).replace(",00", ""));
            ((TextView) findViewById(R.id.objectsTour)).setText(StringUtil.implode(PreferenceStore.getJSONArray("detailObjects"), ", "));

            // The nested fields are read with getters that throw on a missing key, and a tourType
            // such as "open_trip" is shown as "OPEN TRIP".
            JSONObject data = PreferenceStore.getJSONObject("detail");

            ((TextView) findViewById(R.id.tripType)).setText(data.getString("tourType").replace("_", " ").toUpperCase());
            ((TextView) findViewById(R.id.itineraryTitle)).setText(data.getJSONObject("itenerary").getString("title").toUpperCase());
            ((TextView) findViewById(R.id.itineraryContent)).setText(data.getJSONObject("itenerary").getString("content"));
            ((TextView) findViewById(R.id.facilities)).setText(StringUtil.implode(data.getJSONArray("facilities"), ", "));
            ((TextView) findViewById(R.id.excludedFacilities)).setText(StringUtil.implode(data.getJSONArray("excludedFacilities"), ", "));

            String email = PreferenceStore.getString("outletEmail", null);
            String name = PreferenceStore.getString("outletName", null);
            String phone = PreferenceStore.getString("outletPhone", null);

            // The outlet block is written when at least one of the three values is set, and any
            // missing ones are passed to the format as null.
            if (email != null || name != null || phone != null) {

                ((TextView) findViewById(R.id.buyerData)).setText(StringUtil.getString(R.string.detailBuyerData, name, phone, email));
            }

            String buyerAdditionalNote = PreferenceStore.getString("buyerAdditionalNote", null);
            // name and phone are reused here for the buyer, so the outlet values are no longer
            // available below.
            name = PreferenceStore.getString("buyerName", null);
            phone = PreferenceStore.getString("buyerPhone", null);

            // The note line is added only when the note is non-null and non-empty; otherwise an
            // empty string fills its place in the format.
            if (buyerAdditionalNote != null || name != null || phone != null) {

                ((TextView) findViewById(R.id.participantData)).setText(StringUtil.getString(R.string.detailParticipantData, name, phone, (buyerAdditionalNote != null && !buyerAdditionalNote.equals("")) ? StringUtil.getString(R.string.detailParticipantDataNote, buyerAdditionalNote) : ""));
            }

            // Falls back to one participant when no count was chosen.
            int participant = PreferenceStore.getInt("choosenParticipantCount", 1);

            ((TextView) findViewById(R.id.participantsTotal)).setText(StringUtil.getString(R.string.detailParticipantTotal, String.valueOf(participant)));

            SimpleDateFormat dbDateFormatter = new SimpleDateFormat(StringUtil.getString(R.string.dbDateFormat), config.locale);
            // The stored date is parsed with the database pattern and shown in the readable
            // pattern; an empty or missing value throws ParseException and ends the fill here.
            Date date = dbDateFormatter.parse(PreferenceStore.getString("tourDate", ""));
            ((TextView) findViewById(R.id.tourDate)).setText(new SimpleDateFormat(StringUtil.getString(R.string.readableDateFormat), Locale.getDefault()).format(date));

            findViewById(R.id.itineraryContent).setOnClickListener(new ShowCompleteDescriptionOnClickListener());

            ((TextView) findViewById(R.id.nameTour)).setText(PreferenceStore.getString("detailName", null));
            ((TextView) findViewById(R.id.bookingCode)).setText("Kode Booking : " + PreferenceStore.getString("bookingResultBookingCode", null));
            ((TextView) findViewById(R.id.priceBooking)).setText("Total Harga : " + utilBand.formatRupiah(PreferenceStore.getInt("bookingResultNominal", 0)).replace(",00", ""));

            context = this;
            findViewById(R.id.payment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    PaymentConfirmDialog dialog = PaymentConfirmDialog.newInstance(context);
                    // The "PaymentDialog" tag is what onFailure uses to find this dialog again.
                    dialog.show(fragmentManager, "PaymentDialog");
                }
            });
        } catch (JSONException | ParseException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject data) {

        Log.d(TAG, "onSuccess: " + data.toString());

        try {

            // Fields are stored in order, so a missing key stops the rest: without "url_struk",
            // komisi and url_etiket are kept but the transaction id is not.
            PreferenceStore.putInt("komisi", data.getInt("komisi"));
            PreferenceStore.putString("url_etiket", data.getString("url_etiket"));
            PreferenceStore.putString("url_struk", data.getString("url_struk"));
            PreferenceStore.putString("paymentResultTransactionId", data.getString("idTransaksi"));
        } catch (JSONException ex) {

            ex.printStackTrace();
        }

        // StatusActivity opens and this screen closes even if storing failed.
        startActivity(new Intent(this, StatusActivity.class));
        finish();
    }

    @Override
    public void onFailure(int statusCode, String errorResponse, String errorMessage, Throwable throwable) {

        // The confirm dialog's OK is re-enabled, while the dialog is still open, so the payment can be retried.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("PaymentDialog");
        if (dialog != null) dialog.getView().findViewById(R.id.ok).setEnabled(true);
        getInstance().showToast(errorMessage);
    }
}
