/*
 * Saves the destination and month text shown on screen, then opens the search result screen for a
 * result. The values are saved as preferences instead of intent extras.
 */
package com.bm.main.ftl.tour_listeners;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.tour_activities.SearchResultActivity;
import com.bm.main.ftl.tour_constants.ActionCode;

public class SearchOnClickListener implements View.OnClickListener {

    private AppCompatActivity context;

    public SearchOnClickListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The raw displayed text is stored. ShowDatePickerOnCLickListener later parses
        // choosenMonth with a date format, so the month view must show text in that format.
        String destination = ((TextView) context.findViewById(R.id.destinationText)).getText().toString();
        String month = ((TextView) context.findViewById(R.id.monthText)).getText().toString();

        //Put on sharedpref
        PreferenceStore.putString("choosenDestination",destination);
        PreferenceStore.putString("choosenMonth",month);


        //Open search result
        Intent i = new Intent(context, SearchResultActivity.class);
        // ActionCode.SEARCH identifies this result when the calling activity receives it.
        context.startActivityForResult(i, ActionCode.SEARCH);
    }
}
