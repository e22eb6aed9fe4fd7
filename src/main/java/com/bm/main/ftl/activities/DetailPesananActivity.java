/*
 * Shows one unpaid booking taken from the "data" extra and pays it. onCreate checks the reply's
 * rc, keeps the product and the first data row, and fills the views; describe, days and shown
 * build the product-specific text. bayar posts to the product's payment path with the pay button
 * disabled, and the result comes back through onSuccess or onFailure, both of which re-enable the
 * button. On success, flight and train get their status screens through intent extras and tours
 * through PreferenceStore. Hotel and ship store their values in SavePref or MemoryStore and
 * replace this screen's detail view with a status fragment.
 */
package com.bm.main.ftl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_utils.MemoryStore;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.flight_activities.StatusPayFlightActivty;
import com.bm.main.ftl.tour_activities.StatusActivity;
import com.bm.main.ftl.train_activities.StatusPayTrainActivty;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * An unpaid booking from the orders screen (extra "data": the app/transaction_info reply). Pays it
 * through its product's payment path, then shows that product's status screen.
 */
public class DetailPesananActivity extends BaseActivity implements ProgressResponseCallback {
    /**
     * Holds the reply's "product" value (PESAWAT, KERETA, HOTEL, KAPAL or WISATA, as the branches
     * test). It chooses the description, the payment path and the status screen.
     */
    private String product = "";
    /**
     * The first element of the reply's "data" array. It stays null when onCreate returns early,
     * and in that case the pay button is hidden, so bayar never reads it.
     */
    private JSONObject row;
    private View buttonBayar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pesanan);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Detail Pesanan");
        init(0);
        buttonBayar = findViewById(R.id.buttonBayar);
        TextView info = (TextView) findViewById(R.id.textViewInfo);
        try {
            JSONObject reply = new JSONObject(getIntent().getStringExtra("data"));
            // Any rc other than "00" counts as a failure; the server's rd text replaces the
            // booking details.
            if (!reply.optString("rc").equals("00")) {
                info.setText(reply.optString("rd"));
                buttonBayar.setVisibility(View.GONE);
                return;
            }
            // A missing product, a missing data array or an empty array (getJSONObject(0)) throws
            // here and ends in the catch below.
            product = reply.getString("product");
            row = reply.getJSONArray("data").getJSONObject(0);
        } catch (JSONException e) {
            info.setText("Data pesanan tidak terbaca");
            buttonBayar.setVisibility(View.GONE);
            return;
        }
        toolbar.setSubtitle(product);
        ((TextView) findViewById(R.id.textViewKode)).setText("Kode Booking: " + row.optString("kode_booking"));
        info.setText(describe());
        ((TextView) findViewById(R.id.textViewTotal)).setText("Total: " + utilBand.formatRupiah(row.optInt("nominal")));
        ((TextView) findViewById(R.id.textViewExpired)).setText("Bayar sebelum " + row.optString("expiredDate"));
        buttonBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bayar();
            }
        });
    }

    /**
     * Returns up to three lines: a name, then a route or date range, then the departure day and
     * time. Hotel and tour show only their name and a formatted date range.
     */
    private String describe() {
        if (product.equals("HOTEL")) {
            return row.optString("nama_hotel") + "\n" + days("check_in", "check_out");
        } else if (product.equals("WISATA")) {
            return row.optString("destination") + "\n" + days("tanggal_mulai", "tangal_selesai");
        }
        // Any product other than flight or train, including the ship, reads nama_kapal.
        String name = product.equals("PESAWAT") ? "nama_maskapai" : product.equals("KERETA") ? "nama_kereta" : "nama_kapal";
        // The raw day and time joined by a space. The flight always keeps this value, and so does
        // any case where reformatting below fails.
        String when = row.optString("tanggal_keberangkatan") + " " + row.optString("jam_keberangkatan");
        // a yyyyMMdd day (the train's with its HHmm time), shown as the unpaid bookings list shows it
        try {
            if (product.equals("KERETA")) {
                // The train's day and HHmm time are joined with no separator, so the single
                // pattern yyyyMMddHHmm parses both at once.
                when = shown(row.optString("tanggal_keberangkatan") + row.optString("jam_keberangkatan"), "yyyyMMddHHmm", "dd MMMM yyyy - HH:mm");
            } else if (product.equals("KAPAL")) {
                when = shown(row.optString("tanggal_keberangkatan"), "yyyyMMdd", "dd MMMM yyyy") + " - " + row.optString("jam_keberangkatan");
            }
        } catch (ParseException e) {
            // On a ParseException, shown throws before the assignment, so when keeps the raw text
            // from above.
            e.printStackTrace();
        }
        return row.optString(name) + "\n" + row.optString("origin") + " - " + row.optString("destination") + "\n"
                + row.optString("hari_keberangkatan") + ", " + when;
    }

    /** Two yyyy-MM-dd days, shown as the unpaid bookings list shows a hotel's or a tour's. */
    private String days(String from, String to) {
        try {
            // If either day fails to parse, both fall back to the raw server strings joined by " -
            // ".
            return shown(row.optString(from), "yyyy-MM-dd", "dd MMMM yyyy") + " - " + shown(row.optString(to), "yyyy-MM-dd", "dd MMMM yyyy");
        } catch (ParseException e) {
            e.printStackTrace();
            return row.optString(from) + " - " + row.optString(to);
        }
    }

    /** A date as the server sends it (pattern server), in the pattern the lists show. */
    private String shown(String date, String server, String show) throws ParseException {
        // Parses with the server pattern and re-formats with the display pattern, both in
        // config.locale, so month names follow that locale.
        return new SimpleDateFormat(show, config.locale).format(new SimpleDateFormat(server, config.locale).parse(date));
    }

    /** Each product's own payment path, with the keys that path reads. */
    private void bayar() {
        // Every product sends transactionId, bookingCode and token; some branches add the extra
        // keys their path needs.
        String path;
        JSONObject body = new JSONObject();
        try {
            body.put("transactionId", row.getString("id_transaksi"));
            body.put("bookingCode", row.getString("kode_booking"));
            body.put("token", SavePref.getInstance(this).getString("token"));
            if (product.equals("PESAWAT")) {
                path = "flight/payment";
            } else if (product.equals("KERETA")) {
                path = "train/payment";
                body.put("productCode", "TKAI");
            } else if (product.equals("HOTEL")) {
                path = "hotel/payment";
            } else if (product.equals("KAPAL")) {
                path = "pelni/payment";
                body.put("paymentCode", row.getString("paymentCode"));
            } else {
                path = "wisata/payment";
                body.put("bookCode", row.getString("kode_booking"));
                // The tour path also takes the id as a number; getInt also accepts a numeric
                // string.
                body.put("inquiryTrxId", row.getInt("id_transaksi"));
            }
        } catch (JSONException e) {
            // A required key missing from the row ends here with a toast, and no request is sent.
            showToastCustom(this, 1, e.getMessage());
            return;
        }
        // Blocks a second payment request until onSuccess or onFailure re-enables the button.
        buttonBayar.setEnabled(false);
        // Action code 1; this activity is passed as the callback for the progress handler.
        RequestUtils.transportWithProgressResponse(path, body, new ProgressResponseHandler(this, this, 1));
    }

    @Override
    public void onSuccess(int actionCode, JSONObject response) {
        buttonBayar.setEnabled(true);
        // A non-"00" rc shows rd and leaves the booking on screen, so the user can press pay
        // again.
        if (!response.optString("rc").equals("00")) {
            showToastCustom(this, 2, response.optString("rd"));
            return;
        }
        // The flight path answers at the top level, the others inside "data".
        JSONObject paid = response.optJSONObject("data") == null ? response : response.optJSONObject("data");
        // Takes the first key that is present: transaction_id, then id_transaksi, then
        // idTransaksi. If none is present, the result is "".
        String idTrx = paid.optString("transaction_id", paid.optString("id_transaksi", paid.optString("idTransaksi")));
        String urlStruk = paid.optString("url_struk"), urlEtiket = paid.optString("url_etiket");
        // Defaults to 0 when absent, which is then formatted as a rupiah amount of zero.
        int komisi = paid.optInt("komisi");
        if (product.equals("PESAWAT") || product.equals("KERETA")) {
            Intent intent = new Intent(this, product.equals("PESAWAT") ? StatusPayFlightActivty.class : StatusPayTrainActivty.class);
            intent.putExtra("idTrx", idTrx);
            intent.putExtra("urlStruk", urlStruk);
            intent.putExtra("urlEtiket", urlEtiket);
            // The flight status screen reads the commission under "komisi" and the train status
            // screen under "textViewKomisi".
            intent.putExtra(product.equals("PESAWAT") ? "komisi" : "textViewKomisi", utilBand.formatRupiah(komisi));
            startActivity(intent);
            // Finishing means back from the status screen does not return to an already paid
            // booking.
            finish();
        } else if (product.equals("WISATA")) {
            // The tour status screen gets no extras; these values are put in PreferenceStore
            // before it starts.
            PreferenceStore.putInt("komisi", komisi);
            PreferenceStore.putString("url_etiket", urlEtiket);
            PreferenceStore.putString("url_struk", urlStruk);
            PreferenceStore.putString("paymentResultTransactionId", idTrx);
            startActivity(new Intent(this, StatusActivity.class));
            finish();
        } else {
            // The hotel and ship status screens are fragments that read what their payment step kept.
            android.support.v4.app.Fragment status;
            if (product.equals("HOTEL")) {
                SavePref.getInstance(this).saveString("transactionIdHotel", idTrx);
                SavePref.getInstance(this).saveString("urlStrukHotel", urlStruk);
                SavePref.getInstance(this).saveString("urlEtiketHotel", urlEtiket);
                SavePref.getInstance(this).saveString("komisiLabelHotel", utilBand.formatRupiah(komisi));
                status = new com.bm.main.ftl.hotel_fragments.StatusFragment(true);
            } else {
                MemoryStore.set(this, "transactionId", idTrx);
                MemoryStore.set(this, "url_struk", urlStruk);
                MemoryStore.set(this, "url_etiket", urlEtiket);
                MemoryStore.set(this, "komisi", utilBand.formatRupiah(komisi));
                status = new com.bm.main.ftl.ship_fragments.StatusFragment(true);
            }
            // Unlike the other branches, this activity stays open: the detail block is hidden and
            // the status fragment fills the container.
            findViewById(R.id.linDetail).setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, status).commit();
        }
    }

    @Override
    public void onFailure(int actionCode, String message, String notifTitle, Throwable error) {
        // Re-enabled so the user can retry after a transport failure.
        buttonBayar.setEnabled(true);
        // Shows the notification title rather than the message.
        showToastCustom(this, 1, notifTitle);
    }

    /**
     * Upload or download progress is not shown.
     */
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
