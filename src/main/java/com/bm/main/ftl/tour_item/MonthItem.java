/*
 * Shows one month name as a selectable row. equals and hashCode both use the model's month string,
 * and bindViewHolder marks the row whose month matches the value stored under "choosenMonth" in
 * PreferenceStore. The check is read at bind time, so the adapter must rebind rows after that
 * preference changes for the mark to move.
 */
package com.bm.main.ftl.tour_item;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.tour_holders.MonthViewHolder;
import com.bm.main.ftl.tour_models.MonthModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class MonthItem extends AbstractFlexibleItem<MonthViewHolder> {

    private AppCompatActivity context;
    private MonthModel model;

    private void setModel(MonthModel model) { this.model = model; }

    private MonthModel getModel() {
        return model;
    }

    public MonthItem(AppCompatActivity context, MonthModel model) {
        this.context = context;
        this.setModel(model);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MonthItem) {
            MonthItem monthItem = (MonthItem) o;
            return this.getModel().getMonth().equals(monthItem.getModel().getMonth());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.model.getMonth().hashCode();
    }

    @Override
    public MonthViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new MonthViewHolder(context, view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MonthViewHolder holder, int position, List payloads) {
        // The row is tagged with the model, not this item, so click code reads the month from a
        // MonthModel.
        holder.itemView.setTag(this.model);
        holder.information.setText(this.model.getMonth());

        // The default "" means no month is marked until one is stored. INVISIBLE rather than GONE
        // keeps the icon's space in the layout.
        if(this.model.getMonth().equals(PreferenceStore.getString("choosenMonth", ""))) {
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
