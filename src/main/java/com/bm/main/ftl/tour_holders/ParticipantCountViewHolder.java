/*
 * List row holder for the participant count picker: a click reads the ParticipantTotalModel stored
 * in the row view's tag and ticks the row. It returns the count as the int extra
 * choosenParticipantCount with RESULT_OK, then finishes the picker with a slide-out animation.
 */
package com.bm.main.ftl.tour_holders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.tour_models.ParticipantTotalModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class ParticipantCountViewHolder extends FlexibleViewHolder {
    public ImageView checkIcon;
    public TextView information;
    private AppCompatActivity context;

    public ParticipantCountViewHolder(AppCompatActivity context, View view, FlexibleAdapter adapter) {
        super(view, adapter);
        this.context = context;

        checkIcon = (ImageView) view.findViewById(R.id.checkIconTour);
        information = (TextView) view.findViewById(R.id.informationTour);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int choosenParticipantCount = ((ParticipantTotalModel) v.getTag()).getCount();

        checkIcon.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        intent.putExtra("choosenParticipantCount", choosenParticipantCount);
        // The result is set before finish so that it is the one delivered to the caller.
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
        context.overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
    }
}
