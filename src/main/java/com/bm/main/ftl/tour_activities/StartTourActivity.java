/*
 * Shows the tour start screen with the stored destination and month, fills in the current month on
 * first use, and starts the destination picker, month picker and search through listener classes.
 * Choices returned by the pickers are written to PreferenceStore, where SearchResultActivity.load
 * later reads the destination, numeric month and year. After a search the labels are read back
 * from the store, because the result screen can change the destination and month there.
 */
package com.bm.main.ftl.tour_activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_template.MaterialRippleLayout;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_constants.ActionCode;
import com.bm.main.ftl.tour_listeners.ChooseDestinationOnClickListener;
import com.bm.main.ftl.tour_listeners.ChooseMonthOnClickListener;
import com.bm.main.ftl.tour_listeners.SearchOnClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StartTourActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initializeBasic(R.layout.tour_activity_start);

        // Without a stored destination a default string is shown, but nothing is written to the
        // store.
        if(PreferenceStore.getString("choosenDestination", null) == null)
        {
            ((TextView) this.findViewById(R.id.destinationText)).setText(StringUtil.getString(R.string.defaultDestination));
        }
        else
        {
            ((TextView) this.findViewById(R.id.destinationText)).setText(PreferenceStore.getString("choosenDestination", null));
        }
        // Selecting the label lets a TextView set to marquee scroll its long text.
        findViewById(R.id.destinationText).setSelected(true);

        // On first use the current month is stored in three forms: the display text, the numeric
        // month and the year.
        if(PreferenceStore.getString("choosenMonth", null) == null)
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringUtil.getString(R.string.dateMonthFormat), Locale.getDefault());
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            SimpleDateFormat monthNumericFormat = new SimpleDateFormat(StringUtil.getString(R.string.dateMonthNumericFormat), Locale.getDefault());
            PreferenceStore.putString("choosenMonth", simpleDateFormat.format(calendar.getTime()));
            // choosenMonthOnly and choosenYearOnly are the values sent as month and year in the
            // search request.
            PreferenceStore.putString("choosenMonthOnly", monthNumericFormat.format(calendar.getTime()));
            PreferenceStore.putInt("choosenYearOnly", calendar.get(Calendar.YEAR));
            ((TextView) this.findViewById(R.id.monthText)).setText(simpleDateFormat.format(calendar.getTime()));
        }
        else
        {
            ((TextView) this.findViewById(R.id.monthText)).setText(PreferenceStore.getString("choosenMonth", null));
        }

        //Set on click - Destinasi
        findViewById(R.id.chooseDestination).setOnClickListener(new ChooseDestinationOnClickListener(this));

        //Set on click - Bulan
        findViewById(R.id.chooseMonth).setOnClickListener(new ChooseMonthOnClickListener(this));

        //Set on click - Tombol Temukan Paket Wisata
        MaterialRippleLayout.on(findViewById(R.id.submit)).rippleOverlay(true).rippleAlpha(0.2f).rippleColor(R.color.md_orange_200).rippleHover(true).create();
        findViewById(R.id.submit).setOnClickListener(new SearchOnClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; for ActionCode.SEARCH the labels are reread from the store,
        // where the result screen saves a newly picked destination and month.
        if(resultCode == RESULT_OK)
        {
            // CHOOSE_DESTINATION writes the destination details here, but not the "choosenDestination"
            // key that the label is read from elsewhere.
            if(requestCode == ActionCode.CHOOSE_DESTINATION && data.getStringExtra("choosenDestinationName") != null)
            {
                //destinasi
                PreferenceStore.putInt("choosenDestinationId", data.getIntExtra("choosenDestinationId", 0));
                PreferenceStore.putString("choosenDestinationName", data.getStringExtra("choosenDestinationName"));
                PreferenceStore.putInt("choosenDestinationDays", data.getIntExtra("choosenDestinationDays", 0));
                PreferenceStore.putInt("choosenDestinationNights", data.getIntExtra("choosenDestinationNights", 0));
                PreferenceStore.putInt("choosenDestinationProvinceId", data.getIntExtra("choosenDestinationProvinceId", 0));
                PreferenceStore.putString("choosenDestinationProvinceName", data.getStringExtra("choosenDestinationProvinceName"));
                PreferenceStore.putString("choosenDestinationObjects", data.getStringExtra("choosenDestinationObjects"));
                // The alias becomes the search key whenever the chosen name contains the prefix
                // string.
                PreferenceStore.putString("choosenDestinationNameAlias", data.getStringExtra("choosenDestinationNameAlias"));
                ((TextView) this.findViewById(R.id.destinationText)).setText(data.getStringExtra("choosenDestinationName"));
            }
            else if(requestCode == ActionCode.CHOOSE_MONTH && data.getStringExtra("choosenMonth") != null)
            {
                //bulan
                PreferenceStore.putString("choosenMonth", data.getStringExtra("choosenMonth"));
                PreferenceStore.putString("choosenMonthOnly", data.getStringExtra("choosenMonthOnly"));
                PreferenceStore.putInt("choosenYearOnly", data.getIntExtra("choosenYearOnly", 0));
                ((TextView) this.findViewById(R.id.monthText)).setText(data.getStringExtra("choosenMonth"));
            }
            else if(requestCode == ActionCode.SEARCH)
            {
                ((TextView) this.findViewById(R.id.destinationText)).setText(PreferenceStore.getString("choosenDestination", null));
                ((TextView) this.findViewById(R.id.monthText)).setText(PreferenceStore.getString("choosenMonth", null));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.start_tour_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.promotion)
        {
            // The promotion item only shows a toast and marks the event handled; other items go to
            // the base class.
            BaseActivity.getInstance().showToast("Promosi");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
