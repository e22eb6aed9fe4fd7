/*
 * Drives the app's train screens under Robolectric and checks what they show and what the
 * in-process Store records. Each test starts an activity from a real intent, clicks its views, and
 * takes the next started intent with getNextStartedActivity to build the following screen. Screen
 * results go back to the caller with receiveResult. Before every test an outlet token is saved in
 * SavePref and storage and location permissions are granted. results() puts a GMR to YK search
 * into MemoryStore, and booked() goes from results through the booking screen to the payment
 * screen, leaving one new booking in the store. Waits poll a condition through
 * TestSupport.waitFor.
 */
package com.bm.main.ftl.train;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_activity.TanggalActivity;
import com.bm.main.ftl.core_template.stickylistheaders.StickyListHeadersListView;
import com.bm.main.ftl.core_utils.MemoryStore;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.train_activities.BookTrainActivity;
import com.bm.main.ftl.train_activities.ChangeSeatTrain;
import com.bm.main.ftl.train_activities.FindTrainActivityNow;
import com.bm.main.ftl.train_activities.FormBookInfantTrainActivity;
import com.bm.main.ftl.train_activities.PembayaranTrainActivity;
import com.bm.main.ftl.train_activities.SearchTrainActivity;
import com.bm.main.ftl.train_activities.StationTrainActivity;
import com.bm.main.ftl.train_activities.StatusPayTrainActivty;
import com.bm.main.ftl.train_activities.TransaksiProsesTrainActivity;
import com.bm.main.ftl.train_activities.filterfind;
import com.bm.main.ftl.train_adapter.StationTrainAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The train jobs through the app's own screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {
    /**
     * The store behind the server TestSupport returns; tests read outlets, balances and bookings
     * from it directly to check effects the screens do not show.
     */
    private Store store;

    @Before
    public void signIn() {
        store = TestSupport.server().store;
        // Every test starts as outlet FT1001; paymentBeyondTheBalanceIsRefused calls signIn again
        // with FT1002, overwriting the saved token before it books.
        signIn("FT1001");
        // granted, so BaseActivity asks for no permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void signIn(String outlet) {
        // The token is minted by the store for the outlet object and saved under "token", the key
        // the app sends; refusedSearchClosesItsProgressDialog overwrites this key to make requests
        // fail.
        SavePref.getInstance(RuntimeEnvironment.getApplication()).saveString("token", store.newToken(store.outlets.get(outlet)));
    }

    /**
     * Gives today plus daysOn as yyyy-MM-dd; tests pick different offsets (3, 4, 6, 10, 20) so
     * each search asks for its own day.
     */
    private static String date(int daysOn) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysOn);
        // Locale.US keeps the digits ASCII whatever the default locale, so the string matches what
        // the app stores.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // already resumed and its views are inflated.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // layout has no such id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the toast's custom view through R.id.message, so it needs a toast to have been
        // shown; with none, getLatestToast is null and this throws, which is why
        // refusedSearchClosesItsProgressDialog waits for a toast first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** The results of GMR to YK for the given date, as the search form leaves them in MemoryStore. */
    private FindTrainActivityNow results(String date, int adults, int infants) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Puts in the keys the search form writes, the same ones
        // searchFormPicksStationsDateAndCountsThenSearches reads back, so the results screen can
        // start without going through the form.
        MemoryStore.initialize();
        MemoryStore.set(app, "stationCodeAsal", "GMR");
        MemoryStore.set(app, "stationNameAsal", "GAMBIR");
        MemoryStore.set(app, "stationCodeTujuan", "YK");
        MemoryStore.set(app, "stationNameTujuan", "YOGYAKARTA");
        MemoryStore.set(app, "departureDateTrain", date);
        MemoryStore.set(app, "departureDateShowTrain", date);
        MemoryStore.set(app, "countAdultTrain", adults);
        MemoryStore.set(app, "countInfantTrain", infants);
        // Children are always zero here; only adults and infants vary between tests.
        MemoryStore.set(app, "countChildTrain", 0);
        // An empty intent is enough because the search comes from MemoryStore, not from extras.
        FindTrainActivityNow find = start(FindTrainActivityNow.class, new Intent());
        // Each poll goes through rows(), which lays the list out again so the adapter count is
        // read after the answer has been bound.
        TestSupport.waitFor(() -> rows(find).getAdapter().getItemCount() > 0);
        return find;
    }

    private static RecyclerView rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Robolectric gives the list no layout pass of its own; measuring at exactly 1080 by 6000
        // and laying it out creates holders for the rows, and without this
        // findViewHolderForAdapterPosition finds nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    private static View row(Activity a, int position) {
        // A position with no bound holder gives null here, so asking for a row that lies below the
        // 6000 px laid out throws NullPointerException.
        return rows(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Chooses TAKSAKA class A for one adult, names the adult and books: the payment screen with its booking. */
    private PembayaranTrainActivity booked(String name) {
        // Twenty days ahead with one adult; row 0 of that search is the TAKSAKA class A fare, and
        // lin_main_item is the part of the row that takes the click.
        FindTrainActivityNow find = results(date(20), 1, 0);
        row(find, 0).findViewById(R.id.lin_main_item).performClick();
        BookTrainActivity book = start(BookTrainActivity.class, shadowOf(find).getNextStartedActivity());
        // pay() clicks btnPesan, so the form is filled only once the booking screen has enabled
        // it.
        TestSupport.waitFor(() -> book.findViewById(R.id.btnPesan).isEnabled());
        ((EditText) book.findViewById(R.id.textNamaDewasa)).setText(name);
        ((EditText) book.findViewById(R.id.textIdentitasDewasa)).setText("3573010101900001");
        // Only the name differs between callers, so each test can find its passenger on later
        // screens by that name in upper case, such as ANI.
        return pay(book);
    }

    private PembayaranTrainActivity pay(BookTrainActivity book) {
        book.findViewById(R.id.btnPesan).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        // Fails here if booking went to any other screen, for example after a form check refused
        // the passenger data.
        assertEquals(PembayaranTrainActivity.class.getName(), next.getComponent().getClassName());
        PembayaranTrainActivity pay = start(PembayaranTrainActivity.class, next);
        // An empty total means the payment screen has not loaded its booking yet; callers read
        // prices and seats only after this.
        TestSupport.waitFor(() -> !text(pay, R.id.textViewTotalHargaTrain).isEmpty());
        return pay;
    }

    private static Store.Booking booking(Store store, String code) {
        // Linear scan that returns the first booking with that code, or null; callers then read
        // cancelled, so an unknown code would throw.
        for (Store.Booking b : store.bookings) if (b.bookingCode.equals(code)) return b;
        return null;
    }

    @Test
    public void searchFormPicksStationsDateAndCountsThenSearches() {
        SearchTrainActivity form = start(SearchTrainActivity.class, new Intent());
        form.findViewById(R.id.textStasiunAsal).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        StationTrainActivity stations = start(StationTrainActivity.class, pick);
        StickyListHeadersListView list = stations.findViewById(R.id.list_station);
        // The picker lists ten stations from the store; the wait also covers the list being filled
        // after the activity starts.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        // one header per city: both Surabaya stations under one, Semarang and Solo apart
        StationTrainAdapter byCity = (StationTrainAdapter) list.getAdapter();
        // Positions 7 and 8 are the two Surabaya stations and share a header id, while 5 and 6
        // (Semarang, Solo) must differ.
        assertEquals(byCity.getHeaderId(7), byCity.getHeaderId(8));
        assertFalse(byCity.getHeaderId(5) == byCity.getHeaderId(6));
        android.support.v7.widget.SearchView search = stations.findViewById(R.id.searchView);
        // Submit is false, so the filter runs on the typed text alone and must leave the single
        // GAMBIR row.
        search.setQuery("gambir", false);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, outside any layout, and its first child
        // holds the click handler.
        ViewGroup row = (ViewGroup) ((ListAdapter) list.getAdapter()).getView(0, null, list);
        row.getChildAt(0).performClick();
        ShadowActivity picked = shadowOf(stations);
        assertEquals("GMR", picked.getResultIntent().getStringExtra("stationCode"));
        // Activities built separately never deliver results to each other, so the picker's result
        // is handed to the form here; receiveResult matches it by the intent that started the
        // picker.
        shadowOf(form).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        // The form shows the chosen station as name followed by code in brackets.
        assertEquals("GAMBIR (GMR)", text(form, R.id.textStasiunAsal));

        form.findViewById(R.id.textStasiunTujuan).performClick();
        // The destination skips the picker and hands back a made-up result with the same two
        // extras the picker sets.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("stationCode", "YK").putExtra("stationName", "YOGYAKARTA"));
        form.findViewById(R.id.textTanggalBerangkat).performClick();
        Intent dateIntent = shadowOf(form).getNextStartedActivity();
        TanggalActivity calendar = start(TanggalActivity.class, dateIntent);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 10);
        // Selecting the day calls the calendar's own callback directly; the form then receives its
        // result code and intent.
        calendar.onDateSelected((MaterialCalendarView) calendar.findViewById(R.id.calendarView), CalendarDay.from(day), true);
        shadowOf(form).receiveResult(dateIntent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // Adults start at one and infants at zero, so one click on each gives the 2 and 1 checked
        // below.
        form.findViewById(R.id.btnTambahDewasa).performClick();
        form.findViewById(R.id.btnTambahBayi).performClick();
        form.findViewById(R.id.buttonCariKereta).performClick();

        // The search button only starts the results screen; the chosen values are read back from
        // MemoryStore, not from extras.
        assertEquals(FindTrainActivityNow.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("GMR", MemoryStore.get(form, "stationCodeAsal"));
        assertEquals("YOGYAKARTA", MemoryStore.get(form, "stationNameTujuan"));
        assertEquals(date(10), MemoryStore.get(form, "departureDateTrain"));
        assertEquals(2, MemoryStore.get(form, "countAdultTrain"));
        assertEquals(1, MemoryStore.get(form, "countInfantTrain"));
    }

    @Test
    public void resultsListClassesChangeDateAndFilter() {
        FindTrainActivityNow find = results(date(3), 1, 0);
        // This date's search returns four fares, row 0 being TAKSAKA Eksekutif at a price starting
        // with Rp. 420.
        assertEquals(4, rows(find).getAdapter().getItemCount());
        assertEquals("TAKSAKA", ((TextView) row(find, 0).findViewById(R.id.textViewNamaKereta)).getText().toString());
        assertEquals("Eksekutif", ((TextView) row(find, 0).findViewById(R.id.textViewGrade)).getText().toString());
        assertTrue(((TextView) row(find, 0).findViewById(R.id.textViewHargaKereta)).getText().toString().startsWith("Rp. 420"));

        // a new date from the calendar searches again
        ((BottomNavigationView) find.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tanggalnbv);
        Intent calendar = shadowOf(find).getNextStartedActivity();
        assertEquals(TanggalActivity.class.getName(), calendar.getComponent().getClassName());
        shadowOf(find).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("date", date(5)).putExtra("dateShow", date(5)));
        // Turns yyyy-MM-dd into dd-MM-yyyy by substrings: characters 8 on are the day, 5 to 7 the
        // month, 0 to 4 the year.
        String shown = date(5).substring(8) + "-" + date(5).substring(5, 7) + "-" + date(5).substring(0, 4);
        // The count alone would already be 4 from the old search, so the wait also needs row 0 to
        // show the new date.
        TestSupport.waitFor(() -> rows(find).getAdapter().getItemCount() == 4
                && shown.equals(((TextView) row(find, 0).findViewById(R.id.textViewTglBerangkat)).getText().toString()));

        // the filter offers this search's trains and prices once each and narrows the list to the chosen one
        ((BottomNavigationView) find.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.filternbv);
        filterfind filter = start(filterfind.class, shadowOf(find).getNextStartedActivity());
        RadioGroup names = filter.findViewById(R.id.radiogrup);
        // Two distinct train names and four prices, one radio button each, from the four fares of
        // this search.
        assertEquals(2, names.getChildCount());
        assertEquals(4, ((RadioGroup) filter.findViewById(R.id.radiogrup3)).getChildCount());
        names.check(names.getChildAt(1).getId());
        RadioGroup times = filter.findViewById(R.id.radiogrup2);
        times.check(times.getChildAt(1).getId());
        // filtering is the button's click handler and is called directly with a null view.
        filter.filtering(null);
        // The filter starts a new results screen, which must show only the two fares of the chosen
        // train.
        FindTrainActivityNow filtered = start(FindTrainActivityNow.class, shadowOf(filter).getNextStartedActivity());
        assertEquals(2, rows(filtered).getAdapter().getItemCount());
        // Running posted work lets any "not found" message appear before the check that it is
        // absent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(hasText(filtered.findViewById(R.id.myCoordinatorLayout), "Jadwal Kereta Api Tidak Ditemukan"));
        assertEquals("SENJA UTAMA YK", ((TextView) row(filtered, 1).findViewById(R.id.textViewNamaKereta)).getText().toString());
    }

    @Test
    public void refusedSearchClosesItsProgressDialog() {
        FindTrainActivityNow find = results(date(3), 1, 0);
        // A token the store did not mint, so the next search is refused and the app shows its
        // session message.
        SavePref.getInstance(find).saveString("token", "habis");
        ((BottomNavigationView) find.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tanggalnbv);
        shadowOf(find).receiveResult(shadowOf(find).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("date", date(5)).putExtra("dateShow", date(5)));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sesi habis, silakan login ulang", toast());
        // The progress dialog shown for the refused search must have been dismissed.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void soldOutClassIsRefused() {
        // On this date the fare at row 1 has no seats left; it is marked in the row and a click
        // only shows a toast.
        FindTrainActivityNow find = results(date(4), 1, 0);
        View soldOut = row(find, 1);
        assertEquals("Tidak tersedia kursi", ((TextView) soldOut.findViewById(R.id.textViewJmlKursi)).getText().toString());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.textViewHabis).getVisibility());
        soldOut.findViewById(R.id.lin_main_item).performClick();
        assertEquals("Tidak tersedia kursi", toast());
        // Null means no booking screen was started for the sold-out fare.
        assertEquals(null, shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void bookingTakesAdultsAndInfantsAndShowsTheBooking() throws Exception {
        FindTrainActivityNow find = results(date(6), 1, 1);
        row(find, 0).findViewById(R.id.lin_main_item).performClick();
        Intent chosen = shadowOf(find).getNextStartedActivity();
        // The chosen fare travels as JSON in the reqJsonFare extra, and its train number must
        // survive the trip.
        assertEquals("70", new JSONObject(chosen.getStringExtra("reqJsonFare")).getString("trainNumber"));
        BookTrainActivity book = start(BookTrainActivity.class, chosen);
        TestSupport.waitFor(() -> book.findViewById(R.id.btnPesan).isEnabled());
        // The total is Rp 422.500 with an infant as well, the same amount booked() pays for one
        // adult alone.
        assertTrue(text(book, R.id.textViewHargaBook).contains("Total Rp 422.500"));
        ((EditText) book.findViewById(R.id.textNamaDewasa)).setText("Budi Santoso");
        ((EditText) book.findViewById(R.id.textIdentitasDewasa)).setText("3573010101900001");

        ((ViewGroup) book.findViewById(R.id.linPenumpangBayi)).getChildAt(0).performClick();
        Intent infantIntent = shadowOf(book).getNextStartedActivity();
        // The controller is kept so the form can be recreated and the new instance read through
        // form.get().
        ActivityController<FormBookInfantTrainActivity> form = Robolectric.buildActivity(FormBookInfantTrainActivity.class, infantIntent).setup();
        ((EditText) form.get().findViewById(R.id.textNameInfant)).setText("Sari");
        form.get().findViewById(R.id.textBornInfant).performClick();
        // Running the looper commits the date picker fragment so findFragmentByTag can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((FormBookInfantTrainActivity.DatePickerFragment) form.get().getFragmentManager().findFragmentByTag("Date Picker")).onDateSet(null, 2017, 2, 5);
        // After recreate the name and date must survive in the rebuilt form, or the result would
        // lose them.
        form.recreate(); // the device turns before the form is finished
        form.get().findViewById(R.id.btn_selesai).performClick();
        assertEquals("2017-03-05", shadowOf(form.get()).getResultIntent().getStringExtra("infantBorn"));
        shadowOf(book).receiveResult(infantIntent, shadowOf(form.get()).getResultCode(), shadowOf(form.get()).getResultIntent());

        PembayaranTrainActivity pay = pay(book);
        // Passenger names come upper-cased, one per line, adult first.
        assertEquals("BUDI SANTOSO\nSARI", text(pay, R.id.textViewNamaPenumpang));
        // Only the adult gets a seat line, in coach EKS-1 seat 1A.
        assertEquals("BUDI SANTOSO Dewasa /kursi EKS-1/1A", text(pay, R.id.textViewSeatPenumpang));
        assertEquals("TAKSAKA A", text(pay, R.id.namaKereta_pembayaran));
        assertEquals("Rp 422.500", text(pay, R.id.textViewTotalHargaTrain));
    }

    @Test
    public void paymentDebitsTheOutletAndShowsTheStatus() {
        PembayaranTrainActivity pay = booked("Ani");
        long before = store.outlets.get("FT1001").balance;
        pay.findViewById(R.id.btn_bayar).performClick();
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(StatusPayTrainActivty.class.getName(), done.getComponent().getClassName());
        // Paying takes exactly the booking total, 422500, from the signed-in outlet's balance in
        // the store.
        assertEquals(before - 422500, store.outlets.get("FT1001").balance);

        StatusPayTrainActivty status = start(StatusPayTrainActivty.class, done);
        // The commission is 1% of the total: 422500 × 0.01 = 4225.
        assertEquals("Komisi Anda Rp 4.225", text(status, R.id.textViewKomisiFlight));
        // the e-ticket gets the train and the passenger once app/data_payment has answered
        Intent[] pdf = new Intent[1];
        TestSupport.waitFor(() -> {
            status.findViewById(R.id.button_etiket).performClick();
            pdf[0] = shadowOf(status).getNextStartedActivity();
            return pdf[0].getStringExtra("nama") != null;
        });
        assertEquals(ShowPdfActivity.class.getName(), pdf[0].getComponent().getClassName());
        assertEquals("Kereta", pdf[0].getStringExtra("produk"));
        assertEquals("TAKSAKA", pdf[0].getStringExtra("namaProduk"));
        assertEquals("ANI", pdf[0].getStringExtra("nama"));
    }

    @Test
    public void seatChangeReturnsTheNewSeatsAndTransaction() {
        PembayaranTrainActivity pay = booked("Citra");
        // Back from the seat change leaves the seats as they were
        String before = text(pay, R.id.textViewSeatPenumpang);
        pay.findViewById(R.id.btnGantiKursi).performClick();
        Intent back = shadowOf(pay).getNextStartedActivity();
        ChangeSeatTrain left = start(ChangeSeatTrain.class, back);
        left.onBackPressed();
        shadowOf(pay).receiveResult(back, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        assertEquals(before, text(pay, R.id.textViewSeatPenumpang));
        // the second change goes out with the transaction id the first one returned
        for (String wanted : new String[]{"20D", "19D"}) {
            pay.findViewById(R.id.btnGantiKursi).performClick();
            Intent change = shadowOf(pay).getNextStartedActivity();
            ChangeSeatTrain seats = start(ChangeSeatTrain.class, change);
            ((EditText) seats.findViewById(R.id.textNoKursi)).setText(wanted);
            seats.findViewById(R.id.btnSimpanKursi).performClick();
            TestSupport.waitFor(seats::isFinishing);
            String id = shadowOf(seats).getResultIntent().getStringExtra("id_trx_ganti_kurisi");
            // The returned id must name a transaction the store recorded for outlet FT1001.
            assertNotNull(store.find(store.outlets.get("FT1001"), id));
            shadowOf(pay).receiveResult(change, shadowOf(seats).getResultCode(), shadowOf(seats).getResultIntent());
            assertEquals("CITRA Dewasa /kursi EKS-1/" + wanted, text(pay, R.id.textViewSeatPenumpang));
        }
    }

    /** Back asks for a reason; the reason is given and confirmed. */
    private static void cancel(PembayaranTrainActivity pay, String reason) {
        // Back on the payment screen opens a dialog asking for a reason, which is the latest
        // dialog here.
        pay.onBackPressed();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelWithAReason() {
        PembayaranTrainActivity pay = booked("Dodi");
        // The newest booking in the store is the one booked() has just made.
        String code = store.bookings.get(store.bookings.size() - 1).bookingCode;
        cancel(pay, "Jadwal berubah");
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(SearchTrainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(booking(store, code).cancelled);
    }

    @Test
    public void emptyCancelReasonIsRefused() {
        PembayaranTrainActivity pay = booked("Eka");
        String code = store.bookings.get(store.bookings.size() - 1).bookingCode;
        // A reason of spaces only counts as empty and is refused.
        cancel(pay, "   ");
        // Running the looper lets the refusal message be posted before the view tree is searched
        // for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View coordinator = pay.findViewById(R.id.myCoordinatorLayout);
        assertTrue(hasText(coordinator, "Mohon memberikan alasan"));
        assertFalse(booking(store, code).cancelled);
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    private static boolean hasText(View v, String s) {
        // Depth-first search for a view whose text equals s exactly; it stops at the first match.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    @Test
    public void paymentBeyondTheBalanceIsRefused() {
        // FT1002's balance is below the booking total, so the payment is refused.
        signIn("FT1002");
        PembayaranTrainActivity pay = booked("Fajar");
        long before = store.outlets.get("FT1002").balance;
        pay.findViewById(R.id.btn_bayar).performClick();
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        TransaksiProsesTrainActivity result = start(TransaksiProsesTrainActivity.class, shadowOf(pay).getNextStartedActivity());
        // The refusal shows both on the result screen and as a toast.
        assertEquals("Saldo Anda Tidak Cukup", text(result, R.id.statusTx2));
        assertEquals("Saldo Anda Tidak Cukup", toast());
        // Up goes back to the payment screen already there
        shadowOf(result).clickMenuItem(android.R.id.home);
        // Up must start the payment screen with FLAG_ACTIVITY_SINGLE_TOP, so the one already on
        // the stack is reused rather than a new one built.
        assertTrue((shadowOf(result).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // A refused payment leaves the outlet's balance untouched.
        assertEquals(before, store.outlets.get("FT1002").balance);
    }
}
