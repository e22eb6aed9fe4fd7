/*
 * Opens ParticipantTotalActivity for a result, passing the available participant options as a JSON
 * string under the "paxList" extra. The result returns under ActionCode.CHOOSE_PARTICIPANT_TOTAL.
 */
package com.bm.main.ftl.tour_listeners;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.tour_activities.ParticipantTotalActivity;
import com.bm.main.ftl.tour_constants.ActionCode;

import org.json.JSONArray;

public class ChooseParticipantOnClickListener implements View.OnClickListener {

    private AppCompatActivity context;
    private JSONArray paxList;

    public ChooseParticipantOnClickListener(AppCompatActivity context, JSONArray paxList) {
        this.context = context;
        this.paxList = paxList;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, ParticipantTotalActivity.class);
        // The array is serialised at tap time, so changes made to it after construction are still
        // sent. The receiver must read the same "paxList" key.
        intent.putExtra("paxList", this.paxList.toString());
        context.startActivityForResult(intent, ActionCode.CHOOSE_PARTICIPANT_TOTAL);
    }
}
