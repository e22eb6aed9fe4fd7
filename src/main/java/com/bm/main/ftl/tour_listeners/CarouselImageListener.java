/*
 * Supplies carousel images by loading the URL at each position of a JSON array of photo URLs with
 * Picasso, sized to fit the target ImageView.
 */
package com.bm.main.ftl.tour_listeners;

import android.widget.ImageView;

import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_template.carouselview.ImageListener;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class CarouselImageListener implements ImageListener {

    private JSONArray photos;

    public CarouselImageListener(JSONArray photos) { this.photos = photos; }

    @Override
    public void setImageForPosition(int position, ImageView imageView) {
        try {
            // Picasso takes its context from BaseActivity.getInstance(), since none is held here.
            // A position with no entry throws JSONException, which is shown as a toast.
            Picasso.with(BaseActivity.getInstance()).load(this.photos.getString(position)).fit().into(imageView);
        } catch (JSONException e) {
            BaseActivity.getInstance().showToast(e.getMessage());
        }
    }

}
