package com.bm.main.ftl.hotel_activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bm.main.ftl.R;
import com.bm.main.ftl.hotel_fragments.DetailBookFragment;
import com.bm.main.ftl.hotel_fragments.DetailReviewFragment;
import com.bm.main.ftl.hotel_fragments.StatusFragment;

/**
 * Booking of one room (extras "data", the hotel JSON, and "index", the room's position): the booking form, then
 * the review and payment, then the status, each shown in turn in the same container.
 */
public class FillInDetailActivity extends BaseHotelActivity {

    String data;
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_activity_fill_in_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Data Pemesanan");
        init(back);

        data = getIntent().getStringExtra("data");
        index = getIntent().getIntExtra("index", 0);
        // A recreated activity keeps the step its fragment manager restored.
        if (savedInstanceState == null) showFragment(new DetailBookFragment(data, index));
    }

    public void openReviewFragment() {
        toolbar.setTitle("Review Pemesanan");
        showFragment(new DetailReviewFragment(data, index));
    }

    public void openStatusFragment(StatusFragment statusFragment) {
        toolbar.setTitle("Status Pemesanan");
        showFragment(statusFragment);
    }

    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
