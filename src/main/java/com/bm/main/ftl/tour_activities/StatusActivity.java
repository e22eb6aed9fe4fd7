/*
 * Shows the screen that follows a tour package payment. In onCreate it loads the stored payment
 * outcome from PreferenceStore, shows the komisi amount, and wires buttons that go home, start
 * another booking flow, print, or open the itinerary PDF. The stored values must be read first,
 * because getStruk, the itinerary button and the data_payment request all use them.
 * request_data_payment then posts idTrx to the server. The reply reaches onSuccess, which fills
 * namaProduk, kode and nama; until then these are null, and an itinerary opened earlier carries
 * null extras.
 */
package com.bm.main.ftl.tour_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_models.PesananWisata;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.flight_activities.SearchFlightActivity;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;
import com.bm.main.ftl.tour_constants.ActionCode;
import com.bm.main.ftl.tour_constants.Data;
import com.bm.main.ftl.tour_constants.RequestFields;
import com.bm.main.ftl.train_activities.SearchTrainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends BaseActivity implements ProgressResponseCallback {

    private static final String TAG = StatusActivity.class.getSimpleName();
    int komisi;
    /**
     * Loaded once in onCreate; idTrx serves as both the PDF name for the itinerary and the
     * transactionId of the data_payment request.
     */
    String urlEtiket,urlStruk,idTrx;
    /**
     * Set only by onSuccess from the first element of the reply's data array; they stay null
     * before the reply, or when the array or its element is missing.
     */
    private String namaProduk, kode, nama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeBasic(R.layout.tour_activity_status);

        findViewById(R.id.buttonKembaliKeAwal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusActivity.this, HomeActivity.class);
                // With CLEAR_TOP, if a HomeActivity is already in the back stack, the activities
                // above it are finished instead of a new HomeActivity being stacked on this
                // screen; the other booking buttons rely on the same behaviour.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Missing keys fall back to 0 or an empty string, and the request at the end of onCreate
        // is still sent with that fallback id.
        komisi = PreferenceStore.getInt(Data.KOMISI, 0);
        urlEtiket = PreferenceStore.getString(Data.URL_ETIKET, "");
        urlStruk = PreferenceStore.getString(Data.URL_STRUK, "");
        idTrx = PreferenceStore.getString(Data.PAYMENT_RESULT_TRANSACTION_ID, "");

        // Has to run after the preference reads, because urlStruk is null before them.
        getStruk(urlStruk, 0);

        TextView tvComission = (TextView)findViewById(R.id.komisiTour);
        tvComission.setText("Komisi Anda " + utilBand.formatRupiah(komisi));

        findViewById(R.id.downloadItinerary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusActivity.this, ShowPdfActivity.class);
                // The extras are read when the button is tapped, not in onCreate, so they carry
                // whatever onSuccess has set by that moment.
                i.putExtra("namaPdf", idTrx);
                i.putExtra("urlPdf", urlEtiket);

                i.putExtra("produk", "Paket Wisata");
                i.putExtra("namaProduk", namaProduk);
                i.putExtra("nama", nama);
                i.putExtra("kode", kode);
                startActivity(i);
            }
        });
        findViewById(R.id.cetakStruk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cetak();
            }
        });

        findViewById(R.id.viewPesanTiketHotel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusActivity.this, StartHotelActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        findViewById(R.id.viewPesanTiketKereta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusActivity.this, SearchTrainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        findViewById(R.id.viewPesanTiketPesawat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusActivity.this, SearchFlightActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        findViewById(R.id.buttonLihatPromo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://blog.travelagency.example"));
                startActivity(intent);
            }
        });
        // Sent last, once idTrx is loaded; the handler returns the reply to this activity's
        // onSuccess or onFailure, tagged with ActionCode.DATA_PAYMENT.
        request_data_payment();
    }

    public void request_data_payment(){
        JSONObject request = new JSONObject();
        // A JSONException is only printed; the request is still sent with the fields that were
        // added before it.
        try {
            request.put("product", "tour");
            request.put("transactionId", idTrx);
            // The token is read from SavePref under the same key string it is sent as.
            request.put(RequestFields.TOKEN, SavePref.getInstance(this).getString(RequestFields.TOKEN));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.transportWithProgressResponse("app/data_payment", request
                , new ProgressResponseHandler(this, this, ActionCode.DATA_PAYMENT));
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response) {
        Log.d(TAG, "onSuccess: "+response.toString());
        try {
            JSONArray data = response.getJSONArray("data");
            // Only the first booking in data is used; a missing or empty array throws
            // JSONException, which is printed and leaves the three fields unchanged.
            PesananWisata pesanan = new PesananWisata(data.getJSONObject(0));
            namaProduk = pesanan.getDestination();
            kode = pesanan.getKode_booking();
            nama = pesanan.getNama_peserta();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(int requestCode, String displayMessage, String errorMessage, Throwable throwable) {
    }

    @Override
    public void onUpdate(long transferred, long total, boolean done) {}

}
