/*
 * Shows the results of a ship search and lets the user sort, filter and pick a fare. onCreate
 * reads the stored search (cities, dates, passenger counts) from SavePref, fills the toolbar and
 * sends the search request, whose reply arrives in onSuccess. onSuccess turns every ship in the
 * reply into one row per fare, collects the distinct ship names and classes as filter options, and
 * hands the rows to ShipAdapter. The sort and filter bottom sheets replace the adapter's full or
 * filtered list, and ShipFilterAdapter toggles the selection lists that openFilter reads. A row's
 * order button starts FillInDetailActivity with that fare and ship as extras.
 */
package com.bm.main.ftl.ship_activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.AutoScaleTextView;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.ship_models.ShipFareModel;
import com.bm.main.ftl.ship_models.ShipModel;
import com.bm.main.ftl.ship_views.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements ProgressResponseCallback {
    private static final String TAG = "SearchResultActivity";
    /**
     * Single adapter bound to the list; its lists and flags are rewritten in place by onSuccess,
     * the sort sheet and the filter sheet, each followed by notifyDataSetChanged.
     */
    ShipAdapter shipAdapter = new ShipAdapter(this);
    ListView      listView;
    /**
     * Every fare row from the latest response; onSuccess replaces it with a new list and gives the
     * adapter that same reference.
     */
    ArrayList<ShipFareModel> shipFareModels = new ArrayList<>();

    /**
     * Index chosen in the sort wheel: 0 sorts earliest departure first, any other value latest
     * first. It reopens the wheel at the last choice and sets the order of freshly filtered
     * results.
     */
    int selectionSort = 0;
    /**
     * Each full list holds every option shown in the filter, and each *Selected list holds the
     * ticked options. A dimension is not filtered when its selected list is the same size as its
     * full list, so everything starts ticked.
     */
    ArrayList<String> shipNames             = new ArrayList<>();
    ArrayList<String> classNames            = new ArrayList<>();
    ArrayList<String> times                 = new ArrayList<>();
    ArrayList<String> shipNamesSelected     = new ArrayList<>();
    ArrayList<String> classNamesSelected    = new ArrayList<>();
    ArrayList<String> timesSelected         = new ArrayList<>();

    private AutoScaleTextView textViewAsal, textViewTujuan, textTgl_Pax;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ship_activity_search_result);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        init(back);

        listView = (ListView)findViewById(R.id.listView);
        Button buttonSort    = (Button)findViewById(R.id.buttonSort);
        Button buttonFilter  = (Button)findViewById(R.id.buttonFilter);

        String originCity = SavePref.getInstance(getApplicationContext()).getString("shipOriginText");
        // Only the text before the first "(" is shown in the header. If the stored text has no
        // "(", split returns the whole string as element 0.
        String[] originCitySplit = originCity.split("\\(");
        String destinationCity = SavePref.getInstance(getApplicationContext()).getString("shipDestinationText");
        String[] destinationCitySplit = destinationCity.split("\\(");

        textViewAsal = (AutoScaleTextView) findViewById(R.id.asal);
        textViewAsal.setText(originCitySplit[0]);
        textViewTujuan = (AutoScaleTextView) findViewById(R.id.tujuan);
        textViewTujuan.setText(destinationCitySplit[0]);

        textTgl_Pax = (AutoScaleTextView) findViewById(R.id.textViewToolbarSubTitle);

        String[] month = {"Januari", "Februari", "Maret", "April",
                "Mei", "Juni", "Juli", "Agustus", "September",
                "Oktober", "November", "Desember"};

        // The subtitle is the month name, the year and the passenger counts, in three cases: only
        // women, only men, or both. When both counts are 0 no branch runs and the subtitle keeps
        // its layout text. The stored month is used directly as a zero-based index, so 0 picks the
        // first entry of the array.
        if (SavePref.getInstance(getApplicationContext()).getInt("shipWoman") > 0
                && SavePref.getInstance(getApplicationContext()).getInt("shipMan") == 0){

            String paxFemale = month[SavePref.getInstance(getApplicationContext()).getInt("shipMonth")] + " "
                    + SavePref.getInstance(getApplicationContext()).getInt("shipYear") + ", "
                    + SavePref.getInstance(getApplicationContext()).getInt("shipWoman") + " Perempuan";
            textTgl_Pax.setText(paxFemale);
        }
        else if (SavePref.getInstance(getApplicationContext()).getInt("shipMan") > 0
                && SavePref.getInstance(getApplicationContext()).getInt("shipWoman") == 0) {

            String paxMale = month[SavePref.getInstance(getApplicationContext()).getInt("shipMonth")] + " "
                    + SavePref.getInstance(getApplicationContext()).getInt("shipYear") + ", "
                    + SavePref.getInstance(getApplicationContext()).getInt("shipMan") + " Laki-laki";
            textTgl_Pax.setText(paxMale);
        }

        else if (SavePref.getInstance(getApplicationContext()).getInt("shipWoman") > 0
                && SavePref.getInstance(getApplicationContext()).getInt("shipMan") > 0) {

            String pax = month[SavePref.getInstance(getApplicationContext()).getInt("shipMonth")] + " "
                    + SavePref.getInstance(getApplicationContext()).getInt("shipYear") + ", "
                    + SavePref.getInstance(getApplicationContext()).getInt("shipMan") + " Laki-laki" + ", "
                    + SavePref.getInstance(getApplicationContext()).getInt("shipWoman") + " Perempuan";
            Log.d(TAG, "onCreate: " + pax);
            textTgl_Pax.setText(pax);
        }


        listView.setAdapter(shipAdapter);

        // The request body comes from stored search fields. A JSONException is only logged, and
        // the request still goes out with the keys added so far.
        JSONObject obj = new JSONObject();
        try {
            obj.put("origin", SavePref.getInstance(getApplicationContext()).getString("shipOrigin"));
            obj.put("destination",SavePref.getInstance(getApplicationContext()).getString("shipDestination"));
            obj.put("startDate", SavePref.getInstance(getApplicationContext()).getString("shipStartDate"));
            obj.put("endDate", SavePref.getInstance(getApplicationContext()).getString("shipEndDate"));
            obj.put("token", SavePref.getInstance(getApplicationContext()).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("INFO", "REQUEST searchPelni: " + obj);
        // Puts the adapter in loading state before the request. With both lists cleared getCount
        // returns 1, and that single footer row shows the loading view until onSuccess sets
        // isLoading to false.
        shipAdapter.isLoading = true;
        shipAdapter.isMessage = false;
        shipAdapter.shipFareModelArrayList.clear();
        shipAdapter.shipFareModelFilteredArrayList.clear();
        shipAdapter.notifyDataSetChanged();
        // The request runs asynchronously. The reply comes back through this activity's onSuccess
        // or onFailure, with action code 2 given to the handler.
        RequestUtils.transportWithProgressResponse("pelni/search",obj,new ProgressResponseHandler(this,this, 2));

        buttonSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSort(v);
            }
        });

        buttonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter(v);
            }
        });

        // These are the four fixed time buckets, and all four start ticked so the time filter is
        // off at first. The texts must match the exact strings openFilter tests with contains, and
        // their order must match the offsets in ShipFilterAdapter.
        times.add("Pagi (04:00-11:00)");
        times.add("Siang (11.00-15:00)");
        times.add("Sore (15:00-18:30)");
        times.add("Malam (18:30-04:00)");

        timesSelected.add("Pagi (04:00-11:00)");
        timesSelected.add("Siang (11.00-15:00)");
        timesSelected.add("Sore (15:00-18:30)");
        timesSelected.add("Malam (18:30-04:00)");
    }

    /**
     * Opens a bottom sheet with a two-item wheel. Only the choose button applies the choice, so
     * cancelling leaves selectionSort and the list order unchanged.
     */
    public void openSort(View view) {
        View viewBottomSheet = getLayoutInflater().inflate(R.layout.ship_sort_view,null);
        TextView tvLabel     = (TextView) viewBottomSheet.findViewById(R.id.tvLabel);
        tvLabel.setText("Urutkan Berdasarkan");

        final WheelView wv     = (WheelView) viewBottomSheet.findViewById(R.id.wheelView);
        wv.setSeletion(selectionSort);
        // The wheel's index is read only when the choose button is pressed, so scrolling the wheel
        // has no effect.
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });

        ArrayList<String> sort = new ArrayList<>();
        sort.add("Berdasarkan Waktu Keberangkatan Awal");
        sort.add("Berdasarkan Waktu Keberangkatan Akhir");
        wv.setItems(sort);

        FancyButton batal    = (FancyButton) viewBottomSheet.findViewById(R.id.btn_batal);
        FancyButton pilih    = (FancyButton) viewBottomSheet.findViewById(R.id.btn_pilih);
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBootomSheetDialog();
            }
        });
        pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorts a shallow clone of whichever list the adapter shows and swaps it in. While
                // a filter is active only the filtered list is reordered, and the full list keeps
                // its earlier order.
                ArrayList<ShipFareModel> sorting = (ArrayList<ShipFareModel>) (shipAdapter.isFiltered ? shipAdapter.shipFareModelFilteredArrayList.clone() : shipAdapter.shipFareModelArrayList.clone());
                final int finalSelectionSort = wv.getSeletedIndex();
                Collections.sort(sorting, new Comparator<ShipFareModel>() {
                    @Override
                    public int compare(ShipFareModel lhs, ShipFareModel rhs) {
                        // Departure date and time are joined and parsed as an 8-digit date
                        // followed by a 4-digit time. A parse failure returns 0, so that pair
                        // counts as equal and the sort goes on. A new formatter is built for each
                        // comparison.
                        SimpleDateFormat stringToDate = new SimpleDateFormat("yyyyMMddHHmm", config.locale);
                        try {
                            Date dateLHS = stringToDate.parse(lhs.getShipModel().getDEP_DATE() + lhs.getShipModel().getDEP_TIME());
                            Date dateRHS = stringToDate.parse(rhs.getShipModel().getDEP_DATE() + rhs.getShipModel().getDEP_TIME());
                            // Index 0 compares left to right, giving ascending order. Any other
                            // index swaps the operands, giving descending order.
                            return finalSelectionSort == 0 ? dateLHS.compareTo(dateRHS) : dateRHS.compareTo(dateLHS);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });
                if (shipAdapter.isFiltered){
                    shipAdapter.shipFareModelFilteredArrayList = sorting;
                }else {
                    shipAdapter.shipFareModelArrayList = sorting;
                }
                shipAdapter.notifyDataSetChanged();
                listView.setSelectionAfterHeaderView();
                closeBootomSheetDialog();
                // The index is saved only after the sort is applied, so the filter's re-sort and
                // the next opening of the wheel use it.
                selectionSort = finalSelectionSort;
            }
        });
        openBottomSheetDialog(this,viewBottomSheet);
    }

    /**
     * Lists every ship name, class and time bucket as checkboxes. Ticking changes the *Selected
     * lists at once through ShipFilterAdapter, but the shown list changes only when the choose
     * button rebuilds the filtered list.
     */
    public void openFilter(View view) {
        View    viewBottomSheet = getLayoutInflater().inflate(R.layout.ship_filter_view, null);
        TextView tvLabel        = (TextView) viewBottomSheet.findViewById(R.id.tvLabel);
        tvLabel.setText("Filter Pencarian");
        ListView filterListView = (ListView) viewBottomSheet.findViewById(R.id.listView);
        ShipFilterAdapter shipFilterAdapter   = new ShipFilterAdapter(this);
        filterListView.setAdapter(shipFilterAdapter);


        FancyButton batal    = (FancyButton) viewBottomSheet.findViewById(R.id.btn_batal);
        FancyButton pilih    = (FancyButton) viewBottomSheet.findViewById(R.id.btn_pilih);
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel resets every selection to all options, using clones so later toggles
                // never touch the full option lists, and redraws the checkboxes. It neither closes
                // the sheet nor changes the shown results.
                shipNamesSelected   = (ArrayList<String>) shipNames.clone();
                classNamesSelected  = (ArrayList<String>) classNames.clone();
                timesSelected       = (ArrayList<String>) times.clone();
                shipFilterAdapter.notifyDataSetChanged();
            }
        });

        pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filter always starts from the full list, so each new filter replaces the
                // previous one instead of narrowing its result.
                ArrayList<ShipFareModel> temp = (ArrayList<ShipFareModel>) shipAdapter.shipFareModelArrayList.clone();
                ArrayList<ShipFareModel> filtered = new ArrayList<>();
                for(ShipFareModel model : temp) {
                    ShipModel shipModel = model.getShipModel();

                    // DEP_TIME is read as HHmm. For example, "0830" gives hour 8 and minutes 30,
                    // which is 510 minutes.
                    String DEP_TIME = shipModel.getDEP_TIME();
                    int hour        = Integer.valueOf(DEP_TIME.substring(0,2));
                    int minutes     = Integer.valueOf(shipModel.getDEP_TIME().substring(2, 4));
                    boolean showTime    = true;

                    // time ranges are compared in minutes since midnight
                    if (timesSelected.size() != times.size()) {
                        // Once any bucket is unticked, a row passes only if its time falls in at
                        // least one ticked bucket. For example, 510 lies only in 240..660. Bounds
                        // are inclusive, so 660 matches both the first and second bucket. With
                        // every bucket unticked, no row passes.
                        showTime = false;
                        if(timesSelected.contains("Pagi (04:00-11:00)")){
                            int time = hour * 60 + minutes;
                            if(time >= 240 && time <= 660)
                                showTime = true;
                        }
                        if(timesSelected.contains("Siang (11.00-15:00)")){
                            int time = hour * 60 + minutes;
                            if(time >= 660 && time <= 900)
                                showTime = true;
                        }
                        if(timesSelected.contains("Sore (15:00-18:30)")){
                            int time = hour * 60 + minutes;
                            if(time >= 900 && time <= 1110)
                                showTime = true;
                        }
                        if(timesSelected.contains("Malam (18:30-04:00)")){
                            int time = hour * 60 + minutes;
                            // night range wraps around midnight
                            if(time >= 1110 || time <= 240)
                                showTime = true;
                        }

                        if(!showTime) {
                            continue;
                        }
                    }

                    // Ship and class follow the same rule: a full selection skips the check,
                    // otherwise the row's ship name and fare class must be ticked. A row is kept
                    // only when time, ship and class all pass, so an empty ship or class selection
                    // hides every row.
                    if((shipNamesSelected.size() == shipNames.size() || shipNamesSelected.contains(shipModel.getSHIP_NAME()))) {
                        if((classNamesSelected.size() == classNames.size() || classNamesSelected.contains(model.getCLASS()))) {
                            filtered.add(model);
                        }
                    }
                }

                // Filtered rows are sorted with the saved selectionSort, so a new filter keeps the
                // order chosen in the sort sheet.
                Collections.sort(filtered, new Comparator<ShipFareModel>() {
                    @Override
                    public int compare(ShipFareModel lhs, ShipFareModel rhs) {
                        SimpleDateFormat stringToDate = new SimpleDateFormat("yyyyMMddHHmm", config.locale);
                        try {
                            Date dateLHS = stringToDate.parse(lhs.getShipModel().getDEP_DATE() + lhs.getShipModel().getDEP_TIME());
                            Date dateRHS = stringToDate.parse(rhs.getShipModel().getDEP_DATE() + rhs.getShipModel().getDEP_TIME());
                            return selectionSort == 0 ? dateLHS.compareTo(dateRHS) : dateRHS.compareTo(dateLHS);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });

                // An empty result turns the footer row into the info message instead of leaving a
                // blank list.
                shipAdapter.isMessage = filtered.isEmpty();

                // From here on the adapter shows the filtered list. Only onSuccess sets isFiltered
                // back to false, and the cancel button does not.
                shipAdapter.isFiltered = true;
                shipAdapter.shipFareModelFilteredArrayList = filtered;
                shipAdapter.notifyDataSetChanged();
                listView.setSelectionAfterHeaderView();
                closeBootomSheetDialog();
            }
        });

        openBottomSheetDialog(this,viewBottomSheet);
    }

    /**
     * Shows either the full or the filtered fare list, followed by one extra footer row that shows
     * loading, the no-result message or nothing, depending on isLoading and isMessage.
     */
    public class ShipAdapter extends BaseAdapter{
        public boolean isLoading = true;
        public boolean isMessage = false;
        public boolean isFiltered = false;

        public String message = "Mohon maaf, Hasil pencarian tidak ditemukan silahkan melakukan pencarian dengan rute dan jadwal lainnya.\n";
        public ArrayList<ShipFareModel> shipFareModelArrayList = new ArrayList<>();
        public ArrayList<ShipFareModel> shipFareModelFilteredArrayList = new ArrayList<>();

        private Context mContext;

        public ShipAdapter(Context _context) {
            mContext = _context;
        }

        /**
         * Every other adapter method reads its rows through this, so isFiltered alone decides
         * which list is drawn, counted and returned.
         */
        public ArrayList<ShipFareModel> getData(){
            return isFiltered ? shipFareModelFilteredArrayList : shipFareModelArrayList;
        }

        @Override
        public int getCount() {
            // One extra position is reserved for the footer. With no data the count is 1 and the
            // footer is the only row.
            return this.getData().size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // The footer position has no model, so it returns null.
            if (i == getData().size())
                return null;
            return getData().get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView;
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // In the footer, loading takes priority over the message. When neither flag is set, an
            // empty plain View fills the position.
            if(position == getData().size()) {
                if(isLoading) {
                    mView = inflater.inflate(R.layout.ship_loading_view, null);
                    return mView;
                }
                else if(isMessage){
                    mView           = inflater.inflate(R.layout.ship_info_view, null);
                    TextView info   = (TextView) mView.findViewById(R.id.textInfo);
                    info.setText(message);
                    return mView;
                }
                return new View(mContext);
            }

            final ShipFareModel shipFareModel   = getData().get(position);
            final ShipModel shipModel           = shipFareModel.getShipModel();

            // A new view is inflated on every call, and convertView is not used, so each call
            // binds fresh listeners to this position's models.
            mView = inflater.inflate(R.layout.ship_item, null);

            TextView tvShipName     = (TextView) mView.findViewById(R.id.tvShipName);
            TextView tvArvDate      = (TextView) mView.findViewById(R.id.tvArvDate);
            TextView tvArvTime      = (TextView) mView.findViewById(R.id.tvArvTime);
            TextView tvDepDate      = (TextView) mView.findViewById(R.id.tvDepDate);
            TextView tvDepTime      = (TextView) mView.findViewById(R.id.tvDepTime);
            TextView tvPriceDewasa  = (TextView) mView.findViewById(R.id.tvPriceDewasa);
            TextView tvPriceAnak    = (TextView) mView.findViewById(R.id.tvPriceAnak);
            TextView tvPriceBayi    = (TextView) mView.findViewById(R.id.tvPriceBayi);
            TextView tvRoute        = (TextView) mView.findViewById(R.id.tvRoute);

            ImageView ivNext        = (ImageView) mView.findViewById(R.id.ivNext);
            ImageView ivDown        = (ImageView) mView.findViewById(R.id.ivDown);

            RelativeLayout vwRoute  = (RelativeLayout) mView.findViewById(R.id.vwRoute);
            vwRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded flag lives on the model, not the view, so it survives redraws.
                    // Sorting and filtering copy lists shallowly and keep the same model objects,
                    // so the flag survives those too.
                    shipFareModel.setExpand(!shipFareModel.isExpand());
                    notifyDataSetChanged();
                }
            });

            AppCompatButton btnPesan = (AppCompatButton) mView.findViewById(R.id.btnPesan);
            // Passes the adult, child and infant totals, the ship's name, number, class and
            // subclass, and both models as JSON strings to FillInDetailActivity.
            btnPesan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent(SearchResultActivity.this, FillInDetailActivity.class);
                        intent.putExtra("priceAdultShip",shipFareModel.getFareDetailA().getTOTAL());
                        intent.putExtra("priceChildShip",shipFareModel.getFareDetailC().getTOTAL());
                        intent.putExtra("priceInfantShip",shipFareModel.getFareDetailI().getTOTAL());
                        intent.putExtra("nameShip",shipModel.getSHIP_NAME());
                        intent.putExtra("numberShip",shipModel.getSHIP_NO());
                        intent.putExtra("classShip",shipFareModel.getCLASS());
                        intent.putExtra("subClassShip",shipFareModel.getSUBCLASS());
                        intent.putExtra("ship",shipModel.getJsonObject().toString());
                        intent.putExtra("shipFare",shipFareModel.getJsonObject().toString());

                        mContext.startActivity(intent);
                }
            });

            if(shipFareModel.isExpand()) {
                ivDown.setVisibility(View.VISIBLE);
                tvRoute.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.GONE);
            } else {
                ivDown.setVisibility(View.GONE);
                tvRoute.setVisibility(View.GONE);
                ivNext.setVisibility(View.VISIBLE);
            }

            tvShipName.setText(shipModel.getSHIP_NAME() + " (" + shipModel.getSHIP_NO() + ") " + shipFareModel.getCLASS() + " / " + shipFareModel.getSUBCLASS());

            String time_arv = shipModel.getARV_TIME();
            // ARV_TIME and DEP_TIME are HHmm strings shown as HH:mm. For example, "1945" becomes
            // "19:45".
            tvArvTime.setText(time_arv.substring(0, 2) + ":" + time_arv.substring(2, 4));

            String time = shipModel.getDEP_TIME();
            tvDepTime.setText(time.substring(0, 2) + ":" + time.substring(2, 4));

            SimpleDateFormat stringToDate = new SimpleDateFormat("yyyyMMdd", config.locale);
            SimpleDateFormat dateToString = new SimpleDateFormat("dd MMMM yyyy", config.locale);

            // "%,.0f" rounds to whole units and adds the grouping separator of the device's
            // default locale. For example, 1250000.0 becomes "1,250,000" in an English locale.
            tvPriceDewasa.setText("Rp. " + String.format("%,.0f", shipFareModel.getFareDetailA().getTOTAL()));
            tvPriceAnak.setText("Rp. " + String.format("%,.0f", shipFareModel.getFareDetailC().getTOTAL()));
            tvPriceBayi.setText("Rp. " + String.format("%,.0f", shipFareModel.getFareDetailI().getTOTAL()));

            // ROUTE is split on "/" and each stop code is looked up in the stored destination
            // list, a JSON array of objects with CODE and NAME. The first matching entry supplies
            // the name, and codes with no match are left out.
            String[] routeArray = shipModel.getROUTE().split("/");

            try {
                JSONArray destArray = new JSONArray(SavePref.getInstance(getApplicationContext()).getString("shipDestinationList"));
                String routeText = "";
                for(int i = 0; i < routeArray.length; i++) {
                    String routeCode = routeArray[i];

                    // Codes shorter than 3 characters are skipped. Longer codes are cut to the
                    // part after the first "-", so "X-ABC" is looked up as "ABC".
                    boolean valid = routeCode.length() >= 3;
                    if(valid) {
                        if (routeCode.length() > 3) {
                            routeCode = routeCode.split("-")[1];
                        }

                        for (int j = 0; j < destArray.length(); j++) {
                            JSONObject objRoute = destArray.getJSONObject(j);

                            String CODE = objRoute.getString("CODE");
                            String NAME = objRoute.getString("NAME");

                            if (CODE.equals(routeCode)) {
                                routeText += NAME + " - ";
                                break;
                            }
                        }
                    }
                }

                // The last two characters of the trailing " - " are cut off. When no stop matched,
                // the route shows "-".
                tvRoute.setText(routeText.isEmpty() ? "-" : routeText.substring(0, routeText.length() - 2));
            } catch (JSONException e) {
                e.printStackTrace();
                // If the stored destination list is not valid JSON, or an entry lacks CODE or
                // NAME, the route falls back to "-".
                tvRoute.setText("-");
            }

            try {
                // Dates stored as yyyyMMdd are shown as day, full month name and year in
                // config.locale. On a parse error the date views keep their layout text.
                tvArvDate.setText(dateToString.format(stringToDate.parse(shipModel.getARV_DATE())));
                tvDepDate.setText(dateToString.format(stringToDate.parse(shipModel.getDEP_DATE())));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return mView;
        }
    }

    /**
     * Builds one list of three option groups, each preceded by a header row, in the order ships,
     * classes, times. getCount adds 3 to the option count for the headers.
     */
    public class ShipFilterAdapter extends BaseAdapter {
        private Context mContext;

        public ShipFilterAdapter(Context _context){
            mContext = _context;
        }

        @Override
        public int getCount() {
            return shipNames.size() + classNames.size() + times.size() + 3;
        }

        class ViewHolder {
            protected CheckBox checkbox;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View mView              = null;

            // For example, with 2 ships and 3 classes: headers at 0, 3 and 7, ships at 1-2,
            // classes at 4-6 and times at 8-11, for a count of 12. The first header keeps its
            // layout text, and only the second and third headers are set here.
            if(position == 0 || position == (shipNames.size() + 1) || position == (shipNames.size() + classNames.size() + 2)) {
                mView = inflater.inflate(R.layout.ship_filter_item_header, null);
                final TextView header = (TextView) mView.findViewById(R.id.tvHeader);
                if(position == (shipNames.size() + 1))
                    header.setText("Kelas");
                else if(position == (shipNames.size() + classNames.size() + 2))
                    header.setText("Waktu");

                return mView;
            }

            mView = inflater.inflate(R.layout.ship_filter_item_check,null);
            final CheckBox checkbox = (CheckBox) mView.findViewById(R.id.tvCheck);
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked position maps back to an option with the same offsets as below.
                    // For example, position 5 in that layout gives class index 5-2-2=1. A click
                    // adds the option to its selected list or removes it, and the result counts
                    // only once the filter's choose button is pressed.
                    if(position - 1 < shipNames.size()) {
                        String option = shipNames.get(position - 1);
                        if(shipNamesSelected.contains(option))
                            shipNamesSelected.remove(option);
                        else
                            shipNamesSelected.add(option);
                    }
                    else if(position - shipNames.size() - 2 < classNames.size()) {
                        String option = classNames.get(position - shipNames.size() - 2);
                        if(classNamesSelected.contains(option))
                            classNamesSelected.remove(option);
                        else
                            classNamesSelected.add(option);
                    }
                    else {
                        String option = times.get(position - shipNames.size() - classNames.size() - 3);
                        if(timesSelected.contains(option))
                            timesSelected.remove(option);
                        else
                            timesSelected.add(option);
                    }
                }
            });

            // Header positions returned earlier, so these branches handle option rows only. Each
            // sets the label and shows whether the option is in its selected list.
            if(position - 1 < shipNames.size()) {
                String option = shipNames.get(position - 1);
                checkbox.setText(option);
                checkbox.setChecked(shipNamesSelected.contains(option));
            }
            else if(position - shipNames.size() - 2 < classNames.size()) {
                String option = classNames.get(position - shipNames.size() - 2);
                checkbox.setText(option);
                checkbox.setChecked(classNamesSelected.contains(option));
            }
            else {
                String option = times.get(position - shipNames.size() - classNames.size() - 3);
                checkbox.setText(option);
                checkbox.setChecked(timesSelected.contains(option));
            }

            return mView;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }

    // INFLATE TOOLBAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_right_drawer) openTopDialog(false);
        else if (id == android.R.id.home) onBackPressed();
        // The superclass handler is called for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the fade animations apply to this closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //region PROGRESS RESPONSE CALLBACK
    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean done) {
    }

    /**
     * Each element of "data" becomes a ShipModel whose fares are appended, so one ship with
     * several fare classes produces several rows.
     */
    @Override
    public void onSuccess(int actionCode, JSONObject obj) {
        Log.d(TAG, "onSuccess: "+obj.toString());
        // objArray starts empty, so if "data" is missing the later length check sees 0 and the
        // no-result message is shown.
        JSONArray objArray = new JSONArray();

        try {
            shipFareModels  = new ArrayList<>();
            objArray    = obj.getJSONArray("data");
            for(int i = 0; i < objArray.length(); i++) {
                ShipModel shipModel = new ShipModel(objArray.getJSONObject(i));
                shipFareModels.addAll(shipModel.getFARES());
            }

            // Each new ship name and class goes into both its option list and its selected list,
            // so the filters stay off. These lists are not cleared here, so repeated responses add
            // to them.
            for (ShipFareModel model : shipFareModels) {
                String SHIP_NAME    = model.getShipModel().getSHIP_NAME();
                String CLASS        = model.getCLASS();

                if (!shipNames.contains(SHIP_NAME)){
                    shipNames.add(SHIP_NAME);
                    shipNamesSelected.add(SHIP_NAME);
                }
                if (!classNames.contains(CLASS)){
                    classNames.add(CLASS);
                    classNamesSelected.add(CLASS);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns the adapter to the unfiltered view. isMessage depends on the number of ships in
        // the response, not on the number of fare rows.
        shipAdapter.isLoading   = false;
        shipAdapter.isFiltered  = false;
        shipAdapter.shipFareModelArrayList = shipFareModels;
        shipAdapter.isMessage   = objArray.length() == 0;
        shipAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int actionCode, String code, final String message, Throwable throwable) {
        // The toast is posted to the UI thread because this callback is not guaranteed to run on
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastCustom(SearchResultActivity.this,1,message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //endregion
}
