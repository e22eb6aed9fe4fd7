package com.bm.main.ftl.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bm.main.ftl.R;

/**
 * Shows the travel bus orders tab as a list that holds no rows, so only its empty card appears.
 */
public class PesananTravelBusFragment extends Fragment {
    private CardView empty;
    ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_pesanan_travelbus, container, false);

        empty = (CardView) v.findViewById(R.id.emptyView);
        mListView = (ListView) v.findViewById(R.id.listView);
        mListView.setEmptyView(empty);
        // No adapter means the list has no items, so the ListView displays the empty card set
        // above; nothing here loads bookings.
        mListView.setAdapter(null);

        return v;
    }

}
