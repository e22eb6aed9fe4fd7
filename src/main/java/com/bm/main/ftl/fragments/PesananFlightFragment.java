/*
 * Shows the user's flight bookings in a recycler list, loaded from transaction_book_list when the
 * view is created and again on each swipe refresh. The request goes out through RequestUtils with
 * this fragment as the callback. Replies are moved onto the host activity's UI thread. There an rc
 * of 00 rebuilds mList from the data array, and any other rc is shown as a HomeActivity toast. The
 * refresh spinner is stopped after every reply, and a separate card opens the paid orders screen.
 */
package com.bm.main.ftl.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.PesananTerbayarActivity;
import com.bm.main.ftl.core_adapter.Book_List_FlightAdapter;
import com.bm.main.ftl.core_handlers.JsonObjectResponseHandler;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;
import com.bm.main.ftl.core_models.Booking_List_Flight_Model;
import com.bm.main.ftl.core_template.RecyclerViewEmptySupport;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both reply handlers cast the host to HomeActivity, so this fragment works only inside that
 * activity.
 */
public class PesananFlightFragment extends Fragment implements JsonObjectResponseCallback, View.OnClickListener {
    private static final String TAG = "PesananFlightFragment";
    Book_List_FlightAdapter adapter;
    RecyclerViewEmptySupport recyclerView;
    /**
     * Changed only on the UI thread in onSuccess; it is given to the adapter at creation, and the
     * adapter is notified after each change.
     */
    List<Booking_List_Flight_Model> mList = new ArrayList<>();
    private CardView empty;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    CardView etiket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_pesanan_flight, container, false);

        empty = (CardView) v.findViewById(R.id.emptyView);
        recyclerView = (RecyclerViewEmptySupport) v.findViewById(R.id.recycler_view_empty_support);
        // Tells the recycler view that data changes never resize the view itself, so it can skip
        // full relayouts.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new Book_List_FlightAdapter(getActivity(), mList);
        recyclerView.setEmptyView(empty);
        recyclerView.setAdapter(adapter);

        etiket = (CardView) v.findViewById(R.id.card_etiket);
        // The e-ticket card is the only view given this listener, so onClick does not need to
        // check which view was clicked.
        etiket.setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        // Pulling down sends the same request again, and onSuccess or onFailure stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );

        // The first load runs without the refresh spinner shown, because only a user pull turns it
        // on.
        requestPesanan();

        return v;
    }

    /**
     * Builds the request from product PESAWAT and the saved token. A JSONException is only
     * printed, and the request is still sent with whatever fields were added; the handler is
     * tagged with id 23.
     */
    private void requestPesanan() {

        JSONObject json = new JSONObject();
        try {
            json.put("product", "PESAWAT");
            json.put("token", SavePref.getInstance(getActivity()).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "showList: " + json.toString()
        );

        RequestUtils.transportWithJSONObjectResponse(
                "app/transaction_book_list",
                json,
                new JsonObjectResponseHandler(this, 23));
    }

    /**
     * Parsing runs on the host's UI thread because it changes mList and views.
     * setRefreshing(false) comes after the try, so even a malformed reply stops the spinner.
     */
    @Override
    public void onSuccess(int statusCode, final JSONObject response) throws JSONException {
        Log.d(TAG, "onSuccess: " + response);
        // A reply that comes after the fragment has left its activity has nowhere to show.
        final Activity host = getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // rc and rd are both read first, so a reply missing either one goes straight
                    // to the catch and leaves the list unchanged.
                    String mErrorCode = response.getString("rc");
                    String mErrorDesc = response.getString("rd");

                    if (mErrorCode.equals("00")) {
                        // The list is emptied here on the UI thread. The adapter learns of it
                        // through notifyDataSetChanged below.
                        mList.clear();
                        JSONArray jsonArray = response.getJSONArray("data");

                        if (jsonArray.length() > 0) {
                            // Every field is read with a strict getter, so a row missing any of
                            // them throws and the loop ends in the catch below.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject bookingJSONObject = jsonArray.getJSONObject(i);
                                Booking_List_Flight_Model databooking = new Booking_List_Flight_Model();
                                // getInt accepts a JSON number or a numeric string here; the other
                                // fields are read as strings.
                                databooking.setId_transaksi(bookingJSONObject.getInt("id_transaksi"));
                                databooking.setKode_booking(bookingJSONObject.getString("kode_booking"));
                                databooking.setAirlineIcon(bookingJSONObject.getString("airlineIcon"));
                                databooking.setKode_maskapai(bookingJSONObject.getString("kode_maskapai"));
                                databooking.setNama_maskapai(bookingJSONObject.getString("nama_maskapai"));
                                databooking.setOrigin(bookingJSONObject.getString("origin"));
                                databooking.setDestination(bookingJSONObject.getString("destination"));
                                databooking.setHari_keberangkatan(bookingJSONObject.getString("hari_keberangkatan"));
                                databooking.setTanggal_keberangkatan(bookingJSONObject.getString("tanggal_keberangkatan"));
                                databooking.setJam_keberangkatan(bookingJSONObject.getString("jam_keberangkatan"));
                                mList.add(databooking);
                            }

                            adapter.notifyDataSetChanged();

                        } else {
                            // With no rows left the empty card shows; the adapter stays attached
                            // so a later non-empty reply shows its rows again.
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // For any rc other than 00, rd is shown as a type 3 toast and the current
                        // rows stay.
                        HomeActivity activity = (HomeActivity) host;
                        activity.showToastCustom(host, 3, mErrorDesc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Failures also move to the UI thread, stop the spinner, and show responseDescription as a
     * type 1 toast without touching the list.
     */
    @Override
    public void onFailure(int statusCode, String responseCode, final String responseDescription, Throwable throwable) {
        final Activity host = getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);

                HomeActivity activity = (HomeActivity) host;
                activity.showToastCustom(host, 1, responseDescription);
            }
        });
    }

    /**
     * Opens the paid orders screen with no extras.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), PesananTerbayarActivity.class);
        startActivity(intent);
    }

    /**
     * Swipe refresh reuses the initial request unchanged.
     */
    void refreshItems() {
        requestPesanan();
    }

}
