/*
 * Drives the ship booking flow end to end under Robolectric against the TestSupport server: search
 * form, result list, booking form, passenger screen with its birth-date calendar, payment and
 * voucher. The static helpers build on one another. Each test starts with signIn, and then
 * searchForm, results, bookingScreen, passengers, adult and booked each open the next screen from
 * the Intent the previous one started. Results from finished screens are handed back by hand with
 * receiveResult. State passes between steps through SavePref and through the store's outlet
 * objects, whose balance the payment tests read before and after paying. Asynchronous replies are
 * awaited with TestSupport.waitFor or by idling the main looper.
 */
package com.bm.main.ftl.ship;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.ship_activities.DataPemesananActivity;
import com.bm.main.ftl.ship_activities.DataPemesananTanggalActivity;
import com.bm.main.ftl.ship_activities.FillInDetailActivity;
import com.bm.main.ftl.ship_activities.SearchResultActivity;
import com.bm.main.ftl.ship_activities.StartShipActivity;
import com.bm.main.ftl.ship_views.WheelView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ship jobs through the app's screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShipTest {

    /**
     * Looks the outlet up in the server's store and saves a freshly minted token for it under
     * "token". The returned Outlet is the store's own object: the payment tests see its balance
     * change after a payment, so they can read it directly.
     */
    static Store.Outlet signIn(String outletId) {
        BackendServer server = TestSupport.server();
        Store.Outlet outlet = server.store.outlets.get(outletId);
        SavePref.getInstance(RuntimeEnvironment.getApplication()).saveString("token", server.store.newToken(outlet));
        return outlet;
    }

    /**
     * The view must be a TextView or the cast throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the latest toast through the R.id.message TextView in its custom view. If no toast has
     * been shown yet, getLatestToast() is null and this throws, which is why
     * aPaymentOverTheBalanceIsRefused checks for null before calling it.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** Turns the wheel of the open sheet to the row showing item (one blank row stands above the items) and confirms it. */
    static void choose(BaseActivity a, String item) {
        // The sheet is the dialog the previous click opened, kept by BaseActivity in
        // mBottomSheetDialog.
        Dialog sheet = a.mBottomSheetDialog;
        WheelView wheel = sheet.findViewById(R.id.wheelView);
        // The wheel's first child holds one TextView per row, the blank row included, so child
        // indexes run one ahead of item indexes.
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // For example, the third item is child 3 and is selected as 2. The loop does not stop
            // at a match, so with duplicate labels the last one wins. With no match the selection
            // is left as it was, and the click below confirms whatever row the wheel already
            // shows.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(item)) wheel.setSeletion(i - 1);
        }
        // Clicking btn_pilih confirms the wheel's current row.
        sheet.findViewById(R.id.btn_pilih).performClick();
    }

    /**
     * Clicking the field is what opens the sheet that choose reads, so the two calls must stay in
     * this order.
     */
    static void pick(BaseActivity a, int field, String item) {
        a.findViewById(field).performClick();
        choose(a, item);
    }

    /**
     * Runs main-looper tasks that fall due within the next 100 ms, so posted work such as spinner
     * selection callbacks and activity starts goes through.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Calendar.add rolls the year over, so a December run gives January of the next year. The
     * Indonesian month name and year are the same text the month wheel lists, which lets pick
     * match it.
     */
    static String nextMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        return new SimpleDateFormat("MMMM yyyy", new Locale("id")).format(c.getTime());
    }

    /** Fills the search form with next month and returns the Intent it starts. */
    static Intent searchForm(String origin, String destination, String men, String women) {
        // Emptying the cached port list first means the wait below can only end once the form has
        // fetched and stored the ports again.
        SavePref.getInstance(RuntimeEnvironment.getApplication()).saveString("shipDestinationList", "");
        StartShipActivity form = Robolectric.buildActivity(StartShipActivity.class).setup().get();
        // the form has the ports once it has stored them
        TestSupport.waitFor(() -> !SavePref.getInstance(form).getString("shipDestinationList").isEmpty());
        pick(form, R.id.textOrigin, origin);
        pick(form, R.id.textDestination, destination);
        pick(form, R.id.textMonth, nextMonth());
        pick(form, R.id.textMan, men);
        pick(form, R.id.textWoman, women);
        // The search button starts the results screen. It is not built here; its Intent is
        // returned so that results can start SearchResultActivity with the same extras.
        form.findViewById(R.id.buttonCari_Kapal).performClick();
        // getNextStartedActivity consumes the recorded Intent and gives null if nothing was
        // started.
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Always searches for one man and no women, which is why the list test expects the subtitle to
     * end with ", 1 Laki-laki".
     */
    static SearchResultActivity results(String origin, String destination) {
        SearchResultActivity list = Robolectric.buildActivity(SearchResultActivity.class,
                searchForm(origin, destination, "1 Laki-laki", "0 Perempuan")).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // the footer row shows the loading view until the answer is in
        TestSupport.waitFor(() -> !(row(list, listView.getCount() - 1) instanceof FrameLayout));
        return list;
    }

    /**
     * Asks the adapter for a fresh view at position i instead of reading the laid-out ListView, so
     * no layout pass is needed. Each call creates a new view, and the tests rely on clicks on such
     * a view reaching the handlers the adapter sets.
     */
    static View row(SearchResultActivity list, int i) {
        ListView listView = list.findViewById(R.id.listView);
        return listView.getAdapter().getView(i, null, listView);
    }

    static String rowText(SearchResultActivity list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Picks the first fare of the list and opens the booking screen. */
    static ActivityController<FillInDetailActivity> bookingScreen() {
        // Row 0 is the first schedule of the list as shown.
        SearchResultActivity list = results("Surabaya (SBY)", "Makassar (MKS)");
        row(list, 0).findViewById(R.id.btnPesan).performClick();
        // Returns the controller rather than the activity so aRecreatedBookingScreenKeepsItsStep
        // can recreate the screen.
        return Robolectric.buildActivity(FillInDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    static FillInDetailActivity booking() {
        return bookingScreen().get();
    }

    /** Opens the passenger screen from the booking form. */
    static DataPemesananActivity passengers(FillInDetailActivity fill) {
        // The button starts the passenger screen; its Intent is turned into a live activity here.
        fill.findViewById(R.id.viewInfoPemesanButton).performClick();
        return Robolectric.buildActivity(DataPemesananActivity.class, shadowOf(fill).getNextStartedActivity()).setup().get();
    }

    /** Fills the first man as an adult; the birth date goes through DataPemesananTanggalActivity. */
    static void adult(DataPemesananActivity d, String name) {
        ((Spinner) d.findViewById(R.id.spinnerTypeLaki1)).setSelection(1);
        // Idling lets the selection of type index 1 reach the spinner's listener before the name
        // and ID fields are typed.
        idle();
        ((TextView) d.findViewById(R.id.etNamaLaki1)).setText(name);
        ((TextView) d.findViewById(R.id.etIdentitasLaki1)).setText("3507123456780001");
        // Clicking the birth-date field starts a separate calendar screen, and idle lets that
        // start go through.
        d.findViewById(R.id.etTanggalLahirLaki1).performClick();
        idle();
        Intent pickDate = shadowOf(d).getNextStartedActivity();
        // The extra selects the adult birth-date range, which adultBirthDatesEndTwelveYearsAgo
        // checks on its own.
        assertEquals("bornAdult", pickDate.getStringExtra("initTanggal"));
        DataPemesananTanggalActivity calendar = Robolectric.buildActivity(DataPemesananTanggalActivity.class, pickDate).setup().get();
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.JANUARY, 15);
        // Calls the calendar's listener directly instead of tapping a day.
        // bookingTakesThePassengersAndAssignsACabin expects this date back as 15-01-1990.
        calendar.onDateSelected((MaterialCalendarView) calendar.findViewById(R.id.calendarView), CalendarDay.from(born), true);
        // Delivers the calendar's result to the passenger screen as if the calendar had finished,
        // using the calendar's launch Intent as the request.
        shadowOf(d).receiveResult(calendar.getIntent(), Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
    }

    /** Books one adult man on the booking screen and returns it showing the payment. */
    static FillInDetailActivity booked(FillInDetailActivity fill) {
        DataPemesananActivity d = passengers(fill);
        adult(d, "Budi Santoso");
        // Finishing the passenger screen sets its result, which is handed to the booking form the
        // same way the calendar's result was.
        d.findViewById(R.id.btnSelesai).performClick();
        shadowOf(fill).receiveResult(d.getIntent(), Activity.RESULT_OK, shadowOf(d).getResultIntent());
        ((TextView) fill.findViewById(R.id.textEmail)).setText("budi@example.com");
        ((TextView) fill.findViewById(R.id.textTelp)).setText("081234567890");
        // Continuing sends the booking. The payment step counts as shown once btnPay exists, and
        // callers depend on that before paying.
        fill.findViewById(R.id.buttonContinue).performClick();
        TestSupport.waitFor(() -> fill.findViewById(R.id.btnPay) != null);
        return fill;
    }

    @Test
    public void searchFormWritesThePreferencesAndOpensTheResults() {
        // Each test signs in first, so every request carries an outlet token.
        signIn("FT1001");
        Intent started = searchForm("Surabaya (SBY)", "Makassar (MKS)", "2 Laki-laki", "1 Perempuan");
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        SavePref pref = SavePref.getInstance(RuntimeEnvironment.getApplication());
        // The origin is stored as the code inside the brackets, the destination as the name before
        // them, and the origin label as picked.
        assertEquals("SBY", pref.getString("shipOrigin"));
        assertEquals("Makassar", pref.getString("ship_destination"));
        assertEquals("Surabaya (SBY)", pref.getString("shipOriginText"));
        assertEquals(2, pref.getInt("shipMan").intValue());
        assertEquals(1, pref.getInt("shipWoman").intValue());
        // The end date must begin with the start date's first six characters.
        assertTrue(pref.getString("shipEndDate").startsWith(pref.getString("shipStartDate").substring(0, 6)));
    }

    @Test
    public void schedulesAreListedOneFareARowSortedAndFilteredByShip() {
        signIn("FT1001");
        SearchResultActivity list = results("Surabaya (SBY)", "Makassar (MKS)");
        // The subtitle ends with the passenger count that results always uses: one man.
        assertTrue(text(list, R.id.textViewToolbarSubTitle).endsWith(", 1 Laki-laki"));
        // The ship name shows a number in parentheses and a part split by " / ", as the pattern
        // requires.
        assertTrue(rowText(list, 0, R.id.tvShipName).matches("KM .* \\(\\d+\\) .* / .*"));
        assertTrue(rowText(list, 0, R.id.tvPriceDewasa).startsWith("Rp. "));
        assertTrue(rowText(list, 0, R.id.tvPriceAnak).startsWith("Rp. "));
        assertEquals("Surabaya - Makassar", rowText(list, 0, R.id.tvRoute).trim());

        ListView listView = list.findViewById(R.id.listView);
        String earliest = rowText(list, 0, R.id.tvDepDate);
        pick(list, R.id.buttonSort, "Berdasarkan Waktu Keberangkatan Akhir");
        // The last row is the footer, so after sorting by latest departure the former first row is
        // expected at count - 2.
        assertEquals(earliest, rowText(list, listView.getCount() - 2, R.id.tvDepDate));

        list.findViewById(R.id.buttonFilter).performClick();
        Dialog filter = list.mBottomSheetDialog;
        ListView options = filter.findViewById(R.id.listView);
        ListAdapter adapter = options.getAdapter();
        // Options are read from index 1. After the KM NUSA INDAH box is clicked and confirmed,
        // every remaining schedule row must be a KM BAHARI ship.
        for (int i = 1; i < adapter.getCount(); i++) {
            View option = adapter.getView(i, null, options);
            if (option instanceof CheckBox && ((CheckBox) option).getText().toString().equals("KM NUSA INDAH")) option.performClick();
        }
        filter.findViewById(R.id.btn_pilih).performClick();
        // More than one row means at least one schedule remains besides the footer.
        assertTrue(listView.getCount() > 1);
        for (int i = 0; i < listView.getCount() - 1; i++) assertTrue(rowText(list, i, R.id.tvShipName).startsWith("KM BAHARI"));
    }

    @Test
    public void bookingTakesThePassengersAndAssignsACabin() {
        signIn("FT1001");
        FillInDetailActivity fill = booking();
        DataPemesananActivity d = passengers(fill);
        adult(d, "Budi Santoso");
        // The birth date picked in adult comes back in day-month-year form.
        assertEquals("15-01-1990", text(d, R.id.etTanggalLahirLaki1));
        d.findViewById(R.id.btnSelesai).performClick();
        // Finishing means the passenger data passed validation.
        assertTrue(d.isFinishing());
        shadowOf(fill).receiveResult(d.getIntent(), Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals("Budi Santoso", text(fill, R.id.passengerPlaceholders));

        ((TextView) fill.findViewById(R.id.textEmail)).setText("budi@example.com");
        ((TextView) fill.findViewById(R.id.textTelp)).setText("12345678");
        // The phone number 12345678 is rejected with a toast; the longer number set below is
        // accepted.
        fill.findViewById(R.id.buttonContinue).performClick();
        assertEquals("No Handphone Tidak Valid", toast());

        ((TextView) fill.findViewById(R.id.textTelp)).setText("081234567890");
        // After the retry the form moves on to payment, which is awaited by checking for btnPay.
        fill.findViewById(R.id.buttonContinue).performClick();
        TestSupport.waitFor(() -> fill.findViewById(R.id.btnPay) != null);
        assertEquals("Budi Santoso", text(fill, R.id.tvPenumpangLaki1));
        // The cabin label is followed by digits, a slash, digits, a dash and digits.
        assertTrue(text(fill, R.id.tvPenumpangLakiSeat1).matches("No\\. Kabin : \\d+/\\d+-\\d+"));
        assertEquals("Surabaya (SBY)", text(fill, R.id.tvOrigin));
    }

    @Test
    public void paymentDebitsTheOutletAndShowsTheStatusWithTheVoucher() {
        Store.Outlet outlet = signIn("FT1001");
        FillInDetailActivity fill = booked(booking());
        // The balance is read after booking and before paying, so only the payment itself is
        // measured.
        long before = outlet.balance;
        fill.findViewById(R.id.btnPay).performClick();
        TestSupport.waitFor(() -> fill.findViewById(R.id.statusTx1) != null);
        assertEquals("SELAMAT", text(fill, R.id.statusTx1));
        assertTrue(text(fill, R.id.komisi).startsWith("Komisi Anda Rp. "));
        assertTrue(outlet.balance < before);
        // the voucher's names come with app/data_payment
        Intent[] voucher = new Intent[1];
        // The voucher button is clicked on each poll and the started Intent is taken, until one
        // carries the kode extra.
        TestSupport.waitFor(() -> {
            fill.findViewById(R.id.buttonVoucher).performClick();
            voucher[0] = shadowOf(fill).getNextStartedActivity();
            return voucher[0].getStringExtra("kode") != null;
        });
        assertEquals(ShowPdfActivity.class.getName(), voucher[0].getComponent().getClassName());
        assertEquals("KM BAHARI", voucher[0].getStringExtra("namaProduk"));
        assertEquals("Budi Santoso", voucher[0].getStringExtra("nama"));
        assertEquals("Pelni", voucher[0].getStringExtra("produk"));
    }

    @Test
    public void aRecreatedBookingScreenKeepsItsStep() {
        signIn("FT1001");
        ActivityController<FillInDetailActivity> screen = bookingScreen();
        // Recreating right after opening must keep the schedule on screen.
        screen.recreate();
        assertTrue(text(screen.get(), R.id.tvShipName).startsWith("KM "));
        booked(screen.get());
        // The screen is recreated after booking and again after paying; each time the step reached
        // must still be shown.
        screen.recreate();
        FillInDetailActivity fill = screen.get();
        assertEquals("Budi Santoso", text(fill, R.id.tvPenumpangLaki1));
        fill.findViewById(R.id.btnPay).performClick();
        TestSupport.waitFor(() -> fill.findViewById(R.id.statusTx1) != null);
        screen.recreate();
        assertEquals("SELAMAT", text(screen.get(), R.id.statusTx1));
    }

    @Test
    public void adultBirthDatesEndTwelveYearsAgo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataPemesananTanggalActivity.class)
                .putExtra("initTanggal", "bornAdult").putExtra("initValue", "");
        DataPemesananTanggalActivity calendar = Robolectric.buildActivity(DataPemesananTanggalActivity.class, intent).setup().get();
        // The expected maximum is twelve years and one day before today; for example, a run on the
        // 10th of a month gives the 9th of that month twelve years earlier.
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, -12);
        max.add(Calendar.DATE, -1);
        assertEquals(CalendarDay.from(max), ((MaterialCalendarView) calendar.findViewById(R.id.calendarView)).getMaximumDate());
    }

    @Test
    public void anIncompletePassengerIsRefused() {
        signIn("FT1001");
        FillInDetailActivity fill = booking();
        DataPemesananActivity d = passengers(fill);
        // Finishing with nothing filled in must show the passenger-type toast and leave the screen
        // open.
        d.findViewById(R.id.btnSelesai).performClick();
        assertEquals("Tipe penumpang harus di pilih", toast());
        assertFalse(d.isFinishing());
    }

    @Test
    public void aRouteWithoutSchedulesShowsTheNoResultMessage() {
        signIn("FT1001");
        SearchResultActivity list = results("Kupang (KPG)", "Batam (BTM)");
        ListView listView = list.findViewById(R.id.listView);
        // One row in total means the no-result row stands alone in place of any schedules.
        assertEquals(1, listView.getCount());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.textInfo)).getText().toString().startsWith("Mohon maaf, Hasil pencarian tidak ditemukan"));
    }

    @Test
    public void aPaymentOverTheBalanceIsRefused() {
        // This outlet's balance is too low for the fare in this test.
        Store.Outlet outlet = signIn("FT1002");
        FillInDetailActivity fill = booked(booking());
        long before = outlet.balance;
        fill.findViewById(R.id.btnPay).performClick();
        // getLatestToast is checked first because toast() throws before any toast exists. The wait
        // ends on the refusal message.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("Saldo Anda Tidak Cukup"));
        assertNull(fill.findViewById(R.id.statusTx1));
        // A refused payment must leave the balance untouched and show no status.
        assertEquals(before, outlet.balance);
    }
}
