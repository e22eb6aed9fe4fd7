/*
 * Adapts one destination record into a FlexibleAdapter row. The constructor copies the model's
 * fields, createViewHolder wraps the inflated tour_item_destination layout in a
 * DestinationViewHolder, and bindViewHolder fills it. Rows are identified by id alone, through
 * equals and hashCode. The bound view is tagged with the item itself, so click code can read its
 * getters back. The duration line joins object names from a JSON array string with day and night
 * counts, and one fixed id gets a distinct bold style.
 */
package com.bm.main.ftl.tour_item;

import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_holders.DestinationViewHolder;
import com.bm.main.ftl.tour_models.DestinationModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DestinationItem extends AbstractFlexibleItem<DestinationViewHolder> {

    /**
     * Activity handed to each DestinationViewHolder created for this item; no other method here
     * uses it.
     */
    private AppCompatActivity context;

    private int id, provinceId, days, nights;
    private String provinceName, name, objects;

    private void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    private void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    private void setDays(int days) {
        this.days = days;
    }

    private void setNights(int nights) {
        this.nights = nights;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setObjects(String objects) {
        this.objects = objects;
    }

    /**
     * Values are copied from the model at construction, so later reassignments on the model do not
     * reach this item.
     */
    public DestinationItem(AppCompatActivity context, DestinationModel model) {
        this.context = context;
        this.setId(model.getId());
        this.setProvinceId(model.getProvinceId());
        this.setProvinceName(model.getProvinceName());
        this.setDays(model.getDays());
        this.setNights(model.getNights());
        this.setName(model.getName());
        this.setObjects(model.getObjects());
    }

    /**
     * Two items are equal when their ids match, whatever their names or durations.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DestinationItem) {
            DestinationItem destinationItem = (DestinationItem) o;
            return this.id == destinationItem.id;
        }
        return false;
    }

    /**
     * Hashes the decimal text of id, e.g. id 42 hashes as "42", so equal ids always give equal
     * hashes as equals requires.
     */
    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public DestinationViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new DestinationViewHolder(context, view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, DestinationViewHolder holder, int position, List payloads) {
        StringBuilder sb = new StringBuilder();

        // objects is read as a JSON array, e.g. ["Beach","Temple"] becomes "Beach, Temple". If it
        // is null or fails to parse, nothing is added and the tag starts with the space below.
        if (getObjects() != null) {
            try {
                sb.append(StringUtil.implode(new JSONArray(getObjects()), ", "));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sb.append(" ");
        sb.append(StringUtil.getString(R.string.daysLength, days));

        // Nights are shown only when positive, so days 3 with nights 0 yields just the days text.
        if (nights > 0) {
            sb.append(" ");
            sb.append(StringUtil.getString(R.string.nightsLength, nights));
        }

        // Tagging the row with this item lets a click handler fetch id, province and duration from
        // the view.
        holder.itemView.setTag(this);
        holder.information.setText(name);
        // Selecting the tag view is what lets a TextView with marquee ellipsizing scroll a line
        // too long to fit.
        holder.tag.setText(sb.toString()); holder.tag.setSelected(true);

        // Special entry: shown bold with a map marker and no duration tag
        if (id == 99999999) {
            holder.information.setTypeface(null, Typeface.BOLD);
            holder.information.setTextSize(15);
            holder.markerIcon.setImageResource(R.drawable.map_marker);
            holder.tag.setVisibility(View.GONE);
        }
        else {
            // Holders are recycled, so this branch must undo every change the special branch
            // makes. Dropping any reset would leave a reused row bold, with the wrong marker or
            // with its tag hidden.
            holder.information.setTypeface(null, Typeface.NORMAL);
            holder.information.setTextSize(14);
            holder.markerIcon.setImageResource(R.drawable.marker);
            holder.tag.setVisibility(View.VISIBLE);
        }
    }

    public int getProvinceId() {
        return this.provinceId;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public int getDays() {
        return this.days;
    }

    public int getNights() {
        return this.nights;
    }

    public String getName() {
        return this.name;
    }

    private String getObjects() {
        return objects;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tour_item_destination;
    }

}
