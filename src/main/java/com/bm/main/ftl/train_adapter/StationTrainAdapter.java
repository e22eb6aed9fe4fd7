/*
 * Backs a train-station list with sticky city headers, which a search query can narrow. The
 * adapter keeps two list references: a source list that the filter searches, and the shown list
 * that getCount, getItem, getView, getHeaderView and getHeaderId read. Both start as the same
 * list, passed in through the constructor or setItemList. A query runs through the nested filter,
 * which builds the matching subset and then swaps the shown list and notifies the list view.
 * Header ids come from the city name, so rows that share a city share a header id.
 */
package com.bm.main.ftl.train_adapter;

import android.annotation.SuppressLint;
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
import com.bm.main.ftl.train_models.TrainStationModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StationTrainAdapter extends BaseAdapter implements Filterable, StickyListHeadersAdapter{

    private LayoutInflater inflater;
    /**
     * List the view reads from; the filter replaces it with each non-empty result.
     */
    private List<TrainStationModel> mListShown;
    /**
     * Source list that every filter pass searches, so narrowing never loses rows for later
     * queries.
     */
    private List<TrainStationModel> mListstoredRowItems;
    private SearchResultFilter mSearchResultFilter;
    private TextView textGroup;

    public StationTrainAdapter(List<TrainStationModel> mListOriginal, Context context) {
        inflater = LayoutInflater.from(context);
        this.mListShown = mListOriginal;
        this.mListstoredRowItems = mListOriginal;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListShown.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the city name, not the station model.
        return mListShown.get(position).getNama_kota();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row view when one is given and only inflates a new one otherwise.
        final TrainStationModel trainSearch = mListShown.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.train_station_list_item, null);
        }


        final TextView textCode, textName;

        textCode = convertView.findViewById(R.id.textCode);
        textName = convertView.findViewById(R.id.textName);
        textGroup = convertView.findViewById(R.id.textGroup);

        textCode.setText(trainSearch.getId_stasiun());
        textName.setText(trainSearch.getNama_stasiun());
        textGroup.setText(trainSearch.getNama_kota());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header for a position shows the city of the row at that same position in the shown list.
        final TrainStationModel trainSearch = mListShown.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.train_header, parent, false);
        }

        // header shows the station's city name
        TextView headerText = convertView.findViewById(R.id.textCity_Header);
        headerText.setText(trainSearch.getNama_kota());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // one id per city, whatever its case
        if (mListShown != null){
            // Uppercasing first gives "Bandung" and "BANDUNG" the same header id.
            return mListShown.get(position).getNama_kota().toUpperCase().hashCode();
        } else{
            return position;
        }
    }

    /**
     * Resets both references, dropping any active filter; no change notification is sent here.
     */
    public void setItemList(List<TrainStationModel> _iList) {
        mListShown = _iList;
        mListstoredRowItems = _iList;
    }

    @Override
    public Filter getFilter() {
        // Created once on first request, then the same filter instance is returned.
        if (mSearchResultFilter == null) {
            mSearchResultFilter = new SearchResultFilter();
        }
        return mSearchResultFilter;
    }

    private void clearListFromDuplicateCity(List<TrainStationModel> input) {
        Map<String, TrainStationModel> cityToStation = new LinkedHashMap<>();
        for (int i = 0; i < input.size(); i++) {
            cityToStation.put(input.get(i).getNama_kota(), input.get(i));
        }
        List<TrainStationModel> result = new ArrayList<>(cityToStation.values());
    }

    private class SearchResultFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence searchString) {
            // Per the Android Filter contract, this runs on a worker thread and publishResults
            // runs on the UI thread.
            FilterResults filterResults = new FilterResults();
            // A null or empty query yields the whole source list.
            if (searchString == null || searchString.length() == 0) {
                filterResults.values = mListstoredRowItems;
                filterResults.count = mListstoredRowItems.size();
            } else {
                ArrayList<TrainStationModel> tempList = new ArrayList<>();

                for (TrainStationModel search : mListstoredRowItems) {
                    // Case-insensitive substring match on city, station code or station name; the
                    // query "ban" keeps a row whose city is "Bandung".
                    if (search.getNama_kota().toLowerCase().contains(searchString.toString().toLowerCase())||
                            search.getId_stasiun().toLowerCase().contains(searchString.toString().toLowerCase())||
                            search.getNama_stasiun().toLowerCase().contains(searchString.toString().toLowerCase())) {
                        tempList.add(search);
                    }
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // With zero matches, mListShown keeps its previous contents and the view is only
            // invalidated.
            if (filterResults.count == 0) {
                notifyDataSetInvalidated();
            } else {
                // The shown list becomes the matched subset, or the source list itself when the
                // query was empty.
                mListShown = (ArrayList<TrainStationModel>) filterResults.values;
                clearListFromDuplicateCity(mListShown);
                notifyDataSetChanged();
            }
        }
    }
}
