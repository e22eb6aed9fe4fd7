/*
 * Parses the chosen ship and fare from the intent's JSON extras, builds the fare against its ship,
 * and shows DetailBookFragment as the first step. The later steps arrive through openPayFragment
 * and openStatusFragment, and each one sets the toolbar title and replaces the fragment in
 * R.id.container.
 */
package com.bm.main.ftl.ship_activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.ship_fragments.DetailBookFragment;
import com.bm.main.ftl.ship_fragments.DetailPayFragment;
import com.bm.main.ftl.ship_fragments.StatusFragment;
import com.bm.main.ftl.ship_models.ShipFareModel;
import com.bm.main.ftl.ship_models.ShipModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Booking of the fare picked on SearchResultActivity (extras "ship" and "shipFare", JSON): the
 * booking form, then the payment, then the status, one fragment after the other.
 */
public class FillInDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ship_activity_fill_in_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Isi Data Pemesanan");
        init(back);

        try {
            // Bad JSON in either extra closes the screen in the catch below instead of showing an
            // empty form.
            ShipModel shipModel = new ShipModel(new JSONObject(getIntent().getStringExtra("ship")));
            ShipFareModel shipFareModel = new ShipFareModel(new JSONObject(getIntent().getStringExtra("shipFare")), shipModel);
            // A recreated activity keeps the step its fragment manager restored.
            if (savedInstanceState == null) showFragment(new DetailBookFragment(shipFareModel, shipModel));
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    public void openPayFragment(DetailPayFragment detailPayFragment) {
        toolbar.setTitle("Pembayaran");
        showFragment(detailPayFragment);
    }

    public void openStatusFragment(StatusFragment statusFragment) {
        toolbar.setTitle("Status Pembayaran");
        showFragment(statusFragment);
    }

    private void showFragment(Fragment fragment) {
        // The fragment is replaced without addToBackStack, so each step takes the place of the one
        // before and back does not return to an earlier step through the fragment manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
