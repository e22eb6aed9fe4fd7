/*
 * List adapter for airports that also supplies sticky group headers and a text filter. It keeps
 * two list references: mListstoredRowItems is the full list and is never replaced, while
 * mListShown is what every getter reads. Filtering builds a new list from the full one and swaps
 * mListShown. Positions, items, rows and headers therefore always refer to the latest filter
 * result.
 */
package com.bm.main.ftl.flight_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_template.stickylistheaders.StickyListHeadersAdapter;
import com.bm.main.ftl.flight_models.FlightAirportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Airports under sticky group headers. The filter keeps the rows whose code, name or group holds the query.
 */
public class AirportAdapter extends BaseAdapter implements Filterable, StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<FlightAirportModel> mListShown;
    private List<FlightAirportModel> mListstoredRowItems;
    private SearchResultFilter mSearchResultFilter;

    /**
     * Both fields point at the caller's own list object; no copy is made.
     */
    public AirportAdapter(List<FlightAirportModel> mListOriginal, Context context) {
        this.mListShown = mListOriginal;
        this.mListstoredRowItems = mListOriginal;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListShown.size();
    }

    @Override
    public Object getItem(int position) {
        return mListShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so the same airport gets a different id after
        // filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightAirportModel airport = mListShown.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.flight_airport_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textCode)).setText(airport.getCode());
        ((TextView) convertView.findViewById(R.id.textName)).setText(airport.getName());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.flight_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textGroup_Header)).setText(mListShown.get(position).getGroup());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Equal group strings give equal header ids, and that equality is what puts rows of one
        // group under one header.
        return mListShown.get(position).getGroup().hashCode();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused for every later query.
        if (mSearchResultFilter == null) {
            mSearchResultFilter = new SearchResultFilter();
        }
        return mSearchResultFilter;
    }

    private class SearchResultFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence searchString) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query restores the full stored list itself, not a copy.
            if (searchString == null || searchString.length() == 0) {
                filterResults.values = mListstoredRowItems;
                filterResults.count = mListstoredRowItems.size();
            } else {
                // Both sides are lowercased, so matching ignores case. For example, "cgk" matches
                // code "CGK", and "jak" matches every airport whose group contains "Jakarta".
                String query = searchString.toString().toLowerCase();
                ArrayList<FlightAirportModel> tempList = new ArrayList<>();
                for (FlightAirportModel airport : mListstoredRowItems) {
                    if (airport.getCode().toLowerCase().contains(query)
                            || airport.getName().toLowerCase().contains(query)
                            || airport.getGroup().toLowerCase().contains(query)) {
                        tempList.add(airport);
                    }
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering has run in the background. Only
            // mListShown is replaced, so the next query still filters the full list.
            mListShown = (List<FlightAirportModel>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
