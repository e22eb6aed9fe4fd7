/*
 * List row holder for tour search results: a click copies the tapped SearchItem's details into
 * PreferenceStore under keys prefixed with "detail", then opens DetailActivity and finishes the
 * results screen.
 */
package com.bm.main.ftl.tour_holders;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.tour_activities.DetailActivity;
import com.bm.main.ftl.tour_item.SearchItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class SearchResultViewHolder extends FlexibleViewHolder {
    public ImageView photo;
    public TextView name, objects, location, price;
    private AppCompatActivity context;

    public SearchResultViewHolder(AppCompatActivity context, View view, FlexibleAdapter adapter) {
        super(view, adapter);
        this.context = context;

        photo = (ImageView) view.findViewById(R.id.photoTour);
        name = (TextView) view.findViewById(R.id.nameTour);
        objects = (TextView) view.findViewById(R.id.objectsTour);
        price = (TextView) view.findViewById(R.id.priceTour);
        location = (TextView) view.findViewById(R.id.locationTour);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        SearchItem item = ((SearchItem) v.getTag());
        // The item is passed on through PreferenceStore rather than Intent extras, so any reader
        // must use these same key names.
        PreferenceStore.putInt("detailId", item.getId());
        PreferenceStore.putInt("detailDays", item.getDays());
        PreferenceStore.putInt("detailNights", item.getNights());
        PreferenceStore.putString("detailName", item.getName());
        PreferenceStore.putInt("detailPrice", item.getPrice());
        PreferenceStore.putString("detailPhoto", item.getPhoto());
        PreferenceStore.putString("detailObjects", item.getObjects());

        context.startActivity(new Intent(context, DetailActivity.class));
        // Finishing after starting DetailActivity removes the results screen from the back stack,
        // so going back from the detail screen skips it.
        context.finish();
    }
}
