/*
 * Shows the user's bookings for one travel product between two chosen dates, and lets them open a
 * booking to continue payment. onCreateView builds the tab strip, the date pickers and a list
 * backed by BookAdapter. Each tab switch, swipe or tap on relTampilkan calls refreshItems, which
 * posts the product, the date range and the saved token with action code 1. A payment tap in a row
 * posts with action code 2. The shared callbacks onSuccess and onFailure tell the two replies
 * apart by that code: list replies fill the adapter, and detail replies open
 * DetailPesananActivity.
 */
package com.bm.main.ftl.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.DaftarPesananActivity;
import com.bm.main.ftl.activities.DetailPesananActivity;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.activities.TanggalPesananActivity;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;
import com.bm.main.ftl.models.JSONModel;
import com.bm.main.ftl.models.PesananHotel;
import com.bm.main.ftl.models.PesananKapal;
import com.bm.main.ftl.models.PesananKereta;
import com.bm.main.ftl.models.PesananPesawat;
import com.bm.main.ftl.models.PesananWisata;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PesananFragment extends Fragment implements ProgressResponseCallback {
    private static final String TAG = "PesananFragment";
    private TabLayout tabLayout;
    /**
     * The tab containers are kept as fields because the tab listener later looks up each
     * container's label by position and recolours it on select and unselect.
     */
    LinearLayout tabPesawat, tabKereta, tabPelni, tabHotel, tabWisata, tabRental, tabUmroh, tabTravelBus, tabRailink;
    TextView textTabItemPesawat, textTabItemKereta, textTabItemPelni, textTabItemHotel, textTabItemWisata;
    TextView textTabItemRental, textTabItemUmroh, textTabItemTravelBus, textTabItemRailink;
    ImageView iconTabItemPesawat, iconTabItemKereta, iconTabItemPelni, iconTabItemHotel, iconTabItemWisata;
    ImageView iconTabItemRental, iconTabItemUmroh, iconTabItemTravelBus, iconTabItemRailink;
    /**
     * The product code sent to the server and used to pick the model class for each row. It starts
     * as "PESAWAT" to match tab position 0, and the tab listener keeps it in step with the
     * selected tab.
     */
    public String selectedProduct = "PESAWAT";

    /**
     * Both dates are in server form "yyyy-MM-dd" and are sent as-is in every list request. The
     * matching TextViews show the same dates in a display form.
     */
    String startDate, endDate;
    TextView textViewTanggalAwal, textViewTanggalAkhir;
    /**
     * Set to 1 for the start date or 2 for the end date before the picker is launched.
     * onActivityResult reads its own requestCode parameter rather than this field.
     */
    private int requestCode;
    LinearLayout linTanggalAwal, linTanggalAkhir;
    RelativeLayout relTampilkan;
    LinearLayout bottom_toolbar_calendar;
    private RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    BookAdapter adapter;
    /**
     * True while a list request may still be in flight. It is set when refreshItems starts and
     * cleared when a list reply or failure arrives, and the tab listener cancels outstanding
     * requests while it is true.
     */
    boolean isStillRunning = true;
    /**
     * The icons are indexed by tab position, so this order must match the order in which
     * setupTabIcons adds the tabs and the case numbers in the tab listener.
     */
    private int[] tabIcons = {
            R.drawable.pesawat,
            R.drawable.kereta,
            R.drawable.kapal,
            R.drawable.hotel,
            R.drawable.wisata,
            R.drawable.paymentonline,
            R.drawable.kabah,
            R.drawable.bus,
            R.drawable.railink
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currView = inflater.inflate(R.layout.fragment_pesanan, container, false);

        ((AppCompatActivity) getActivity()).setSupportActionBar(((HomeActivity) getActivity()).toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        tabLayout = (TabLayout) currView.findViewById(R.id.tabs);
        mRecyclerView = (RecyclerView) currView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        adapter = new BookAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        // Both dates start as today. The server string is used for requests and the "dd MMM yyyy"
        // string is only shown, so a date range of one day is the default.
        Date dateObj = new Date();
        SimpleDateFormat outputFormatServer = new SimpleDateFormat("yyyy-MM-dd", BaseActivity.config.locale);
        SimpleDateFormat outputFormatShow = new SimpleDateFormat("dd MMM yyyy", BaseActivity.config.locale);
        String dateShow = outputFormatShow.format(dateObj.getTime());
        String dateStringServer = outputFormatServer.format(dateObj.getTime());
        startDate = dateStringServer;
        endDate = dateStringServer;

        textViewTanggalAwal = (TextView) currView.findViewById(R.id.textViewTanggalAwal);
        textViewTanggalAwal.setText(dateShow);
        textViewTanggalAkhir = (TextView) currView.findViewById(R.id.textViewTanggalAkhir);
        textViewTanggalAkhir.setText(dateShow);
        bottom_toolbar_calendar = (LinearLayout) currView.findViewById(R.id.bottom_toolbar_calendar);

        linTanggalAwal = (LinearLayout) currView.findViewById(R.id.linTanggalAwal);
        linTanggalAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current start date is passed as "initValue" so the picker opens on it. The
                // result comes back through onActivityResult under code 1.
                requestCode = 1;
                Intent intent = new Intent(getActivity(), TanggalPesananActivity.class);
                intent.putExtra("initTanggal", "awal");
                intent.putExtra("initValue", startDate);
                startActivityForResult(intent, requestCode);
            }
        });
        linTanggalAkhir = (LinearLayout) currView.findViewById(R.id.linTanggalAkhir);
        linTanggalAkhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 2;
                Intent intent = new Intent(getActivity(), TanggalPesananActivity.class);
                intent.putExtra("initTanggal", "akhir");
                intent.putExtra("initValue", endDate);
                startActivityForResult(intent, requestCode);
            }
        });
        // Tapping relTampilkan runs the same reload as a swipe. This is how new picker dates take
        // effect, because onActivityResult only stores them.
        relTampilkan = (RelativeLayout) currView.findViewById(R.id.relTampilkan);
        relTampilkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshItems();
            }
        });
        CardView cardView = (CardView) currView.findViewById(R.id.card_etiket);
        // Opens the full booking list for the product on the selected tab, passing the same code
        // that list requests send.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DaftarPesananActivity.class);
                intent.putExtra("product", selectedProduct);
                startActivity(intent);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) currView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        // The listener is bound before any tab is added. TabLayout selects the first tab it
        // receives, so adding "Pesawat" fires onTabSelected for position 0, which loads the first
        // list.
        bindWidgetsWithAnEvent();
        setupTabLayout();
        return currView;
    }

    /**
     * Adds nine tabs from the shared custom layout, each with one icon from tabIcons and a fixed
     * label. Their order defines the positions the tab listener switches on: 0 Pesawat through 8
     * Railink.
     */
    private void setupTabIcons() {
        tabPesawat = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemPesawat = (ImageView) tabPesawat.findViewById(R.id.iconTab);
        iconTabItemPesawat.setImageResource(tabIcons[0]);
        textTabItemPesawat = (TextView) tabPesawat.findViewById(R.id.textTab);
        textTabItemPesawat.setText("Pesawat");
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabPesawat));

        tabKereta = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemKereta = (ImageView) tabKereta.findViewById(R.id.iconTab);
        iconTabItemKereta.setImageResource(tabIcons[1]);
        textTabItemKereta = (TextView) tabKereta.findViewById(R.id.textTab);
        textTabItemKereta.setText("Kereta");
        textTabItemKereta.setTag(1);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabKereta));

        tabPelni = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemPelni = (ImageView) tabPelni.findViewById(R.id.iconTab);
        iconTabItemPelni.setImageResource(tabIcons[2]);
        textTabItemPelni = (TextView) tabPelni.findViewById(R.id.textTab);
        textTabItemPelni.setText("Pelni");
        textTabItemKereta.setTag(2);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabPelni));

        tabHotel = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemHotel = (ImageView) tabHotel.findViewById(R.id.iconTab);
        iconTabItemHotel.setImageResource(tabIcons[3]);
        textTabItemHotel = (TextView) tabHotel.findViewById(R.id.textTab);
        textTabItemHotel.setText("Hotel");
        textTabItemKereta.setTag(3);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabHotel));

        tabWisata = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemWisata = (ImageView) tabWisata.findViewById(R.id.iconTab);
        iconTabItemWisata.setImageResource(tabIcons[4]);
        textTabItemWisata = (TextView) tabWisata.findViewById(R.id.textTab);
        textTabItemWisata.setText("Paket Wisata");
        textTabItemKereta.setTag(4);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabWisata));

        tabRental = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemRental = (ImageView) tabRental.findViewById(R.id.iconTab);
        iconTabItemRental.setImageResource(tabIcons[5]);
        textTabItemRental = (TextView) tabRental.findViewById(R.id.textTab);
        textTabItemRental.setText("Pembayaran");
        textTabItemKereta.setTag(5);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabRental));

        tabUmroh = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemUmroh = (ImageView) tabUmroh.findViewById(R.id.iconTab);
        iconTabItemUmroh.setImageResource(tabIcons[6]);
        textTabItemUmroh = (TextView) tabUmroh.findViewById(R.id.textTab);
        textTabItemUmroh.setText("Umroh");
        textTabItemKereta.setTag(6);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabUmroh));

        tabTravelBus = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemTravelBus = (ImageView) tabTravelBus.findViewById(R.id.iconTab);
        iconTabItemTravelBus.setImageResource(tabIcons[7]);
        textTabItemTravelBus = (TextView) tabTravelBus.findViewById(R.id.textTab);
        textTabItemTravelBus.setText("Travel & Bus");
        textTabItemKereta.setTag(7);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabTravelBus));

        tabRailink = (LinearLayout) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.core_custom_tab, null);
        iconTabItemRailink = (ImageView) tabRailink.findViewById(R.id.iconTab);
        iconTabItemRailink.setImageResource(tabIcons[8]);
        textTabItemRailink = (TextView) tabRailink.findViewById(R.id.textTab);
        textTabItemRailink.setText("Railink");
        textTabItemRailink.setTag(8);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabRailink));
    }

    private void setupTabLayout() {
        Log.d(TAG, "setupTabLayout: ");
        setupTabIcons();
    }

    private void bindWidgetsWithAnEvent() {
        // On select, the tab listener colours the indicator and label with the product's colour
        // and sets selectedProduct. On unselect, it greys the label. A position outside 0–8
        // matches no case.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuPesawat));
                        ((TextView) tabPesawat.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuPesawat));
                        selectedProduct = "PESAWAT";
                        break;
                    case 1:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuKereta));
                        ((TextView) tabKereta.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuKereta));
                        selectedProduct = "KERETA";
                        break;
                    case 2:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuPelni));
                        ((TextView) tabPelni.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuPelni));
                        selectedProduct = "KAPAL";
                        break;
                    case 3:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuHotel));
                        ((TextView) tabHotel.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuHotel));
                        selectedProduct = "HOTEL";
                        break;
                    case 4:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuWisata));
                        ((TextView) tabWisata.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuWisata));
                        selectedProduct = "WISATA";
                        break;
                    case 5:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuRental));
                        ((TextView) tabRental.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuRental));
                        selectedProduct = "RENTAL";
                        break;
                    case 6:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuUmroh));
                        ((TextView) tabUmroh.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuUmroh));
                        selectedProduct = "UMROH";
                        break;
                    case 7:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuTravel));
                        ((TextView) tabTravelBus.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuTravel));
                        selectedProduct = "TRAVEL";
                        break;
                    case 8:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.iconMenuRailink));
                        ((TextView) tabRailink.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.iconMenuRailink));
                        selectedProduct = "RAILINK";
                        break;
                }
                // Cancelling before refreshItems keeps a slow reply for the previous product from
                // arriving after the new request. Such a reply would be parsed with the new
                // selectedProduct.
                if (isStillRunning) {
                    RequestUtils.cancel();
                }
                refreshItems();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselect also cancels outstanding requests. A list request is then already
                // stopped before the new tab issues its own.
                if (isStillRunning) {
                    RequestUtils.cancel();
                }
                Log.d(TAG, "onTabUnselected: " + tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        ((TextView) tabPesawat.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                    case 1:
                        ((TextView) tabKereta.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                    case 2:
                        ((TextView) tabPelni.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                    case 3:
                        ((TextView) tabHotel.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                    case 4:
                        ((TextView) tabWisata.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                    case 5:
                        ((TextView) tabRental.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                    case 6:
                        ((TextView) tabUmroh.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                    case 7:
                        ((TextView) tabTravelBus.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                    case 8:
                        ((TextView) tabRailink.findViewById(R.id.textTab))
                                .setTextColor(getResources().getColor(R.color.md_grey_500));
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the list request from selectedProduct, both dates and the stored token. The token
     * defaults to an empty string when none is saved. The method empties the list and starts the
     * spinner before posting.
     */
    void refreshItems() {
        JSONObject object = new JSONObject();
        try {
            object.put("product", selectedProduct);
            object.put("startDate", startDate);
            object.put("endDate", endDate);
            object.put("token", SharedPreferenceUtils.getInstance(getActivity()).getStringValue("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "showList: " + "app/transaction_book_list" + object.toString());

        // The spinner is turned on before the list is cleared. onBindViewHolder then sees
        // isRefreshing() as true and hides the empty-state row while loading, instead of flashing
        // "no data".
        mSwipeRefreshLayout.setRefreshing(true);
        isStillRunning = true;
        // The adapter's type is fixed here, together with the clear. Rows are then always cast to
        // the class that onSuccess builds for the same product.
        adapter.type = selectedProduct;
        adapter.data.clear();
        adapter.notifyDataSetChanged();
        // Action code 1 marks this as a list request, so onSuccess and onFailure route its reply
        // to the list branch.
        RequestUtils.transportWithProgressResponse("app/transaction_book_list", object,
                new ProgressResponseHandler((AppCompatActivity) getActivity(), this, 1));
    }

    @Override
    public void onSuccess(int actionCode, JSONObject response) {
        Log.d(TAG, "onSuccess: " + response.toString());
        try {
            if (actionCode == 1) {
                JSONArray array = response.getJSONArray("data");
                // Each list reply replaces the rows, so a second tap on relTampilkan while a
                // list is loading does not add its rows after the first reply's.
                adapter.data.clear();
                // Only PESAWAT, HOTEL, KERETA, KAPAL and WISATA build rows. For RENTAL, UMROH,
                // TRAVEL and RAILINK nothing is added, so the list holds only the extra position-0
                // row, which then shows the empty view.
                if (selectedProduct.equals("PESAWAT")) {
                    for (int i = 0; i < array.length(); i++) {
                        adapter.data.add(new PesananPesawat(array.getJSONObject(i)));
                    }
                } else if (selectedProduct.equals("HOTEL")) {
                    for (int i = 0; i < array.length(); i++) {
                        adapter.data.add(new PesananHotel(array.getJSONObject(i)));
                    }
                } else if (selectedProduct.equals("KERETA")) {
                    for (int i = 0; i < array.length(); i++) {
                        adapter.data.add(new PesananKereta(array.getJSONObject(i)));
                    }
                } else if (selectedProduct.equals("KAPAL")) {
                    for (int i = 0; i < array.length(); i++) {
                        adapter.data.add(new PesananKapal(array.getJSONObject(i)));
                    }
                } else if (selectedProduct.equals("WISATA")) {
                    for (int i = 0; i < array.length(); i++) {
                        adapter.data.add(new PesananWisata(array.getJSONObject(i)));
                    }
                }
                try {
                    // The spinner is stopped before notifyDataSetChanged. The rebind then sees
                    // isRefreshing() as false, and with zero rows the empty view appears at
                    // position 0.
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    isStillRunning = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((BaseActivity) getActivity()).closeProgressBarDialog();
                Intent intent = new Intent(getActivity(), DetailPesananActivity.class);
                intent.putExtra("data", response.toString());
                startActivity(intent);
            }
        } catch (JSONException e) {
            // The list branch only reaches here after a parse error, and it restores the idle
            // state in the same way as a successful load.
            mSwipeRefreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            isStillRunning = false;
        }
    }

    @Override
    public void onFailure(final int actionCode, final String url, final String content, Throwable t) {
        // A failure that comes after the fragment has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (actionCode == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    isStillRunning = false;
                } else {
                    ((BaseActivity) getActivity()).closeProgressBarDialog();
                }
            }
        });
    }

    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean isUploading) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startDate = data.getStringExtra("date");
                textViewTanggalAwal.setText(data.getStringExtra("dateShow"));
            }
        } else if (requestCode == 2) {

            if (resultCode == Activity.RESULT_OK) {
                endDate = data.getStringExtra("date");
                textViewTanggalAkhir.setText(data.getStringExtra("dateShow"));
            }
        }

    }


    /**
     * Binds booking models into rows that each carry both a data view and an empty-state view.
     * Position 0 is a spare row that shows the empty state when there is no data, and positions
     * 1..n show data.get(position - 1).
     */
    public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

        /**
         * Filled only by onSuccess and cleared by refreshItems and onSuccess. Its elements must
         * all be the model class matching type, or the casts in onBindViewHolder fail.
         */
        List<JSONModel> data = new ArrayList<>();
        LayoutInflater inflater;
        Context context;
        /**
         * Chosen at refresh time, not read live from selectedProduct. Rows already loaded are
         * therefore cast by the product they were fetched for.
         */
        public String type = "PESAWAT";

        public BookAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public BookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_fragment_pesanan, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BookAdapter.ViewHolder holder, int position) {

            String transaction_id = "";
            boolean isExpired = false;
            if (!mSwipeRefreshLayout.isRefreshing() && data.size() == 0 && position == 0) {
                holder.dataView.setVisibility(View.GONE);
                holder.emptyView.setVisibility(View.VISIBLE);
            } else if (data.size() > 0 && position > 0) {
                holder.dataView.setVisibility(View.VISIBLE);
                holder.emptyView.setVisibility(View.GONE);

                // Recycled holders may have had these views hidden by a HOTEL or WISATA bind, so
                // every data row first restores the default layout and label.
                holder.tvInfo2.setVisibility(View.VISIBLE);
                holder.tvNama.setVisibility(View.VISIBLE);
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivInfoSeparation.setVisibility(View.VISIBLE);
                holder.tvPembayaran.setText("Lanjutkan Pembayaran");

                if (type.equals("PESAWAT")) {
                    // The offset of one skips the spare row. For example, position 1 shows
                    // data.get(0).
                    PesananPesawat book = (PesananPesawat) data.get(position - 1);
                    holder.tvInfo1.setText(book.getOrigin());
                    holder.tvInfo2.setText(book.getDestination());
                    holder.tvTanggalWaktuBerangkat.setText(book.getHari_keberangkatan() + ", " + book.getTanggal_keberangkatan() + " - " + book.getJam_keberangkatan());
                    holder.tvNama.setText(book.getNama_maskapai().toUpperCase());
                    Glide.with(context).load(book.getAirlineIcon()).into(holder.ivIcon);
                    transaction_id = book.getId_transaksi();
                    Log.d(TAG, "onBindViewHolder form server: " + getLongTime(book.getExpiredDate()));
                    Log.d(TAG, "onBindViewHolder local: " + getLongTime(getCurrentTimeUsingDate()));
                    // Both sides are parsed to epoch milliseconds at one-second precision. An
                    // expiry equal to the current second still counts as payable. An unparseable
                    // expiry becomes 0 and so always reads as expired.
                    if (getLongTime(book.getExpiredDate()) >= getLongTime(getCurrentTimeUsingDate())) {
                        holder.tvPembayaran.setText("Lanjutkan Pembayaran");
                    } else {
                        isExpired = true;
                        holder.tvPembayaran.setText("Pesanan Kadaluarsa");
                    }
                } else if (type.equals("KERETA")) {
                    PesananKereta book = (PesananKereta) data.get(position - 1);
                    holder.tvInfo1.setText(book.getOrigin());
                    holder.tvInfo2.setText(book.getDestination());
                    // The departure date and time strings are joined and parsed as one
                    // "yyyyMMddHHmm" value. An eight-digit date and a four-digit time give the
                    // twelve digits the pattern expects. A ParseException leaves the date line
                    // without new text.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmm", BaseActivity.config.locale);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy - HH:mm", BaseActivity.config.locale);
                    Date date;
                    try {
                        date = inputFormat.parse(book.getTanggal_keberangkatan() + book.getJam_keberangkatan());
                        String outputDateStr = outputFormat.format(date);
                        holder.tvTanggalWaktuBerangkat.setText(book.getHari_keberangkatan() + ", " + outputDateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.tvNama.setText(book.getNama_kereta().toUpperCase());
                    holder.ivIcon.setVisibility(View.GONE);
                    transaction_id = book.getId_transaksi();
                    // The label was already reset to "Lanjutkan Pembayaran" above, so only the
                    // expired case has to change it.
                    if (getLongTime(book.getExpiredDate()) < getLongTime(getCurrentTimeUsingDate())) {
                        isExpired = true;
                        holder.tvPembayaran.setText("Pesanan Kadaluarsa");
                    }
                } else if (type.equals("HOTEL")) {
                    PesananHotel book = (PesananHotel) data.get(position - 1);
                    holder.tvInfo1.setText(book.getNama_hotel());
                    // Hotel rows show the hotel name and a check-in to check-out range. The
                    // destination, name and icon views are hidden, and the row depends on the
                    // reset above to bring them back for other products.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy", BaseActivity.config.locale);
                    Date dateCI, dateCO;
                    try {
                        String CI = "", CO = "";
                        dateCI = inputFormat.parse(book.getCheck_in());
                        dateCO = inputFormat.parse(book.getCheck_out());
                        CI = outputFormat.format(dateCI);
                        CO = outputFormat.format(dateCO);
                        holder.tvTanggalWaktuBerangkat.setText(CI + " - " + CO);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.tvInfo2.setVisibility(View.GONE);
                    holder.tvNama.setVisibility(View.GONE);
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.ivInfoSeparation.setVisibility(View.GONE);
                    transaction_id = book.getId_transaksi();
                    if (getLongTime(book.getExpiredDate()) < getLongTime(getCurrentTimeUsingDate())) {
                        isExpired = true;
                        holder.tvPembayaran.setText("Pesanan Kadaluarsa");
                    }
                } else if (type.equals("KAPAL")) {
                    PesananKapal book = (PesananKapal) data.get(position - 1);
                    holder.tvInfo1.setText(book.getOrigin());
                    holder.tvInfo2.setText(book.getDestination());
                    // Ship rows parse only the "yyyyMMdd" date. The departure time string is
                    // appended after the formatted date unchanged.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy", BaseActivity.config.locale);
                    Date date;
                    try {
                        date = inputFormat.parse(book.getTanggal_keberangkatan());
                        String outputDateStr = outputFormat.format(date);
                        holder.tvTanggalWaktuBerangkat.setText(book.getHari_keberangkatan() + ", " + outputDateStr + " - " + book.getJam_keberangkatan());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.tvNama.setText(book.getNama_kapal().toUpperCase());
                    holder.ivIcon.setVisibility(View.GONE);
                    transaction_id = book.getId_transaksi();
                    if (getLongTime(book.getExpiredDate()) < getLongTime(getCurrentTimeUsingDate())) {
                        isExpired = true;
                        holder.tvPembayaran.setText("Pesanan Kadaluarsa");
                    }
                } else if (type.equals("WISATA")) {
                    PesananWisata book = (PesananWisata) data.get(position - 1);
                    holder.tvInfo1.setText(book.getDestination());
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy", BaseActivity.config.locale);
                    Date dateCI, dateCO;
                    long diff;
                    try {
                        dateCI = inputFormat.parse(book.getTanggal_mulai());
                        dateCO = inputFormat.parse(book.getTangal_selesai());
                        String CI = outputFormat.format(dateCI);
                        String CO = outputFormat.format(dateCO);
                        // Calculate difference in milliseconds
                        diff = Math.abs(dateCI.getTime() - dateCO.getTime());
                        // Calculate difference in days
                        diff = diff / (24 * 60 * 60 * 1000);
                        // Rows show the rounded-down whole-day distance between start and end.
                        // Dates three days apart give 259,200,000 ms, which divided by 86,400,000
                        // is 3, shown as "3 Hari". The absolute value makes the order of the two
                        // dates irrelevant.
                        holder.tvTanggalWaktuBerangkat.setText(CI + " - " + CO);
                        holder.tvNama.setText(String.valueOf(diff) + " Hari");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.tvInfo2.setVisibility(View.GONE);
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.ivInfoSeparation.setVisibility(View.GONE);
                    transaction_id = book.getId_transaksi();
                    if (getLongTime(book.getExpiredDate()) < getLongTime(getCurrentTimeUsingDate())) {
                        isExpired = true;
                        holder.tvPembayaran.setText("Pesanan Kadaluarsa");
                    }
                }
            } else {
                // Position 0 while data exists, or while the spinner is running, shows neither
                // view, so the spare row takes no visible space.
                holder.dataView.setVisibility(View.GONE);
                holder.emptyView.setVisibility(View.GONE);
            }
            // The payment listener is attached only to rows not marked expired, and taken off
            // expired ones, so tapping "Pesanan Kadaluarsa" sends no request.
            if (isExpired) {
                holder.tvPembayaran.setOnClickListener(null);
            } else {
                // The id is copied into a final local so the click listener captures the value for
                // this bind. A later rebind of a recycled holder replaces the listener, so each
                // listener keeps its own row's id.
                final String finalTransaction_id = transaction_id;
                holder.tvPembayaran.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject object = new JSONObject();
                        try {
                            // The product sent here is the fragment's current selectedProduct,
                            // read at tap time, while the id comes from the row bound under
                            // adapter.type.
                            object.put("product", selectedProduct);
                            object.put("transaction_id", finalTransaction_id);
                            object.put("token", SharedPreferenceUtils.getInstance(getActivity()).getStringValue("token", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("INFO", "REQUEST : " + object);
                        // A blocking "Mohon Tunggu ..." dialog is shown before the request, and
                        // onSuccess or onFailure closes it when code 2 returns.
                        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
                        TextView tv = (TextView) loadingView.findViewById(R.id.textContentProgressBar);
                        tv.setText("Mohon Tunggu ...");
                        ((BaseActivity) getActivity()).openProgressBarDialog(getActivity(), loadingView);
                        // Action code 2 sends the reply to the detail branch of onSuccess, or to
                        // the dialog-closing branch of onFailure.
                        RequestUtils.transportWithProgressResponse("app/transaction_info", object,
                                new ProgressResponseHandler((AppCompatActivity) getActivity(), PesananFragment.this, 2));
                    }
                });
            }
        }

        // One extra row at position 0 holds the empty-state view
        @Override
        public int getItemCount() {
            // For example, three bookings give four rows: position 0 is the spare row and
            // positions 1–3 are the bookings.
            return data.size() + 1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Looks up every view of item_fragment_pesanan once per holder. onBindViewHolder then only
         * toggles visibility and text on these references.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout dataView;
            RelativeLayout emptyView;
            TextView tvInfo1, tvInfo2, tvTanggalWaktuBerangkat, tvPembayaran, tvNama;
            ImageView ivInfoSeparation, ivIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                dataView = (LinearLayout) itemView.findViewById(R.id.linDataView);
                emptyView = (RelativeLayout) itemView.findViewById(R.id.rel_EmptyViewItem);
                tvInfo1 = (TextView) itemView.findViewById(R.id.tvInfo1);
                tvInfo2 = (TextView) itemView.findViewById(R.id.tvInfo2);
                tvTanggalWaktuBerangkat = (TextView) itemView.findViewById(R.id.tvTanggalWaktuBerangkat);
                tvPembayaran = (TextView) itemView.findViewById(R.id.tvPembayaran);
                tvNama = (TextView) itemView.findViewById(R.id.tvNama);
                ivInfoSeparation = (ImageView) itemView.findViewById(R.id.ivInfoSeparation);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            }
        }
    }

    /**
     * Returns the current device time as "yyyy-MM-dd HH:mm:ss", formatted by Android's DateFormat
     * rather than SimpleDateFormat.
     */
    public String getCurrentLocalDateTimeStamp() {
        return String.valueOf(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()));
    }

    /**
     * Produces the current time in the same "yyyy-MM-dd HH:mm:ss" pattern that getLongTime parses.
     * Expiry checks can then round-trip "now" through getLongTime and compare it with server
     * expiry strings at second precision.
     */
    public String getCurrentTimeUsingDate() {
        Date date = new Date();
        String strDateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat, Locale.getDefault());
        String formattedDate = dateFormat.format(date);
        System.out.println("Current time of the day using Date - 12 hour format: " + formattedDate);
        return formattedDate;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone into epoch
     * milliseconds. Any string that does not match returns 0 instead of throwing, so callers
     * comparing with "now" treat such a value as earlier than the present.
     */
    public long getLongTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            Log.d(TAG, "getLongTime: " + timeInMilliseconds);
            return timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
