/*
 * Lists the user's bookings of one product type between a start date and an end date, and offers
 * viewing, sharing and printing for each one. onCreate reads the product from the launching
 * intent, sets both dates to today and calls refreshItems. refreshItems clears the list, shows the
 * spinner and posts the product, the dates and the stored token to the transaction list endpoint.
 * onSuccess turns the returned data array into the model class that matches the product and fills
 * BookAdapter, whose first row is kept for an empty-state message. Date picks come back through
 * onActivityResult and only change the stored dates and labels; the list reloads when the user
 * taps the show row or pulls to refresh.
 */
package com.bm.main.ftl.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;
import com.bm.main.ftl.models.JSONModel;
import com.bm.main.ftl.models.PesananHotel;
import com.bm.main.ftl.models.PesananKapal;
import com.bm.main.ftl.models.PesananKereta;
import com.bm.main.ftl.models.PesananPesawat;
import com.bm.main.ftl.models.PesananWisata;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarPesananActivity extends BaseActivity implements ProgressResponseCallback {
    private static final String TAG = DaftarPesananActivity.class.getSimpleName();

    LinearLayout linTanggalAwal, linTanggalAkhir, bottom_toolbar_calendar;
    TextView textViewTanggalAwal, textViewTanggalAkhir;
    RelativeLayout relTampilkan;
    SwipeRefreshLayout mSwipeRefreshLayout;
    BookAdapter bookAdapter;

    /**
     * The product code drives both the request and the model class each reply item becomes;
     * onCreate replaces this default with the launching intent's "product" extra.
     */
    String selectedProduct = "PESAWAT";
    /**
     * Each date row sets this just before it launches the picker: 1 means the start date and 2 the
     * end date, and onActivityResult reads the same meaning from its own parameter.
     */
    private int requestCode;
    /**
     * Dates in yyyy-MM-dd form, sent unchanged in the request and handed to the picker as its
     * starting value.
     */
    String startDate, endDate;

    /**
     * Progress updates are ignored; only the final success or failure changes the screen.
     */
    @Override
    public void onUpdate(long bytesRead, long contentLength, boolean done) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_pesanan);

        selectedProduct = getIntent().getStringExtra("product");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("E-tiket");
        toolbar.setSubtitle(selectedProduct);

        init(Color.TRANSPARENT);

        // Both dates start as today, so the first load covers a single day; the stored form and
        // the shown form are made from the same instant, so they stay in step.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        SimpleDateFormat dateFormatToShow = new SimpleDateFormat("dd MMM yyyy", config.locale);

        String dateToShow = dateFormatToShow.format(date);
        startDate = dateFormat.format(date);
        endDate = startDate;

        textViewTanggalAwal = (TextView)findViewById(R.id.textViewTanggalAwal);
        textViewTanggalAwal.setText(dateToShow);

        textViewTanggalAkhir = (TextView)findViewById(R.id.textViewTanggalAkhir);
        textViewTanggalAkhir.setText(dateToShow);

        bottom_toolbar_calendar = (LinearLayout) findViewById(R.id.bottom_toolbar_calendar);

        linTanggalAwal = (LinearLayout) findViewById(R.id.linTanggalAwal);
        linTanggalAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code tells onActivityResult which date to update, and "initTanggal" tells
                // the picker which end of the range it is editing.
                requestCode = 1;
                Intent i = new Intent(DaftarPesananActivity.this, TanggalPesananActivity.class);
                i.putExtra("initTanggal", "awal");
                i.putExtra("initValue", startDate);
                startActivityForResult(i, requestCode);
            }
        });

        linTanggalAkhir = (LinearLayout) findViewById(R.id.linTanggalAkhir);
        linTanggalAkhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 2;
                Intent i = new Intent(DaftarPesananActivity.this, TanggalPesananActivity.class);
                i.putExtra("initTanggal", "akhir");
                i.putExtra("initValue", endDate);
                startActivityForResult(i, requestCode);
            }
        });

        // Changing a date does not reload the list by itself; tapping this row applies the new
        // range.
        relTampilkan = (RelativeLayout) findViewById(R.id.relTampilkan);
        relTampilkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshItems();
            }
        });

        //refreshing layout
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh runs the same reload as the show row.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is filled only in onSuccess.
        bookAdapter = new BookAdapter(this);
        recyclerView.setAdapter(bookAdapter);

        // Loads today's bookings once when the screen starts.
        refreshItems();
    }

    /**
     * Clears the rows and starts the spinner before sending, so while the request is pending the
     * reserved first row shows neither the empty message nor old data. If a JSON put fails, the
     * request still goes out with the keys added before the failure.
     */
    void refreshItems() {
        JSONObject params = new JSONObject();
        try {
            params.put("product", selectedProduct);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(getApplicationContext());
            // "token" is both the key and the fallback value used when nothing is stored.
            params.put("token", sharedPreferenceUtils.getStringValue("token", "token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("INFO", "showList: " + params.toString());

        mSwipeRefreshLayout.setRefreshing(true);
        // Setting the type here keeps the casts in onBindViewHolder matched to the model class
        // that onSuccess creates for the same product.
        bookAdapter.type = selectedProduct;
        bookAdapter.data.clear();
        bookAdapter.notifyDataSetChanged();

        // The handler is built with 1, the only code that onSuccess and onFailure act on.
        RequestUtils.transportWithProgressResponse("app/transaction_list", params, new ProgressResponseHandler(this, this, 1));

    }

    @Override
    public void onSuccess(int requestCode, JSONObject response) {
        Log.d(TAG, "onSuccess: " + response.toString());
        try {
            // Only request code 1 is handled. Each reply replaces the rows, so a second load
            // started while one is pending does not list every booking twice.
            if (requestCode == 1){
                // A reply without a "data" array throws JSONException and ends up in the catch
                // below.
                JSONArray array = response.getJSONArray("data");
                bookAdapter.data.clear();

                // Each product code maps to one model class. An unknown code leaves the list
                // empty, and the empty message appears once the spinner stops.
                if (selectedProduct.equals("PESAWAT")){
                    for (int i = 0; i < array.length(); i++){
                        bookAdapter.data.add(new PesananPesawat(array.getJSONObject(i)));
                    }
                } else if (selectedProduct.equals("HOTEL")){
                    for (int i = 0; i < array.length(); i++){
                        bookAdapter.data.add(new PesananHotel(array.getJSONObject(i)));
                    }
                } else if (selectedProduct.equals("KERETA")){
                    for (int i = 0; i < array.length(); i++){
                        bookAdapter.data.add(new PesananKereta(array.getJSONObject(i)));
                    }
                } else if (selectedProduct.equals("KAPAL")){
                    for (int i = 0; i < array.length(); i++){
                        bookAdapter.data.add(new PesananKapal(array.getJSONObject(i)));
                    }
                } else if (selectedProduct.equals("WISATA")){
                    for (int i = 0; i < array.length(); i++){
                        bookAdapter.data.add(new PesananWisata(array.getJSONObject(i)));
                    }
                }

                // The spinner must stop before the list is rebound, because onBindViewHolder shows
                // the empty message at position 0 only when no refresh is running.
                mSwipeRefreshLayout.setRefreshing(false);
                bookAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e){
            // Same order as the success path, spinner off first and then rebind, so an empty list
            // shows its message.
            mSwipeRefreshLayout.setRefreshing(false);
            bookAdapter.notifyDataSetChanged();
            // A refusal (rc other than "00") carries its reason in rd; a reply that cannot be
            // read gets the same text as an unreadable body.
            showToastCustom(this, 1, response.optString("rc").equals("00") ? getString(R.string.failure_message, "02") : response.optString("rd"));
        }
    }

    @Override
    public void onFailure(int requestCode, String status, String errorMsg, Throwable error) {
        // Replies for any other code are ignored here.
        if (requestCode == 1){
            mSwipeRefreshLayout.setRefreshing(false);
            bookAdapter.notifyDataSetChanged();

            showToastCustom(this, 1, errorMsg);
        }
    }

    /**
     * Adapter with one extra row at position 0. With no data that row holds the empty message;
     * with data it stays blank and booking i sits at position i + 1. Example: 3 bookings give 4
     * rows, and position 2 shows data.get(1).
     */
    public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;
        /**
         * Filled only by onSuccess and cleared by refreshItems; every item must be the class that
         * type names.
         */
        List<JSONModel> data = new ArrayList<>();

        /**
         * Product code that decides which model class each item is cast to; refreshItems sets it.
         */
        public String type = "PESAWAT";

        public BookAdapter (Context context){
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public BookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_daftar_pesanan, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ViewHolder viewHolder = holder;

            // Values are captured in final locals so the click listeners set below act on the
            // booking bound to this holder at bind time. Rows without a booking get empty strings
            // and a null object.
            final String url_struk, url_pdf, id_transaksi, produk, namaProduk, kode, nama;
            final JSONObject jsonObject;

            // The empty message shows only when loading has finished, there is no data and this is
            // the first row; during a refresh the row falls to the last branch and stays blank.
            if (!mSwipeRefreshLayout.isRefreshing() && data.size() == 0 && position == 0){
                viewHolder.dataView.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.VISIBLE);

                url_struk = "";
                url_pdf = "";
                id_transaksi = "";
                produk = "";
                namaProduk = "";
                kode = "";
                nama = "";
                jsonObject = null;

            } else if (data.size() > 0 && position > 0){
                viewHolder.dataView.setVisibility(View.VISIBLE);
                viewHolder.emptyView.setVisibility(View.GONE);
                viewHolder.tvInfo2.setVisibility(View.VISIBLE);
                viewHolder.tvInfo1.setVisibility(View.VISIBLE);
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
                viewHolder.ivInfoSeparation.setVisibility(View.VISIBLE);

                if (this.type.equals("PESAWAT")){
                    // position - 1 skips the reserved first row.
                    PesananPesawat pesawat = (PesananPesawat) data.get(position - 1);
                    viewHolder.tvInfo1.setText(pesawat.getOrigin());
                    viewHolder.tvInfo2.setText(pesawat.getDestination());
                    viewHolder.tvTanggalWaktuBerangkat.setText(pesawat.getHari_keberangkatan() + ", "
                            + pesawat.getTanggal_keberangkatan() + " - " + pesawat.getJam_keberangkatan());
                    viewHolder.tvNama.setText(pesawat.getNama_maskapai().toUpperCase());
                    // Glide loads the airline logo into the icon view.
                    Glide.with(context).load(pesawat.getAirlineIcon()).into(viewHolder.ivIcon);

                    url_struk = pesawat.getUrl_struk();
                    url_pdf = pesawat.getUrl_etiket();
                    id_transaksi = pesawat.getId_transaksi();
                    produk = "Pesawat";
                    namaProduk = pesawat.getNama_maskapai();
                    kode = pesawat.getKode_booking();
                    // The first passenger's title and name become the name passed along when the
                    // ticket is shared.
                    nama = pesawat.getPenumpangList().get(0).getTitle() + " " + pesawat.getPenumpangList().get(0).getNama();
                    jsonObject = pesawat.getJsonObject();

                    Log.d(TAG, "onBindViewHolder: "+pesawat.getPenumpangList().get(0).getTitle());
                    Log.d(TAG, "onBindViewHolder: "+pesawat.getPenumpangList().get(0).getNama());

                } else if (this.type.equals("KERETA")){
                    PesananKereta kereta = (PesananKereta) data.get(position - 1);
                    viewHolder.tvInfo1.setText(kereta.getOrigin());
                    viewHolder.tvInfo2.setText(kereta.getDestination());

                    // The date and time fields are joined before parsing, so the date must be
                    // eight digits (yyyyMMdd) and the time four digits (HHmm); a time of "0930"
                    // shows as 09:30.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                    SimpleDateFormat dateFormatToShow = new SimpleDateFormat("dd MMMM yyyy - HH:mm", config.locale);
                    Date date;
                    try {
                        date = dateFormat.parse(kereta.getTanggal_keberangkatan() + kereta.getJam_keberangkatan());
                        viewHolder.tvTanggalWaktuBerangkat.setText(kereta.getHari_keberangkatan() + ", " + dateFormatToShow.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    viewHolder.tvNama.setText(kereta.getNama_kereta().toUpperCase());
                    // Train rows have no logo, so the icon is hidden.
                    viewHolder.ivIcon.setVisibility(View.GONE);

                    url_struk = kereta.getUrl_struk();
                    url_pdf = kereta.getUrl_etiket();
                    id_transaksi = kereta.getId_transaksi();
                    produk = "Kereta";
                    namaProduk = kereta.getNama_kereta();
                    kode = kereta.getKode_booking();
                    nama = kereta.getPenumpangList().get(0).getNama();
                    jsonObject = kereta.getJsonObject();

                } else if (this.type.equals("HOTEL")){
                    // Hotel bookings have no route or logo, so the info fields, separator and icon
                    // are hidden, and the date line shows the range from check-in to check-out.
                    PesananHotel hotel = (PesananHotel) data.get(position - 1);
                    viewHolder.tvNama.setText(hotel.getNama_hotel());

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat dateFormatToShow = new SimpleDateFormat("dd MMMM yyyy", config.locale);

                    Date date, date1;
                    try {
                        date = dateFormat.parse(hotel.getCheck_in());
                        date1 = dateFormat.parse(hotel.getCheck_out());
                        viewHolder.tvTanggalWaktuBerangkat.setText(dateFormatToShow.format(date) + " - " + dateFormatToShow.format(date1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    viewHolder.ivInfoSeparation.setVisibility(View.GONE);
                    viewHolder.tvInfo2.setVisibility(View.GONE);
                    viewHolder.tvInfo1.setVisibility(View.GONE);
                    viewHolder.ivIcon.setVisibility(View.GONE);


                    url_struk = hotel.getUrl_struk();
                    url_pdf = hotel.getUrl_etiket();
                    id_transaksi = hotel.getId_transaksi();
                    produk = "Hotel";
                    namaProduk = hotel.getNama_hotel();
                    kode = hotel.getKode_booking();
                    nama = hotel.getTamuList().get(0).getNama_depan() + " " + hotel.getTamuList().get(0).getNama_belakang();
                    jsonObject = hotel.getJsonObject();

                } else if (this.type.equals("KAPAL")){
                    PesananKapal kapal = (PesananKapal) data.get(position - 1);
                    viewHolder.tvInfo1.setText(kapal.getOrigin());
                    viewHolder.tvInfo2.setText(kapal.getDestination());

                    // Only the date is parsed; the departure time is appended unchanged after the
                    // formatted date.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat dateFormatToShow = new SimpleDateFormat("dd MMMM yyyy", config.locale);
                    Date date;
                    try {
                        date = dateFormat.parse(kapal.getTanggal_keberangkatan());
                        viewHolder.tvTanggalWaktuBerangkat.setText(kapal.getHari_keberangkatan() + ", " + dateFormatToShow.format(date) + " - " + kapal.getJam_keberangkatan());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    viewHolder.tvNama.setText(kapal.getNama_kapal().toUpperCase());
                    viewHolder.ivIcon.setVisibility(View.GONE);

                    url_struk = kapal.getUrl_struk();
                    url_pdf = kapal.getUrl_etiket();
                    id_transaksi = kapal.getId_transaksi();
                    // The label passed along for sharing is "Pelni" rather than a wording of the
                    // product code.
                    produk = "Pelni";
                    namaProduk = kapal.getNama_kapal();
                    kode = kapal.getKode_booking();
                    nama = kapal.getPenumpangList().get(0).getNama();
                    jsonObject = kapal.getJsonObject();

                } else if (this.type.equals("WISATA")){
                    PesananWisata wisata = (PesananWisata) data.get(position - 1);
                    viewHolder.tvNama.setText(wisata.getDestination());

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat dateFormatToShow = new SimpleDateFormat("dd MMMM yyyy", config.locale);

                    Date date, date1;
                    long lengthOfDay;
                    try {
                        date = dateFormat.parse(wisata.getTanggal_mulai());
                        date1 = dateFormat.parse(wisata.getTangal_selesai());
                        // The day count is the absolute gap divided by 86,400,000 ms, so the order
                        // of the two dates does not matter. A start three days before the end
                        // gives 259,200,000 / 86,400,000 = 3, shown as "3 Hari"; integer division
                        // drops any part of a day.
                        long selisih = Math.abs(date.getTime() - date1.getTime());
                        lengthOfDay = selisih / (24 * 60 * 60 * 1000);
                        viewHolder.tvInfo1.setText(dateFormatToShow.format(date) + " - " + dateFormatToShow.format(date1));
                        viewHolder.tvTanggalWaktuBerangkat.setText(lengthOfDay + " Hari");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    viewHolder.tvInfo2.setVisibility(View.GONE);
                    viewHolder.ivIcon.setVisibility(View.GONE);
                    viewHolder.ivInfoSeparation.setVisibility(View.GONE);


                    url_struk = wisata.getUrl_struk();
                    url_pdf = wisata.getUrl_etiket();
                    id_transaksi = wisata.getId_transaksi();
                    produk = "Paket Wisata";
                    namaProduk = wisata.getDestination();
                    kode = wisata.getKode_booking();
                    nama = wisata.getNama_peserta();
                    jsonObject = wisata.getJsonObject();

                } else {
                    url_struk = "";
                    url_pdf = "";
                    id_transaksi = "";
                    produk = "";
                    namaProduk = "";
                    kode = "";
                    nama = "";
                    jsonObject = null;
                }

            } else {
                // Covers position 0 while data exists or a refresh is running, and any other
                // position while data is empty: both layouts are hidden.
                viewHolder.dataView.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.GONE);

                url_struk = "";
                url_pdf = "";
                id_transaksi = "";
                produk = "";
                namaProduk = "";
                kode = "";
                nama = "";
                jsonObject = null;
            }

            // The popup has three actions: open the ticket screen, share the stored PDF, or print
            // the receipt.
            viewHolder.ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(context, viewHolder.ivMenu);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.core_popup_menu_list_pesanan, popup.getMenu());
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            int id = item.getItemId();
                            if (id == R.id.action_pop1) {
                                //handle menu1 click

                                Intent intent = new Intent(DaftarPesananActivity.this, TiketPesananActivity.class);

                                intent.putExtra("url_struk", url_struk);
                                intent.putExtra("url_pdf", url_pdf);
                                intent.putExtra("id_transaksi", id_transaksi);
                                // Passes the booking's raw JSON so the ticket screen gets the full
                                // record, with product telling it how to read that record.
                                intent.putExtra("data", jsonObject.toString());
                                intent.putExtra("product", selectedProduct);

                                startActivity(intent);

                            } else if (id == R.id.action_pop2) {
                                //handle menu2 click
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // The existence check below runs right after doCekPDF
                                        // returns, so sharing goes ahead only if the file is
                                        // already at that path by then; otherwise the "File tidak
                                        // ditemukan!" toast appears.
                                        doCekPDF(id_transaksi + ".pdf", url_pdf);

                                        // The path is the external storage root, then
                                        // /SBFastravel/pdf/, then the transaction id plus ".pdf",
                                        // the same file name passed to doCekPDF.
                                        final String root = Environment.getExternalStorageDirectory().toString();
                                        File myDir = new File(root, "/SBFastravel/pdf/");
                                        final File myFile = new File(myDir, id_transaksi + ".pdf");

                                        if(myFile.exists()) {
                                            // This block runs on the UI thread, so the new Handler
                                            // posts to the main loop and opens the share sheet on
                                            // a later pass.
                                            new Handler().post(new Runnable() {
                                                public void run() {
                                                    openSendVia(v, Uri.fromFile(myFile), produk, namaProduk, kode, nama, myFile);
                                                }
                                            });
                                        } else {
                                            showToastCustom(DaftarPesananActivity.this, 1, "File tidak ditemukan!");
                                        }
                                    }

                                });

                            } else if (id == R.id.action_pop3) {
                                //handle menu3 click
                                showToast("Printing......");
                                getStruk(url_struk, 1);
                            }

                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();
                }
            });

            // The e-ticket button opens the same ticket screen with the same extras as the first
            // popup item.
            viewHolder.btnETiket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(DaftarPesananActivity.this, TiketPesananActivity.class);

                            intent.putExtra("url_struk", url_struk);
                            intent.putExtra("url_pdf", url_pdf);
                            intent.putExtra("id_transaksi", id_transaksi);
                            intent.putExtra("data", jsonObject.toString());
                            intent.putExtra("product", selectedProduct);

                            startActivity(intent);
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // One more than the data size, so the reserved first row exists even when there are no
            // bookings.
            return data.size() + 1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Each item layout holds both a booking view and an empty-state view, and onBindViewHolder
         * shows at most one of them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout dataView, emptyView;
            TextView tvInfo1, tvInfo2, tvTanggalWaktuBerangkat, tvNama;
            ImageView ivInfoSeparation, ivIcon, ivMenu;
            FancyButton btnETiket;


            public ViewHolder(View itemView) {
                super(itemView);
                dataView = (RelativeLayout) itemView.findViewById(R.id.rel_dataView);
                emptyView = (RelativeLayout) itemView.findViewById(R.id.rel_EmptyViewItem1);
                tvInfo1 = (TextView) itemView.findViewById(R.id.tvInfo1);
                tvInfo2 = (TextView) itemView.findViewById(R.id.tvInfo2);
                tvTanggalWaktuBerangkat = (TextView) itemView.findViewById(R.id.tvTanggalWaktuBerangkat);
                tvNama = (TextView) itemView.findViewById(R.id.tvNama);
                ivInfoSeparation = (ImageView) itemView.findViewById(R.id.ivInfoSeparation);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                ivMenu = (ImageView) itemView.findViewById(R.id.ivMenu);
                btnETiket = (FancyButton) itemView.findViewById(R.id.btnETiket);


            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The home arrow goes through onBackPressed so that the fade exit is used; in every case
        // the result from super is returned.
        if (id == R.id.action_right_drawer) {
            openTopDialog(false);
        } else if (id == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called after finish so the fade animation applies to this
        // exit.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns any result other than RESULT_OK leaves the date unchanged. On
        // success the picker gives "date" in the stored form and "dateShow" for the label, and the
        // list is not reloaded here.
        if (requestCode == 1 && resultCode == RESULT_OK){
            startDate = data.getStringExtra("date");
            textViewTanggalAwal.setText(data.getStringExtra("dateShow"));
        } else if (requestCode == 2 && resultCode == RESULT_OK){
            endDate = data.getStringExtra("date");
            textViewTanggalAkhir.setText(data.getStringExtra("dateShow"));
        }
    }
}
