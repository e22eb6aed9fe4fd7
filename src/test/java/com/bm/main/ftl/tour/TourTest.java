/*
 * Drives the tour booking screens under Robolectric against the TestSupport server: destination
 * and month choice, search with sorting and filtering, detail, the buyer and participant forms,
 * booking review, payment, and the status screen with its ticket. Before each test, setUp signs in
 * outlet FT1001 and sets the target month to one month ahead. Screens are built from the Intents
 * the previous screen started, and pick and answer carry results back for pickers started for a
 * result. Much of what screens hand to each other lives in PreferenceStore, so searchFor,
 * chooseMonth and booked write those keys to open a screen partway through the flow. booked also
 * calls the server's HTTP endpoints directly.
 */
package com.bm.main.ftl.tour;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.tour_activities.BookingReviewActivity;
import com.bm.main.ftl.tour_activities.DestinationActivity;
import com.bm.main.ftl.tour_activities.DetailActivity;
import com.bm.main.ftl.tour_activities.MonthPickerActivity;
import com.bm.main.ftl.tour_activities.ParticipantTotalActivity;
import com.bm.main.ftl.tour_activities.PaymentReviewActivity;
import com.bm.main.ftl.tour_activities.SearchResultActivity;
import com.bm.main.ftl.tour_activities.StartTourActivity;
import com.bm.main.ftl.tour_activities.StatusActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tour module against the backend replacement: destination, month, search, detail, booking, payment. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {
    /**
     * The test server's store, used to mint tokens, look up outlets and bookings, and build URLs
     * from its base URL.
     */
    private Store store;
    /**
     * Today moved one month ahead in setUp. Tests that need another month change this same
     * instance.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * The Intent that pick last opened. answer passes it back as the request, so answer must
     * follow the pick it belongs to.
     */
    private Intent request;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
        login("FT1001");
        month.add(Calendar.MONTH, 1);
    }

    private void login(String outletId) {
        // Saves a new token under "token". Calling it from a test replaces the FT1001 token that
        // setUp stored.
        SavePref.getInstance(RuntimeEnvironment.getApplication()).saveString("token", store.newToken(store.outlets.get(outletId)));
    }

    /** The month as MonthPickerActivity returns it and the caller stores it. */
    private void chooseMonth(Calendar c) {
        // Stores the month name and year in the default locale, then the two-digit month and the
        // year as an int; a March target, for example, gives "03" and its year.
        PreferenceStore.putString("choosenMonth", new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime()));
        PreferenceStore.putString("choosenMonthOnly", new SimpleDateFormat("MM", Locale.getDefault()).format(c.getTime()));
        PreferenceStore.putInt("choosenYearOnly", c.get(Calendar.YEAR));
    }

    /**
     * setup() runs the create, start and resume lifecycle before the activity is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started, past the permission requests the base screen makes; null if none. */
    private static Intent started(Activity from) {
        Intent intent;
        do {
            // Intents with no component are dropped. The loop ends on the first explicit Intent,
            // or on null once the queue is empty.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Waits for the next screen the activity starts, checks its class and opens it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-slot array lets the lambda keep the Intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] intent = new Intent[1];
        // started consumes Intents, so each retry only looks at starts made since the last poll.
        TestSupport.waitFor(() -> (intent[0] = started(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return open(type, intent[0]);
    }

    /** Opens the screen started for a result with the request code the caller reads back. */
    private <T extends Activity> T pick(Activity from, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started;
        do {
            // Unlike started, this loop does not stop on null. The caller must already have
            // triggered the start; otherwise the loop throws NullPointerException.
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started.intent.getComponent() == null);
        // The request codes used here are 4 for destination, 5 for month, 1 for search results and
        // 6 for participant count.
        assertEquals(requestCode, started.requestCode);
        request = started.intent;
        return open(type, started.intent);
    }

    /** Hands the picker's result back to the screen that asked for it. */
    private void answer(Activity to, Activity picker) {
        // The picker must have finished after its row was clicked. Its result code and data are
        // then delivered together with the stored request Intent.
        assertTrue(picker.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static RecyclerView list(Activity a, int rows) {
        RecyclerView list = a.findViewById(R.id.data);
        // The wait only ends at exactly that many items, so the count also acts as an assertion; a
        // different count keeps the test waiting.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row at that position, after a layout tall enough to hold every row. */
    private static View row(RecyclerView list, int position) {
        // An exact measure and layout at 480 by 5000 pixels is needed because
        // findViewHolderForAdapterPosition returns null for positions that have not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole decor view rather than only the content view.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Rupiah amounts without their spaces, whatever kind the locale uses. */
    private static String bare(String s) {
        // For example, "Rp 1.450.000/orang" written with a no-break space becomes
        // "Rp1.450.000/orang", so the assertions do not depend on which space the formatter chose.
        return s.replaceAll("[\\s\u00a0\u202f]", "");
    }

    private static View dialogView(AppCompatActivity a, String tag) {
        // A dialog fragment is added by a transaction that commits later, so the tag is polled
        // before the fragment's view is read.
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST to the store's base URL plus the path.
        HttpURLConnection c = (HttpURLConnection) new URL(store.baseUrl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply is parsed as a single JSON object. An error status makes getInputStream throw,
        // which fails the test.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** What the detail screen, the forms and the booking review leave behind for the payment screen (Jakarta, 1 pax). */
    private JSONObject booked(String outletId) throws Exception {
        // Reads the outlet's token field from the store.
        String token = store.outlets.get(outletId).token;
        // The tour starts on today's day of the month within the target month, written as
        // year-month-day.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(month.getTime());
        // Books destination 108 for one participant directly through the server, without going
        // through the screens.
        JSONObject book = post("wisata/book", new JSONObject().put("idDestinasi", 108).put("tanggalMulai", day).put("jumlahPax", 1)
                .put("namaPemesan", "Rina").put("hpPemesan", "081211112222").put("email", "rina@example.com")
                .put("namaPeserta", "Rina").put("hpPeserta", "081211112222").put("token", token));
        PreferenceStore.putJSONObject("detail", post("wisata/detail", new JSONObject().put("idDestination", 108).put("token", token)));
        PreferenceStore.putString("detailName", "Jakarta City Tour");
        PreferenceStore.putString("detailObjects", "[\"Monas\"]");
        PreferenceStore.putString("tourDate", day);
        // The code, admin amount, nominal and transaction id are copied from the server's reply,
        // so the payment screen shows what the store holds.
        PreferenceStore.putString("bookingResultBookingCode", book.getString("bookCode"));
        PreferenceStore.putInt("bookingResultNominalAdmin", book.getInt("nominalAdmin"));
        PreferenceStore.putInt("bookingResultNominal", book.getInt("nominal"));
        PreferenceStore.putInt("bookingResultTransactionId", book.getInt("idTransaksi"));
        return book;
    }

    private void searchFor(String keyword) {
        // Searches by keyword alone: the chosen name is removed and the day and night counts are
        // set to zero for the target month.
        PreferenceStore.putString("choosenDestination", keyword);
        PreferenceStore.remove("choosenDestinationName");
        PreferenceStore.putInt("choosenDestinationDays", 0);
        PreferenceStore.putInt("choosenDestinationNights", 0);
        chooseMonth(month);
    }

    @Test
    public void choosesDestinationByKeywordAndMonth() {
        StartTourActivity start = Robolectric.buildActivity(StartTourActivity.class).setup().get();

        start.findViewById(R.id.chooseDestination).performClick();
        // Clicking chooseDestination starts the destination picker with request code 4.
        DestinationActivity destination = pick(start, DestinationActivity.class, 4);
        ((EditText) destination.findViewById(R.id.keywords)).setText("Bali");
        // Typing "Bali" lists three rows. Clicking row 0 chooses the keyword itself, as the label
        // and alias checks below show.
        RecyclerView rows = list(destination, 3);
        assertEquals("Bali Nusa Penida", text(row(rows, 2), R.id.informationTour));
        assertEquals("KELINGKING BEACH, CRYSTAL BAY, ANGEL'S BILLABONG 3 Hari 2 Malam", text(row(rows, 2), R.id.tag));
        row(rows, 0).performClick();
        answer(start, destination);
        assertEquals("Semua destinasi dengan kata kunci \"Bali\" (2)", text(start, R.id.destinationText));
        assertEquals("Bali", PreferenceStore.getString("choosenDestinationNameAlias", null));

        start.findViewById(R.id.chooseMonth).performClick();
        MonthPickerActivity months = pick(start, MonthPickerActivity.class, 5);
        // The month picker lists 24 rows; row 1 is the target month, as the monthText check
        // confirms.
        row(list(months, 24), 1).performClick();
        answer(start, months);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()), text(start, R.id.monthText));
        assertEquals(month.get(Calendar.YEAR), PreferenceStore.getInt("choosenYearOnly", 0));

        start.findViewById(R.id.submit).performClick();
        // Submitting starts the results with request code 1, and the list holds the two Bali
        // packages.
        assertEquals(2, list(pick(start, SearchResultActivity.class, 1), 2).getAdapter().getItemCount());
    }

    @Test
    public void searchesThenFiltersAndOrdersTheStoredResults() {
        searchFor("Bali");
        SearchResultActivity search = open(SearchResultActivity.class, new Intent());
        RecyclerView rows = list(search, 2);
        assertEquals("Bali Nusa Penida", text(row(rows, 0), R.id.nameTour));
        // The price is shown per person; bare removes whatever space the formatter used.
        assertEquals("Rp1.450.000/orang", bare(text(row(rows, 0), R.id.priceTour)));

        // Sorting keeps the package above 2.000.000: the range is the results' own
        search.findViewById(R.id.showOrder).performClick();
        // Sorting by highest price puts Bali Kuta Ubud first and shows the ordered marker, not the
        // filtered one.
        search.findViewById(R.id.orderByHighestPrice).performClick();
        rows = list(search, 2);
        assertEquals("Bali Kuta Ubud", text(row(rows, 0), R.id.nameTour));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ordered).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.filtered).getVisibility());

        ((Spinner) search.findViewById(R.id.duration)).setSelection(3);
        // Duration spinner index 3 leaves only Bali Nusa Penida and shows the filtered marker.
        assertEquals("Bali Nusa Penida", text(row(list(search, 1), 0), R.id.nameTour));
        assertEquals(View.VISIBLE, search.findViewById(R.id.filtered).getVisibility());

        // Reset brings back both rows and hides the filtered marker.
        search.findViewById(R.id.reset).performClick();
        list(search, 2);
        assertEquals(View.GONE, search.findViewById(R.id.filtered).getVisibility());
        ((RangeBar) search.findViewById(R.id.rangeBar)).setRangePinsByValue(2000, 2150);
        // Pins at 2000 and 2150 keep only Bali Kuta Ubud, and the minimum label reads Rp2.000.000
        // for the pin at 2000.
        assertEquals("Bali Kuta Ubud", text(row(list(search, 1), 0), R.id.nameTour));
        assertEquals("Rp2.000.000", bare(text(search, R.id.minimum)));

        // a cheaper search from here shows its own results and price range
        search.findViewById(R.id.chooseDestination).performClick();
        // The destination picker can also be opened from the results screen, again with request
        // code 4.
        DestinationActivity destination = pick(search, DestinationActivity.class, 4);
        ((EditText) destination.findViewById(R.id.keywords)).setText("Jakarta");
        row(list(destination, 2), 0).performClick();
        answer(search, destination);
        assertEquals("Jakarta City Tour", text(row(list(search, 1), 0), R.id.nameTour));
        assertEquals("Rp250.000", bare(text(search, R.id.minimum)));
    }

    @Test
    public void searchesAgainAfterAReplyRowOrCountListItCannotRead() throws Exception {
        DestinationActivity destination = open(DestinationActivity.class, new Intent());
        // A reply row missing the fields the list reads is given to the destination screen for
        // code 4. Typing a keyword afterwards must still list three rows.
        destination.onSuccess(4, new JSONArray("[{\"id_destinasi\": 101}]"));
        ((EditText) destination.findViewById(R.id.keywords)).setText("Bali");
        list(destination, 3);

        searchFor("Bali");
        SearchResultActivity search = open(SearchResultActivity.class, new Intent());
        list(search, 2);
        // After an unreadable reply for code 1, the keyword is switched to Jakarta and load is
        // called with an empty object; the list must then hold Jakarta's one row.
        search.onSuccess(1, new JSONArray("[{\"id_destinasi\": 101}]"));
        searchFor("Jakarta");
        search.load(new JSONObject());
        list(search, 1);

        // A paxList containing a non-number closes the participant screen at once, while a list of
        // two numbers shows two rows.
        assertTrue(open(ParticipantTotalActivity.class, new Intent().putExtra("paxList", "[1, \"dua\"]")).isFinishing());
        list(open(ParticipantTotalActivity.class, new Intent().putExtra("paxList", "[1, 2]")), 2);
    }

    @Test
    public void showsTheDetailThenTakesTheDateAndParticipantCount() {
        searchFor("Jakarta");
        SearchResultActivity search = open(SearchResultActivity.class, new Intent());
        row(list(search, 1), 0).performClick();
        DetailActivity detail = next(search, DetailActivity.class);
        // The book button becoming visible marks the detail as loaded.
        TestSupport.waitFor(() -> detail.findViewById(R.id.book).getVisibility() == View.VISIBLE);
        assertEquals("JAKARTA CITY TOUR 1 HARI", text(detail, R.id.itineraryTitle));
        assertEquals("BUS AC, TIKET MASUK OBYEK WISATA, MAKAN SIANG, PEMANDU", text(detail, R.id.facilities));
        // The price table is expected to hold four rows.
        assertEquals(4, ((TableLayout) detail.findViewById(R.id.prices)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.carouselView).getVisibility());

        detail.findViewById(R.id.tourDateContainer).performClick();
        // This date picker is a platform fragment, so it is found through getFragmentManager
        // rather than the support manager.
        TestSupport.waitFor(() -> detail.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) detail.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Pressing OK without choosing a day stores the last day of the target month; a February
        // target, for example, stores its 28th or 29th.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Calendar last = (Calendar) month.clone();
        last.set(Calendar.DATE, last.getActualMaximum(Calendar.DATE));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(last.getTime()), PreferenceStore.getString("tourDate", null));

        detail.findViewById(R.id.participantsTotalContainer).performClick();
        ParticipantTotalActivity count = pick(detail, ParticipantTotalActivity.class, 6);
        // The count screen lists 10 options with the first one checked. Clicking row 1 yields "2
        // Peserta".
        RecyclerView rows = list(count, 10);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.checkIconTour).getVisibility());
        row(rows, 1).performClick();
        answer(detail, count);
        assertEquals("2 Peserta", text(detail, R.id.participantsTotal));
    }

    @Test
    public void fillsTheFormsReviewsAndBooks() throws Exception {
        // Writing the detail keys directly opens the detail screen for package 103 without a
        // search.
        PreferenceStore.putInt("detailId", 103);
        PreferenceStore.putInt("detailDays", 3);
        PreferenceStore.putInt("detailNights", 2);
        PreferenceStore.putString("detailName", "Yogyakarta Borobudur Prambanan");
        PreferenceStore.putString("detailPhoto", store.baseUrl + "wisata/foto/103-1.png");
        PreferenceStore.putString("detailObjects", "[\"Candi Borobudur\"]");
        chooseMonth(month);
        DetailActivity detail = open(DetailActivity.class, new Intent());
        TestSupport.waitFor(() -> detail.findViewById(R.id.book).getVisibility() == View.VISIBLE);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(month.getTime());
        // The tour date and participant count are put in PreferenceStore before the forms are
        // filled.
        PreferenceStore.putString("tourDate", day);
        PreferenceStore.putInt("choosenParticipantCount", 1);

        detail.findViewById(R.id.fillBuyerData).performClick();
        // The buyer form is the dialog tagged OutletForm; the participant form is tagged
        // BuyerForm.
        View form = dialogView(detail, "OutletForm");
        ((EditText) form.findViewById(R.id.email)).setText("dewi@example.com");
        ((EditText) form.findViewById(R.id.fullName)).setText("Dewi Lestari");
        ((EditText) form.findViewById(R.id.handPhone)).setText("081355556666");
        form.findViewById(R.id.save).performClick();
        // After saving, the buyer button shows name, phone and email on three lines.
        assertEquals("Dewi Lestari\n081355556666\ndewi@example.com", text(detail, R.id.fillBuyerData));

        detail.findViewById(R.id.fillParticipantData).performClick();
        View participant = dialogView(detail, "BuyerForm");
        ((CheckBox) participant.findViewById(R.id.sameAsBuyer)).setChecked(true);
        // Ticking sameAsBuyer copies the buyer's phone into the participant form, and saving
        // stores the name under buyerName.
        assertEquals("081355556666", text(participant, R.id.handPhone));
        participant.findViewById(R.id.save).performClick();
        assertEquals("Dewi Lestari", PreferenceStore.getString("buyerName", null));

        detail.findViewById(R.id.book).performClick();
        BookingReviewActivity review = next(detail, BookingReviewActivity.class);
        assertEquals("1 Peserta", text(review, R.id.participantsTotal));
        review.findViewById(R.id.book).performClick();
        next(review, PaymentReviewActivity.class);

        // The booking is found in the store by the code the app saved after booking.
        Store.Booking b = store.find(store.outlets.get("FT1001"), PreferenceStore.getString("bookingResultBookingCode", null));
        Calendar end = (Calendar) month.clone();
        end.add(Calendar.DATE, 2);
        assertEquals(day, b.row.getString("tanggal_mulai"));
        // A three-day, two-night package ends two days after its start; a start on the 10th, for
        // example, ends on the 12th.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.getTime()), b.row.getString("tangal_selesai"));
        // The expected amount is 950000 + 2500 = 952500, and the nominal the app stored must equal
        // it.
        assertEquals(950000 + 2500, b.amount);
        assertEquals(b.amount, PreferenceStore.getInt("bookingResultNominal", 0));
    }

    @Test
    public void paysThenShowsTheStatusAndTicket() throws Exception {
        JSONObject book = booked("FT1001");
        long balance = store.outlets.get("FT1001").balance;
        // Kept as a controller so the screen can be recreated while the payment dialog is open.
        ActivityController<PaymentReviewActivity> screen = Robolectric.buildActivity(PaymentReviewActivity.class, new Intent()).setup();
        assertEquals("Kode Booking : " + book.getString("bookCode"), text(screen.get(), R.id.bookingCode));
        screen.get().findViewById(R.id.payment).performClick();
        dialogView(screen.get(), "PaymentDialog");
        // a rotation re-creates the confirm dialog, whose OK still pays
        PaymentReviewActivity review = screen.recreate().get();
        dialogView(review, "PaymentDialog").findViewById(R.id.ok).performClick();
        StatusActivity status = next(review, StatusActivity.class);
        // Paying deducts 252500 from the outlet, and the commission reads Rp2.525,00 once spaces
        // are removed.
        assertEquals(balance - 252500, store.outlets.get("FT1001").balance);
        assertEquals("KomisiAndaRp2.525,00", bare(text(status, R.id.komisiTour)));

        Intent[] started = new Intent[1];
        // The download button is clicked on each poll until a started Intent carries the kode
        // extra.
        TestSupport.waitFor(() -> {
            status.findViewById(R.id.downloadItinerary).performClick();
            started[0] = started(status);
            return started[0].getStringExtra("kode") != null;
        });
        Intent pdf = started[0];
        assertEquals(ShowPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Jakarta City Tour", pdf.getStringExtra("namaProduk"));
        assertEquals(book.getString("bookCode"), pdf.getStringExtra("kode"));
        // The PDF URL is the base URL plus "etiket/" and the transaction id from the booking
        // reply.
        assertEquals(store.baseUrl + "etiket/" + book.getInt("idTransaksi"), pdf.getStringExtra("urlPdf"));
    }

    @Test
    public void refusesABuyerWithoutEmail() {
        PreferenceStore.putInt("detailId", 108);
        PreferenceStore.putString("detailPhoto", store.baseUrl + "wisata/foto/108-1.png");
        DetailActivity detail = open(DetailActivity.class, new Intent());
        detail.findViewById(R.id.fillBuyerData).performClick();
        View form = dialogView(detail, "OutletForm");
        ((EditText) form.findViewById(R.id.fullName)).setText("Dewi Lestari");
        ((EditText) form.findViewById(R.id.handPhone)).setText("081355556666");
        form.findViewById(R.id.save).performClick();
        // With no email, the form shows its status message and nothing is saved under outletName.
        assertEquals(View.VISIBLE, form.findViewById(R.id.status).getVisibility());
        assertEquals("Email pemesan harus diisi", text(form, R.id.status));
        assertNull(PreferenceStore.getString("outletName", null));
    }

    @Test
    public void saysSoWhenNoPackageDepartsThatMonth() {
        // The target month is moved off August before searching for Dieng, and the test expects no
        // package in the month it lands on.
        if (month.get(Calendar.MONTH) == Calendar.AUGUST) month.add(Calendar.MONTH, 1);
        searchFor("Dieng");
        SearchResultActivity search = open(SearchResultActivity.class, new Intent());
        TestSupport.waitFor(() -> search.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        assertEquals("Paket wisata tidak ditemukan", text(search, R.id.status));
    }

    @Test
    public void refusesThePaymentBeyondTheBalanceAndLetsItBeRetried() throws Exception {
        login("FT1002");
        booked("FT1002");
        PaymentReviewActivity review = open(PaymentReviewActivity.class, new Intent());
        review.findViewById(R.id.payment).performClick();
        View ok = dialogView(review, "PaymentDialog").findViewById(R.id.ok);
        ok.performClick();
        // OK is disabled while the payment is pending and is enabled again after the refusal, so
        // it can be pressed once more.
        assertFalse(ok.isEnabled());
        TestSupport.waitFor(ok::isEnabled);
        assertEquals("Saldo Anda Tidak Cukup", ShadowToast.getTextOfLatestToast());
        // No next screen is started, and FT1002's balance stays at 50000.
        assertNull(started(review));
        assertEquals(50000, store.outlets.get("FT1002").balance);
    }
}
