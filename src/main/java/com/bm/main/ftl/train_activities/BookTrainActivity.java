/*
 * Runs in two network phases that share one request object. onCreate parses the fare request from
 * the intent, builds one editable row per adult and one tappable row per infant, and posts
 * train/fare. A successful fare reply fills the price summary and only then enables the order
 * button. Infant details come back from a sub-screen keyed by row index and are kept in three
 * parallel arrays. booking adds the passenger lists to the same request object and posts
 * train/book; the reply, success or failure, is forwarded to the payment screen's static instance.
 */
package com.bm.main.ftl.train_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.train_constants.ActionCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fare and passengers of the chosen train class. It asks train/fare with the "reqJsonFare" request
 * of FindTrainActivityNow, takes the adults here and the infants through
 * FormBookInfantTrainActivity, then books with train/book and hands the reply to
 * PembayaranTrainActivity.
 */
public class BookTrainActivity extends BaseActivity implements ProgressResponseCallback, View.OnClickListener {

    private static final String TAG = BookTrainActivity.class.getSimpleName();
    JSONObject request;
    LinearLayout linDewasa, linBayi;
    TextView textHarga;
    AppCompatButton btnPesan;
    /**
     * Parallel arrays indexed by infant row: name, display form of the birth date, and the birth
     * date sent to the server. Each entry stays null until that infant's form returns.
     */
    String[] infantName, infantBornShow, infantBorn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_book);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Data Penumpang");
        init(0);

        linDewasa = (LinearLayout) findViewById(R.id.linPenumpangDewasa);
        linBayi = (LinearLayout) findViewById(R.id.linPenumpangBayi);
        textHarga = (TextView) findViewById(R.id.textViewHargaBook);
        btnPesan = (AppCompatButton) findViewById(R.id.btnPesan);
        btnPesan.setOnClickListener(this);
        // Stays disabled until the fare reply succeeds, so no booking can be sent before a price
        // is shown.
        btnPesan.setEnabled(false);
        try {
            request = new JSONObject(getIntent().getStringExtra("reqJsonFare"));
            ((TextView) findViewById(R.id.textViewKeretaBook)).setText(request.getString("trainName") + " " + request.getString("class")
                    + "\n" + request.getString("departureStation") + " " + request.getString("departureTime")
                    + " - " + request.getString("arrivalStation") + " " + request.getString("arrivalTime"));
            // An absent "adult" key yields one adult row and an absent "infant" key yields none.
            int dewasa = request.optInt("adult", 1), bayi = request.optInt("infant", 0);
            for (int i = 0; i < dewasa; i++) {
                View row = getLayoutInflater().inflate(R.layout.train_book_adult_item, linDewasa, false);
                ((TextView) row.findViewById(R.id.textLabelDewasa)).setText("Dewasa " + (i + 1));
                linDewasa.addView(row);
            }
            infantName = new String[bayi];
            infantBornShow = new String[bayi];
            infantBorn = new String[bayi];
            for (int i = 0; i < bayi; i++) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.train_book_infant_item, linBayi, false);
                row.setText("Bayi " + (i + 1) + ": isi data");
                // The tag is the row's index, which onClick reads back and uses as the request
                // code.
                row.setTag(i);
                row.setOnClickListener(this);
                linBayi.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent after the rows are built. The reply comes to onSuccess or onFailure under
        // FARE_TRAIN.
        RequestUtils.transportWithProgressResponse("train/fare", request, new ProgressResponseHandler(this, this, ActionCode.FARE_TRAIN));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPesan) {
            booking();
            return;
        }
        // an infant row: its index is the request code
        int i = (int) v.getTag();
        Intent intent = new Intent(this, FormBookInfantTrainActivity.class);
        // isNew is true while no name is stored for this infant, that is, before its form has
        // first returned with RESULT_OK.
        intent.putExtra("isNew", infantName[i] == null);
        intent.putExtra("nameInfant", infantName[i]);
        intent.putExtra("bornShowInfant", infantBornShow[i]);
        intent.putExtra("bornInfant", infantBorn[i]);
        // Using the index as the request code lets onActivityResult write straight into the
        // matching array slot and child view.
        startActivityForResult(intent, i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bound keeps other request codes out of the arrays. With two infants, only codes 0
        // and 1 are taken.
        if (resultCode == RESULT_OK && requestCode < infantName.length) {
            infantName[requestCode] = data.getStringExtra("infantName");
            infantBornShow[requestCode] = data.getStringExtra("infantBornShow");
            infantBorn[requestCode] = data.getStringExtra("infantBorn");
            ((TextView) linBayi.getChildAt(requestCode)).setText("Bayi " + (requestCode + 1) + ": " + infantName[requestCode] + ", " + infantBornShow[requestCode]);
        }
    }

    /**
     * Opens the payment screen, which waits with its loading dialog, and sends the booking, whose
     * reply goes to that screen.
     */
    private void booking() {
        JSONArray adults = new JSONArray(), infants = new JSONArray();
        try {
            // Adult data is read from the views at booking time, and no separate adult state is
            // kept. Names are trimmed and upper-cased; identity numbers are only trimmed.
            for (int i = 0; i < linDewasa.getChildCount(); i++) {
                View row = linDewasa.getChildAt(i);
                adults.put(new JSONObject()
                        .put("name", ((EditText) row.findViewById(R.id.textNamaDewasa)).getText().toString().trim().toUpperCase())
                        .put("identityNumber", ((EditText) row.findViewById(R.id.textIdentitasDewasa)).getText().toString().trim()));
            }
            for (int i = 0; i < infantName.length; i++) {
                // Infants never filled in are sent with an empty name and birth date rather than
                // left out, so the array has one entry per infant row.
                infants.put(new JSONObject().put("name", infantName[i] == null ? "" : infantName[i]).put("birthDate", infantBorn[i] == null ? "" : infantBorn[i]));
            }
            // The lists go into the fare request itself, so train/book receives the fare fields
            // together with the passengers.
            request.put("adults", adults);
            request.put("infants", infants);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "booking: " + adults);
        // The payment screen is started before the request, because the booking reply is handed to
        // its static instance rather than handled here.
        startActivity(new Intent(this, PembayaranTrainActivity.class));
        RequestUtils.transportWithProgressResponse("train/book", request, new ProgressResponseHandler(this, this, ActionCode.BOOKTRAIN));
    }

    @Override
    public void onSuccess(int actionCode, JSONObject response) {
        // The booking reply is forwarded whatever its rc; only the fare reply's rc is checked in
        // this method.
        if (actionCode == ActionCode.BOOKTRAIN) {
            PembayaranTrainActivity.getIntanceTrainPay().getDataBooking(response);
            return;
        }
        try {
            // Any rc other than "00" shows rd and closes the screen, since booking needs a fare.
            if (!response.getString("rc").equals("00")) {
                showToastCustom(this, 2, response.getString("rd"));
                finish();
                return;
            }
            JSONObject data = response.getJSONObject("data");
            // Amounts arrive as strings and are parsed to int. The total below is harga + admin -
            // diskon, so 200000 + 7500 - 5000 gives 202500.
            int harga = Integer.parseInt(data.getString("normalSales")), admin = Integer.parseInt(data.getString("nominalAdmin")),
                    diskon = Integer.parseInt(data.getString("discount"));
            textHarga.setText(data.getInt("adult") + " Dewasa x " + rupiah(Integer.parseInt(data.getString("priceAdult")))
                    + (data.getInt("infant") > 0 ? "\n" + data.getInt("infant") + " Bayi x " + rupiah(Integer.parseInt(data.getString("priceInfant"))) : "")
                    + "\nHarga Tiket " + rupiah(harga) + "\nBiaya Admin " + rupiah(admin) + "\nDiskon " + rupiah(diskon)
                    + "\nTotal " + rupiah(harga + admin - diskon));
            btnPesan.setEnabled(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String rupiah(int value) {
        // Removes every ",00" from the formatted text, so whole-rupiah amounts show without a zero
        // decimal part.
        return utilBand.formatRupiah(value).replace(",00", "");
    }

    @Override
    public void onFailure(int actionCode, String message, String notifTitle, Throwable error) {
        if (actionCode == ActionCode.BOOKTRAIN) {
            // Booking failures are shown by the payment screen, which is already open. Fare
            // failures only toast, and the order button stays disabled.
            PembayaranTrainActivity.getIntanceTrainPay().getFailureBook();
        } else {
            showToastCustom(this, 1, notifTitle);
        }
    }

    @Override
    public void onUpdate(long progress, long total, boolean done) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
