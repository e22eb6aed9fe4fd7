/*
 * Tour detail screen. onCreate removes the stored date, participant count and buyer and outlet
 * fields so each visit starts empty, fills the header from the stored detailName, detailPhoto,
 * detailPrice and detailObjects, wires the form, back and date listeners, and calls load. load
 * posts detailId and the saved token to "wisata/detail". onSuccess caches the response under
 * "detail" along with the destination id, price and province id, then builds the itinerary,
 * facilities, photo carousel and price table; BookingReviewActivity reads the same keys later. The
 * participant chooser's result comes back through onActivityResult.
 */
package com.bm.main.ftl.tour_activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_interfaces.DataLoaderInterface;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback2;
import com.bm.main.ftl.core_template.carouselview.CarouselView;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.RequestUtils2;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.tour_constants.ActionCode;
import com.bm.main.ftl.tour_listeners.BackToSearchResultOnClickListener;
import com.bm.main.ftl.tour_listeners.CarouselImageListener;
import com.bm.main.ftl.tour_listeners.ChooseParticipantOnClickListener;
import com.bm.main.ftl.tour_listeners.ContinueBookOnClickListener;
import com.bm.main.ftl.tour_listeners.ShowBuyerFormDialogOnClickListener;
import com.bm.main.ftl.tour_listeners.ShowCompleteDescriptionOnClickListener;
import com.bm.main.ftl.tour_listeners.ShowDatePickerOnCLickListener;
import com.bm.main.ftl.tour_listeners.ShowOutletFormDialogOnClickListener;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements JsonObjectResponseCallback2, DataLoaderInterface {
    private static final String TAG = "DetailActivity";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initializeBasic(R.layout.tour_activity_detail);

        // Tour name
        if (this.getSupportActionBar() != null) {
            // The title is set only when the activity has a support action bar.
            this.getSupportActionBar().setTitle(PreferenceStore.getString("detailName", null));
        }

        // Reset date
        PreferenceStore.remove("tourDate");
        // Removing the count makes BookingReviewActivity fall back to 1 until a count is chosen
        // again.
        PreferenceStore.remove("choosenParticipantCount");

        // Reset buyer data
        PreferenceStore.remove("outletEmail");
        PreferenceStore.remove("outletName");
        PreferenceStore.remove("outletPhone");
        PreferenceStore.remove("buyerName");
        PreferenceStore.remove("buyerPhone");
        PreferenceStore.remove("buyerAdditionalNote");

        // Set default participant value
        ((TextView) this.findViewById(R.id.participantsTotal)).setText("Silahkan Pilih Jumlah Peserta Tour");


        // Photo
        Picasso.with(this).load(PreferenceStore.getString("detailPhoto", "")).fit().into((ImageView) this.findViewById(R.id.photoTour));

        // Name
        ((TextView) this.findViewById(R.id.nameTour)).setText(PreferenceStore.getString("detailName",null));

        // Price
        ((TextView) this.findViewById(R.id.priceTour)).setText(
                utilBand.formatRupiah(PreferenceStore.getInt("detailPrice",0)).replace(",00", ""));


        // Each form listener receives this activity, so it can reach updateOutletData and
        // updateBuyerData, which are public.
        this.findViewById(R.id.fillBuyerData).setOnClickListener(new ShowOutletFormDialogOnClickListener(this));
        this.findViewById(R.id.fillParticipantData).setOnClickListener(new ShowBuyerFormDialogOnClickListener(this));
        this.findViewById(R.id.backButton).setOnClickListener(new BackToSearchResultOnClickListener(this));

        // Objects
        ((TextView) this.findViewById(R.id.objectsTour)).setText(
                StringUtil.implode(PreferenceStore.getJSONArray("detailObjects"), ", "));

        // on click
        this.findViewById(R.id.tourDateContainer).setOnClickListener(new ShowDatePickerOnCLickListener(this));

        // Load from server
        load(new JSONObject());
    }

    @Override
    public void load(JSONObject data) {
        try {
            // detailId falls back to 0 when nothing was stored.
            data.put("idDestination", PreferenceStore.getInt("detailId", 0));
            data.put("token", SavePref.getInstance(this).getString("token"));
            RequestUtils2.transportWithJSONObjectResponse2(this,"wisata/detail", data, ActionCode.DETAIL, this);
        } catch (JSONException e) {
            // The screen only closes if building the request body fails. Request errors arrive
            // through onFailure instead.
            BaseActivity.getInstance().showToast(e.getMessage());
            this.finish();
            overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int statusCode, final JSONObject response) {
        Log.d(TAG, "onSuccess: " + statusCode + " " + response.toString());

        try {
            // Book is shown and wired only once the detail has arrived, so the booking flow cannot
            // start before "detail" and "detailPrice" are stored.
            this.findViewById(R.id.progressBar).setVisibility(View.GONE);
            this.findViewById(R.id.book).setVisibility(View.VISIBLE);
            this.findViewById(R.id.book).setOnClickListener(new ContinueBookOnClickListener(this));

            // "detail" is stored before the other keys are read. If a key is missing below, the
            // values stored so far stay stored and the screen closes.
            PreferenceStore.putJSONObject("detail", response);
            PreferenceStore.putInt("destinationId", response.getInt("destinationId"));
            PreferenceStore.putInt("detailPrice", response.getInt("price"));
            PreferenceStore.putInt("choosenDestinationProvinceId", response.getInt("id_propinsi"));

            // Both fields are drawn again from the store. Right after onCreate's removals they
            // keep their layout text unless a form dialog has already saved values.
            this.updateOutletData();
            this.updateBuyerData();

            // Trip type
            ((TextView) this.findViewById(R.id.tripType)).setText(response.getString("tourType").replace("_", " ").toUpperCase());

            // Itinerary
            this.findViewById(R.id.downloadItinerary).setOnClickListener(new View.OnClickListener() {
                // iteneraryUrl is read from the captured response only on click. A missing URL
                // shows a toast then and does not close the screen.
                @Override
                public void onClick(View view) {
                    try {
                        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                        intentUrl.setDataAndType(Uri.parse(response.getString("iteneraryUrl")), "application/pdf");

                        Intent intent = Intent.createChooser(intentUrl, "Open File");
                        // The NEW_TASK flag is added to the chooser intent that startActivity
                        // launches.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    } catch (JSONException e) {
                        BaseActivity.getInstance().showToast(e.getMessage());
                    }

                }
            });
            ((TextView) this.findViewById(R.id.itineraryTitle)).setText(response.getJSONObject("itenerary").getString("title").toUpperCase());
            ((TextView) this.findViewById(R.id.itineraryContent)).setText(response.getJSONObject("itenerary").getString("content"));

            // Facilities
            ((TextView) this.findViewById(R.id.facilities)).setText(StringUtil.implode(response.getJSONArray("facilities"), ", "));
            ((TextView) this.findViewById(R.id.excludedFacilities)).setText(StringUtil.implode(response.getJSONArray("excludedFacilities"), ", "));

            // On click listeners
            this.findViewById(R.id.itineraryContent).setOnClickListener(new ShowCompleteDescriptionOnClickListener());
            // paxList from this response is handed to the chooser, and its choice comes back
            // through onActivityResult.
            this.findViewById(R.id.participantsTotalContainer)
                    .setOnClickListener(new ChooseParticipantOnClickListener(this, response.getJSONArray("paxList")));

            // Carousel view
            this.findViewById(R.id.photoTour).setVisibility(View.GONE);
            // The single photo is swapped for the carousel, which has one page per entry in
            // "photos".
            this.findViewById(R.id.carouselView).setVisibility(View.VISIBLE);
            ((CarouselView) this.findViewById(R.id.carouselView)).setImageListener(new CarouselImageListener(response.getJSONArray("photos")));
            ((CarouselView) this.findViewById(R.id.carouselView)).setPageCount(response.getJSONArray("photos").length());

            // Price details
            TableLayout prices = (TableLayout) this.findViewById(R.id.prices);

            // Each listPrice entry is an array of [label, amount]. For example ["Adult", 1500000]
            // gives a row with "Adult" and the formatRupiah text with ",00" removed. Rows are
            // inserted from index 1, so the table's first child stays on top.
            for (int i = 0; i < response.getJSONArray("listPrice").length(); i++) {
                TableRow row = new TableRow(this);
                row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
                row.setPadding(5, 5, 5, 5);

                TextView name = new TextView(this);
                TextView price = new TextView(this);

                name.setText(response.getJSONArray("listPrice").getJSONArray(i).getString(0));
                price.setText(utilBand.formatRupiah(response.getJSONArray("listPrice").getJSONArray(i).getInt(1)).replace(",00", ""));

                row.addView(name);
                row.addView(price);

                prices.addView(row, i + 1);
            }

        } catch (JSONException e) {
            BaseActivity.getInstance().showToast(e.getMessage());
            this.finish();
            overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
        }
    }

    @Override
    public void onFailure(int statusCode, String code, String message, Throwable throwable) {
        // The failure is only reported and Book is enabled again. The screen stays open with
        // whatever it already shows.
        BaseActivity.getInstance().showToast(message);
        this.findViewById(R.id.book).setEnabled(true);
    }

    /**
     * Draws name, phone and email into the outlet field with detailBuyerData. If none of the three
     * is stored, the field keeps its current text.
     */
    public void updateOutletData() {
        String buyerEmail = PreferenceStore.getString("outletEmail",null);
        String buyerName = PreferenceStore.getString("outletName",null);
        String buyerPhone = PreferenceStore.getString("outletPhone",null);
        if (buyerEmail != null || buyerName != null || buyerPhone != null) {
            ((TextView) this.findViewById(R.id.fillBuyerData)).setText(StringUtil.getString(R.string.detailBuyerData, new Object[]{
                buyerName,
                buyerPhone,
                buyerEmail
            }));
        }
    }

    /**
     * Works like updateOutletData for the participant field. The note is added through
     * detailParticipantDataNote only when it is non-empty.
     */
    public void updateBuyerData() {
        String additionalNote = PreferenceStore.getString("buyerAdditionalNote",null);
        String buyerName = PreferenceStore.getString("buyerName",null);
        String buyerPhone = PreferenceStore.getString("buyerPhone",null);

        if (additionalNote != null || buyerName != null || buyerPhone != null) {
            ((TextView) this.findViewById(R.id.fillParticipantData)).setText(StringUtil.getString(R.string.detailParticipantData, new Object[] {
                buyerName,
                buyerPhone,
                additionalNote != null && !additionalNote.equals("") ? StringUtil.getString(R.string.detailParticipantDataNote, additionalNote) : ""
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, and only for ActionCode.CHOOSE_PARTICIPANT_TOTAL. A count of 0 (or none) is
        // treated as no choice, so the stored count keeps its previous state.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == ActionCode.CHOOSE_PARTICIPANT_TOTAL) {
                    if (data.getIntExtra("choosenParticipantCount", 0) != 0) {
                        // This is the count that BookingReviewActivity reads later.
                        PreferenceStore.putInt("choosenParticipantCount", data.getIntExtra("choosenParticipantCount", 1));
                        ((TextView) this.findViewById(R.id.participantsTotal))
                                .setText(StringUtil.getString(R.string.detailParticipantTotal,
                                        String.valueOf(data.getIntExtra("choosenParticipantCount", 0))));
                    }
                }
                break;

        }

    }

    @Override
    public void onBackPressed() {

        // RESULT_OK is set before super.onBackPressed() so the caller receives it.
        this.setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();

        if (null != this.getCurrentFocus()) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }


        // The BACK_ACTION extra is set to true on the SearchResultActivity intent, and this screen
        // finishes.
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("BACK_ACTION", true);
        startActivity(intent);
        finish();
    }
}
