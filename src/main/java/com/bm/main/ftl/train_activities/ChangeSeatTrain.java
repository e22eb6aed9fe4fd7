/*
 * Shows one row per entry of the intent's seat array, with the seat number in an editable field.
 * On save it rebuilds the array from the original rows plus the edited numbers. It then posts the
 * array with the booking code, the transaction id and the stored token. The parsed array stays the
 * source for every column except the seat number. A reply with rc "00" ends the screen with
 * RESULT_OK. Any other reply, or a network failure, leaves it open for another try.
 */
package com.bm.main.ftl.train_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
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
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.train_constants.ActionCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seat change of a booking. "trainSeat" holds the seats as [name, type, wagon, seatNo] rows; the
 * seat numbers can be edited and go to train/change_seat. The new rows come back as "result" and
 * the booking's new transaction id as "id_trx_ganti_kurisi".
 */
public class ChangeSeatTrain extends BaseActivity implements ProgressResponseCallback {

    JSONArray seats;
    String bookingCode, transactionId;
    LinearLayout linKursi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_change_seat);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Ganti Kursi");
        init(1);

        bookingCode = getIntent().getStringExtra("bookingCode");
        transactionId = getIntent().getStringExtra("transactionID");
        linKursi = (LinearLayout) findViewById(R.id.linKursi);
        try {
            seats = new JSONArray(getIntent().getStringExtra("trainSeat"));
            for (int i = 0; i < seats.length(); i++) {
                JSONArray seat = seats.getJSONArray(i);
                View row = getLayoutInflater().inflate(R.layout.train_change_seat_item, linKursi, false);
                ((TextView) row.findViewById(R.id.textPenumpangKursi)).setText(seat.optString(0) + " " + seat.optString(1) + " /kursi " + seat.optString(2));
                ((EditText) row.findViewById(R.id.textNoKursi)).setText(seat.optString(3));
                linKursi.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppCompatButton btnSimpan = (AppCompatButton) findViewById(R.id.btnSimpanKursi);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gantiKursi();
            }
        });
    }

    private void gantiKursi() {
        JSONObject params = new JSONObject();
        try {
            JSONArray baru = new JSONArray();
            // Row i of linKursi pairs with seats entry i because onCreate added one view per entry
            // in the same order. Any change to the view order breaks this pairing.
            for (int i = 0; i < seats.length(); i++) {
                JSONArray seat = seats.getJSONArray(i);
                String noKursi = ((EditText) linKursi.getChildAt(i).findViewById(R.id.textNoKursi)).getText().toString().trim();
                // Columns 0 to 2 are copied unchanged from the intent's row; only the trimmed seat
                // number comes from the edit field.
                baru.put(new JSONArray().put(seat.optString(0)).put(seat.optString(1)).put(seat.optString(2)).put(noKursi));
            }
            params.put("productCode", "TKAI");
            params.put("bookingCode", bookingCode);
            params.put("transactionId", transactionId);
            params.put("seats", baru);
            // The token is read from SavePref when the request is sent, not when the screen opens.
            params.put("token", SavePref.getInstance(this).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.transportWithProgressResponse("train/change_seat", params, new ProgressResponseHandler(this, this, ActionCode.GANTIKURSI));
    }

    @Override
    public void onSuccess(int actionCode, JSONObject response) {
        try {
            if (response.getString("rc").equals("00")) {
                JSONObject data = response.getJSONObject("data");
                Intent result = new Intent();
                result.putExtra("result", data.getJSONArray("seats").toString());
                // The new seat rows go back as JSON text under "result", and the reply's
                // transaction id goes back under "id_trx_ganti_kurisi".
                result.putExtra("id_trx_ganti_kurisi", data.getString("transactionId"));
                setResult(RESULT_OK, result);
                finish();
            } else {
                showToastCustom(this, 2, response.getString("rd"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int actionCode, String message, String notifTitle, Throwable error) {
        // Only toasts; no result is set, so the user can save again or go back.
        showToastCustom(this, 1, notifTitle);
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

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_CANCELED with no data, including when the toolbar's home
        // button is pressed.
        setResult(RESULT_CANCELED);
        finish();
    }
}
