/*
 * Shows the payment result screen for a train booking. It reads the transaction id, receipt URL,
 * e-ticket URL and commission text from the launching intent, shows the commission, and wires
 * click targets to flight, train and hotel search, home, a promo page, receipt printing and the
 * e-ticket viewer. After building the views it calls getStruk with the receipt URL and posts an
 * "app/data_payment" request. onSuccess fills namaProduk, kode and nama from the first booking and
 * its first passenger, and the e-ticket button forwards these to ShowPdfActivity. Until that reply
 * arrives, those three values are null.
 */
package com.bm.main.ftl.train_activities;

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
import com.bm.main.ftl.core_models.PesananKereta;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.flight_activities.SearchFlightActivity;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;
import com.bm.main.ftl.train_constants.ActionCode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusPayTrainActivty extends BaseActivity implements ProgressResponseCallback, View.OnClickListener{
    private final static String TAG = StatusPayTrainActivty.class.getSimpleName();
    RelativeLayout viewPesanTiketPesawat;
    RelativeLayout viewPesanTiketKereta, viewPesanTiketHotel;
    FancyButton buttonKembaliKeAwal;
    FancyButton buttonLihatPromo;
    /**
     * All three come from intent extras in onCreate; urlEtiket is later passed to the PDF viewer.
     */
    String urlStruk, urlEtiket, komisi;
    private FancyButton buttonCetak;
    private FancyButton buttonEtiket;
    String idTrx;
    private String[] arr_nama_pdf;
    /**
     * namaProduk, kode and nama are set only in onSuccess.
     */
    private String namaProduk,kode;
    private String nama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_status_pay);
        Intent in = getIntent();
        if (in != null){
            idTrx = in.getStringExtra("idTrx");
        }
        urlStruk = in.getStringExtra("urlStruk");
        urlEtiket = in.getStringExtra("urlEtiket");
        komisi = in.getStringExtra("textViewKomisi");

        toolbar =(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Status Pembayaran");
        init(1);

        TextView textViewKomisiFlight = (TextView)findViewById(R.id.textViewKomisiFlight);
        textViewKomisiFlight.setText("Komisi Anda " + komisi);

        viewPesanTiketPesawat = (RelativeLayout) findViewById(R.id.viewPesanTiketPesawat);
        viewPesanTiketPesawat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatusPayTrainActivty.this, SearchFlightActivity.class);
                // With CLEAR_TOP, if an instance of the target is already in the task, the
                // activities above it are closed. The three other navigation targets here use the
                // same flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        viewPesanTiketKereta = (RelativeLayout) findViewById(R.id.viewPesanTiketKereta);
        viewPesanTiketKereta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatusPayTrainActivty.this, SearchTrainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        viewPesanTiketHotel = (RelativeLayout) findViewById(R.id.viewPesanTiketHotel);
        viewPesanTiketHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatusPayTrainActivty.this, StartHotelActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        buttonKembaliKeAwal = (FancyButton) findViewById(R.id.buttonKembaliKeAwal);
        buttonKembaliKeAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatusPayTrainActivty.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        buttonLihatPromo = (FancyButton)findViewById(R.id.buttonLihatPromo);
        buttonLihatPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the promo address to whichever app handles ACTION_VIEW. startActivity
                // throws ActivityNotFoundException if no app can open it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://blog.promo.example"));
                startActivity(intent);
            }
        });

        buttonCetak = (FancyButton) findViewById(R.id.button_cetak_struk);
        buttonCetak.setOnClickListener(this);
        buttonEtiket = (FancyButton) findViewById(R.id.button_etiket);
        buttonEtiket.setOnClickListener(this);

        arr_nama_pdf = urlEtiket.split("=");
        getStruk(urlStruk,0);

        // Sent after all views are wired, so the reply can fill the e-ticket extras later.
        request_data_payment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_right_drawer:
                openTopDialog(false);
                break;

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;

        }
        // Even after handling an item, the result of the superclass handler is what gets returned.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The train search is started first. Then finishAffinity closes this activity and those
        // below it with the same affinity, so Back lands on a fresh search screen rather than on
        // the earlier booking steps.
        startActivity(new Intent(StatusPayTrainActivty.this, SearchTrainActivity.class));
        ActivityCompat.finishAffinity(this);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    @Override
    public void onClick(View v) {

        // Dispatches only the two buttons registered with this activity as their listener.
        switch (v.getId()){
            case R.id.button_cetak_struk:
                cetak();
                break;
            case R.id.button_etiket:
                Intent i_etiket = new Intent(StatusPayTrainActivty.this, ShowPdfActivity.class);
                // The transaction id is used as the PDF name, and the e-ticket URL as its source.
                i_etiket.putExtra("namaPdf", idTrx);
                i_etiket.putExtra("urlPdf", urlEtiket);
                i_etiket.putExtra("produk", "Kereta");
                // These three extras are still null if the e-ticket button is tapped before
                // onSuccess has run.
                i_etiket.putExtra("namaProduk",namaProduk);
                i_etiket.putExtra("nama",nama);
                i_etiket.putExtra("kode",kode);
                startActivity(i_etiket);
                break;
        }

    }
    /**
     * The body names the train product, the transaction id from the intent and the saved token.
     * The reply is tagged ActionCode.DATA_PAYMENT.
     */
    public void request_data_payment(){
        JSONObject req = new JSONObject();
        try {
            req.put("product","train");
            req.put("transactionId",idTrx);
            req.put("token", SavePref.getInstance(this).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.transportWithProgressResponse("app/data_payment", req, new ProgressResponseHandler(this, this, ActionCode.DATA_PAYMENT));
    }

    @Override
    public void onSuccess(int from, JSONObject response) {
        Log.d(TAG, "onSuccess: " + response.toString());

        try {
            JSONArray data = response.getJSONArray("data");
            // Only the first entry of data is read; an empty array throws JSONException, which is
            // caught below.
            PesananKereta pk = new PesananKereta(data.getJSONObject(0));


            namaProduk = pk.getNama_kereta();
            kode = pk.getKode_booking();

            List<PesananKereta.Penumpang> penumpang = pk.getPenumpangList();
            // Only the first passenger's name is kept. An empty passenger list throws
            // IndexOutOfBoundsException, which this JSONException catch does not handle.
            PesananKereta.Penumpang p = penumpang.get(0);
            nama = p.getNama();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onFailure(int from, String logResponse, String message, Throwable error) {

    }

    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean done) {

    }
}
