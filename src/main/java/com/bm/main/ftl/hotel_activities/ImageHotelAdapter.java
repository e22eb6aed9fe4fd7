/*
 * Pager adapter with one ImageFragment per image URL. The list and the zoom flag are public fields
 * set by the caller before the adapter is attached. The flag is copied into each page as it is
 * created.
 */
package com.bm.main.ftl.hotel_activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bm.main.ftl.hotel_fragments.ImageFragment;
import com.bm.main.ftl.hotel_models.HotelImage;

import java.util.ArrayList;

/**
 * Pages of hotel photos, one ImageFragment each; zoomable pages when isZoomable is set.
 */
public class ImageHotelAdapter extends FragmentStatePagerAdapter {
    public ArrayList<HotelImage> hotelImageList = new ArrayList<>();
    public boolean isZoomable = false;

    public ImageHotelAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment imageFragment = new ImageFragment(hotelImageList.get(position).getUrl());
        imageFragment.isZoomable = isZoomable;
        // The flag also goes into the arguments, because a page fragment recreated from saved
        // state keeps its arguments but not fields set here. getArguments() must be non-null at
        // this point.
        imageFragment.getArguments().putBoolean("isZoomable", isZoomable);
        return imageFragment;
    }

    @Override
    public int getCount() {
        return hotelImageList.size();
    }
}
