/*
 * Opens DestinationActivity for a result when the view is tapped. It launches from the activity
 * passed to the constructor, so that activity's onActivityResult receives the pick.
 */
package com.bm.main.ftl.tour_listeners;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.tour_activities.DestinationActivity;
import com.bm.main.ftl.tour_constants.ActionCode;

public class ChooseDestinationOnClickListener implements View.OnClickListener {

    /**
     * Both the launcher of DestinationActivity and the receiver of its result.
     */
    private AppCompatActivity context;

    public ChooseDestinationOnClickListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // ActionCode.CHOOSE_DESTINATION marks the destination pick. The result handler must check for the same
        // code.
        context.startActivityForResult(new Intent(context, DestinationActivity.class), ActionCode.CHOOSE_DESTINATION);
    }
}
