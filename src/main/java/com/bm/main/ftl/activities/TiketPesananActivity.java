/*
 * Shows one paid booking from its extras: the booking code, a product name with the first
 * traveller's name, and the receipt text. The "product" extra picks which order model parses the
 * "data" JSON; the labels filled from that model feed both the screen and the e-ticket screen.
 * getStruk starts the receipt fetch, and the overridden onSuccess puts the fetched text on screen.
 * The print button calls cetak, and the e-ticket button opens ShowPdfActivity.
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
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.models.PesananHotel;
import com.bm.main.ftl.models.PesananKapal;
import com.bm.main.ftl.models.PesananKereta;
import com.bm.main.ftl.models.PesananPesawat;
import com.bm.main.ftl.models.PesananWisata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One paid booking from the e-ticket list: its receipt text from url_struk, printing it, and the
 * e-ticket PDF.
 */
public class TiketPesananActivity extends BaseActivity {
    private TextView textViewStruk;
    /**
     * Start as empty strings, so the labels still show something when the product is unmatched or
     * parsing fails.
     */
    private String produk = "", namaProduk = "", nama = "", kode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiket_pesanan);
        final String urlStruk = getIntent().getStringExtra("url_struk");
        final String urlPdf = getIntent().getStringExtra("url_pdf");
        final String idTransaksi = getIntent().getStringExtra("id_transaksi");
        String product = getIntent().getStringExtra("product");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("E-tiket");
        toolbar.setSubtitle(product);
        init(0);

        // A JSONException leaves the labels with whatever was assigned before it was thrown.
        try {
            JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
            if (product.equals("PESAWAT")) {
                PesananPesawat p = new PesananPesawat(data);
                produk = "Pesawat";
                namaProduk = p.getNama_maskapai();
                // Only the first passenger's title and name are shown.
                nama = p.getPenumpangList().get(0).getTitle() + " " + p.getPenumpangList().get(0).getNama();
                kode = p.getKode_booking();
            } else if (product.equals("KERETA")) {
                PesananKereta p = new PesananKereta(data);
                produk = "Kereta";
                namaProduk = p.getNama_kereta();
                nama = p.getPenumpangList().get(0).getNama();
                kode = p.getKode_booking();
            } else if (product.equals("HOTEL")) {
                PesananHotel p = new PesananHotel(data);
                produk = "Hotel";
                namaProduk = p.getNama_hotel();
                // Hotel bookings list guests rather than passengers; the first guest's first and
                // last names are joined.
                nama = p.getTamuList().get(0).getNama_depan() + " " + p.getTamuList().get(0).getNama_belakang();
                kode = p.getKode_booking();
            } else if (product.equals("KAPAL")) {
                PesananKapal p = new PesananKapal(data);
                produk = "Pelni";
                namaProduk = p.getNama_kapal();
                nama = p.getPenumpangList().get(0).getNama();
                kode = p.getKode_booking();
            } else if (product.equals("WISATA")) {
                PesananWisata p = new PesananWisata(data);
                produk = "Paket Wisata";
                namaProduk = p.getDestination();
                // A tour has a single participant name rather than a list.
                nama = p.getNama_peserta();
                kode = p.getKode_booking();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.textViewKode)).setText("Kode Booking: " + kode);
        ((TextView) findViewById(R.id.textViewNama)).setText(namaProduk + " - " + nama);
        textViewStruk = (TextView) findViewById(R.id.textViewStruk);

        // Starts the receipt fetch in mode 0; onSuccess below fills textViewStruk.
        getStruk(urlStruk, 0);

        findViewById(R.id.buttonCetak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("Printing......");
                cetak();
            }
        });
        findViewById(R.id.buttonETiket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TiketPesananActivity.this, ShowPdfActivity.class);
                // The transaction id serves as the PDF's base name, and ShowPdfActivity appends
                // ".pdf".
                intent.putExtra("namaPdf", idTransaksi);
                intent.putExtra("urlPdf", urlPdf);
                intent.putExtra("produk", produk);
                intent.putExtra("namaProduk", namaProduk);
                intent.putExtra("nama", nama);
                intent.putExtra("kode", kode);
                startActivity(intent);
            }
        });
    }

    /** The receipt text, once fetched, is shown as it will be printed. */
    @Override
    public void onSuccess(int responseCode, final String bodyResponse) throws JSONException {
        // The superclass handler runs first; the text shown is the base class's responseStruk, not
        // bodyResponse.
        super.onSuccess(responseCode, bodyResponse);
        // setText must run on the UI thread, so it is posted there whatever thread the callback
        // arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textViewStruk.setText(responseStruk);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
