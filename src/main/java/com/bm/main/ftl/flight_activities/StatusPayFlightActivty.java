/*
 * Shows the payment result for a flight transaction. onCreate reads the transaction id, receipt
 * URL, e-ticket URL and commission from the launching Intent, shows the commission, and wires
 * shortcuts to flight, train and hotel booking, home and a promo page. It then passes the receipt
 * URL to getStruk and posts the transaction id to "app/data_payment". The response arrives in
 * onSuccess, which stores the airline name, booking code and first passenger's name. The e-ticket
 * button forwards those three values to ShowPdfActivity, so they are null if it is tapped before
 * that response has been parsed.
 */
package com.bm.main.ftl.flight_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_models.PesananPesawat;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.flight_constants.ActionCode;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;
import com.bm.main.ftl.train_activities.SearchTrainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the payment-data result through ProgressResponseCallback, and handles the receipt and
 * e-ticket buttons through its own onClick.
 */
public class StatusPayFlightActivty extends BaseActivity implements ProgressResponseCallback, View.OnClickListener {

    RelativeLayout viewPesanTiketPesawat;
    RelativeLayout viewPesanTiketKereta;
    RelativeLayout viewPesanTiketHotel;
    FancyButton buttonKembaliKeAwal;
    FancyButton buttonLihatPromo;
    /**
     * Taken from the launching Intent's extras of the same names in onCreate; idTrx also names the
     * PDF and identifies the transaction in the payment-data request.
     */
    String idTrx, urlStruk, urlEtiket, komisi;
    /**
     * Filled only by onSuccess from the first order in the response; they stay null until then.
     */
    private String namaProduk, nama, kode;
    private FancyButton buttonCetak, buttonEtiket;
    private String[] arr_nama_pdf;
    private static final String TAG = StatusPayFlightActivty.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_activity_status_pay);
        Intent i = getIntent();
        if (i != null) {
            idTrx = i.getStringExtra("idTrx");
        }
        urlStruk = i.getStringExtra("urlStruk");
        urlEtiket = i.getStringExtra("urlEtiket");
        komisi = i.getStringExtra("komisi");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Status Pembayaran");
        init(1);


        ((TextView) findViewById(R.id.textViewKomisiFlight)).setText("Komisi Anda " + komisi);

        viewPesanTiketPesawat = (RelativeLayout) findViewById(R.id.viewPesanTiketPesawat);
        viewPesanTiketPesawat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusPayFlightActivty.this, SearchFlightActivity.class);
                // With CLEAR_TOP, if the search screen is already in the task, the activities
                // above it are closed and that instance is brought forward instead of a second
                // copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        viewPesanTiketKereta = (RelativeLayout) findViewById(R.id.viewPesanTiketKereta);
        viewPesanTiketKereta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusPayFlightActivty.this, SearchTrainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        viewPesanTiketHotel = (RelativeLayout) findViewById(R.id.viewPesanTiketHotel);
        viewPesanTiketHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusPayFlightActivty.this, StartHotelActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        buttonKembaliKeAwal = (FancyButton) findViewById(R.id.buttonKembaliKeAwal);
        buttonKembaliKeAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusPayFlightActivty.this, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        buttonLihatPromo = (FancyButton) findViewById(R.id.buttonLihatPromo);
        buttonLihatPromo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI hands the promo page to whichever app handles links,
                // usually a browser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://blog.agency.example"));
                startActivity(i);
            }
        });

        buttonCetak = (FancyButton) findViewById(R.id.button_cetak_struk);
        buttonCetak.setOnClickListener(this);

        buttonEtiket = (FancyButton) findViewById(R.id.button_etiket);
        buttonEtiket.setOnClickListener(this);

        arr_nama_pdf = urlEtiket.split("=");

        getStruk(urlStruk, 0);

        request_data_payment();

    }

    /**
     * Sends the product type, the transaction id and the saved login token. A JSONException while
     * building leaves the object partly filled, and the request is still sent. The handler is
     * built with this activity as its callback and the DATA_PAYMENT action code, so the reply
     * arrives in onSuccess or onFailure below.
     */
    public void request_data_payment() {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("product", "flight");
            parameters.put("transactionId", idTrx);
            parameters.put("token", SavePref.getInstance(this).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.transportWithProgressResponse("app/data_payment", parameters, new ProgressResponseHandler(this, this, ActionCode.DATA_PAYMENT));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            // The right-drawer item opens the top dialog, passing false.
            case R.id.action_right_drawer://click right drawer
                openTopDialog(false);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        // Every item, handled or not, still reaches the superclass handler.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Back does not return to the previous screen. It opens a new flight search marked with
     * isFromPay, then finishAffinity closes this activity and those below it in the task with the
     * same affinity, so the booking and payment screens cannot be reached again with Back.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(StatusPayFlightActivty.this, SearchFlightActivity.class);
        i.putExtra("isFromPay", true);
        startActivity(i);
        ActivityCompat.finishAffinity(this);
        // Replaces the default transition with a fade for the switch to the search screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Only the receipt and e-ticket buttons are registered with this listener; all other views use
     * their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cetak_struk:
                cetak();
                break;
            case R.id.button_etiket:
                // The PDF viewer gets the transaction id as the file name and the e-ticket URL,
                // plus the airline, passenger and booking code from onSuccess.
                Intent i = new Intent(StatusPayFlightActivty.this, ShowPdfActivity.class);
                i.putExtra("namaPdf", idTrx);
                i.putExtra("urlPdf", urlEtiket);
                i.putExtra("produk", "Pesawat");
                i.putExtra("namaProduk", namaProduk);
                i.putExtra("nama", nama);
                i.putExtra("kode", kode);
                startActivity(i);
                break;
        }

    }

    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean isDone) {

    }

    @Override
    public void onSuccess(int status, JSONObject jo) {
        // The response is expected to hold a data array of orders.
        Log.d(TAG, "onSuccess: " + jo.toString());

        try {
            JSONArray data = jo.getJSONArray("data");
            // Only the first order in data is read. An empty array makes getJSONObject(0) throw
            // JSONException, which tells the user, and the three fields stay null.
            PesananPesawat pesananPesawat = new PesananPesawat(data.getJSONObject(0));
            namaProduk = pesananPesawat.getNama_maskapai();
            kode = pesananPesawat.getKode_booking();
            // The display name is the first passenger's title and name joined by one space, for
            // example title "Mr" and name "A" give "Mr A".
            nama = pesananPesawat.getPenumpangList().get(0).getTitle() + " " + pesananPesawat.getPenumpangList().get(0).getNama();
        } catch (JSONException e) {
            e.printStackTrace();
            // The "02" code is put into the failure_message string so this failure can be told
            // apart from others.
            showToastCustom(this, 1, getString(R.string.failure_message, "02"));
        }


    }

    @Override
    public void onFailure(int status, String content, String error_response, Throwable e) {

    }
}
