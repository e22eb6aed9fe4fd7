/*
 * Hosts the main screen's bottom navigation. Each selection replaces the single container fragment
 * with a new dashboard, orders, flight bookings or account fragment. The activity's toolbar is
 * hidden while the dashboard shows. The toolbar's menu item opens the top dialog.
 */
package com.bm.main.ftl.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.fragments.AkunSayaFragment;
import com.bm.main.ftl.fragments.AwalFragment;
import com.bm.main.ftl.fragments.PesananFlightFragment;
import com.bm.main.ftl.fragments.PesananFragment;
import com.bm.main.ftl.utils.BottomNavigationViewHelper;

/**
 * The hub after sign-in: the bottom navigation switches between the home dashboard, the orders,
 * the flight bookings and the account. The dashboard brings its own toolbar, so the activity's toolbar shows only for the
 * other tabs. The toolbar menu opens the top sheet with Deposit.
 */
public class HomeActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so the menu from onCreateOptionsMenu appears on it.
        setSupportActionBar(toolbar);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // Only a fresh start selects the dashboard, which fires onNavigationItemSelected. After
        // recreation, the fragment manager restores the container's fragment instead of replacing
        // it.
        if (savedInstanceState == null) {
            navigation.setSelectedItemId(R.id.navigation_awal);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.navigation_pesanan:
                fragment = new PesananFragment();
                break;
            case R.id.navigation_pesanan_pesawat:
                fragment = new PesananFlightFragment();
                break;
            case R.id.navigation_akun:
                fragment = new AkunSayaFragment();
                break;
            // Any item id not matched above falls back to the dashboard.
            default:
                fragment = new AwalFragment();
                break;
        }
        // The dashboard shows its own toolbar, so the activity's toolbar is hidden for it.
        toolbar.setVisibility(fragment instanceof AwalFragment ? View.GONE : View.VISIBLE);
        // No back stack entry is added, so back leaves the activity instead of stepping back
        // through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_right_drawer) {
            openTopDialog(true);
            // Consumes the event, so the superclass does not handle this item too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
