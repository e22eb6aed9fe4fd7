// Part of the backend stand-in (see BackendServer): the outlets, their bookings and their paid transactions,
// kept in memory and loaded from the data set in stubs/server/data.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static class Outlet {
        public final JSONObject data;
        public long balance;
        public String token;
        Outlet(JSONObject data) {
            this.data = data;
            this.balance = data.optLong("balance");
        }
        public String id() { return data.optString("idOutlet"); }
    }

    /**
     * One booking: product (PESAWAT, KERETA, HOTEL, KAPAL, WISATA), its code, amount, and the row the lists show.
     * book() sets id_transaksi, kode_booking, expiredDate and nominal in the row, pay() url_struk, url_etiket, komisi
     * and status. Each product sets the rest, as the order lists, the e-ticket list and app/data_payment read them:
     * PESAWAT origin, destination, hari_keberangkatan, tanggal_keberangkatan, jam_keberangkatan, nama_maskapai,
     *   airlineIcon, penumpang [{title, nama}];
     * KERETA origin, destination, hari_keberangkatan, tanggal_keberangkatan (yyyyMMdd), jam_keberangkatan (HHmm),
     *   nama_kereta, penumpang [{nama}];
     * KAPAL origin, destination, hari_keberangkatan, tanggal_keberangkatan (yyyyMMdd), jam_keberangkatan, nama_kapal,
     *   penumpang [{nama}];
     * HOTEL nama_hotel, room_type, check_in, check_out (yyyy-MM-dd), tamu [{"nama depan", "nama akhir"}];
     * WISATA destination, tanggal_mulai, tangal_selesai (yyyy-MM-dd), nama_peserta.
     * Every list needs at least one passenger, guest or participant.
     */
    public static class Booking {
        public final String product, outletId, bookingCode, transactionId;
        public final long amount;
        public final JSONObject row;
        public boolean paid, cancelled;
        /** When it was booked and paid (epoch ms): the unpaid and the paid lists filter their date range on these. */
        public long created = System.currentTimeMillis(), paidAt;
        Booking(String product, String outletId, String bookingCode, String transactionId, long amount, JSONObject row) {
            this.product = product; this.outletId = outletId; this.bookingCode = bookingCode;
            this.transactionId = transactionId; this.amount = amount; this.row = row;
        }
    }

    public final String baseUrl;
    public final Map<String, Outlet> outlets = new LinkedHashMap<>();
    public final List<Booking> bookings = new ArrayList<>();
    private int nextId = 1000;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        JSONArray list = array("outlets.json");
        for (int i = 0; i < list.length(); i++) {
            Outlet o = new Outlet(list.optJSONObject(i));
            outlets.put(o.id(), o);
        }
    }

    /** Reads a JSON file of the data set (an array or an object) from the class path folder server/. */
    public static Object load(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/server/" + name)) {
            String text = BackendServer.readAll(in).trim();
            return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
        } catch (Exception e) {
            throw new IllegalStateException("data set file " + name, e);
        }
    }

    public static JSONArray array(String name) { return (JSONArray) load(name); }

    public Outlet outletByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Outlet o : outlets.values()) if (token.equals(o.token)) return o;
        return null;
    }

    public String newToken(Outlet o) {
        o.token = UUID.randomUUID().toString().replace("-", "");
        return o.token;
    }

    public synchronized String nextId() { return String.valueOf(nextId++); }

    /** Stores a new unpaid booking; its row gets id_transaksi, kode_booking and expiredDate (two hours on). */
    public Booking book(String product, Outlet o, long amount, JSONObject row) throws Exception {
        String id = nextId();
        String code = product.substring(0, 2) + Long.toString(Long.parseLong(id) * 7919L, 36).toUpperCase(Locale.ROOT);
        row.put("id_transaksi", id).put("kode_booking", code)
           .put("expiredDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 3600_000L)))
           .put("nominal", amount);
        Booking b = new Booking(product, o.id(), code, id, amount, row);
        bookings.add(b);
        return b;
    }

    public Booking find(Outlet o, String transactionIdOrCode) {
        for (Booking b : bookings) {
            if (b.outletId.equals(o.id()) && (b.transactionId.equals(transactionIdOrCode) || b.bookingCode.equals(transactionIdOrCode))) return b;
        }
        return null;
    }

    /**
     * Pays a booking from the outlet's balance. Answers rc "00" with id_transaksi, url_struk, url_etiket, komisi and
     * saldo, or a refusal: an unknown or cancelled booking, one already paid, or a balance that doesn't cover it.
     */
    public JSONObject pay(Outlet o, Booking b) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        if (b == null || b.cancelled) return BackendServer.fail("14", "Data booking tidak ditemukan");
        if (b.paid) return BackendServer.fail("15", "Booking sudah dibayar");
        if (o.balance < b.amount) return BackendServer.fail("51", "Saldo Anda Tidak Cukup");
        o.balance -= b.amount;
        b.paid = true;
        b.paidAt = System.currentTimeMillis();
        long komisi = b.amount / 100;
        b.row.put("url_struk", baseUrl + "struk/" + b.transactionId)
             .put("url_etiket", baseUrl + "etiket/" + b.transactionId)
             .put("komisi", String.valueOf(komisi))
             .put("status", "SUKSES");
        return BackendServer.ok().put("id_transaksi", b.transactionId).put("kode_booking", b.bookingCode)
                .put("url_struk", b.row.getString("url_struk")).put("url_etiket", b.row.getString("url_etiket"))
                .put("komisi", String.valueOf(komisi)).put("saldo", String.valueOf(o.balance));
    }

    public List<Booking> bookingsOf(Outlet o, String product) {
        List<Booking> list = new ArrayList<>();
        for (Booking b : bookings) if (b.outletId.equals(o.id()) && b.product.equals(product)) list.add(b);
        return list;
    }
}
