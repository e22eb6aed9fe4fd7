/*
 * Shows one participant-count choice as a row. Equality and hashing use the model's count,
 * bindViewHolder writes the model's label, and a check icon marks the count stored under
 * "choosenParticipantCount". It reuses the tour_item_month layout, so ParticipantCountViewHolder
 * must find its information and checkIcon views in that layout. The mark reflects the preference
 * only as of the last bind of each row.
 */
package com.bm.main.ftl.tour_item;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.tour_holders.ParticipantCountViewHolder;
import com.bm.main.ftl.tour_models.ParticipantTotalModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class ParticipantTotalItem extends AbstractFlexibleItem<ParticipantCountViewHolder> {

    private AppCompatActivity context;
    private ParticipantTotalModel model;

    private void setModel(ParticipantTotalModel model) { this.model = model; }

    private ParticipantTotalModel getModel() {
        return model;
    }

    public ParticipantTotalItem(AppCompatActivity context, ParticipantTotalModel model) {
        this.context = context;
        this.setModel(model);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ParticipantTotalItem) {
            ParticipantTotalItem participantItem = (ParticipantTotalItem) o;
            // Labels are ignored: two items with count 2 are equal even if their labels differ.
            return this.getModel().getCount() == participantItem.getModel().getCount();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing the count's decimal string gives equal counts equal hashes, which equals requires.
        return String.valueOf(this.model.getCount()).hashCode();
    }

    @Override
    public ParticipantCountViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ParticipantCountViewHolder(context, view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ParticipantCountViewHolder holder, int position, List payloads) {
        // Tagging with the model lets a click handler read the chosen count straight from the
        // view.
        holder.itemView.setTag(this.model);
        holder.information.setText(this.model.getLabel());

        // With nothing stored, the default 1 applies, so the row for count 1 shows the check
        // before any choice is saved.
        if(this.model.getCount() == PreferenceStore.getInt("choosenParticipantCount", 1)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tour_item_month;
    }

}
