/*
 * Destination search screen. The typed keyword is POSTed to hotel/destination with the saved
 * token, and this activity is the callback. A successful reply replaces the adapter's JSON array
 * and redraws the list. A tapped row reads the same array by position to build the result intent.
 */
package com.bm.main.ftl.hotel_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_constants.ActionCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Destination picker: the cities and hotels of hotel/destination that match the typed word (the "query" extra
 * first). A tapped row goes back with destination_value, destination_key and destination_group; Back and close go
 * back with RESULT_CANCELED.
 */
public class SearchDestinationActivity extends BaseHotelActivity implements ProgressResponseCallback {

    /**
     * Holds the array that the row clicks and the list views both read.
     */
    DestinationAdapter destinationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_activity_search_destination);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Kota atau Nama Hotel");
        init(close);

        destinationAdapter = new DestinationAdapter();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(destinationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes destinations directly, since getCount and getView read that
                // same array. Missing keys come back as "".
                JSONObject destination = destinationAdapter.destinations.optJSONObject(position);
                Intent intent = new Intent();
                intent.putExtra("destination_value", destination.optString("value"));
                intent.putExtra("destination_key", destination.optString("key"));
                intent.putExtra("destination_group", destination.optString("group"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        EditText textSearch = (EditText) findViewById(R.id.textSearch);
        String query = getIntent().getStringExtra("query");
        // The text is set before the watcher is attached, so the prefilled query sends only the
        // explicit request below, not a second one.
        textSearch.setText(query == null ? "" : query);
        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request and none is cancelled. Replies can therefore
                // arrive out of order, and whichever onSuccess runs last decides the list.
                requestDestination(s.toString());
            }
        });
        requestDestination(textSearch.getText().toString());
    }

    void requestDestination(String keyword) {
        JSONObject params = new JSONObject();
        try {
            params.put("keyword", keyword);
            // A token never saved reads as "" through SavePref.
            params.put("token", SavePref.getInstance(this).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replies come back to this activity's onSuccess or onFailure with ActionCode.DESTINATION.
        RequestUtils.transportWithProgressResponse("hotel/destination", params, new ProgressResponseHandler(this, this, ActionCode.DESTINATION));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The result is set to cancelled and the screen is
        // finished, and the home or close button ends up here too.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Progress of the destination request is not shown.
     */
    @Override
    public void onUpdate(long progress, long total, boolean done) {

    }

    @Override
    public void onSuccess(int actionCode, JSONObject response) {
        try {
            // A reply without rc or data throws JSONException, which is caught below; the list
            // then stays as it was and is not redrawn.
            if (response.getString("rc").equals("00")) {
                destinationAdapter.destinations = response.getJSONArray("data");
            } else {
                // Any rc other than "00" empties the list before the rd message is shown.
                destinationAdapter.destinations = new JSONArray();
                showToastCustom(this, ALERT, response.getString("rd"));
            }
            destinationAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int actionCode, String code, String message, Throwable error) {
        // A transport failure keeps the current list and only shows the message.
        showToastCustom(this, ALERT, message);
    }

    /**
     * Rows of the destination list: the name, and under it whether it is a city or a hotel (with its city).
     */
    class DestinationAdapter extends BaseAdapter {
        /**
         * Starts empty, so the list shows nothing until the first reply.
         */
        JSONArray destinations = new JSONArray();

        @Override
        public int getCount() {
            return destinations.length();
        }

        @Override
        public Object getItem(int position) {
            return destinations.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_item_destination, parent, false);
            // Example: {"value":"Hotel Indah","city":"Bandung"} shows "Hotel Indah" over "Hotel di
            // Bandung". A row with no city shows "Kota".
            JSONObject destination = destinations.optJSONObject(position);
            ((TextView) itemView.findViewById(R.id.textName)).setText(destination.optString("value"));
            ((TextView) itemView.findViewById(R.id.textGroup)).setText(destination.optString("city").isEmpty()
                    ? "Kota" : "Hotel di " + destination.optString("city"));
            return itemView;
        }
    }
}
