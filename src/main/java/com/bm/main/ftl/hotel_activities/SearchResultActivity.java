/*
 * Shows hotel search results for the destination and dates stored in SavePref, as a RecyclerView
 * list and as markers on a Google map. onCreate and onActivityResult send either a city search or
 * a single-hotel detail request through RequestUtils. Each request is tagged with an ActionCode,
 * and the handler reports back to onSuccess or onFailure with that code as REQUEST_ID. A SEARCH
 * reply fills the adapter and the map, sets the price limits that openFilter needs, and clears
 * isLoading, which is what lets the sort and filter sheets open. A DETAIL reply opens
 * DetailHotelActivity, and the reply relies on idHotel having been set before the request went
 * out.
 */
package com.bm.main.ftl.hotel_activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.AutoResizeTextView;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_constants.ActionCode;
import com.bm.main.ftl.hotel_models.HotelModel;
import com.bm.main.ftl.hotel_views.WheelView;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProgressResponseCallback so that each ProgressResponseHandler created here calls
 * onSuccess, onFailure or onUpdate on this activity, passing the ActionCode given to the handler
 * as REQUEST_ID.
 */
public class SearchResultActivity extends BaseHotelActivity implements ProgressResponseCallback {
    RecyclerView listView;
    HotelAdapter hotelAdapter;
    LinearLayout info_view;
    RelativeLayout loading_view;
    GoogleMap googleMap;
    MapView mapView;
    RangeSeekBar rangeSeekBar;
    /**
     * Hotel id of the most recent detail request. It is written just before each detail request
     * and read in the DETAIL branch of onSuccess, and it stays 0 until the first such request.
     */
    int idHotel = 0;
    /**
     * Index of the last applied sort: 0 ascending price, 1 descending price, 2 ascending rating, 3
     * descending rating. It restores the wheel position and is reused to order the result of a
     * filter.
     */
    int selectionSort = 0;
    public String destination = "";
    public String destinationKey = "";
    /**
     * Read from SavePref in onCreate and replaced in onActivityResult, and it decides between a
     * detail request and a city search.
     */
    public String destinationGroup;
    AutoResizeTextView textDestination;

