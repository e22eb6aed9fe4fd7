/*
 * Runs a tour package search for the stored destination and month, caches the response rows in
 * Realm, and lists them with a price range bar, a day-count spinner and an order sheet that narrow
 * and reorder the list. load sends the request, and onSuccess replaces the stored SearchModel rows
 * and calls initiateResult, which builds the list, derives the price span and wires the controls.
 * Each control writes its choice into PreferenceStore under the searchResult keys and calls
 * reloadWithFilterAndOrder, which re-queries Realm from those keys, so the store is the state all
 * handlers share. Picks made from this screen come back through onActivityResult, which resets the
 * filters and searches again.
 */
package com.bm.main.ftl.tour_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_interfaces.DataLoaderInterface;
import com.bm.main.ftl.core_interfaces.JsonArrayResponseCallback2;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.RequestUtils2;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.tour_constants.ActionCode;
import com.bm.main.ftl.tour_item.SearchItem;
import com.bm.main.ftl.tour_listeners.ChooseDestinationOnClickListener;
import com.bm.main.ftl.tour_listeners.ChooseMonthOnClickListener;
import com.bm.main.ftl.tour_models.SearchModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own response callback and loader, so the search request started in load reports back
 * to onSuccess or onFailure here.
 */
public class SearchResultActivity extends BaseActivity implements JsonArrayResponseCallback2, DataLoaderInterface
{
    /**
     * Sheet for choosing lowest-first or highest-first order; it starts hidden and the showOrder
     * view opens it.
     */
    private BottomSheetBehavior bottomSheetBehaviorOrder;
    /**
     * Sheet holding the price range bar and day spinner; showFilter opens it, and the done view or
     * a touch on the sheet hides it.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initializeBasic(R.layout.tour_activity_search_result);

        //Mematikan filter
        PreferenceStore.putInt("searchResultDay", 0);
        // These two values hold until the results set the range to their own lowest and highest
        // price. Removing the order key keeps the "ordered" badge hidden.
        PreferenceStore.putInt("searchResultPriceRangeStart", 50000);
        PreferenceStore.putInt("searchResultPriceRangeEnd", 2000000);
        PreferenceStore.remove("searchResultOrderField");

        //Mengaktifkan ticker
        findViewById(R.id.destinationText).setSelected(true);
        findViewById(R.id.monthText).setSelected(true);

        //Set teks destinasi dan bulan
        StringBuilder durationText = new StringBuilder();
        // The label is the destination name followed by a days part and a nights part, each added
        // only when its stored count is above zero; with 3 days and 0 nights only the days text is
        // appended.
        durationText.append(PreferenceStore.getString("choosenDestination", null));
        if(PreferenceStore.getInt("choosenDestinationDays", 0) > 0)
        {
            durationText.append(StringUtil.getString(R.string.daysLength, PreferenceStore.getInt("choosenDestinationDays", 0)));
        }
        if(PreferenceStore.getInt("choosenDestinationNights", 0) > 0)
        {
            durationText.append(StringUtil.getString(R.string.nightsLength, PreferenceStore.getInt("choosenDestinationNights", 0)));
        }
        ((TextView) this.findViewById(R.id.destinationText)).setText(durationText.toString());
        ((TextView) this.findViewById(R.id.monthText)).setText(PreferenceStore.getString("choosenMonth", null));

        //BottomSheet Behavior - Pengurutan
        this.bottomSheetBehaviorOrder = BottomSheetBehavior.from(findViewById(R.id.order));
        // Both sheets start hidden so only the list and its buttons show until the user opens one.
        this.bottomSheetBehaviorOrder.setState(BottomSheetBehavior.STATE_HIDDEN);

        //BottomSheet Behavior - Filter
        this.bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.filter));
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        //Set on click - Destinasi
        findViewById(R.id.chooseDestination).setOnClickListener(new ChooseDestinationOnClickListener(this));

        //Set on click - Bulan
        findViewById(R.id.chooseMonth).setOnClickListener(new ChooseMonthOnClickListener(this));

        // Returning with BACK_ACTION reuses the rows already in Realm without a new request;
        // otherwise a fresh search runs.
        if(getIntent().hasExtra("BACK_ACTION"))
        {
            this.initiateResult();
        }
        else
        {
            load(new JSONObject());
        }
    }

    @Override
    public void load(JSONObject object)
    {
        super.onLoad();
        try
        {
            // Destination, month and year come from the values the start screen or the pickers
            // stored; the token comes from SavePref.
            object.put("keySearch", PreferenceStore.getString("choosenDestination", null));
            object.put("month", PreferenceStore.getString("choosenMonthOnly", null));
            object.put("year", PreferenceStore.getInt("choosenYearOnly", 0));
            object.put("token", SavePref.getInstance(this).getString("token"));
            // When the chosen name contains the prefix string, the alias replaces the keySearch
            // put just above, since put overwrites an existing key.
            if(PreferenceStore.getString("choosenDestinationName", "").contains(StringUtil.getString(R.string.prefixChoosenDestination)))
            {
                object.put("keySearch", PreferenceStore.getString("choosenDestinationNameAlias", null));
            }
            // The tag ActionCode.SEARCH and this activity as callback route the reply to onSuccess
            // or onFailure.
            RequestUtils2.transportWithJSONArrayResponse2(this, "wisata/search", object, ActionCode.SEARCH, this);
        }
        catch (JSONException e)
        {
            // A request that cannot be built closes the screen with the slide-out animation
            // instead of waiting for a reply.
            getInstance().showToast(e.getMessage());
            finish();
            overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
        }
    }

    @Override
    public void onSuccess(int tag, JSONArray array)
    {
        super.onSuccess();

        // The instance opened here is closed at the end of the method on both the success and the
        // JSON error paths.
        Realm realm = Realm.getDefaultInstance();
        try
        {
            realm.beginTransaction();
            // Clearing the table first makes it hold only this response, since initiateResult and
            // reloadWithFilterAndOrder read every stored row.
            realm.delete(SearchModel.class);
            for(int a = 0; a < array.length(); a++)
            {
                JSONObject objectRow = array.getJSONObject(a);
                // Rows are keyed by id_destinasi; obyek_wisata is kept as its JSON text rather
                // than parsed.
                SearchModel searchModel = realm.createObject(SearchModel.class, objectRow.getInt("id_destinasi"));
                searchModel.setName(objectRow.getString("nama_destinasi"));
                searchModel.setDays(objectRow.getInt("days"));
                searchModel.setNights(objectRow.getInt("nights"));
                searchModel.setLocation(objectRow.getString("nama_propinsi"));
                searchModel.setPhoto(objectRow.getString("foto"));
                searchModel.setPrice(objectRow.getInt("harga"));
                searchModel.setObjects(objectRow.getJSONArray("obyek_wisata").toString());
            }
            realm.commitTransaction();
            this.initiateResult();

        }
        catch (JSONException e)
        {
            // Cancelling rolls back the delete as well as the rows written so far, so the table
            // keeps the previous results when a row lacks a field.
            realm.cancelTransaction();
            super.onFailure();
            ((TextView) findViewById(R.id.status)).setText(e.getMessage());
            findViewById(R.id.status).setVisibility(View.VISIBLE);
        }
        realm.close();
    }

    private void initiateResult()
    {
        // Swaps the progress bar and status text for the data view, on both the fresh search and
        // the BACK_ACTION path.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.data).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);

        RealmResults<SearchModel> searchResult = null;
        Realm realm = Realm.getDefaultInstance();
        // The first listing sorts on the field stored under searchResultSortField, price when
        // unset; later reloads always sort on price.
        searchResult = realm.where(SearchModel.class).findAllSorted(PreferenceStore.getString("searchResultSortField", "price"));

        // Items and prices are gathered in one pass so the price bounds come from the same rows
        // that are listed.
        List<AbstractFlexibleItem> items = new ArrayList<>();
        List<Integer> prices = new ArrayList<>();
        for(SearchModel model : searchResult)
        {
            prices.add(model.getPrice());
            items.add(new SearchItem(this, model));
        }
        // The items copied their values out of the rows, so the instance can go.
        realm.close();
        //Tanpa hasil, pakai rentang harga bawaan
        if(prices.isEmpty())
        {
            // An empty result falls back to the same bounds the range used in onCreate.
            PreferenceStore.putInt("searchResultMinPrice", 50000);
            PreferenceStore.putInt("searchResultMaxPrice", 2000000);
        }
        else
        {
            // Example: prices 150000, 400000 and 900000 give a minimum of 150000 and a maximum of
            // 900000.
            PreferenceStore.putInt("searchResultMinPrice", Collections.min(prices));
            PreferenceStore.putInt("searchResultMaxPrice", Collections.max(prices));
        }
        // The chosen range is set to the whole span, so filteredResult reports no filter until the
        // user moves a pin.
        PreferenceStore.putInt("searchResultPriceRangeStart", PreferenceStore.getInt("searchResultMinPrice", 50000));
        PreferenceStore.putInt("searchResultPriceRangeEnd", PreferenceStore.getInt("searchResultMaxPrice", 2000000));

        System.out.println(PreferenceStore.getInt("searchResultMinPrice", 50000) / 1000);
        System.out.println(Math.round(PreferenceStore.getInt("searchResultMinPrice", 50000) / 1000));

        // A cheaper search's end can lie below the bar's old start: the start moves first then.
        if (PreferenceStore.getInt("searchResultMaxPrice", 2000000) / 1000 <= ((RangeBar) findViewById(R.id.rangeBar)).getTickStart())
            ((RangeBar) findViewById(R.id.rangeBar)).setTickStart(Math.round(PreferenceStore.getInt("searchResultMinPrice", 50000) / 1000));
        ((RangeBar) findViewById(R.id.rangeBar)).setTickEnd(Math.round(PreferenceStore.getInt("searchResultMaxPrice", 2000000) == PreferenceStore.getInt("searchResultMinPrice", 50000) ? PreferenceStore.getInt("searchResultMaxPrice", 2000000) / 1000 + 1 : PreferenceStore.getInt("searchResultMaxPrice", 2000000) / 1000));
        ((RangeBar) findViewById(R.id.rangeBar)).setTickStart(Math.round(PreferenceStore.getInt("searchResultMinPrice", 50000) / 1000));

        ((TextView) this.findViewById(R.id.minimum)).setText(utilBand.formatRupiah(PreferenceStore.getInt("searchResultMinPrice", 50000)).replace(",00", ""));
        ((TextView) this.findViewById(R.id.maximum)).setText(utilBand.formatRupiah(PreferenceStore.getInt("searchResultMaxPrice", 2000000)).replace(",00", ""));

        // The list shows every row here, not yet narrowed by any stored range or day.
        FlexibleAdapter<AbstractFlexibleItem> adapter = new FlexibleAdapter<>(items);
        initializeRecyclerView(adapter);

        ((RangeBar) findViewById(R.id.rangeBar)).setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener()
        {
            // The bar works in thousands: pin values 150 and 900 are shown and stored as 150000
            // and 900000.
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue)
            {
                ((TextView) findViewById(R.id.minimum)).setText(utilBand.formatRupiah(Integer.valueOf(leftPinValue) * 1000).replace(",00", ""));
                ((TextView) findViewById(R.id.maximum)).setText(utilBand.formatRupiah(Integer.valueOf(rightPinValue) * 1000).replace(",00", ""));

                PreferenceStore.putInt("searchResultPriceRangeStart", Integer.valueOf(leftPinValue) * 1000);
                PreferenceStore.putInt("searchResultPriceRangeEnd", Integer.valueOf(rightPinValue) * 1000);

                // Every pin move reloads the list at once and updates both badges.
                reloadWithFilterAndOrder();
            }
        });

        ((Spinner) findViewById(R.id.duration)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner position is used directly as the day count, so position 3 keeps rows
                // whose days equal 3 and position 0 turns the day filter off.
                PreferenceStore.putInt("searchResultDay", position);
                reloadWithFilterAndOrder();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        findViewById(R.id.order).setOnTouchListener(new View.OnTouchListener()
        {
            // A touch delivered to the order sheet view hides it; returning true consumes the
            // event.
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                bottomSheetBehaviorOrder.setState(BottomSheetBehavior.STATE_HIDDEN);
                return true;
            }
        });

        findViewById(R.id.filter).setOnTouchListener(new View.OnTouchListener()
        {
            // A touch delivered to the filter sheet view hides it in the same way and is consumed.
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                return true;
            }
        });

        findViewById(R.id.showFilter).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        findViewById(R.id.showOrder).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bottomSheetBehaviorOrder.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        findViewById(R.id.orderByLowestPrice).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only one check mark shows; the stored "ASC" makes the reload sort prices
                // ascending and also makes the ordered badge visible.
                findViewById(R.id.checkBoxOrderByLowestPrice).setVisibility(View.VISIBLE);
                findViewById(R.id.checkBoxOrderByHighestPrice).setVisibility(View.INVISIBLE);

                PreferenceStore.putString("searchResultOrderField", "ASC");
                reloadWithFilterAndOrder();

                bottomSheetBehaviorOrder.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        findViewById(R.id.orderByHighestPrice).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                findViewById(R.id.checkBoxOrderByLowestPrice).setVisibility(View.INVISIBLE);
                findViewById(R.id.checkBoxOrderByHighestPrice).setVisibility(View.VISIBLE);

                // Any stored value other than "ASC" sorts descending in reloadWithFilterAndOrder.
                PreferenceStore.putString("searchResultOrderField", "DESC");
                reloadWithFilterAndOrder();

                bottomSheetBehaviorOrder.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reset clears the day, returns the range to the stored result span and moves the
                // pins and spinner to match before reloading; the order choice is kept.
                findViewById(R.id.filtered).setVisibility(View.INVISIBLE);
                PreferenceStore.putInt("searchResultDay", 0);
                PreferenceStore.putInt("searchResultPriceRangeStart", PreferenceStore.getInt("searchResultMinPrice", 50000));
                PreferenceStore.putInt("searchResultPriceRangeEnd", PreferenceStore.getInt("searchResultMaxPrice", 2000000));

                ((RangeBar) findViewById(R.id.rangeBar)).setRangePinsByValue(Math.round(PreferenceStore.getInt("searchResultMinPrice", 50000) / 1000), Math.round(PreferenceStore.getInt("searchResultMaxPrice", 2000000) / 1000));
                ((Spinner) findViewById(R.id.duration)).setSelection(0);

                reloadWithFilterAndOrder();
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The list is already reloaded on each change, so done only refreshes the filter
                // badge and closes the sheet.
                filteredResult();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    /**
     * Applies the stored price range, inclusive at both ends, the day count and the order to the
     * cached rows and replaces the adapter; the narrowed list may be empty.
     */
    public void reloadWithFilterAndOrder()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<SearchModel> query = realm.where(SearchModel.class).greaterThanOrEqualTo("price", PreferenceStore.getInt("searchResultPriceRangeStart", 50000)).lessThanOrEqualTo("price", PreferenceStore.getInt("searchResultPriceRangeEnd", 2000000));

