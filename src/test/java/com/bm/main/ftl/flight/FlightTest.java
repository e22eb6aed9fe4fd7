/*
 * Tests the flight screens under Robolectric against the in-process backend that
 * TestSupport.server() returns, and several tests read or change its shared Store directly. A test
 * first signs an outlet in by saving a fresh token, then builds each activity itself. It waits for
 * network-driven views with TestSupport.waitFor and passes a child screen's result back to its
 * parent with receiveResult. The flights helper reads the same store the app queries, so expected
 * counts and codes come from the data rather than being fixed. Changes a test makes to bookings
 * stay in the store unless the test undoes them, as the empty-reply test does in its finally
 * block.
 */
package com.bm.main.ftl.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.activities.DetailPesananActivity;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.PesananTerbayarActivity;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_adapter.Pay_List_FlightAdapter;
import com.bm.main.ftl.core_models.Pay_List_Flight_Model;
import com.bm.main.ftl.core_template.stickylistheaders.StickyListHeadersListView;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.flight_activities.AirPortFlightActivity;
import com.bm.main.ftl.flight_activities.SearchFlightActivity;
import com.bm.main.ftl.flight_activities.StartFlightActivity;
import com.bm.main.ftl.flight_activities.StatusPayFlightActivty;
import com.bm.main.ftl.fragments.PesananFlightFragment;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;
import com.bm.main.ftl.orders.OrdersTest;
import com.bm.main.ftl.train_activities.SearchTrainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flight jobs through the app's screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {

    /**
     * Mints a token for the outlet in the shared store and saves it under "token", so every screen
     * built afterwards talks to the server as that outlet. It must run before the activities are
     * built, and the outlet is returned so tests can compare its balance.
     */
    static Store.Outlet signIn(String outletId) {
        BackendServer server = TestSupport.server();
        // An outlet id missing from the store gives null here, and newToken then receives that
        // null.
        Store.Outlet outlet = server.store.outlets.get(outletId);
        SavePref.getInstance(RuntimeEnvironment.getApplication()).saveString("token", server.store.newToken(outlet));
        return outlet;
    }

    /**
     * Throws if the id is missing from the view tree or is not a TextView, which fails the test at
     * the lookup itself.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static AirPortFlightActivity airports(Intent intent) {
        // setup() runs the whole create/start/resume sequence, so the airport request has already
        // been sent when this returns.
        AirPortFlightActivity a = Robolectric.buildActivity(AirPortFlightActivity.class, intent).setup().get();
        // The list only turns visible once the airports are loaded, so callers get a filled
        // adapter.
        TestSupport.waitFor(() -> a.findViewById(R.id.list_airPort).getVisibility() == View.VISIBLE);
        return a;
    }

    static StickyListHeadersAdapter rows(Activity a) {
        return ((StickyListHeadersListView) a.findViewById(R.id.list_airPort)).getAdapter();
    }

    /**
     * A null convertView makes the adapter inflate a fresh row on every call, so two calls for the
     * same index give two separate views.
     */
    static View row(Activity a, int i) {
        StickyListHeadersListView list = a.findViewById(R.id.list_airPort);
        // Reading rows through the adapter avoids depending on which rows the ListView has laid
        // out.
        return list.getAdapter().getView(i, null, list);
    }

    /** Opens the airport list from a field of the form, taps the row with the code and hands the result back. */
    static void pick(SearchFlightActivity form, int field, String code) {
        // The origin and destination fields open the airport list for a result, which is captured
        // next.
        form.findViewById(field).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        AirPortFlightActivity list = airports(open.intent);
        // Scans every row and taps each one whose code matches. The loop goes on after a tap, but
        // one matching row is enough for the list to finish.
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (text(row(list, i), R.id.textCode).equals(code)) row(list, i).performClick();
        }
        // The list finishes only after a tap has set its result, so this fails if no row carried
        // the code.
        assertTrue(list.isFinishing());
        // Robolectric does not return results between activities built apart, so the list's code
        // and intent are handed to the form by hand.
        shadowOf(form).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Keeps the outlet's "PESAWAT" bookings whose paid flag matches and that are not cancelled, in
     * store order, to mirror what the app lists.
     */
    static List<Store.Booking> flights(Store.Outlet o, boolean paid) {
        List<Store.Booking> list = new ArrayList<>();
        for (Store.Booking b : TestSupport.server().store.bookingsOf(o, "PESAWAT")) if (b.paid == paid && !b.cancelled) list.add(b);
        return list;
    }

    static View bound(RecyclerView list, int position) {
        // View type 0 is assumed to be the adapter's only row type. Binding by hand avoids needing
        // a layout pass to produce children.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static PesananFlightFragment bookingsTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_pesanan_pesawat);
        // Running pending transactions here makes the fragment findable in the container straight
        // away.
        home.getSupportFragmentManager().executePendingTransactions();
        return (PesananFlightFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void pullToRefresh(PesananFlightFragment tab) throws Exception {
        // The swipe listener is held in a private support-library field, so it is read by
        // reflection and fired as a completed swipe would fire it. A field rename in the library
        // breaks this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.getView().findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    @Test
    public void flightFormTakesOriginAndDestinationFromTheAirportList() {
        signIn("FT1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the home grid load and lay out its rows so the view holder at position 0 exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = home.findViewById(R.id.recycler_view_app);
        ((ViewGroup) grid.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        // Runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchFlightActivity.class.getName(), next.getComponent().getClassName());
        SearchFlightActivity form = Robolectric.buildActivity(SearchFlightActivity.class, next).setup().get();

        // Each pick makes a full round trip through the list, with origin set first and
        // destination second.
        pick(form, R.id.linAsal, "SUB");
        pick(form, R.id.linTujuan, "DPS");

        View v = form.getWindow().getDecorView();
        assertEquals("SUB", text(v, R.id.textAsalCode));
        assertEquals("Juanda, Surabaya", text(v, R.id.textAsalName));
        assertEquals("DPS", text(v, R.id.textTujuanCode));
        assertEquals("Ngurah Rai, Denpasar", text(v, R.id.textTujuanName));
    }

    @Test
    public void entryScreenForwardsToTheFormAndLeavesTheBackStack() {
        StartFlightActivity entry = Robolectric.buildActivity(StartFlightActivity.class).setup().get();
        // The entry screen starts the form at once and finishes itself, so it leaves no screen to
        // return to.
        assertEquals(SearchFlightActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void airportListIsGroupedCachedAndReturnsTheTappedAirport() throws Exception {
        signIn("FT1001");
        AirPortFlightActivity list = airports(new Intent());

        StickyListHeadersAdapter rows = rows(list);
        // The same 23 airports appear in the adapter and in the JSON cached under "dataAirPort".
        assertEquals(23, rows.getCount());
        assertEquals(23, PreferenceStore.getJSONArray("dataAirPort").length());
        View header = rows.getHeaderView(0, null, list.findViewById(R.id.list_airPort));
        assertEquals("Bali & Nusa Tenggara", text(header, R.id.textGroup_Header));
        // Rows 0 and 2 share a group header while row 3 starts a new one, so the list is grouped
        // and not one flat run.
        assertEquals(rows.getHeaderId(0), rows.getHeaderId(2));
        assertNotEquals(rows.getHeaderId(0), rows.getHeaderId(3));

        // nothing has the focus: the search box never took it
        row(list, 0).performClick();
        // Row 0 is Ngurah Rai in the first group. Its code and name come back as extras with
        // RESULT_OK.
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("DPS", result.getStringExtra("airportCode"));
        assertEquals("Ngurah Rai, Denpasar", result.getStringExtra("airportName"));

        // the next list shows the cached airports before the server answers
        AirPortFlightActivity again = Robolectric.buildActivity(AirPortFlightActivity.class).setup().get();
        // Checked right after setup without waiting, so the rows can only come from the cache.
        assertEquals(View.VISIBLE, again.findViewById(R.id.list_airPort).getVisibility());
        assertEquals(23, rows(again).getCount());
    }

    @Test
    public void searchBoxFiltersByCodeNameOrGroup() {
        signIn("FT1001");
        AirPortFlightActivity list = airports(new Intent());
        SearchView search = list.findViewById(R.id.searchView);

        // The query "surabaya" matches only Juanda by name. Filtering is applied asynchronously,
        // hence the waits.
        search.setQuery("surabaya", false);
        TestSupport.waitFor(() -> rows(list).getCount() == 1);
        assertEquals("SUB", text(row(list, 0), R.id.textCode));

        search.setQuery("zzz", false);
        TestSupport.waitFor(() -> rows(list).getCount() == 0);

        // An empty query brings back all 23 rows.
        search.setQuery("", false);
        TestSupport.waitFor(() -> rows(list).getCount() == 23);
    }

    @Test
    public void paidFlightShowsCommissionReceiptEticketAndTiles() throws Exception {
        Store.Outlet outlet = signIn("FT1001");
        // The random suffix makes the airline name unique, so the order row found by name is this
        // booking and not one left by earlier runs.
        String airline = "Garuda " + UUID.randomUUID().toString().substring(0, 6);
        Store.Booking booking = TestSupport.server().store.book("PESAWAT", outlet, 900000,
                new JSONObject(flights(outlet, false).get(0).row.toString()).put("nama_maskapai", airline));
        // Snapshot taken before paying, so the only change expected is the 900000 debit.
        long balance = outlet.balance;
        // the orders screen continues it: app/transaction_info, then the detail screen pays it
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrdersTest.row(OrdersTest.orders(home, 0).getView(), airline).findViewById(R.id.tvPembayaran).performClick();
        // One-element array so the lambda can hand out the intent it found.
        Intent[] info = new Intent[1];
        TestSupport.waitFor(() -> (info[0] = shadowOf(home).getNextStartedActivity()) != null);
        DetailPesananActivity detail = Robolectric.buildActivity(DetailPesananActivity.class, info[0]).setup().get();
        detail.findViewById(R.id.buttonBayar).performClick();
        TestSupport.waitFor(() -> detail.isFinishing());
        // Paying debits exactly the booked amount from the outlet.
        assertEquals(balance - 900000, outlet.balance);

        Intent intent = shadowOf(detail).getNextStartedActivity();
        StatusPayFlightActivty status = Robolectric.buildActivity(StatusPayFlightActivty.class, intent).setup().get();
        // The commission shown is 9000, one percent of the 900000 amount, formatted by
        // utilBand.formatRupiah.
        assertEquals("Komisi Anda " + utilBand.formatRupiah(9000), text(status.getWindow().getDecorView(), R.id.textViewKomisiFlight));
        // The receipt is fetched after the screen opens, so the test waits for it before looking
        // for the booking code.
        TestSupport.waitFor(() -> status.responseStruk != null);
        assertTrue(status.responseStruk.contains(booking.bookingCode));

        // The e-ticket details load in the background. Until they arrive a tap starts an intent
        // without "kode", so the tap is repeated until one carries it.
        TestSupport.waitFor(() -> {
            status.findViewById(R.id.button_etiket).performClick();
            return shadowOf(status).getNextStartedActivity().getStringExtra("kode") != null;
        });
        // One more tap gives a fresh intent, since the one the loop read was already taken from
        // the queue.
        status.findViewById(R.id.button_etiket).performClick();
        Intent pdf = shadowOf(status).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(booking.row.getString("url_etiket"), pdf.getStringExtra("urlPdf"));
        assertEquals(airline, pdf.getStringExtra("namaProduk"));
        assertEquals("MR Budi Santoso", pdf.getStringExtra("nama"));
        assertEquals(booking.bookingCode, pdf.getStringExtra("kode"));

        // Parallel arrays: each tile must open the screen at the same index, with CLEAR_TOP set.
        int[] tiles = {R.id.viewPesanTiketPesawat, R.id.viewPesanTiketKereta, R.id.viewPesanTiketHotel, R.id.buttonKembaliKeAwal};
        Class<?>[] screens = {SearchFlightActivity.class, SearchTrainActivity.class, StartHotelActivity.class, HomeActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            status.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(status).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
        // Back reopens the flight form, and Back from there goes Home
        status.onBackPressed();
        // Back from the status screen starts a new flight form, which is built here to check its
        // own Back.
        SearchFlightActivity form = Robolectric.buildActivity(SearchFlightActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
        form.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flightBookingsTabAndPaidOrdersWithPassengers() throws Exception {
        Store.Outlet outlet = signIn("FT1001");
        PesananFlightFragment tab = bookingsTab();
        RecyclerView bookings = tab.getView().findViewById(R.id.recycler_view_empty_support);
        // At least one unpaid flight must exist, or the count wait would pass on an empty list.
        int unpaid = flights(outlet, false).size();
        assertTrue(unpaid > 0);
        TestSupport.waitFor(() -> bookings.getAdapter().getItemCount() == unpaid);
        // With rows loaded, the empty placeholder stays hidden.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.emptyView).getVisibility());
        Store.Booking first = flights(outlet, false).get(0);
        View row = bound(bookings, 0);
        assertEquals(first.bookingCode, text(row, R.id.textKodeBooking));
        // Row time reads as day, date and departure time in the form "day, date - time".
        assertEquals(first.row.optString("hari_keberangkatan") + ", " + first.row.optString("tanggal_keberangkatan")
                + " - " + first.row.optString("jam_keberangkatan"), text(row, R.id.textWaktu));

        // The e-ticket card opens the paid orders screen.
        tab.getView().findViewById(R.id.card_etiket).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        PesananTerbayarActivity paid = Robolectric.buildActivity(PesananTerbayarActivity.class, next).setup().get();
        RecyclerView orders = paid.findViewById(R.id.recycler_view);
        // The paid list must hold exactly the outlet's paid flights that are not cancelled.
        TestSupport.waitFor(() -> orders.getAdapter().getItemCount() == flights(outlet, true).size());
        // Ends as the index of the last row whose airline is Lion Air. It stays -1 if no row
        // matches, and bound then fails.
        int lion = -1;
        for (int i = 0; i < orders.getAdapter().getItemCount(); i++) {
            if (text(bound(orders, i), R.id.airlinesNameCore).equals("Lion Air")) lion = i;
        }
        View order = bound(orders, lion);
        assertEquals("SUB", text(order, R.id.textOriginCore));
        // a paid order passed on as a Serializable extra keeps its passengers
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serializes the adapter's model and reads it back, as an Intent extra would be, to prove
        // the passenger JSON survives the round trip.
        new ObjectOutputStream(bytes).writeObject(((Pay_List_FlightAdapter) orders.getAdapter()).mList.get(lion));
        Pay_List_Flight_Model copy = (Pay_List_Flight_Model) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Andi Wijaya", copy.getPenumpang().getJSONObject(0).getString("nama"));

        order.findViewById(R.id.btn_etiket).performClick();
        Intent pdf = shadowOf(paid).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF extra prefixes the passenger name with "MR", without the dot the passenger list
        // shows.
        assertEquals("MR Andi Wijaya", pdf.getStringExtra("nama"));

        order.findViewById(R.id.menu_in_list).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's first action shows the passenger list for this order.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_pop1));
        RecyclerView passengers = paid.findViewById(R.id.recycler_view_penumpang);
        assertEquals(1, passengers.getAdapter().getItemCount());
        View passenger = bound(passengers, 0);
        // Passengers are numbered from "1." and the title carries a trailing dot.
        assertEquals("1.", text(passenger, R.id.noUrut));
        assertEquals("MR. Andi Wijaya", text(passenger, R.id.nama));

        // "Bagikan PDF" downloads the e-ticket and offers the share sheet
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_pop2));
        // The second action ends in a share dialog with a share icon view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewWa) != null);
    }

    @Test
    public void bookingsShowAgainAfterAnEmptyReply() throws Exception {
        // FT1002 is used so that cancelling its bookings leaves the other outlet's data untouched.
        Store.Outlet outlet = signIn("FT1002");
        List<Store.Booking> unpaid = flights(outlet, false);
        PesananFlightFragment tab = bookingsTab();
        RecyclerView bookings = tab.getView().findViewById(R.id.recycler_view_empty_support);
        View empty = tab.getView().findViewById(R.id.emptyView);
        // Starts from a loaded list, so the empty view later can only come from the refresh.
        TestSupport.waitFor(() -> bookings.getAdapter().getItemCount() == unpaid.size() && empty.getVisibility() == View.GONE);
        try {
            // Cancelling every unpaid booking makes the next reply empty.
            for (Store.Booking b : unpaid) b.cancelled = true;
            pullToRefresh(tab);
            TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally so a failed wait does not leave the shared store with cancelled
            // bookings for later tests.
            for (Store.Booking b : unpaid) b.cancelled = false;
        }
        pullToRefresh(tab);
        // The adapter can be null for a moment while the list is rebuilt, so it is checked before
        // its count.
        TestSupport.waitFor(() -> bookings.getAdapter() != null && bookings.getAdapter().getItemCount() == unpaid.size());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, bookings.getVisibility());
    }
}