    /**
     * Holds the parsed hotels of the last search. onMapReady draws markers from it, and onSuccess
     * assigns this same object to the adapter's unfiltered list.
     */
    ArrayList<HotelModel> hotelModels = new ArrayList<>();
    private Button buttonFilter;
    private Button buttonSort;
    /**
     * One toggle per star rating 0 to 5 in the filter sheet. All off and all on both mean that
     * rating is not filtered.
     */
    private boolean rate0Status = false;
    private boolean rate1Status = false;
    private boolean rate2Status = false;
    private boolean rate3Status = false;
    private boolean rate4Status = false;
    private boolean rate5Status = false;
    /**
     * Selected price range in thousands. The filter multiplies these by 1000 before comparing them
     * with hotel prices.
     */
    private float priceMin = 0;
    private float priceMax = 0;
    /**
     * Bounds of the range seek bar in thousands, derived from the cheapest and dearest hotel of
     * the last search with 1000 of padding.
     */
    private float priceMinLimit = 0;
    private float priceMaxLimit = 0;
    /**
     * Text put into the info view whenever a search fails or returns a non-success code.
     */
    public String message = "Data Tidak Ditemukan.";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_activity_search_result);
        hotelAdapter = new HotelAdapter(this);
        loading_view = findViewById(R.id.loading_view);
        info_view = findViewById(R.id.info_view);
        listView = findViewById(R.id.listView);
        // Keeps up to 1024 off-screen item views attached for reuse instead of returning them to
        // the recycled pool.
        listView.setItemViewCacheSize(1024);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        listView.setHasFixedSize(false);
        listView.setLayoutManager(mLinearLayoutManager);
        listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        textDestination = findViewById(R.id.textDestination);
        final TextView textDescription = findViewById(R.id.textDescription);
        ImageView buttonBack = findViewById(R.id.buttonBack);
        ImageView buttonSearch = findViewById(R.id.buttonSearch);
        ImageView buttonMore = findViewById(R.id.buttonMore);
        mapView = findViewById(R.id.mapview);
        // Destination name, key and group come from preferences, which onActivityResult also
        // writes when the user picks a new destination.
        destination= SavePref.getInstance(this).getString("hotelDestination");
        destinationKey= SavePref.getInstance(this).getString("destination_key");
        destinationGroup= SavePref.getInstance(this).getString("destination_group");
        textDestination.setText(destination);


        // The stored check-in date is parsed as year-month-day and shown as day, full month name
        // and year in the configured locale.
        final SimpleDateFormat dateFormatFrom = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        final SimpleDateFormat dateFormatTo = new SimpleDateFormat("dd MMMM yyyy", config.locale);

        // If the stored date cannot be parsed, the exception is swallowed and the description
        // keeps its layout text.
        try {
            Date dateFrom = dateFormatFrom.parse(SavePref.getInstance(this).getString("hotelCheckInDate"));
            // The stored stay length is appended with the word "malam".
            textDescription.setText(dateFormatTo.format(dateFrom) + ", " + SavePref.getInstance(this).getInt("hotelDuration")+" malam");
        } catch (ParseException e) {

        }
        listView.setAdapter(hotelAdapter);

        // isLoading makes openSort and openFilter return at once. Only a SEARCH reply in onSuccess
        // or onFailure sets it back to false.
        hotelAdapter.isLoading = true;
        hotelAdapter.isMessage = false;
        hotelAdapter.notifyDataSetChanged();
        // MapView needs its lifecycle forwarded, starting with onCreate and this bundle, before
        // getMapAsync. onResume, onDestroy and onLowMemory are forwarded further down.
        mapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(this);
        // Markers are built here from whatever hotelModels holds when the map becomes ready, and
        // again in onSuccess for each new search result.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {

                map.getUiSettings().setZoomControlsEnabled(true);
                Log.d("INFO","Map Ready");
                googleMap = map;
                // Returning true consumes the click, so the map skips its default marker
                // behaviour. The camera is simply moved, without animation, onto the tapped
                // marker.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        return true;
                    }
                });

                // The map is cleared first, so markers are not duplicated if hotelModels was
                // already drawn.
                googleMap.clear();
                for(HotelModel item : hotelModels) {
                    LatLng latLng = new LatLng(item.getLatitude(),item.getLongitude());
                    googleMap.addMarker(new MarkerOptions().position(latLng)
                            .title(item.getHotelName()));
                }
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTopDialog(false);
            }
        });
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the destination picker prefilled with the current destination. Request
                // code 1 is what onActivityResult checks.
                Intent iSearch = new Intent(SearchResultActivity.this, SearchDestinationActivity.class);
                iSearch.putExtra("query", SavePref.getInstance(SearchResultActivity.this).getString("hotelDestination"));
                startActivityForResult(iSearch, 1);
                overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
            }
        });

        // A destination group of exactly "NAMA HOTEL" requests the detail of one hotel (ActionCode.DETAIL)
        // with a fixed billerId. Any other group runs a city search (ActionCode.SEARCH), which sends room
        // and guest as strings instead of ints.
        if (destinationGroup.equals("NAMA HOTEL")){
            JSONObject params = new JSONObject();
            try {
                // The key is parsed so that onSuccess can add the id to the detail data. It must
                // be numeric, because parseInt throws NumberFormatException and the JSONException
                // catch below does not handle that.
                idHotel = Integer.parseInt(destinationKey);
                params.put("hotelId",destinationKey);
                params.put("billerId",167);
                params.put("room",SavePref.getInstance(this).getInt("hotelRoom"));
                params.put("guest",SavePref.getInstance(this).getInt("hotelGuest"));
                params.put("checkInDate",SavePref.getInstance(this).getString("hotelCheckInDate"));
                params.put("checkOutDate",SavePref.getInstance(this).getString("hotelCheckOutDate"));
                params.put("token",SavePref.getInstance(this).getString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This progress dialog stays open until onSuccess or onFailure closes it in its DETAIL
            // branch.
            View v = getLayoutInflater().inflate(R.layout.core_loading_bar_dialog,null);
            TextView textContent = v.findViewById(R.id.textContentProgressBar);
            textContent.setText("Mohon tunggu, Pencarian kamar hotel anda sedang kami proses");
            openProgressBarDialog(this,v);
            // On this path only a DETAIL reply arrives, and that reply never resets isLoading, so
            // sort and filter stay blocked.
            hotelAdapter.isLoading = true;

            hotelAdapter.notifyDataSetChanged();

            // The handler is tagged ActionCode.DETAIL, so the reply goes to the DETAIL branches of
            // onSuccess and onFailure.
            RequestUtils.transportWithProgressResponse("hotel/detail", params, new ProgressResponseHandler(SearchResultActivity.this, this, ActionCode.DETAIL));
        }
        else{
            //Fetch Data
            JSONObject params = new JSONObject();
            try {
                params.put("cityId",destinationKey);
                params.put("room",String.valueOf(SavePref.getInstance(this).getInt("hotelRoom")));
                params.put("guest",String.valueOf(SavePref.getInstance(this).getInt("hotelGuest")));
                params.put("checkInDate",SavePref.getInstance(this).getString("hotelCheckInDate"));
                params.put("checkOutDate",SavePref.getInstance(this).getString("hotelCheckOutDate"));
                params.put("token",SavePref.getInstance(this).getString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            hotelAdapter.isLoading = true;

            hotelAdapter.notifyDataSetChanged();

            // The SEARCH reply is what fills the list, the map markers and the price limits, and
            // it clears isLoading.
            RequestUtils.transportWithProgressResponse("hotel/search", params, new ProgressResponseHandler(SearchResultActivity.this, this, ActionCode.SEARCH));
        }

        // onSuccess and onFailure disable and enable these buttons when a search ends.
        buttonSort = findViewById(R.id.buttonSort);
        buttonFilter = findViewById(R.id.buttonFilter);

        buttonSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSort(view);
            }
        });
        buttonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilter(view);
            }
        });
    }

    /**
     * Opens a bottom sheet with a wheel of four sort orders. On confirm, a copy of the list
     * currently on screen is sorted and put back into the adapter. The method returns without a
     * sheet while a search is pending.
     */
    public void openSort(View view) {
        if (hotelAdapter.isLoading){
            return;
        }
        View v = getLayoutInflater().inflate(R.layout.hotel_bottom_sheet_view,null);
        TextView tvLabel = v.findViewById(R.id.tvLabel);
        tvLabel.setText("Urutkan Berdasarkan");
        final WheelView wv = (WheelView) v.findViewById(R.id.wheelView);
        // The wheel starts at the last applied order. The empty listener below means the choice is
        // only read when the user confirms.
        wv.setSeletion(selectionSort);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });
        // The order of these labels must match the type indexes in the comparator below: 0 to 3
        // are cheapest, dearest, lowest rating, highest rating.
        ArrayList<String> list = new ArrayList<>();
        list.add("Harga Termurah");
        list.add("Harga Termahal");
        list.add("Rating Terendah");
        list.add("Rating Tertinggi");
        wv.setItems(list);

        FancyButton btn_batal = v.findViewById(R.id.btn_batal);
        FancyButton btn_pilih = v.findViewById(R.id.btn_pilih);

        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBootomSheetDialog();
            }
        });

        btn_pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort works on whichever list the adapter is showing. ArrayList.clone gives a
                // shallow copy, so the hotel objects are shared and only the order differs.
                ArrayList<HotelModel> shownList = hotelAdapter.isFiltered ? hotelAdapter.hotelModelArrayListFiltered : hotelAdapter.hotelModelArrayList;
                ArrayList<HotelModel> sortedList = (ArrayList<HotelModel>) shownList.clone();
                final int type = wv.getSeletedIndex();
                Collections.sort(sortedList, new Comparator<HotelModel>() {
                    @Override
                    public int compare(HotelModel o1, HotelModel o2) {
                        Integer a = 0;
                        Integer b = 0;
                        // Descending orders swap the operands. For example, with type 1, o1 at
                        // 300000 and o2 at 250000 give a = 250000 and b = 300000, so compareTo is
                        // negative and the 300000 hotel comes first. Collections.sort is stable,
                        // so ties keep their previous order.
                        if (type == 0) {
                            a = o1.getLowestPrice();
                            b = o2.getLowestPrice();
                        }
                        else if (type == 1){
                            a = o2.getLowestPrice();
                            b = o1.getLowestPrice();
                        }
                        else if (type == 2){
                            a = o1.getRating();
                            b = o2.getRating();
                        }
                        else{
                            a = o2.getRating();
                            b = o1.getRating();
                        }
                        return a.compareTo(b);
                    }
                });
               // Only the list on screen is replaced. After an unfiltered sort, the adapter's
               // unfiltered list is no longer the same object as hotelModels.
               if (hotelAdapter.isFiltered) hotelAdapter.hotelModelArrayListFiltered  = sortedList;
                else hotelAdapter.hotelModelArrayList  = sortedList;

                hotelAdapter.notifyDataSetChanged();
                closeBootomSheetDialog();
                // Stored only after sorting, so the filter sheet reapplies the same order later.
                selectionSort = type;
            }
        });

        openBottomSheetDialog(this,v);
    }

    /**
     * Builds the filter sheet with star toggles and a price range bar. Confirming filters the full
     * unfiltered list into the filtered list and orders it by selectionSort. The reset button
     * restores the full range and clears the toggles without applying anything.
     */
    public void openFilter(View view) {
        if (hotelAdapter.isLoading){
            return;
        }
        View v = getLayoutInflater().inflate(R.layout.hotel_filter_view,null);

        // The field is reassigned each time the sheet opens, so it always points at the bar of the
        // newest sheet.
        rangeSeekBar = (RangeSeekBar) v.findViewById(R.id.rangeSeekBar);
        final LinearLayout rate0 = v.findViewById(R.id.rate0);
        final LinearLayout rate1 = v.findViewById(R.id.rate1);
        final LinearLayout rate2 = v.findViewById(R.id.rate2);
        final LinearLayout rate3 = v.findViewById(R.id.rate3);
        final LinearLayout rate4 = v.findViewById(R.id.rate4);
        final LinearLayout rate5 = v.findViewById(R.id.rate5);

        // Backgrounds reflect the stored toggles, so the sheet reopens with the earlier choices
        // highlighted.
        rate0.setBackgroundColor(getResources().getColor(rate0Status ? R.color.md_yellow_500 : R.color.md_white_1000));
        rate1.setBackgroundColor(getResources().getColor(rate1Status ? R.color.md_yellow_500 : R.color.md_white_1000));
        rate2.setBackgroundColor(getResources().getColor(rate2Status ? R.color.md_yellow_500 : R.color.md_white_1000));
        rate3.setBackgroundColor(getResources().getColor(rate3Status ? R.color.md_yellow_500 : R.color.md_white_1000));
        rate4.setBackgroundColor(getResources().getColor(rate4Status ? R.color.md_yellow_500 : R.color.md_white_1000));
        rate5.setBackgroundColor(getResources().getColor(rate5Status ? R.color.md_yellow_500 : R.color.md_white_1000));

        rate0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles change the field at once. A sheet dismissed without confirming still
                // keeps the changed toggles for next time.
                rate0Status = !rate0Status;
                rate0.setBackgroundColor(getResources().getColor(rate0Status ? R.color.md_yellow_500 : R.color.md_white_1000));
            }
        });
        rate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate1Status = !rate1Status;
                rate1.setBackgroundColor(getResources().getColor(rate1Status ? R.color.md_yellow_500 : R.color.md_white_1000));
            }
        });
        rate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate2Status = !rate2Status;
                rate2.setBackgroundColor(getResources().getColor(rate2Status ? R.color.md_yellow_500 : R.color.md_white_1000));
            }
        });
        rate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate3Status = !rate3Status;
                rate3.setBackgroundColor(getResources().getColor(rate3Status ? R.color.md_yellow_500 : R.color.md_white_1000));
            }
        });
        rate4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate4Status = !rate4Status;
                rate4.setBackgroundColor(getResources().getColor(rate4Status ? R.color.md_yellow_500 : R.color.md_white_1000));
            }
        });
        rate5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate5Status = !rate5Status;
                rate5.setBackgroundColor(getResources().getColor(rate5Status ? R.color.md_yellow_500 : R.color.md_white_1000));
            }
        });

        final MaterialEditText textPriceMin = v.findViewById(R.id.textPriceMin);
        final MaterialEditText textPriceMax = v.findViewById(R.id.textPriceMax);

        // The bounds come from the last search. For cheapest and dearest prices of 250000 and
        // 900000 they are 249 and 901. With no search data they are 0 and 0.
        rangeSeekBar.setRangeValues(priceMinLimit, priceMaxLimit);
        // The values arrive as Float because the range was set with floats. They are shown
        // multiplied by 1000, with locale grouping and no decimals, so 249 becomes Rp. followed by
        // 249000 with the locale's separators.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                textPriceMin.setText("Rp. " + String.format(config.locale,"%,.0f", (float) minValue*1000));
                textPriceMax.setText("Rp. " + String.format(config.locale,"%,.0f", (float) maxValue*1000));
                priceMin = (float) minValue;
                priceMax = (float) maxValue;
            }
        });
        // Puts back the last chosen range. Right after a search both values equal the limits, so
        // the whole range is selected.
        rangeSeekBar.setSelectedMinValue(priceMin);
        rangeSeekBar.setSelectedMaxValue(priceMax);
        textPriceMin.setText("Rp. " + String.format(config.locale,"%,.0f", priceMin*1000));
        textPriceMax.setText("Rp. " + String.format(config.locale,"%,.0f", priceMax*1000));

        FancyButton btn_batal = v.findViewById(R.id.btn_batal);
        FancyButton btn_pilih = v.findViewById(R.id.btn_pilih);

        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting moves both thumbs and the stored range back to the absolute bounds and
                // turns every rating toggle off. The adapter is left unchanged until confirm is
                // pressed.
                rangeSeekBar.setSelectedMinValue(rangeSeekBar.getAbsoluteMinValue());
                rangeSeekBar.setSelectedMaxValue(rangeSeekBar.getAbsoluteMaxValue());
                priceMin = (float) rangeSeekBar.getAbsoluteMinValue();
                priceMax = (float) rangeSeekBar.getAbsoluteMaxValue();
                textPriceMin.setText("Rp. " + String.format(config.locale,"%,.0f", priceMin*1000));
                textPriceMax.setText("Rp. " + String.format(config.locale,"%,.0f", priceMax*1000));

                rate0Status = false;
                rate1Status = false;
                rate2Status = false;
                rate3Status = false;
                rate4Status = false;
                rate5Status = false;

                rate0.setBackgroundColor(getResources().getColor(rate0Status ? R.color.md_yellow_500 : R.color.md_white_1000));
                rate1.setBackgroundColor(getResources().getColor(rate1Status ? R.color.md_yellow_500 : R.color.md_white_1000));
                rate2.setBackgroundColor(getResources().getColor(rate2Status ? R.color.md_yellow_500 : R.color.md_white_1000));
                rate3.setBackgroundColor(getResources().getColor(rate3Status ? R.color.md_yellow_500 : R.color.md_white_1000));
                rate4.setBackgroundColor(getResources().getColor(rate4Status ? R.color.md_yellow_500 : R.color.md_white_1000));
                rate5.setBackgroundColor(getResources().getColor(rate5Status ? R.color.md_yellow_500 : R.color.md_white_1000));
            }
        });

        btn_pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filtering always starts from the unfiltered list, so a new filter replaces the
                // old one and does not narrow it further.
                ArrayList<HotelModel> unfilteredList = (ArrayList<HotelModel>) hotelAdapter.hotelModelArrayList.clone();
                ArrayList<HotelModel> newFilteredList = new ArrayList<>();

                for (HotelModel item : unfilteredList){
                    float price = (float) item.getLowestPrice();
                    // Both bounds exclude equal prices. With the default range 249 to 901, the
                    // window is 249000 to 901000, so hotels at exactly 250000 or 900000 still pass
                    // thanks to the 1000 padding.
                    if (price<=priceMin*1000 || price>=priceMax*1000){
                        continue;
                    }

                    boolean isAllTrue = rate0Status && rate1Status && rate2Status && rate3Status && rate4Status && rate5Status;
                    boolean isAllFalse = !rate0Status && !rate1Status && !rate2Status && !rate3Status && !rate4Status && !rate5Status;

                    // Only a mixed selection filters by rating. With just 4 and 5 on, a 3-star
                    // hotel is skipped and a 5-star hotel is kept. A rating outside 0 to 5 matches
                    // no branch and is always kept.
                    if (!isAllFalse && !isAllTrue){
                        if (item.getRating() == 0 && !rate0Status){
                            continue;
                        }
                        else if (item.getRating() == 1 && !rate1Status){
                            continue;
                        }
                        else if (item.getRating() == 2 && !rate2Status){
                            continue;
                        }
                        else if (item.getRating() == 3 && !rate3Status){
                            continue;
                        }
                        else if (item.getRating() == 4 && !rate4Status){
                            continue;
                        }
                        else if (item.getRating() == 5 && !rate5Status){
                            continue;
                        }
                    }
                    newFilteredList.add(item);
                }

                // Same comparator as openSort, driven by the stored selectionSort, so the filtered
                // list keeps the order the user last chose.
                Collections.sort(newFilteredList, new Comparator<HotelModel>() {
                    @Override
                    public int compare(HotelModel o1, HotelModel o2) {
                        Integer a = 0;
                        Integer b = 0;
                        if (selectionSort == 0) {
                            a = o1.getLowestPrice();
                            b = o2.getLowestPrice();
                        }
                        else if (selectionSort == 1){
                            a = o2.getLowestPrice();
                            b = o1.getLowestPrice();
                        }
                        else if (selectionSort == 2){
                            a = o1.getRating();
                            b = o2.getRating();
                        }
                        else{
                            a = o2.getRating();
                            b = o1.getRating();
                        }
                        return a.compareTo(b);
                    }
                });

                // isMessage only records whether the filter left nothing. The adapter itself never
                // reads it.
                hotelAdapter.isMessage = newFilteredList.isEmpty() ? true : false;
                // From here the adapter shows the filtered list, until a new search or a failed
                // search sets isFiltered back to false.
                hotelAdapter.isFiltered = true;
                hotelAdapter.hotelModelArrayListFiltered  = newFilteredList;
                hotelAdapter.notifyDataSetChanged();
                closeBootomSheetDialog();
            }
        });

        openBottomSheetDialog(this,v);
    }

    /**
     * Starts a detail request (ActionCode.DETAIL) for the tapped hotel. idHotel is stored first so onSuccess
     * can add it to the returned data.
     */
    private void onClickHotel(HotelModel hotelModel){

        JSONObject params = new JSONObject();
        try {
            // Unlike the fixed billerId used when a hotel name is searched directly, this id comes
            // from the tapped hotel.
            idHotel = hotelModel.getIdHotelFp();
            params.put("hotelId",hotelModel.getIdHotelFp());
            params.put("billerId",hotelModel.getIdBillerHotel());
            params.put("room",SavePref.getInstance(this).getInt("hotelRoom"));
            params.put("guest",SavePref.getInstance(this).getInt("hotelGuest"));
            params.put("checkInDate",SavePref.getInstance(this).getString("hotelCheckInDate"));
            params.put("checkOutDate",SavePref.getInstance(this).getString("hotelCheckOutDate"));
            params.put("token",SavePref.getInstance(this).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View v = getLayoutInflater().inflate(R.layout.core_loading_bar_dialog,null);
        TextView textContent = v.findViewById(R.id.textContentProgressBar);
        textContent.setText("Mohon tunggu, Pencarian kamar hotel anda sedang kami proses");
        // Closed again in the DETAIL branch of onSuccess or onFailure.
        openProgressBarDialog(this,v);
        RequestUtils.transportWithProgressResponse("hotel/detail", params, new ProgressResponseHandler(SearchResultActivity.this, this, ActionCode.DETAIL));
    }

    /**
     * A JSONException from reading rc or the DETAIL data goes to the outer catch, which passes it
     * to onFailure with code "02". Parsing errors in the SEARCH array are handled by the inner
     * catch instead.
     */
    @Override
    public void onSuccess(int REQUEST_ID, JSONObject response) {
        try {
            // An rc of "00" means success. ActionCode.SEARCH is the city search and ActionCode.DETAIL
            // is the hotel detail. For DETAIL only the progress dialog is closed, while for SEARCH the list is
            // swapped for the info text and sort and filter are turned off. Both cases show the
            // toast.
            if (!response.getString("rc").equals("00")){
                if (REQUEST_ID==ActionCode.DETAIL){
                    closeProgressBarDialog();
                }
                else{
                    if (REQUEST_ID==ActionCode.SEARCH){
                        hotelAdapter.isLoading = false;
                        hotelAdapter.isFiltered = false;
                        hotelAdapter.isMessage = true;
                        buttonFilter.setEnabled(false);
                        buttonFilter.setFocusableInTouchMode(false);
                        buttonSort.setEnabled(false);
                        buttonSort.setFocusableInTouchMode(false);
                        hotelAdapter.notifyDataSetChanged();
                        loading_view.setVisibility(View.GONE);
                        info_view.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.textInfo)).setText(message);
                    }
                }
                // The toast appears for every non-"00" reply, whether it answered a search or a
                // detail request.
                showToastCustom(this,ALERT,"Mohon maaf, hasil pencarian tidak ditemukan silahkan ulangi pencarian lainnya");
            }
            else{
                if (REQUEST_ID==ActionCode.DETAIL){
                    closeProgressBarDialog();
                    JSONObject jo = response.getJSONObject("data");
                    // Put the hotel id of the last detail request into the detail data before
                    // passing it on as a JSON string.
                    jo.put("idHotelFp",idHotel);
                    // DetailHotelActivity receives the reply data, with idHotelFp added, as one
                    // JSON string under "data".
                    Intent i = new Intent(SearchResultActivity.this, DetailHotelActivity.class);
                    i.putExtra("data", jo.toString());
                    startActivity(i);
                }
                else{
                    if (REQUEST_ID==ActionCode.SEARCH){
                        try {
                            // A fresh list is built, so the previous result list is not changed in
                            // place.
                            hotelModels = new ArrayList<>();
                            JSONArray hotelArray = response.getJSONArray("data");
                            // 0 means the limit is not set yet, so the first hotel sets both
                            // limits. Prices 400000, 250000 and 900000 end with min 250000 and max
                            // 900000. A hotel priced 0 also counts as unset for the next hotel.
                            priceMinLimit = 0; priceMaxLimit = 0;
                            for(int i = 0; i < hotelArray.length(); i++) {
                                HotelModel hotelModel = new HotelModel(hotelArray.getJSONObject(i));
                                if (priceMinLimit==0 || hotelModel.getLowestPrice()<priceMinLimit){
                                    priceMinLimit = hotelModel.getLowestPrice();
                                }
                                if (priceMaxLimit==0 || hotelModel.getLowestPrice()>priceMaxLimit){
                                    priceMaxLimit = hotelModel.getLowestPrice();
                                }
                                hotelModels.add(hotelModel);
                            }
                            // Converts to thousands with 1000 of padding: 250000 becomes 249 and
                            // 900000 becomes 901. An empty result gives -1 and 1.
                            priceMinLimit = (priceMinLimit-1000)/1000;
                            priceMaxLimit = (priceMaxLimit+1000)/1000;

                            // The adapter shares the hotelModels object here, and the filtered
                            // list starts empty for the new result.
                            hotelAdapter.hotelModelArrayList = hotelModels;
                            hotelAdapter.hotelModelArrayListFiltered = new ArrayList<>();
                            // The map can still be null if it is not ready yet. In that case
                            // onMapReady draws the markers from hotelModels once it arrives.
                            if (googleMap != null) {
                                googleMap.clear();
                                for (HotelModel item : hotelModels)
                                    googleMap.addMarker(new MarkerOptions().position(new LatLng(item.getLatitude(), item.getLongitude())).title(item.getHotelName()));
                            }
                            hotelAdapter.isLoading = false;
                            hotelAdapter.isFiltered = false;
                            // An empty data array sets isMessage, but the list view is still the
                            // one made visible.
                            hotelAdapter.isMessage = hotelArray.length()==0 ? true : false;
                            hotelAdapter.notifyDataSetChanged();
                            loading_view.setVisibility(View.GONE);
                            info_view.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            buttonFilter.setEnabled(true);
                            buttonSort.setEnabled(true);

                            // The filter state goes back to the full price range with no rating
                            // toggles, matching the new limits.
                            priceMin = priceMinLimit ; priceMax = priceMaxLimit;
                            rate0Status = false;
                            rate1Status = false;
                            rate2Status = false;
                            rate3Status = false;
                            rate4Status = false;
                            rate5Status = false;

                        } catch (JSONException e) {
                            hotelAdapter.isLoading = false;
                            hotelAdapter.isFiltered = false;
                            hotelAdapter.isMessage = true;
                            buttonFilter.setEnabled(false);
                            buttonFilter.setFocusableInTouchMode(false);
                            buttonSort.setEnabled(false);
                            buttonSort.setFocusableInTouchMode(false);
                            hotelAdapter.notifyDataSetChanged();
                            loading_view.setVisibility(View.GONE);
                            info_view.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            ((TextView)findViewById(R.id.textInfo)).setText(message);
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The code "02" is passed both as the failure code and into the failure_message
            // string.
            onFailure(REQUEST_ID, "02", getString(R.string.failure_message, "02"), e);
        }
    }

    /**
     * The view work is posted with runOnUiThread, so this method may be called from a non-UI
     * thread, as well as directly from onSuccess.
     */
    @Override
    public void onFailure(int REQUEST_ID, String code, final String description, Throwable throwable) {
        if (REQUEST_ID==ActionCode.DETAIL){
            closeProgressBarDialog();
        }
        else {
            if (REQUEST_ID==ActionCode.SEARCH){
                hotelAdapter.isLoading = false;
                hotelAdapter.isFiltered = false;
                hotelAdapter.isMessage = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonFilter.setEnabled(false);
                        buttonFilter.setFocusableInTouchMode(false);
                        buttonSort.setEnabled(false);
                        buttonSort.setFocusableInTouchMode(false);
                        hotelAdapter.notifyDataSetChanged();
                        loading_view.setVisibility(View.GONE);
                        info_view.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.textInfo)).setText(message);
                    }
                });
            }
        }
        // Every failure, detail or search, ends with a toast showing the description it was given.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastCustom(SearchResultActivity.this, ALERT, description);
            }
        });
    }

    /**
     * Request code 1 is the destination picker opened by the search button. The result data is
     * read only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                destination = data.getStringExtra("destination_value");
                destinationKey = data.getStringExtra("destination_key");
                destinationGroup = data.getStringExtra("destination_group");
                // The new destination is saved under both "destination_value" and
                // "hotelDestination". onCreate and the search button read "hotelDestination".
                SavePref.getInstance(SearchResultActivity.this).saveString("destination_value", destination);
                SavePref.getInstance(SearchResultActivity.this).saveString("hotelDestination", destination);
                SavePref.getInstance(SearchResultActivity.this).saveString("destination_key", destinationKey);
                SavePref.getInstance(SearchResultActivity.this).saveString("destination_group", destinationGroup);

                // Only a group equal to "NAMA HOTEL" goes straight to the detail request here. The
                // title, list and map are left as they are on that path.
                if (destinationGroup.equals("NAMA HOTEL")){
                    //Fetch Data
                    JSONObject params = new JSONObject();
                    try {
                        // Same detail request as in onCreate, with the fixed billerId and the
                        // parsed key kept in idHotel for onSuccess.
                        idHotel = Integer.parseInt(destinationKey);
                        params.put("hotelId",destinationKey);
                        params.put("billerId",167);
                        params.put("room",SavePref.getInstance(this).getInt("hotelRoom"));
                        params.put("guest",SavePref.getInstance(this).getInt("hotelGuest"));
                        params.put("checkInDate",SavePref.getInstance(this).getString("hotelCheckInDate"));
                        params.put("checkOutDate",SavePref.getInstance(this).getString("hotelCheckOutDate"));
                        params.put("token",SavePref.getInstance(this).getString("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    View v = getLayoutInflater().inflate(R.layout.core_loading_bar_dialog,null);
                    TextView textContent = v.findViewById(R.id.textContentProgressBar);
                    textContent.setText("Mohon tunggu, Pencarian kamar hotel anda sedang kami proses");
                    openProgressBarDialog(this,v);
                    RequestUtils.transportWithProgressResponse("hotel/detail", params, new ProgressResponseHandler(SearchResultActivity.this, this, ActionCode.DETAIL));
                }
                else{
                    // The title changes only for a city search.
                    textDestination.setText(destination);

                    //Fetch Data
                    JSONObject params = new JSONObject();
                    try {
                        params.put("cityId",destinationKey);
                        params.put("room",String.valueOf(SavePref.getInstance(this).getInt("hotelRoom")));
                        params.put("guest",String.valueOf(SavePref.getInstance(this).getInt("hotelGuest")));
                        params.put("checkInDate",SavePref.getInstance(this).getString("hotelCheckInDate"));
                        params.put("checkOutDate",SavePref.getInstance(this).getString("hotelCheckOutDate"));
                        params.put("token",SavePref.getInstance(this).getString("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // isLoading blocks sort and filter until the reply, and isFiltered false makes
                    // the adapter show the unfiltered list.
                    hotelAdapter.isLoading = true;
                    hotelAdapter.isFiltered = false;

                    // clear() empties the lists in place. If no unfiltered sort has replaced the
                    // list since the last search, this is the same object as hotelModels, so that
                    // list is emptied as well.
                    hotelAdapter.hotelModelArrayList.clear();
                    hotelAdapter.hotelModelArrayListFiltered.clear();

                    hotelAdapter.notifyDataSetChanged();

                    RequestUtils.transportWithProgressResponse("hotel/search", params, new ProgressResponseHandler(SearchResultActivity.this, this, ActionCode.SEARCH));
                    // The loading view replaces both the list and the info text until onSuccess or
                    // onFailure switches them back.
                    loading_view.setVisibility(View.VISIBLE);
                    info_view.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Forwards onResume to the map view, as MapView requires.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed after the activity's own onDestroy.
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Progress callbacks from the handler are not used by this screen.
     */
    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean done) {

    }

    /**
     * Shows either the unfiltered or the filtered list, chosen by isFiltered. The activity
     * replaces the lists and flags directly and then calls notifyDataSetChanged itself.
     */
    public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.ViewHolder> {
        Context mContext;
        /**
         * Both lists are set by reference from the activity, never by copying.
         */
        ArrayList<HotelModel> hotelModelArrayList = new ArrayList<>();
        ArrayList<HotelModel> hotelModelArrayListFiltered = new ArrayList<>();

        /**
         * isLoading is read by openSort and openFilter. isMessage is written by the activity but
         * not read in this adapter.
         */
        public boolean isLoading = false;
        public boolean isMessage = true;
        public boolean isFiltered = false;

        public HotelAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            // The count must come from the same list that onBindViewHolder reads, or a bind could
            // index past its end.
            return isFiltered ? hotelModelArrayListFiltered.size() : hotelModelArrayList.size();
        }

        @Override
        public long getItemId(int position) {
            // For every position inside the shown list the id is simply the position.
            if (isFiltered) return position == hotelModelArrayListFiltered.size() ? hotelModelArrayListFiltered.size() : position;
            else return position == hotelModelArrayList.size() ?  hotelModelArrayListFiltered.size() : position;
        }

        @Override
        public HotelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the item takes its layout
            // params from the RecyclerView, which attaches it itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_item, parent, false);
            return new HotelAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HotelAdapter.ViewHolder holder, int position) {
            // Uses the same isFiltered choice as getItemCount.
            final HotelModel hotelModel = isFiltered ? hotelModelArrayListFiltered.get(position) : hotelModelArrayList.get(position);
            holder.textName.setText(hotelModel.getHotelName());
            holder.textAddress.setText(hotelModel.getAddress1());
            holder.ratingBar.setRating((float) hotelModel.getRating());
            // The rating is doubled onto a scale of ten, so a 4 shows as 8/10.
            holder.textRating.setText(String.valueOf(hotelModel.getRating()*2)+"/10");
            // The price is shown after the hotel's currency text, with thousands grouping from the
            // configured locale.
            holder.textPrice.setText(hotelModel.getCurrency()+ " " + String.format(BaseActivity.config.locale,"%,d", hotelModel.getLowestPrice()));

            // Picasso loads the image in the background, shows a spinner until it arrives, falls
            // back to the default header on error, and scales it to the view size.
            Picasso.with(mContext)
                    .load(hotelModel.getHotelImage())
                    .placeholder(R.drawable.loading_spinner)
                    .error(R.drawable.default_header)
                    .fit()
                    .into(holder.imageHotel);


            // The listener captures this row's model. Binding again replaces it, so a reused row
            // always opens the hotel it currently shows.
            holder.linMainListProduk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickHotel(hotelModel);
                }
            });
        }

        /**
         * Each row's views are looked up once here, so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linMainListProduk;
            TextView textName;
            TextView textAddress;
            TextView textRating;
            TextView textPrice;
            RatingBar ratingBar;
            ImageView imageHotel;

            public ViewHolder(View v) {
                super(v);

                linMainListProduk = v.findViewById(R.id.linMainListProduk);
                textName = v.findViewById(R.id.textName);
                textAddress = v.findViewById(R.id.textAddress);
                textRating = v.findViewById(R.id.textRating);
                textPrice = v.findViewById(R.id.textPrice);
                ratingBar = v.findViewById(R.id.ratingBar);
                imageHotel = v.findViewById(R.id.imageHotel);
            }
        }
    }
}
