/*
 * Lists the outlet's paid flight orders. onCreate requests app/transaction_list with product
 * PESAWAT and the saved token, and onSuccess fills mList and refreshes the list. The row adapter
 * calls back getRequestFromAdapter to open a row's e-ticket in ShowPdfActivity, and
 * getPopUpFromAdapter for its menu. That menu fills the second list with the row's passengers,
 * prints the receipt through getStruk, or shares the stored PDF.
 */
package com.bm.main.ftl.core_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_adapter.Pay_List_FlightAdapter;
import com.bm.main.ftl.core_adapter.Pay_List_PasssagerAdapter;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_models.PassangerModel;
import com.bm.main.ftl.core_models.Pay_List_Flight_Model;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paid flight orders (app/transaction_list, product PESAWAT). A row's e-ticket opens the PDF; its menu shows the
 * passengers, shares the PDF or prints the receipt.
 */
public class PesananTerbayarActivity extends BaseActivity implements ProgressResponseCallback {
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called.
     */
    List<Pay_List_Flight_Model> mList = new ArrayList<>();
    /**
     * Holds the passengers of whichever row's menu was used last.
     */
    List<PassangerModel> penumpangList = new ArrayList<>();
    Pay_List_FlightAdapter adapter;
    Pay_List_PasssagerAdapter penumpangAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_activity_pesanan_terbayar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pesanan Terbayar");
        init(back);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Pay_List_FlightAdapter(this, mList);
        recyclerView.setAdapter(adapter);

        RecyclerView recyclerPenumpang = (RecyclerView) findViewById(R.id.recycler_view_penumpang);
        recyclerPenumpang.setLayoutManager(new LinearLayoutManager(this));
        penumpangAdapter = new Pay_List_PasssagerAdapter(this, penumpangList);
        recyclerPenumpang.setAdapter(penumpangAdapter);

        JSONObject params = new JSONObject();
        try {
            params.put("product", "PESAWAT");
            params.put("token", SavePref.getInstance(this).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Action code 1; the reply arrives in onSuccess or onFailure below.
        RequestUtils.transportWithProgressResponse("app/transaction_list", params, new ProgressResponseHandler(this, this, 1));
    }

    public void getRequestFromAdapter(String urlStruk, String urlPdf, String idTrx, Pay_List_Flight_Model model) {
        Intent i = new Intent(this, ShowPdfActivity.class);
        i.putExtra("namaPdf", idTrx);
        i.putExtra("urlPdf", urlPdf);
        i.putExtra("produk", "Pesawat");
        i.putExtra("namaProduk", model.getNama_maskapai());
        // The name passed on is the first passenger's title and name.
        JSONObject first = model.getPenumpang().optJSONObject(0);
        i.putExtra("nama", first.optString("title") + " " + first.optString("nama"));
        i.putExtra("kode", model.getKode_booking());
        startActivity(i);
    }

    public void getPopUpFromAdapter(MenuItem item, String urlStruk, String urlPdf, String idTrx, Pay_List_Flight_Model model) {
        // Passengers from an earlier row are cleared first, so the second list shows only this
        // row's passengers.
        if (item.getItemId() == R.id.action_pop1) {
            penumpangList.clear();
            JSONArray penumpang = model.getPenumpang();
            for (int i = 0; i < penumpang.length(); i++) {
                JSONObject p = penumpang.optJSONObject(i);
                penumpangList.add(new PassangerModel(p.optString("title"), p.optString("nama"), p.optString("status")));
            }
            penumpangAdapter.notifyDataSetChanged();
        } else if (item.getItemId() == R.id.action_pop3) {
            // Fetches the receipt in mode 1, whereas TiketPesananActivity uses mode 0 to display
            // it.
            getStruk(urlStruk, 1);
        } else {
            // Any other menu item shares the e-ticket. The file is then looked for under
            // SBFastravel/pdf as <id>.pdf; if it is absent, an alert toast is shown and nothing is
            // shared.
            doCekPDF(idTrx + ".pdf", urlPdf);
            File myFile = new File(new File(Environment.getExternalStorageDirectory(), "/SBFastravel/pdf/"), idTrx + ".pdf");
            if (myFile.exists()) {
                JSONObject first = model.getPenumpang().optJSONObject(0);
                // No view is passed because the share comes from a menu item.
                openSendVia(null, Uri.fromFile(myFile), "Pesawat", model.getNama_maskapai(), model.getKode_booking(),
                        first.optString("title") + " " + first.optString("nama"), myFile);
            } else {
                showToastCustom(this, ALERT, "File tidak ditemukan!");
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response) {
        try {
            // A missing "data" array throws before the clear, so the previous list stays. A bad
            // row throws after it, leaving the rows parsed before that one.
            JSONArray array = response.getJSONArray("data");
            mList.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                Pay_List_Flight_Model model = new Pay_List_Flight_Model();
                model.setId_transaksi(row.getInt("id_transaksi"));
                model.setKode_booking(row.getString("kode_booking"));
                model.setAirlineIcon(row.getString("airlineIcon"));
                model.setNama_maskapai(row.getString("nama_maskapai"));
                model.setOrigin(row.getString("origin"));
                model.setDestination(row.getString("destination"));
                model.setHari_keberangkatan(row.getString("hari_keberangkatan"));
                model.setTanggal_keberangkatan(row.getString("tanggal_keberangkatan"));
                model.setJam_keberangkatan(row.getString("jam_keberangkatan"));
                model.setUrl_struk(row.getString("url_struk"));
                model.setUrl_etiket(row.getString("url_etiket"));
                model.setPenumpang(row.getJSONArray("penumpang"));
                mList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so a partial list is still displayed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestCode, String rc, String message, Throwable error) {
        // Shows the message; the rc argument is not used.
        showToastCustom(this, ALERT, message);
    }

    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean done) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
