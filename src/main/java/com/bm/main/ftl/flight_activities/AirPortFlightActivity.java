/*
 * Shows a searchable airport list under sticky headers and returns the tapped airport's code and
 * name to the caller. onCreate fills itemList from the cached "dataAirPort" JSON array when one
 * exists, then always calls RequestAirport. The server reply arrives in onSuccess, which rewrites
 * the cache and the list when there was no cache or the entry count changed. Typing in the
 * SearchView sends the query to the adapter's filter. A shimmer placeholder runs until cached or
 * fresh data is shown.
 */
package com.bm.main.ftl.flight_activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.shimmer.ShimmerFrameLayout;
import com.bm.main.ftl.core_template.stickylistheaders.StickyListHeadersListView;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.shimmer;
import com.bm.main.ftl.flight_adapter.AirportAdapter;
import com.bm.main.ftl.flight_constants.ActionCode;
import com.bm.main.ftl.flight_models.FlightAirportModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirPortFlightActivity extends BaseActivity implements StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener,SearchView.OnQueryTextListener,
        SearchView.OnCloseListener, ProgressResponseCallback {
    /**
     * Backing data for the adapter; it is filled in place and then adapter.notifyDataSetChanged is
     * called.
     */
    List<FlightAirportModel> itemList = new ArrayList<FlightAirportModel>();
    AirportAdapter adapter;
    boolean mSearchCheck;
    SearchView searchView;
    SearchManager searchManager;
    private StickyListHeadersListView stickyList;
    String _searchCurrentQuery;
    /**
     * When true, onStickyHeaderOffsetChanged fades the sticky header as its offset changes.
     */
    private boolean fadeHeader = true;
    private ShimmerFrameLayout mShimmerViewContainer;

    StickyListHeadersListView listView;
    private static final String TAG = AirPortFlightActivity.class.getSimpleName();
    String initAirport;
    /**
     * The cached array read in onCreate; onSuccess compares its length with the fresh array's to
     * decide whether to replace the list.
     */
    JSONArray airPortJson;
    ListView routeListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_activity_air_port);
        initAirport = getIntent().getStringExtra("initAirport");


        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        ((Button) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchView = (SearchView) findViewById(R.id.searchView);
        // SearchManager
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.cari_bandara));
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        // listening to search query text change
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setFocusable(false);


        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        // Starts the placeholder animation before any data is known; it is hidden once a list is
        // shown.
        shimmer.selectPreset(0,mShimmerViewContainer);



        adapter = new AirportAdapter(itemList, this);
        stickyList = (StickyListHeadersListView) findViewById(R.id.list_airPort);
        stickyList.setVerticalScrollBarEnabled(false);
        stickyList.setFastScrollAlwaysVisible(false);
        stickyList.setAreHeadersSticky(true);
        stickyList.setOnStickyHeaderChangedListener(this);
        stickyList.setOnStickyHeaderOffsetChangedListener(this);
        fadeHeader = true;
        stickyList.setDrawingListUnderStickyHeader(true);
        stickyList.setAreHeadersSticky(true);
        stickyList.setFastScrollEnabled(true);
        stickyList.setAdapter(adapter);
        stickyList.setStickyHeaderTopOffset(-5);




        // Cache from an earlier successful reply. When it is null, the shimmer stays on until
        // onSuccess.
        airPortJson = PreferenceStore.getJSONArray("dataAirPort");
        if (!(airPortJson==null)) {
            if (mShimmerViewContainer.getVisibility() == View.VISIBLE) {
                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
            }

            try {
                for (int i = 0; i < airPortJson.length(); i++) {
                    JSONObject jsonObject = airPortJson.getJSONObject(i);
                    // Each entry must carry "code", "name" and "group". A missing field throws,
                    // which keeps the entries already added, skips the sort and still notifies the
                    // adapter.
                    FlightAirportModel item = new FlightAirportModel(jsonObject.getString("code"), jsonObject.getString("name"), jsonObject.getString("group"));
                    itemList.add(item);
                }
                // Sorts ascending by group string. Collections.sort is stable, so airports in the
                // same group keep their JSON order.
                Collections.sort(itemList, new Comparator<FlightAirportModel>() {
                    @Override
                    public int compare(FlightAirportModel lhs, FlightAirportModel rhs) {
                        return lhs.getGroup().compareTo(rhs.getGroup());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
            stickyList.setVisibility(View.VISIBLE);
        }
        // Runs even when the cache was used, so the list can be refreshed from the server.
        RequestAirport();
    }

    private void RequestAirport (){
        JSONObject jsonParams = new JSONObject();
        try {
            // Uses the value SavePref holds under "token"; the request is still sent if this put
            // throws.
            jsonParams.put("token",SavePref.getInstance(getApplicationContext()).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to this activity's onSuccess or onFailure under
        // ActionCode.AIRPORT.
        RequestUtils.transportWithProgressResponse("flight/airport", jsonParams, new ProgressResponseHandler(
                this,AirPortFlightActivity.this, ActionCode.AIRPORT));
    }


    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        if (fadeHeader) {
            // Alpha falls linearly with the offset. For example, a 40 px header at offset 10 gets
            // 1 - 10/40 = 0.75.
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // A newly stuck header starts fully opaque, undoing any fade left from the previous one.
        header.setAlpha(1);

    }


    /**
     * Expects a row LinearLayout whose child 0 is the code TextView and child 1 the name TextView;
     * any other layout fails the casts.
     */
    public void myClickHandler(View view) {
        closeKeyboard(this);
        String airportCode, airportName;

        LinearLayout llay = (LinearLayout) view;
        TextView _airportCode = (TextView) llay.getChildAt(0);
        TextView _airportName = (TextView) llay.getChildAt(1);
        llay.refreshDrawableState();


        airportCode = _airportCode.getText().toString();
        airportName = _airportName.getText().toString();

        Intent result = new Intent();
        result.putExtra("airportCode", airportCode);
        result.putExtra("airportName", airportName);

        // The caller receives "airportCode" and "airportName" with RESULT_OK.
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
    }

    @Override
    public void closeKeyboard(Context c) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view has focus, since the window token comes from that
        // view.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public boolean onClose() {
        // An empty filter shows the full list again. Returning false lets SearchView run its
        // default close handling.
        adapter.getFilter().filter("");
        return false;
    }

    protected void searchAction(String query) {
        _searchCurrentQuery = query.toString();
        // Set new Data view
        adapter.getFilter().filter(_searchCurrentQuery);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchAction(query);
        // Returning false lets SearchView also run its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        searchAction(query);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller gets RESULT_CANCELED.
        finish();
    }

    /**
     * requestId is not checked, so every reply routed here is treated as the airport list. The
     * shimmer is hidden on any reply, including one with an error code.
     */
    @Override
    public void onSuccess(int requestId, JSONObject data) {
        Log.d(TAG,"onSuccess: "+data);
        if (mShimmerViewContainer.getVisibility() == View.VISIBLE) {
            mShimmerViewContainer.setVisibility(View.GONE);
            mShimmerViewContainer.stopShimmerAnimation();
        }
        try {
            // Only rc "00" is applied; other codes leave the current list as it is. A reply
            // without "rc" throws and is caught by the outer handler.
            if (data.getString("rc").equals("00")) {
                try {
                    JSONArray jsonUpdate = data.getJSONArray("data");
                    // A reply with as many entries as the cache is not applied, even if the
                    // entries differ.
                    if (airPortJson == null || !(airPortJson.length() == jsonUpdate.length())){
                        PreferenceStore.putJSONArray("dataAirPort", jsonUpdate);
                        itemList.clear();
                        for (int i = 0; i < jsonUpdate.length(); i++) {
                            JSONObject jsonObject = jsonUpdate.getJSONObject(i);
                            FlightAirportModel item = new FlightAirportModel(jsonObject.getString("code"), jsonObject.getString("name"), jsonObject.getString("group"));
                            itemList.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    stickyList.setVisibility(View.VISIBLE);
                    // Sorts whether or not the list was replaced.
                    Collections.sort(itemList, new Comparator<FlightAirportModel>() {
                        @Override
                        public int compare(FlightAirportModel lhs, FlightAirportModel rhs) {
                            return lhs.getGroup().compareTo(rhs.getGroup());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures do nothing, so the cached list stays on screen, or the shimmer if there was no
     * cache.
     */
    @Override
    public void onFailure(int requestId, String rc, String error, Throwable throwable) {

    }

    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean done) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onStart, so the animation is started again on every return to the
        // foreground, after onStart's selectPreset.
        mShimmerViewContainer.startShimmerAnimation();

    }

    @Override
    public void onPause() {


        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        shimmer.selectPreset(0,mShimmerViewContainer);
    }

}
