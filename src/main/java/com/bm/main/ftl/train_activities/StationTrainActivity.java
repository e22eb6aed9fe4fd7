/*
 * Lets the user pick a train station from a searchable sticky-header list and returns the chosen
 * code and name to the caller as an activity result. On create, stations cached under the
 * "dataStation" preference key are parsed into itemList, sorted by city name and shown at once,
 * and then a "train/station" request is always sent. onSuccess replaces the cache and rebuilds the
 * list only when there was no cache or the server's array length differs from the cached one. Text
 * typed into the SearchView goes to the adapter's filter. Tapping a row runs myClickHandler, which
 * reads the row's first two TextViews and finishes the activity.
 */
package com.bm.main.ftl.train_activities;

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
import com.bm.main.ftl.train_adapter.StationTrainAdapter;
import com.bm.main.ftl.train_constants.ActionCode;
import com.bm.main.ftl.train_models.TrainStationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationTrainActivity extends BaseActivity implements
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        ProgressResponseCallback {
    private final static String TAG = StationTrainActivity.class.getSimpleName();
    private StickyListHeadersListView stickyList;
    /**
     * When true, onStickyHeaderOffsetChanged fades the pinned header as the next section pushes it
     * up. onCreate sets it to true again, so fading is always on.
     */
    private boolean fadeHeader = true;

    /**
     * Backing list handed to the adapter in onCreate. It is changed in place (add, clear, sort),
     * so the adapter only sees the changes after notifyDataSetChanged.
     */
    List<TrainStationModel> itemList = new ArrayList<>();
    SearchManager searchManager;
    SearchView searchView;
    ListView routeListView;
    StickyListHeadersListView listView;
    private ShimmerFrameLayout mShimmerViewContainer;
    StationTrainAdapter adapter;
    /**
     * Cached array read in onCreate, or null on first use. onSuccess compares its length with the
     * server array to decide whether to rebuild.
     */
    JSONArray stationJson;

    boolean mSearchCheck;
    /**
     * Last query passed to the filter, kept from searchAction.
     */
    String _searchCurrentQuery;
    InputMethodManager inputManager;
    String initStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_station);

        initStation = getIntent().getStringExtra("initStation");

        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        Button btnClose = (Button) findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        searchView.setQueryHint(getString(R.string.cari_station));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setFocusable(false);

        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        // The animation is stopped here and started in onResume, so it only runs while the
        // activity is in the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
        shimmer.selectPreset(0, mShimmerViewContainer);

        // The adapter wraps the same itemList instance that onCreate and onSuccess fill.
        adapter = new StationTrainAdapter(itemList, this);

        stickyList = (StickyListHeadersListView) findViewById(R.id.list_station);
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

        // With no cache this block is skipped: the list stays empty and the shimmer placeholder
        // stays visible until onSuccess hides it.
        stationJson = PreferenceStore.getJSONArray("dataStation");
        if (stationJson != null) {
            if (mShimmerViewContainer.getVisibility() == mShimmerViewContainer.VISIBLE) {
                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
            }
            // If one entry throws JSONException, the entries parsed before it stay in itemList,
            // but the sort below is skipped because it is inside the same try.
            try {
                for(int i = 0; i < stationJson.length(); i++) {
                    JSONObject obj = stationJson.getJSONObject(i);
                    TrainStationModel trainStationModel = new TrainStationModel();
                    trainStationModel.setId_stasiun(obj.getString("id_stasiun"));
                    trainStationModel.setNama_stasiun(obj.getString("nama_stasiun"));
                    trainStationModel.setNama_kota(obj.getString("nama_kota"));
                    trainStationModel.setIs_active(obj.getInt("is_active"));
                    itemList.add(trainStationModel);
                }

                // Orders by nama_kota with String.compareTo, so stations of one city sit next to
                // each other. The ordering is case-sensitive: "Bandung" comes before "Jakarta",
                // and any uppercase initial comes before a lowercase one.
                Collections.sort(itemList, new Comparator<TrainStationModel>() {
                    @Override
                    public int compare(TrainStationModel o1, TrainStationModel o2) {
                        return o1.getNama_kota().compareTo(o2.getNama_kota());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
            stickyList.setVisibility(View.VISIBLE);
        }
        // The request is sent even when the cache was shown, so the list can be refreshed from the
        // server.
        RequestStation();
    }

    /**
     * Sends a body holding only the saved token. The reply reaches onSuccess or onFailure of this
     * activity, tagged ActionCode.STATION.
     */
    private void RequestStation() {
        JSONObject objects = new JSONObject();
        try {
            objects.put("token", SavePref.getInstance(this).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "RequestStation: " + objects.toString());
        RequestUtils.transportWithProgressResponse("train/station", objects, new ProgressResponseHandler(this, this, ActionCode.STATION));
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        if (fadeHeader) {
            // Alpha is 1 minus the offset divided by the header's measured height. An offset of 0
            // gives alpha 1, and an offset equal to the header height gives 0.
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // A newly pinned header starts fully opaque, so it does not keep the alpha left by the
        // previous fade.
        header.setAlpha(1);
    }
    /**
     * Expects v to be a LinearLayout whose child 0 shows the station code and child 1 the station
     * name. Any other view fails the cast. These two texts become the stationCode and stationName
     * extras of the RESULT_OK intent.
     */
    public void myClickHandler(View v) {
        closeKeyboard(this);
        LinearLayout ll = (LinearLayout) v;
        TextView tv = (TextView) ll.getChildAt(0);
        TextView tv2 = (TextView) ll.getChildAt(1);
        ll.refreshDrawableState();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("stationCode", tv.getText().toString());
        returnIntent.putExtra("stationName", tv2.getText().toString());
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
    }

    @Override
    public void closeKeyboard(Context c) {
        // The manager is stored in the field. The keyboard is hidden only when some view has
        // focus, because its window token is needed.
        inputManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public boolean onClose() {
        // Closing the search clears the filter with an empty query. Returning false lets
        // SearchView run its own close handling.
        adapter.getFilter().filter("");
        return false;
    }

    protected void searchAction(String query) {
        _searchCurrentQuery = query.toString();
        // Android's Filter runs asynchronously, so the filtered rows appear after this method
        // returns.
        adapter.getFilter().filter(_searchCurrentQuery);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchAction(query);
        // Submit and change both filter the list. Returning false leaves SearchView's default
        // submit action in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        searchAction(query);
        return false;
    }

    @Override
    public void onBackPressed() {
        // No result is set before finishing, so the caller receives RESULT_CANCELED.
        finish();
    }


    @Override
    public void onSuccess(int from, JSONObject response) {
        Log.d(TAG, "onSuccess: " + response);
        if (mShimmerViewContainer.getVisibility() == mShimmerViewContainer.VISIBLE) {
            mShimmerViewContainer.setVisibility(View.GONE);
            mShimmerViewContainer.stopShimmerAnimation();
        }
        try {
            // Only rc "00" is processed; any other code leaves the list as it is. A missing rc
            // throws JSONException, which the outer catch logs.
            if (response.getString("rc").equals("00")) {
                try {
                    JSONArray respons = response.getJSONArray("data");
                    // The comparison is by count only. With 300 cached stations and 300 returned,
                    // nothing is rebuilt. With 301 returned, the preference cache is overwritten
                    // and itemList is cleared and refilled.
                    if(stationJson == null || stationJson.length() != respons.length()) {
                        PreferenceStore.putJSONArray("dataStation", respons);
                        itemList.clear();
                        for(int i = 0; i < respons.length(); i++) {
                            JSONObject obj = respons.getJSONObject(i);
                            TrainStationModel trainStationModel = new TrainStationModel();
                            trainStationModel.setId_stasiun(obj.getString("id_stasiun"));
                            trainStationModel.setNama_stasiun(obj.getString("nama_stasiun"));
                            trainStationModel.setNama_kota(obj.getString("nama_kota"));
                            trainStationModel.setIs_active(obj.getInt("is_active"));
                            itemList.add(trainStationModel);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    stickyList.setVisibility(View.VISIBLE);
                    // The sort runs on every successful reply, whether or not the list was
                    // rebuilt.
                    Collections.sort(itemList, new Comparator<TrainStationModel>() {
                        @Override
                        public int compare(TrainStationModel o1, TrainStationModel o2) {
                            return o1.getNama_kota().compareTo(o2.getNama_kota());
                        }
                    });



                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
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

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, which stops the animation.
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
        // Preset 0 is reapplied on every start, matching the preset chosen in onCreate.
        shimmer.selectPreset(0,mShimmerViewContainer);
    }
}
