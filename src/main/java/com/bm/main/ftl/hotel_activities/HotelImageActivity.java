/*
 * Parses the "data" extra into a HotelModel and shows its images in a ViewPager through an
 * ImageHotelAdapter set to zoomable pages. The toolbar shows the hotel name. If the JSON does not
 * parse, the screen closes before any view setup.
 */
package com.bm.main.ftl.hotel_activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bm.main.ftl.R;
import com.bm.main.ftl.hotel_models.HotelModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All photos of the hotel in the "data" extra (hotel JSON), one zoomable page each.
 */
public class HotelImageActivity extends BaseHotelActivity {

    HotelModel hotelModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_activity_image);

        try {
            hotelModel = new HotelModel(new JSONObject(getIntent().getStringExtra("data")));
        } catch (JSONException e) {
            e.printStackTrace();
            // The return skips the toolbar and pager setup, which both read hotelModel.
            finish();
            return;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(hotelModel.getHotelName());
        init(close);

        ImageHotelAdapter imageHotelAdapter = new ImageHotelAdapter(getSupportFragmentManager());
        // The list is assigned before setAdapter, so the pager's first getCount already sees every
        // image.
        imageHotelAdapter.hotelImageList = hotelModel.getImages();
        imageHotelAdapter.isZoomable = true;
        ((ViewPager) findViewById(R.id.imagePager)).setAdapter(imageHotelAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