        // Day 0 means no day filter, so the fallback of 7 inside is reached only when some day is
        // stored.
        if(PreferenceStore.getInt("searchResultDay", 0) != 0)
        {
            query = query.equalTo("days", PreferenceStore.getInt("searchResultDay", 7));
        }

        // Order defaults to ascending when none was chosen.
        RealmResults<SearchModel> searchResult = query.findAllSorted("price", PreferenceStore.getString("searchResultOrderField", "ASC").equals("ASC") ? Sort.ASCENDING : Sort.DESCENDING);

        List<AbstractFlexibleItem> items = new ArrayList<>();
        for(SearchModel model : searchResult)
        {
            items.add(new SearchItem(this, model));
        }
        realm.close();
        FlexibleAdapter<AbstractFlexibleItem> adapter = new FlexibleAdapter<>(items);
        initializeRecyclerView(adapter);

        // Both badges are recomputed from the store after each reload.
        this.filteredResult();
        this.orderedResult();
    }

    @Override
    public void onFailure(int tag, String responseString, String statusMessage, Throwable throwable)
    {
        // The server's status message is shown in place of results.
        super.onFailure();
        ((TextView) findViewById(R.id.status)).setText(statusMessage);
        findViewById(R.id.status).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing and starts no search.
        if(resultCode == RESULT_OK)
        {
            // CHOOSE_DESTINATION carries a destination and CHOOSE_MONTH carries a month. A result
            // without its name extra changes nothing stored, but the search below still runs.
            if(requestCode == ActionCode.CHOOSE_DESTINATION && data.getStringExtra("choosenDestinationName") != null)
            {
                PreferenceStore.putInt("choosenDestinationId", data.getIntExtra("choosenDestinationId", 0));
                PreferenceStore.putString("choosenDestination", data.getStringExtra("choosenDestinationName"));
                PreferenceStore.putString("choosenDestinationName", data.getStringExtra("choosenDestinationName"));
                PreferenceStore.putInt("choosenDestinationDays", data.getIntExtra("choosenDestinationDays", 0));
                PreferenceStore.putInt("choosenDestinationNights", data.getIntExtra("choosenDestinationNights", 0));
                PreferenceStore.putInt("choosenDestinationProvinceId", data.getIntExtra("choosenDestinationProvinceId", 0));
                PreferenceStore.putString("choosenDestinationProvinceName", data.getStringExtra("choosenDestinationProvinceName"));
                PreferenceStore.putString("choosenDestinationObjects", data.getStringExtra("choosenDestinationObjects"));
                PreferenceStore.putString("choosenDestinationNameAlias", data.getStringExtra("choosenDestinationNameAlias"));
                ((TextView) this.findViewById(R.id.destinationText)).setText(data.getStringExtra("choosenDestinationName"));
            }
            else if(requestCode == ActionCode.CHOOSE_MONTH && data.getStringExtra("choosenMonth") != null)
            {
                PreferenceStore.putString("choosenMonth", data.getStringExtra("choosenMonth"));
                PreferenceStore.putString("choosenMonthOnly", data.getStringExtra("choosenMonthOnly"));
                PreferenceStore.putInt("choosenYearOnly", data.getIntExtra("choosenYearOnly", 0));
                ((TextView) this.findViewById(R.id.monthText)).setText(data.getStringExtra("choosenMonth"));
            }
            // Reset runs first so the filters match the old span; the new search then sets the
            // range again from its own prices in initiateResult.
            this.findViewById(R.id.reset).performClick();
            this.load(new JSONObject());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open sheet first, hiding both, and leaves the screen only when neither is
        // expanded.
        if(this.bottomSheetBehaviorOrder.getState() == BottomSheetBehavior.STATE_EXPANDED || this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
        {
            this.bottomSheetBehaviorOrder.setState(BottomSheetBehavior.STATE_HIDDEN);
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void filteredResult()
    {
        // The badge is hidden only when the range spans the results' whole price range and no day
        // is set.
        if(PreferenceStore.getInt("searchResultPriceRangeStart", 50000) == PreferenceStore.getInt("searchResultMinPrice", 50000) && PreferenceStore.getInt("searchResultPriceRangeEnd", 2000000) == PreferenceStore.getInt("searchResultMaxPrice", 2000000) && PreferenceStore.getInt("searchResultDay", 0) == 0)
        {
            this.findViewById(R.id.filtered).setVisibility(View.GONE);
        }
        else
        {
            this.findViewById(R.id.filtered).setVisibility(View.VISIBLE);
        }
    }

    private void orderedResult()
    {
        // The badge depends only on whether an order was ever chosen; the key is removed only in
        // onCreate, so reset keeps it.
        if(PreferenceStore.getString("searchResultOrderField", null) != null)
        {
            this.findViewById(R.id.ordered).setVisibility(View.VISIBLE);
        }
        else
        {
            this.findViewById(R.id.ordered).setVisibility(View.GONE);
        }
    }
}
