/*
 * Tests the hotel screens under Robolectric against the in-process backend: search form,
 * destination and date pickers, results, hotel and room detail, booking form, review, payment and
 * status. setUp signs in FT1001 and seeds the preferences the form reads: check-in seven days
 * ahead, two nights, two guests, one room and Malang as a city destination. Child screens are
 * started from intents taken with next, and their results are passed back by hand. booked()
 * creates a booking through the real screens and keeps its ActivityController, so tests can
 * recreate the activity to mimic a rotation. Payments change outlet balances in the shared store.
 */
package com.bm.main.ftl.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_activity.TanggalActivity;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_activities.BookDetailActivity;
import com.bm.main.ftl.hotel_activities.ContactDetailActivity;
import com.bm.main.ftl.hotel_activities.DetailHotelActivity;
import com.bm.main.ftl.hotel_activities.DetailRoomActivity;
import com.bm.main.ftl.hotel_activities.FillInDetailActivity;
import com.bm.main.ftl.hotel_activities.HotelImageActivity;
import com.bm.main.ftl.hotel_activities.SearchDestinationActivity;
import com.bm.main.ftl.hotel_activities.SearchResultActivity;
import com.bm.main.ftl.hotel_activities.SpecialRequestDetailActivity;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;
import com.bm.main.ftl.hotel_fragments.DetailReviewFragment;
import com.bm.main.ftl.hotel_fragments.StatusFragment;
import com.bm.main.ftl.hotel_views.WheelView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotel jobs through the app's own screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {
    /**
     * Shared backend whose store tests read for outlets, tokens and bookings.
     */
    BackendServer server;
    SavePref pref;
    /**
     * Check-in date in yyyy-MM-dd that setUp computed and saved.
     */
    String checkIn;
    /**
     * Set only by booked(), so recreating through it is only possible after a booking has been
     * made in the same test.
     */
    ActivityController<FillInDetailActivity> booking;

    @Before
    public void setUp() {
        server = TestSupport.server();
        pref = SavePref.getInstance(RuntimeEnvironment.getApplication());
        // pref must already be set here, since signIn writes through it.
        signIn("FT1001");
        Calendar c = Calendar.getInstance();
        // Seven days ahead keeps the check-in in the future whenever the test runs.
        c.add(Calendar.DATE, 7);
        // Locale.US keeps the digits and date format independent of the JVM's default locale.
        checkIn = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        pref.saveString("hotelCheckInDate", checkIn);
        pref.saveInt("hotelDuration", 2);
        pref.saveInt("hotelGuest", 2);
        pref.saveInt("hotelRoom", 1);
        // Group "KOTA" marks a city search, so the form goes to the results list and not a single
        // hotel.
        destination("Malang", "3573", "KOTA");
    }

    void signIn(String outlet) {
        // Outlet ids come from the store's fixed set, such as FT1001 and FT1002.
        pref.saveString("token", server.store.newToken(server.store.outlets.get(outlet)));
    }

    void destination(String value, String key, String group) {
        // The same text goes under both destination_value and hotelDestination.
        pref.saveString("destination_value", value);
        pref.saveString("hotelDestination", value);
        pref.saveString("destination_key", key);
        pref.saveString("destination_group", group);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, skipping any of another class. */
    static Intent next(Activity from, Class<?> cls) {
        // Takes started intents off the queue until one targets the class. Skipped intents are
        // lost for good, and null comes back once the queue is empty.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as share or view intents, are skipped rather than
            // dereferenced.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    static Intent waitNext(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        // Polls next until the asynchronously started screen shows up. Each poll drains the
        // intents that do not match.
        TestSupport.waitFor(() -> (found[0] = next(from, cls)) != null);
        return found[0];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Reads the message view of the latest toast's layout, so a test gets the text it shows.
        return text(ShadowToast.getLatestToast().getView(), R.id.message);
    }

    /** Picks an entry on the latest wheel sheet and presses Pilih. */
    static WheelView pick(int index) {
        // The wheel sheet is taken as the latest dialog, so the button that opens it must be
        // clicked just before.
        Dialog sheet = ShadowDialog.getLatestDialog();
        WheelView wheel = sheet.findViewById(R.id.wheelView);
        // The selection index counts from zero, so index 2 on the nights wheel gives 3 nights.
        wheel.setSeletion(index);
        sheet.findViewById(R.id.btn_pilih).performClick();
        // The wheel is returned so callers can check its mode after the sheet has closed.
        return wheel;
    }

    static GoogleMap map(Activity a) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) a.findViewById(R.id.mapview)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Blocks until onMapReady has run.
        TestSupport.waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The hotel/detail data the form opens for a single hotel. */
    Intent detailOf(String hotelId) {
        // Group "NAMA HOTEL" with the hotel id as key makes Cari open that hotel's detail directly
        // instead of a results list.
        destination("Hotel", hotelId, "NAMA HOTEL");
        // The shown destination is overwritten as "Hotel " plus the id, while hotelDestination
        // keeps "Hotel".
        pref.saveString("destination_value", "Hotel " + hotelId);
        StartHotelActivity form = start(StartHotelActivity.class, new Intent());
        form.findViewById(R.id.buttonCari_Hotel).performClick();
        // The detail intent carries the hotel JSON under "data", which later screens reuse.
        return waitNext(form, DetailHotelActivity.class);
    }

    /** The booking form filled with a contact and sent; returns once the review shows. */
    FillInDetailActivity booked() {
        // Hotel 2101's data is used, with room index 0.
        Intent detail = detailOf("2101");
        // The controller is kept in the field so the test can recreate the activity later.
        booking = Robolectric.buildActivity(FillInDetailActivity.class, new Intent()
                .putExtra("data", detail.getStringExtra("data")).putExtra("index", 0)).setup();
        FillInDetailActivity fill = booking.get();
        fill.findViewById(R.id.viewInfoPemesanButton).performClick();
        // The contact screen itself is skipped, and its OK result with name, phone and email is
        // delivered straight to the form.
        shadowOf(fill).receiveResult(next(fill, ContactDetailActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("name", "Ani Rahma").putExtra("noTelp", "0812345678").putExtra("email", "ani@mail.com"));
        // Continue sends the booking, and the review fragment shows once the server has answered.
        fill.findViewById(R.id.buttonContinue).performClick();
        TestSupport.waitFor(() -> fill.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DetailReviewFragment);
        return fill;
    }

    static void confirmPayment(FillInDetailActivity fill) {
        // On the review, Continue asks for confirmation before paying.
        fill.findViewById(R.id.buttonContinue).performClick();
        // The dialog's positive button starts the payment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void formRestoresTheLastSearchAndTakesDestinationDateAndCounts() throws Exception {
        StartHotelActivity form = start(StartHotelActivity.class, new Intent());
        // Destination, nights and guests come from the values setUp saved.
        assertEquals("Malang", text(form.getWindow().getDecorView(), R.id.textDestination));
        assertEquals("2 malam", text(form.getWindow().getDecorView(), R.id.textDuration));
        assertEquals("2 tamu", text(form.getWindow().getDecorView(), R.id.textGuests));

        // destination: the server's list, narrowed by the typed word, a hotel picked
        form.findViewById(R.id.vwOpenDestination).performClick();
        Intent pickDestination = next(form, SearchDestinationActivity.class);
        // The picker opens with the current destination as its query.
        assertEquals("Malang", pickDestination.getStringExtra("query"));
        SearchDestinationActivity picker = start(SearchDestinationActivity.class, pickDestination);
        ListView list = picker.findViewById(R.id.listView);
        // Malang has four destinations, and typing "ijen" narrows them to one hotel.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        ((EditText) picker.findViewById(R.id.textSearch)).setText("ijen");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(pickDestination, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Hotel Ijen Asri", text(form.getWindow().getDecorView(), R.id.textDestination));
        // Picking a hotel switches the group to a single-hotel search.
        assertEquals("NAMA HOTEL", pref.getString("destination_group"));

        // check-in through the date picker
        form.findViewById(R.id.vwOpenCalendar).performClick();
        Intent pickDate = next(form, TanggalActivity.class);
        // The date picker is told which screen it serves through initTanggal.
        assertEquals("hotelDatePicker", pickDate.getStringExtra("initTanggal"));
        TanggalActivity calendar = start(TanggalActivity.class, pickDate);
        Calendar day = Calendar.getInstance();
        // Ten days ahead, after the setUp default of seven.
        day.add(Calendar.DATE, 10);
        // Calls the calendar's selection handler directly, as a tap on that day would.
        calendar.onDateSelected((MaterialCalendarView) calendar.findViewById(R.id.calendarView), CalendarDay.from(day), true);
        shadowOf(form).receiveResult(pickDate, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        String in = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        assertEquals(in, pref.getString("hotelCheckInDate"));

        // nights (two-line entries), guests and rooms on wheel sheets
        form.findViewById(R.id.vwOpenDuration).performClick();
        // Index 2 is 3 nights. Mode 1 is the wheel's mode when entries take two lines.
        assertEquals(1, pick(2).mode);
        form.findViewById(R.id.vwOpenGuests).performClick();
        // Index 3 gives 4 guests and, below, index 1 gives 2 rooms.
        pick(3);
        form.findViewById(R.id.vwOpenRooms).performClick();
        pick(1);
        assertEquals("3 malam", text(form.getWindow().getDecorView(), R.id.textDuration));
        assertEquals("4 tamu", text(form.getWindow().getDecorView(), R.id.textGuests));
        assertEquals("2 kamar", text(form.getWindow().getDecorView(), R.id.textRooms));
        // The check-out saved is the check-in plus the 3 chosen nights, that is today plus 13
        // days.
        day.add(Calendar.DATE, 3);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), pref.getString("hotelCheckOutDate"));

        // a new form shows what was chosen; Back goes Home
        StartHotelActivity again = start(StartHotelActivity.class, new Intent());
        // The choices were saved to preferences, so a fresh form shows them.
        assertEquals("Hotel Ijen Asri", text(again.getWindow().getDecorView(), R.id.textDestination));
        assertEquals("4 tamu", text(again.getWindow().getDecorView(), R.id.textGuests));
        again.onBackPressed();
        assertNotNull(next(again, HomeActivity.class));
    }

    @Test
    public void emptyDestinationIsRefused() {
        // Blank destination values leave the form nothing to search for.
        destination("", "", "");
        StartHotelActivity form = start(StartHotelActivity.class, new Intent());
        form.findViewById(R.id.buttonCari_Hotel).performClick();
        assertEquals("Lokasi hotel harus diisi!", toast());
        // No results screen may have been started.
        assertEquals(null, next(form, SearchResultActivity.class));
    }

    @Test
    public void resultsListSortFilterMapAndASingleHotelOpeningItsDetail() throws Exception {
        StartHotelActivity form = start(StartHotelActivity.class, new Intent());
        form.findViewById(R.id.buttonCari_Hotel).performClick();
        SearchResultActivity results = start(SearchResultActivity.class, next(form, SearchResultActivity.class));
        RecyclerView list = results.findViewById(R.id.listView);
        // Three Malang hotels load. The wait also needs a laid-out child, since the first row is
        // read from the RecyclerView.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("Hotel Ijen Asri", text(first, R.id.textName));
        assertEquals("Jl. Ijen 25", text(first, R.id.textAddress));
        assertEquals("6/10", text(first, R.id.textRating));
        // "IDR 770.000" is shown in the list, while the detail screen shows "Rp 350.000" for the
        // same hotel.
        assertEquals("IDR 770.000", text(first, R.id.textPrice));
        // One map marker per hotel in the list.
        assertEquals(3, map(results).getMarkers().size());

        results.findViewById(R.id.buttonSort).performClick();
        // Sort option 1 puts Batu Garden Resort first.
        pick(1);
        TestSupport.waitFor(() -> "Batu Garden Resort".equals(text(list.getChildAt(0), R.id.textName)));

        results.findViewById(R.id.buttonFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Filtering on rate4 leaves only Kayutangan Heritage Inn.
        filter.findViewById(R.id.rate4).performClick();
        filter.findViewById(R.id.btn_pilih).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Kayutangan Heritage Inn", text(list.getChildAt(0), R.id.textName));

        // a tapped row opens its detail
        list.getChildAt(0).performClick();
        // The detail receives the tapped hotel's JSON with its own id, 2102.
        assertEquals(2102, new JSONObject(waitNext(results, DetailHotelActivity.class).getStringExtra("data")).getInt("idHotelFp"));

        // a single hotel chosen from the list's search opens its detail straight away, with its own id
        results.findViewById(R.id.buttonSearch).performClick();
        // A single hotel picked from the list's search skips the list and opens its detail.
        shadowOf(results).receiveResult(next(results, SearchDestinationActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("destination_value", "Darmo Business Hotel").putExtra("destination_key", "2201")
                .putExtra("destination_group", "NAMA HOTEL"));
        JSONObject detail = new JSONObject(waitNext(results, DetailHotelActivity.class).getStringExtra("data"));
        assertEquals("Darmo Business Hotel", detail.getString("hotelName"));
        assertEquals(2201, detail.getInt("idHotelFp"));
    }

    @Test
    public void searchWithNoHotelsSaysNotFoundUntilAnotherCityIsSearched() {
        // Banyuwangi has no hotels.
        destination("Banyuwangi", "3510", "KOTA");
        SearchResultActivity results = start(SearchResultActivity.class, new Intent());
        TestSupport.waitFor(() -> results.findViewById(R.id.info_view).getVisibility() == View.VISIBLE);
        assertEquals("Data Tidak Ditemukan.", text(results.getWindow().getDecorView(), R.id.textInfo));
        // Sorting is disabled while there are no results.
        assertFalse(results.findViewById(R.id.buttonSort).isEnabled());

        results.findViewById(R.id.buttonSearch).performClick();
        // A new city search from the same screen replaces the empty result.
        shadowOf(results).receiveResult(next(results, SearchDestinationActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("destination_value", "Surabaya").putExtra("destination_key", "3578").putExtra("destination_group", "KOTA"));
        TestSupport.waitFor(() -> results.findViewById(R.id.listView).getVisibility() == View.VISIBLE);
        assertEquals(1, ((RecyclerView) results.findViewById(R.id.listView)).getAdapter().getItemCount());
        // Sort and filter are enabled again once rows exist.
        assertTrue(results.findViewById(R.id.buttonSort).isEnabled());
        assertTrue(results.findViewById(R.id.buttonFilter).isEnabled());
    }

    @Test
    public void detailShowsPhotosFacilitiesMapAndRoomsAndOneRoom() throws Exception {
        Intent detailIntent = detailOf("2101");
        // No log message written while reaching the detail may contain the saved token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg.contains(pref.getString("token")));
        DetailHotelActivity detail = start(DetailHotelActivity.class, detailIntent);
        View root = detail.getWindow().getDecorView();
        assertEquals("Hotel Ijen Asri", text(root, R.id.textName));
        assertEquals("Rp 350.000", text(root, R.id.textPrice));
        // Two photos in the pager and three facilities in the horizontal list.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.imageHotel)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.hlistview)).getAdapter().getItemCount());
        assertEquals("Hotel Ijen Asri", map(detail).getMarkers().get(0).getTitle());
        // The map centres on the hotel, checked to 1e-9 on longitude 112.6199.
        assertEquals(112.6199, map(detail).getCameraTarget().longitude, 1e-9);

        detail.findViewById(R.id.viewAllPhotos).performClick();
        ActivityController<HotelImageActivity> photosController = Robolectric.buildActivity(HotelImageActivity.class, next(detail, HotelImageActivity.class)).setup();
        HotelImageActivity photos = photosController.get();
        ViewPager pager = photos.findViewById(R.id.imagePager);
        assertEquals(2, pager.getAdapter().getCount());
        // The photo view can appear only once its page is created and loaded, so both conditions
        // are polled.
        TestSupport.waitFor(() -> photos.findViewById(R.id.photo_view) != null
                && photos.findViewById(R.id.photo_view).getVisibility() == View.VISIBLE);
        // rotated, the pages stay zoomable and show their photo (faded in over the spinner)
        HotelImageActivity turned = photosController.recreate().get();
        TestSupport.waitFor(() -> {
            ImageView photo = turned.findViewById(R.id.photo_view);
            // While fading in, the view holds a TransitionDrawable whose layer 1 is the loaded
            // photo. Otherwise the photo is the drawable itself.
            Drawable shown = photo == null ? null : photo.getDrawable() instanceof TransitionDrawable
                    ? ((TransitionDrawable) photo.getDrawable()).getDrawable(1) : photo.getDrawable();
            // The bitmap width must match the view's width, so the photo has been sized to the
            // page after the rebuild.
            return photo != null && photo.getVisibility() == View.VISIBLE && shown instanceof GlideBitmapDrawable
                    && ((GlideBitmapDrawable) shown).getBitmap().getWidth() == photo.getWidth();
        });

        detail.findViewById(R.id.buttonPilihKamar).performClick();
        ListView rooms = detail.findViewById(R.id.listRoom);
        // Choosing a room loads two room rows. Row 1 is Deluxe with breakfast.
        TestSupport.waitFor(() -> rooms.getChildCount() == 2);
        assertEquals("Deluxe", text(rooms.getChildAt(1), R.id.textName));
        assertEquals("Gratis Sarapan", text(rooms.getChildAt(1), R.id.textBreakfast));
        rooms.getChildAt(1).findViewById(R.id.buttonSelect).performClick();
        DetailRoomActivity room = start(DetailRoomActivity.class, next(detail, DetailRoomActivity.class));
        assertEquals("Deluxe", text(room.getWindow().getDecorView(), R.id.textRoomName));
        // The total covers 2 nights for 1 room as set in setUp, giving Rp 1.144.000.
        assertEquals("TOTAL HARGA 2 MALAM, 1 KAMAR", text(room.getWindow().getDecorView(), R.id.textDescription));
        assertEquals("Rp 1.144.000", text(room.getWindow().getDecorView(), R.id.textPrice));
        room.findViewById(R.id.buttonSelect).performClick();
        // The room's list position, 1, is passed on as the index.
        assertEquals(1, next(room, FillInDetailActivity.class).getIntExtra("index", -1));
        // Empty data makes the room screen finish at once.
        assertTrue(start(DetailRoomActivity.class, new Intent().putExtra("data", "")).isFinishing());

        // a hotel without rooms: touching the empty room list
        JSONObject noRooms = new JSONObject(detailIntent.getStringExtra("data")).put("rooms", new JSONArray());
        DetailHotelActivity empty = start(DetailHotelActivity.class, new Intent().putExtra("data", noRooms.toString()));
        empty.findViewById(R.id.buttonPilihKamar).performClick();
        // A touch on the empty room list must not throw, and the test asserts nothing more.
        empty.findViewById(R.id.listRoom).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void bookingTakesContactSpecialRequestAndBooker() throws Exception {
        Intent detail = detailOf("2101");
        FillInDetailActivity fill = start(FillInDetailActivity.class, new Intent()
                .putExtra("data", detail.getStringExtra("data")).putExtra("index", 0));
        // Continue without a contact is refused with a toast.
        fill.findViewById(R.id.buttonContinue).performClick();
        assertEquals("Informasi pemesan harus diisi!", toast());

        // the contact form with its checks
        fill.findViewById(R.id.viewInfoPemesanButton).performClick();
        Intent contactIntent = next(fill, ContactDetailActivity.class);
        ContactDetailActivity contact = start(ContactDetailActivity.class, contactIntent);
        ((EditText) contact.findViewById(R.id.textName)).setText("Ani Rahma");
        ((EditText) contact.findViewById(R.id.textNoTelp)).setText("0812345678");
        ((EditText) contact.findViewById(R.id.textEmail)).setText("ani@mail");
        contact.findViewById(R.id.buttonDone).performClick();
        // "ani@mail" has no dot in the domain and is rejected.
        assertEquals("Email tidak valid!", toast());
        ((EditText) contact.findViewById(R.id.textEmail)).setText("Ani@kantor-2.co.id");
        contact.findViewById(R.id.buttonDone).performClick();
        shadowOf(fill).receiveResult(contactIntent, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        // Phone and email are shown together, separated by "/".
        assertEquals("0812345678/Ani@kantor-2.co.id", text(fill.getWindow().getDecorView(), R.id.textContactPhone));

        // special request: Back gives nothing back, Simpan gives the text
        fill.findViewById(R.id.viewPermintaanKhususButton).performClick();
        Intent requestIntent = next(fill, SpecialRequestDetailActivity.class);
        SpecialRequestDetailActivity request = start(SpecialRequestDetailActivity.class, requestIntent);
        // Back leaves the special request with RESULT_CANCELED.
        request.onBackPressed();
        // The cancelled result is handed to the form as well, and must not set the field.
        shadowOf(fill).receiveResult(requestIntent, shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(request).getResultCode());
        fill.findViewById(R.id.viewPermintaanKhususButton).performClick();
        requestIntent = next(fill, SpecialRequestDetailActivity.class);
        request = start(SpecialRequestDetailActivity.class, requestIntent);
        ((EditText) request.findViewById(R.id.textSpecialRequest)).setText("Lantai atas");
        request.findViewById(R.id.buttonDone).performClick();
        shadowOf(fill).receiveResult(requestIntent, shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
        assertEquals("Lantai atas", text(fill.getWindow().getDecorView(), R.id.textPermintaanKhusus));

        // the summary, then booking for another guest
        fill.findViewById(R.id.buttonBookDetail).performClick();
        BookDetailActivity summary = start(BookDetailActivity.class, next(fill, BookDetailActivity.class));
        // The summary total for 2 nights, Rp 770.000, matches the booked amount below.
        assertEquals("Rp 770.000", text(summary.getWindow().getDecorView(), R.id.textPriceTotal));
        // Booking for another guest makes the typed name the guest name.
        fill.findViewById(R.id.radioOtherBook).performClick();
        ((EditText) fill.findViewById(R.id.textNamaPemesan)).setText("Budi");
        fill.findViewById(R.id.buttonContinue).performClick();
        TestSupport.waitFor(() -> fill.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DetailReviewFragment);

        // The booking is found by the code the app saved under "bookingCode".
        Store.Booking b = server.store.find(server.store.outlets.get("FT1001"), pref.getString("bookingCode"));
        assertEquals(770000, b.amount);
        // The other guest's name is stored as the first entry in the booking's "tamu" list.
        assertEquals("Budi", b.row.getJSONArray("tamu").getJSONObject(0).getString("nama depan"));
        assertEquals("Budi", text(fill.getWindow().getDecorView(), R.id.textGuestName));
        assertEquals("Lantai atas", text(fill.getWindow().getDecorView(), R.id.textSpecialRequest));
    }

    @Test
    public void reviewPaysAndTheStatusGivesReceiptVoucherAndTiles() throws Exception {
        Store.Outlet outlet = server.store.outlets.get("FT1001");
        long balance = outlet.balance;
        FillInDetailActivity fill = booked();
        assertEquals("Review Pemesanan", fill.toolbar.getTitle().toString());
        // The commission starts with Rp 7.700, one percent of the 770000 total.
        assertTrue(text(fill.getWindow().getDecorView(), R.id.textKomisi).startsWith("Rp 7.700"));
        confirmPayment(fill);
        TestSupport.waitFor(() -> fill.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StatusFragment);
        assertEquals("Status Pemesanan", fill.toolbar.getTitle().toString());
        // Paying debits exactly the 770000 total.
        assertEquals(balance - 770000, outlet.balance);
        View root = fill.getWindow().getDecorView();
        assertEquals("Transaksi Anda Berhasil", text(root, R.id.statusTx2));
        assertTrue(text(root, R.id.komisi).startsWith("Komisi Anda = Rp 7.700"));
        // The receipt arrives after the status shows, so the test waits for it.
        TestSupport.waitFor(() -> fill.responseStruk != null);
        assertTrue(fill.responseStruk.contains("Hotel Ijen Asri"));

        Intent[] voucher = new Intent[1];
        // The voucher data loads in the background. Taps repeat until the PDF intent carries
        // "kode".
        TestSupport.waitFor(() -> {
            root.findViewById(R.id.buttonVoucher).performClick();
            voucher[0] = next(fill, ShowPdfActivity.class);
            return voucher[0].getStringExtra("kode") != null;
        });
        assertEquals(pref.getString("bookingCode"), voucher[0].getStringExtra("kode"));
        assertEquals("Hotel Ijen Asri", voucher[0].getStringExtra("namaProduk"));
        assertEquals("Ani Rahma", voucher[0].getStringExtra("nama"));
        assertEquals(pref.getString("urlEtiketHotel"), voucher[0].getStringExtra("urlPdf"));

        root.findViewById(R.id.viewPesanTiketHotel).performClick();
        // The hotel tile goes back to the hotel form.
        assertNotNull(next(fill, StartHotelActivity.class));

        // rotated, the status stays that of the paid booking
        FillInDetailActivity turned = booking.recreate().get();
        assertEquals("Transaksi Anda Berhasil", text(turned.getWindow().getDecorView(), R.id.statusTx2));
    }

    @Test
    public void refusedPaymentLeavesTheBalanceAndSaysSo() {
        // FT1002's balance is too low to pay.
        signIn("FT1002");
        Store.Outlet outlet = server.store.outlets.get("FT1002");
        long balance = outlet.balance;
        FillInDetailActivity fill = booked();
        confirmPayment(fill);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && "Saldo Anda Tidak Cukup".equals(toast()));
        // A refused payment leaves the balance as it was and the booking unpaid.
        assertEquals(balance, outlet.balance);
        // The screen stays on the review so the payment can be tried again.
        assertTrue(fill.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DetailReviewFragment);
        assertFalse(server.store.find(outlet, pref.getString("bookingCode")).paid);

        // rotated, the review keeps its hotel
        FillInDetailActivity turned = booking.recreate().get();
        assertTrue(turned.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DetailReviewFragment);
        // After rotation the review still shows the booked hotel.
        assertEquals("Hotel Ijen Asri", text(turned.getWindow().getDecorView(), R.id.textHotelName));
    }
}
