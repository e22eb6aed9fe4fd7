/*
 * Exercises the Home screen after a real sign-in. setUp signs FT1001 in through CoreUi.home and
 * drops the cached preference handle. It then waits for "lastActive", which the tests take to mean
 * Home has finished starting. The tests drive the slide pager and product grid, the account tab
 * with its sign-out, and the top-sheet menu's settings and live-chat entries. They check both what
 * the views show and which Intents the app starts, consuming started Intents in order through
 * CoreUi.
 */
package com.bm.main.ftl.core_ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.PengaturanActivity;
import com.bm.main.ftl.core_template.topsheet.TopSheetDialog;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 7: Home with its dashboard and grid, the account and sign-out, the top-sheet menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HomeActivity home;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        home = CoreUi.home();
        // prefs() clears SharedPreferenceUtils' cached instance and returns the PREF_FAS file the
        // app writes, so the tests read the app's own values.
        prefs = CoreUi.prefs();
        TestSupport.waitFor(() -> prefs.contains("lastActive"));
    }

    /**
     * Assumes the id names a TextView in root; otherwise the cast or the null lookup fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsSlidesKeepsTheAccountAndOpensProducts() {
        assertEquals("FT1001", prefs.getString("idOutlet", ""));
        // The slide pager is taken as the header's first child; waiting for its adapter covers
        // slides set up after Home is built.
        ViewPager slides = (ViewPager) ((ViewGroup) home.findViewById(R.id.header)).getChildAt(0);
        TestSupport.waitFor(() -> slides.getAdapter() != null);
        assertEquals(4, slides.getAdapter().getCount());
        // Advancing the clock lets the grid lay out, so findViewHolderForAdapterPosition returns
        // holders for positions 3 and 5.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = home.findViewById(R.id.recycler_view_app);
        assertEquals(9, grid.getAdapter().getItemCount());
        ((ViewGroup) grid.findViewHolderForAdapterPosition(5).itemView).getChildAt(0).performClick();
        // Tapping the tile at position 5 starts no activity, checked at once without waiting;
        // position 3 starts StartHotelActivity.
        assertNull(CoreUi.started());
        ((ViewGroup) grid.findViewHolderForAdapterPosition(3).itemView).getChildAt(0).performClick();
        assertEquals(StartHotelActivity.class.getName(), CoreUi.next().getComponent().getClassName());
    }

    @Test
    public void accountShowsTheOutletAndSignsOut() {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_akun);
        // Idling runs the work posted by the tab switch, so the account fragment's views are
        // filled before they are read.
        shadowOf(home.getMainLooper()).idle();
        assertEquals("FT1001", text(home.getWindow().getDecorView(), R.id.textNamaOutlet));
        assertEquals("Budi Santoso", text(home.getWindow().getDecorView(), R.id.textNamaPemilik));
        home.findViewById(R.id.btn_logout).performClick();
        // The defaults "x" and true make these checks prove that sign-out overwrote the values,
        // not that the keys are missing.
        assertEquals("", prefs.getString("token", "x"));
        assertFalse(prefs.getBoolean("isLogin", true));
        assertTrue(home.isFinishing());
    }

    @Test
    public void topSheetMenuOpensSettingsAndLiveChat() {
        // Clicking the menu item opens the TopSheetDialog, which ShadowDialog reports as the
        // latest dialog shown.
        shadowOf(home).clickMenuItem(R.id.action_right_drawer);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof TopSheetDialog && sheet.isShowing());
        assertEquals("v 1.0", text(sheet.getWindow().getDecorView(), R.id.textViewVersion));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.textViewDeposit).getVisibility());
        sheet.findViewById(R.id.textViewPengaturan).performClick();
        // Choosing settings dismisses the sheet before it starts PengaturanActivity.
        assertFalse(sheet.isShowing());
        Intent settings = CoreUi.next();
        assertEquals(PengaturanActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("FT1001", text(Robolectric.buildActivity(PengaturanActivity.class, settings).setup().get().getWindow().getDecorView(), R.id.textViewOutlet));

        // The sheet was dismissed, so the menu is opened again, and the new sheet becomes the
        // latest dialog.
        shadowOf(home).clickMenuItem(R.id.action_right_drawer);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewLiveChat).performClick();
        Intent chat = CoreUi.next();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The live-chat Intent carries the outlet id as its last query parameter.
        assertTrue(chat.getDataString().endsWith("namachat=FT1001"));
    }
}
