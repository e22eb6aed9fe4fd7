/*
 * Shows the train orders tab as a list that holds no rows. Each time its view is created, it also
 * makes the home activity's toolbar the action bar and hides that bar's title.
 */
package com.bm.main.ftl.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PesananTrainFragment extends Fragment implements JsonObjectResponseCallback, View.OnClickListener {
    private CardView empty;
    ListView mListView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * getActivity() is cast to both AppCompatActivity and HomeActivity, so the host must be a
     * HomeActivity. getSupportActionBar is read after setSupportActionBar, so it returns the bar
     * backed by that toolbar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_pesanan_train, container, false);

        // Use the home toolbar as the action bar
        ((AppCompatActivity)getActivity()).setSupportActionBar(((HomeActivity)getActivity()).toolbar);

        //Get Reference of Support ActionBar
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();

        //Hide the title
        actionBar.setDisplayShowTitleEnabled(false);

        empty = (CardView) v.findViewById(R.id.emptyView);
        mListView = (ListView) v.findViewById(R.id.listView);
        mListView.setEmptyView(empty);
        // With no adapter the ListView has no items and shows the empty card instead.
        mListView.setAdapter(null);

        return v;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) throws JSONException {

    }

    @Override
    public void onFailure(int statusCode, String responseCode, String responseDescription, Throwable throwable) {

    }

    @Override
    public void onClick(View view) {
    }
}
