package com.bm.main.ftl.orders;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.TestSupport;
import com.bm.main.ftl.activities.DaftarPesananActivity;
import com.bm.main.ftl.activities.DepositActivity;
import com.bm.main.ftl.activities.DetailPesananActivity;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.activities.TanggalPesananActivity;
import com.bm.main.ftl.activities.TiketPesananActivity;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.fragments.PesananFragment;
import com.bm.main.ftl.train_activities.StatusPayTrainActivty;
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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order, e-ticket, receipt and deposit jobs through the app's screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Store store;
    private Store.Outlet outlet;

    @Before
    public void signIn() {
        store = TestSupport.server().store;
        outlet = store.outlets.get("FT1001");
        SavePref.getInstance(RuntimeEnvironment.getApplication()).saveString("token", store.newToken(outlet));
        // granted once on the device, so BaseActivity asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** A train booking as the train screens store it, with a name no other booking has. */
    private Store.Booking bookTrain() throws Exception {
        String name = "Orders " + UUID.randomUUID().toString().substring(0, 6);
        JSONObject row = new JSONObject().put("origin", "GMR").put("destination", "SBY").put("hari_keberangkatan", "Senin")
                .put("tanggal_keberangkatan", "20300131").put("jam_keberangkatan", "0830").put("nama_kereta", name)
                .put("penumpang", new JSONArray().put(new JSONObject().put("nama", "Budi Santoso")));
        return store.book("KERETA", outlet, 350000, row);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home, the orders tab, then the product tab at the given position. */
    public static PesananFragment orders(HomeActivity home, int tab) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_pesanan);
        idle();
        PesananFragment f = (PesananFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        SwipeRefreshLayout first = f.getView().findViewById(R.id.swipeRefreshLayout);
        TestSupport.waitFor(() -> !first.isRefreshing());
        ((TabLayout) f.getView().findViewById(R.id.tabs)).getTabAt(tab).select();
        return f;
    }

    /** The list row whose name line reads name, once the list shows it (the newest booking is the last row). */
    public static View row(View root, String name) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                if (text(r, R.id.tvNama).equalsIgnoreCase(name)) found[0] = r;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static DaftarPesananActivity eTickets(String product) {
        return Robolectric.buildActivity(DaftarPesananActivity.class,
                new Intent().putExtra("product", product)).setup().get();
    }

    private static void menu(View row, int item) {
        row.findViewById(R.id.ivMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void unpaidBookingIsListedAndPaidThroughItsProductPath() throws Exception {
        Store.Booking b = bookTrain();
        long balance = outlet.balance;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View r = row(orders(home, 1).getView(), b.row.getString("nama_kereta"));
        assertEquals("GMR", text(r, R.id.tvInfo1));
        assertTrue(text(r, R.id.tvTanggalWaktuBerangkat).startsWith("Senin, 31 Januari 2030 - 08:30"));
        assertEquals("Lanjutkan Pembayaran", text(r, R.id.tvPembayaran));

        r.findViewById(R.id.tvPembayaran).performClick();
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        DetailPesananActivity detail = Robolectric.buildActivity(DetailPesananActivity.class, next[0]).setup().get();
        assertEquals("Kode Booking: " + b.bookingCode, text(detail.getWindow().getDecorView(), R.id.textViewKode));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.textViewInfo).endsWith("\n" + text(r, R.id.tvTanggalWaktuBerangkat)));

        detail.findViewById(R.id.buttonBayar).performClick();
        TestSupport.waitFor(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(StatusPayTrainActivty.class.getName(), next[0].getComponent().getClassName());
        assertEquals(b.transactionId, next[0].getStringExtra("idTrx"));
        assertEquals(store.baseUrl + "struk/" + b.transactionId, next[0].getStringExtra("urlStruk"));
        assertTrue(b.paid);
        assertEquals(balance - 350000, outlet.balance);

        String ship = "Orders " + UUID.randomUUID().toString().substring(0, 6);
        store.book("KAPAL", outlet, 250000, new JSONObject().put("origin", "SUB").put("destination", "KOE")
                .put("hari_keberangkatan", "Jumat").put("tanggal_keberangkatan", "20300104").put("jam_keberangkatan", "16:00")
                .put("nama_kapal", ship).put("penumpang", new JSONArray().put(new JSONObject().put("nama", "Budi Santoso"))));
        View s = row(orders(home, 2).getView(), ship);
        assertEquals("Jumat, 04 Januari 2030 - 16:00", text(s, R.id.tvTanggalWaktuBerangkat));
        s.findViewById(R.id.tvPembayaran).performClick();
        TestSupport.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        DetailPesananActivity shipDetail = Robolectric.buildActivity(DetailPesananActivity.class, next[0]).setup().get();
        assertTrue(text(shipDetail.getWindow().getDecorView(), R.id.textViewInfo).endsWith("\nJumat, 04 Januari 2030 - 16:00"));
    }

    /** Runs the main looper for the given time, so that replies still on their way arrive. */
    private static void settle(long millis) {
        long until = System.currentTimeMillis() + millis;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void showTappedAgainWhileLoadingListsEachBookingOnce() throws Exception {
        bookTrain();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = orders(home, 1).getView();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        RecyclerView list = root.findViewById(R.id.recyclerView);
        int rows = list.getAdapter().getItemCount();
        root.findViewById(R.id.relTampilkan).performClick();
        root.findViewById(R.id.relTampilkan).performClick();
        settle(500);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void listFailureAfterTheTabIsLeftIsDropped() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager slides = (ViewPager) ((ViewGroup) home.findViewById(R.id.header)).getChildAt(0);
        TestSupport.waitFor(() -> slides.getAdapter() != null);
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            for (int tab : new int[]{R.id.navigation_pesanan, R.id.navigation_pesanan_pesawat}) {
                // the server holds the list back until the account tab replaces the list's tab, then the connection drops
                synchronized (store) {
                    nav.setSelectedItemId(tab);
                    idle();
                    nav.setSelectedItemId(R.id.navigation_akun);
                    idle();
                    RequestUtils.cancel();
                }
                settle(500);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    @Test
    public void eTicketListShowsWhyItWasRefused() {
        SavePref.getInstance(RuntimeEnvironment.getApplication()).saveString("token", "ended");
        eTickets("KERETA");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sesi habis, silakan login ulang", text(ShadowToast.getLatestToast().getView(), R.id.message));
    }

    @Test
    public void paidBookingOpensItsTicketWithTheReceiptText() throws Exception {
        Store.Booking b = bookTrain();
        store.pay(outlet, b);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        orders(home, 1).getView().findViewById(R.id.card_etiket).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals("KERETA", list.getStringExtra("product"));

        DaftarPesananActivity daftar = Robolectric.buildActivity(DaftarPesananActivity.class, list).setup().get();
        View r = row(daftar.getWindow().getDecorView(), b.row.getString("nama_kereta"));
        r.findViewById(R.id.btnETiket).performClick();
        Intent ticket = shadowOf(daftar).getNextStartedActivity();
        assertEquals(b.transactionId, ticket.getStringExtra("id_transaksi"));

        TiketPesananActivity t = Robolectric.buildActivity(TiketPesananActivity.class, ticket).setup().get();
        TestSupport.waitFor(() -> text(t.getWindow().getDecorView(), R.id.textViewStruk).contains("Kode Booking : " + b.bookingCode));
        assertTrue(text(t.getWindow().getDecorView(), R.id.textViewStruk).contains("\nTotal Bayar : Rp 350.000\n"));
    }

    @Test
    public void rowMenuSharesTheDownloadedPdf() throws Exception {
        Store.Booking b = bookTrain();
        store.pay(outlet, b);
        DaftarPesananActivity daftar = eTickets("KERETA");
        menu(row(daftar.getWindow().getDecorView(), b.row.getString("nama_kereta")), R.id.action_pop2);

        File pdf = new File(Environment.getExternalStorageDirectory(), "SBFastravel/pdf/" + b.transactionId + ".pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewWa) != null);
    }

    @Test
    public void rowMenuPrintsTheReceiptOnTheBluetoothPrinter() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        new Thread(() -> {
            try {
                for (int c; (c = sink.read()) != -1; ) printed.write(c);
            } catch (Exception ignored) {
            }
        }).start();

        Store.Booking b = bookTrain();
        store.pay(outlet, b);
        DaftarPesananActivity daftar = eTickets("KERETA");
        menu(row(daftar.getWindow().getDecorView(), b.row.getString("nama_kereta")), R.id.action_pop3);

        TestSupport.waitFor(() -> printed.toString("UTF-8").endsWith("Terima kasih\n\n"));
        String receipt = printed.toString("ISO-8859-1");
        // the outlet's logo as a raster image (GS v 0, 350 dots wide), then the receipt text
        assertTrue(receipt.startsWith("\u001dv0\u0000\u002c\u0000"));
        assertTrue(receipt.contains("\u001b!\u0000Budi Travel\nSTRUK PEMBAYARAN KERETA\n"));
        assertTrue(receipt.contains("\nKode Booking : " + b.bookingCode + "\n"));
    }

    @Test
    public void statusScreenPdfIsFetchedShownAndShared() throws Exception {
        Store.Booking b = bookTrain();
        store.pay(outlet, b);
        Intent intent = new Intent().putExtra("namaPdf", b.transactionId).putExtra("urlPdf", b.row.getString("url_etiket"))
                .putExtra("produk", "Kereta").putExtra("namaProduk", b.row.getString("nama_kereta"))
                .putExtra("nama", "Budi Santoso").putExtra("kode", b.bookingCode);
        ShowPdfActivity show = Robolectric.buildActivity(ShowPdfActivity.class, intent).setup().get();

        Intent viewer = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("com.bm.main.ftl.fileprovider", viewer.getData().getAuthority());
        show.findViewById(R.id.buttonBagikan).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void depositFromTheTopSheetAnswersWithTransferInstructions() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_right_drawer);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewDeposit).performClick();
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View form = deposit.getSupportFragmentManager().getFragments().get(0).getView();
        Spinner banks = form.findViewById(R.id.bank);
        TestSupport.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);

        EditText nominal = form.findViewById(R.id.nominal);
        nominal.setText("25000");
        assertEquals("Rp. 25.000", nominal.getText().toString());
        form.findViewById(R.id.submitButton).performClick();
        TestSupport.waitFor(() -> text(form, R.id.warningText).startsWith("Silakan transfer tepat Rp 25."));
        assertTrue(text(form, R.id.warningText).contains("ke rekening " + banks.getSelectedItem() + " "));

        View form24 = deposit.getSupportFragmentManager().getFragments().get(1).getView();
        Spinner channels = form24.findViewById(R.id.bank);
        TestSupport.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 5);
        channels.setSelection(2);
        idle();
        assertEquals("BNI-24", channels.getSelectedItem());
        assertTrue(text(form24, R.id.description_id).startsWith("Virtual account BNI"));
        assertEquals(View.GONE, form24.findViewById(R.id.framebutton).getVisibility());
    }

    @Test
    public void depositFormsNeedABankTakeLargeAmountsAndReplaceAnEarlierError() {
        SavePref prefs = SavePref.getInstance(RuntimeEnvironment.getApplication());
        String token = prefs.getString("token");
        prefs.saveString("token", "ended");
        DepositActivity refused = Robolectric.buildActivity(DepositActivity.class).setup().get();
        for (android.support.v4.app.Fragment f : refused.getSupportFragmentManager().getFragments()) {
            ((EditText) f.getView().findViewById(R.id.nominal)).setText("25000");
            f.getView().findViewById(R.id.submitButton).performClick();
            assertEquals("Mohon pilih bank deposit", ShadowToast.getTextOfLatestToast());
        }

        prefs.saveString("token", token);
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        View form = deposit.getSupportFragmentManager().getFragments().get(0).getView();
        View form24 = deposit.getSupportFragmentManager().getFragments().get(1).getView();
        TestSupport.waitFor(() -> ((Spinner) form.findViewById(R.id.bank)).getAdapter() != null
                && ((Spinner) form24.findViewById(R.id.bank)).getAdapter() != null);
        ((EditText) form.findViewById(R.id.nominal)).setText("3000000000");
        form.findViewById(R.id.submitButton).performClick();
        TestSupport.waitFor(() -> text(form, R.id.warningText).startsWith("Silakan transfer tepat Rp 3.000.000."));

        ((EditText) form24.findViewById(R.id.nominal)).setText("25000");
        prefs.saveString("token", "ended");
        form24.findViewById(R.id.submitButton).performClick();
        TestSupport.waitFor(() -> text(form24, R.id.warningText).equals("Sesi habis, silakan login ulang"));
        prefs.saveString("token", token);
        form24.findViewById(R.id.submitButton).performClick();
        TestSupport.waitFor(() -> text(form24, R.id.warningText).startsWith("Silakan transfer tepat Rp 25."));
    }

    @Test
    public void expiredBookingShowsExpiredAndCannotBePaid() throws Exception {
        Store.Booking b = bookTrain();
        b.row.put("expiredDate", "2018-01-30 10:00:00");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View r = row(orders(home, 1).getView(), b.row.getString("nama_kereta"));
        assertEquals("Pesanan Kadaluarsa", text(r, R.id.tvPembayaran));
        r.findViewById(R.id.tvPembayaran).performClick();
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rangeWithoutBookingsShowsTheEmptyRow() throws Exception {
        bookTrain();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = orders(home, 1).getView();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        for (int field : new int[]{R.id.linTanggalAwal, R.id.linTanggalAkhir}) {
            root.findViewById(field).performClick();
            Intent pick = shadowOf(home).getNextStartedActivity();
            TanggalPesananActivity calendar = Robolectric.buildActivity(TanggalPesananActivity.class, pick).setup().get();
            calendar.onDateSelected((MaterialCalendarView) calendar.findViewById(R.id.calendarView), CalendarDay.from(yesterday), true);
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        }
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(yesterday.getTime()),
                text(root, R.id.textViewTanggalAkhir));

        root.findViewById(R.id.relTampilkan).performClick();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.rel_EmptyViewItem).getVisibility() == View.VISIBLE);
    }

    @Test
    public void amountUnderTheMinimumIsRefusedWithoutARequest() {
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        View form = deposit.getSupportFragmentManager().getFragments().get(0).getView();
        Spinner banks = form.findViewById(R.id.bank);
        TestSupport.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 0);
        ((EditText) form.findViewById(R.id.nominal)).setText("9500");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("Nominal deposit harus minimal 10.000 rupiah", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(View.GONE, form.findViewById(R.id.warningContainer).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.submitButton).getVisibility());
    }
}
