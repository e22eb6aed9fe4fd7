/*
 * Shows the deposit top-up screen as two swipeable pages under a tab strip: the regular banks
 * first and the 24-hour channels second. The tab labels come from the pager adapter's page titles.
 */
package com.bm.main.ftl.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.fragments.Deposit24JamFragment;
import com.bm.main.ftl.fragments.DepositFragment;

/**
 * Deposit top-up, opened from the top-sheet menu: the regular banks and the 24-hour channels, one
 * tab each.
 */
public class DepositActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Deposit");
        init(0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Builds a new fragment for each call, but FragmentPagerAdapter calls getItem only
                // when the fragment manager holds no fragment for that position, so fragments
                // restored after recreation are reused. Any position other than 0 gives the
                // 24-hour page.
                return position == 0 ? new DepositFragment() : new Deposit24JamFragment();
            }

            @Override
            public int getCount() {
                // Must match the two branches in getItem and getPageTitle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Deposit" : "Deposit 24 Jam";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back; the call still falls through to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
