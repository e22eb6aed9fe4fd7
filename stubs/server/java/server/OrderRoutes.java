// Part of the backend stand-in (see BackendServer): the order lists, a booking's details, the deposit top-up, and
// each paid transaction's receipt text and e-ticket PDF, all computed from the Store's bookings and outlets.
package server;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class OrderRoutes {
    private static final String NO_SESSION = "Sesi habis, silakan login ulang";

    static void register(BackendServer s) {
        Store store = s.store;
        s.route("app/transaction_book_list", (req, o) -> list(store, req, o, false));
        s.route("app/transaction_list", (req, o) -> list(store, req, o, true));
        s.route("app/transaction_info", (req, o) -> {
            if (o == null) return BackendServer.fail("01", NO_SESSION);
            Store.Booking b = store.find(o, req.optString("transaction_id"));
            if (b == null || b.cancelled || !b.product.equals(req.optString("product"))) return BackendServer.fail("14", "Data booking tidak ditemukan");
            if (b.paid) return BackendServer.fail("15", "Booking sudah dibayar");
            return BackendServer.ok().put("product", b.product).put("data", new JSONArray().put(b.row));
        });
        // The status screens name the product in their own words (flight, train, hotel, ship); the id decides.
        s.route("app/data_payment", (req, o) -> {
            if (o == null) return BackendServer.fail("01", NO_SESSION);
            Store.Booking b = store.find(o, req.optString("transactionId"));
            if (b == null || !b.paid) return BackendServer.fail("14", "Data transaksi tidak ditemukan");
            return BackendServer.ok().put("data", new JSONArray().put(b.row));
        });
        s.route("app/list_deposit", (req, o) -> {
            if (o == null) return BackendServer.fail("01", NO_SESSION);
            JSONArray data = new JSONArray();
            for (JSONObject bank : banks(req.optBoolean("is24"))) {
                data.put(new JSONObject().put("namaBank", bank.getString("namaBank")).put("description", bank.getString("description")));
            }
            return BackendServer.ok().put("data", data);
        });
        s.route("app/deposit", (req, o) -> deposit(store, req, o));
        s.rawRoute("struk/", id -> {
            Store.Booking b = paid(store, id);
            if (b == null) return notFound(id);
            return new BackendServer.Reply(200, "text/plain; charset=utf-8", receipt(store, b).getBytes(StandardCharsets.UTF_8), null);
        });
        s.rawRoute("etiket/", id -> {
            Store.Booking b = paid(store, id);
            if (b == null) return notFound(id);
            return new BackendServer.Reply(200, "application/pdf", ticket(b), b.transactionId + ".pdf");
        });
    }

    /** The outlet's unpaid (or paid) bookings of one product whose booking (or payment) day lies in the range. */
    private static JSONObject list(Store store, JSONObject req, Store.Outlet o, boolean paid) throws Exception {
        if (o == null) return BackendServer.fail("01", NO_SESSION);
        String start = req.optString("startDate"), end = req.optString("endDate");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JSONArray data = new JSONArray();
        for (Store.Booking b : store.bookingsOf(o, req.optString("product"))) {
            if (b.cancelled || b.paid != paid) continue;
            String when = day.format(new Date(paid ? b.paidAt : b.created));
            if (start.isEmpty() || (when.compareTo(start) >= 0 && when.compareTo(end) <= 0)) data.put(b.row);
        }
        return BackendServer.ok().put("data", data);
    }

    private static List<JSONObject> banks(boolean is24) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = Store.array("banks.json");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optBoolean("is24") == is24) list.add(all.optJSONObject(i));
        }
        return list;
    }

    /** A top-up ticket: the amount plus a unique code, to be sent to the chosen bank's account within three hours. */
    private static JSONObject deposit(Store store, JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", NO_SESSION);
        JSONObject bank = null;
        for (boolean is24 : new boolean[]{false, true}) {
            for (JSONObject b : banks(is24)) if (b.getString("namaBank").equals(req.optString("bank"))) bank = b;
        }
        if (bank == null) return BackendServer.fail("13", "Bank tidak dikenal");
        long nominal = req.optLong("nominal");
        if (nominal < 10000) return BackendServer.fail("13", "Nominal deposit harus minimal 10.000 rupiah");
        long unique = 100 + Long.parseLong(store.nextId()) % 900;
        String until = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + 3 * 3600_000L));
        return BackendServer.ok().put("description", "Silakan transfer tepat Rp " + rupiah(nominal + unique)
                + " (termasuk kode unik " + unique + ") ke rekening " + bank.getString("namaBank") + " " + bank.getString("norek")
                + " a.n. " + bank.getString("atasNama") + " sebelum " + until + ". Saldo outlet " + o.id()
                + " bertambah Rp " + rupiah(nominal + unique) + " setelah dana diterima.");
    }

    private static Store.Booking paid(Store store, String id) {
        for (Store.Booking b : store.bookings) if (b.paid && b.transactionId.equals(id)) return b;
        return null;
    }

    private static BackendServer.Reply notFound(String id) {
        return new BackendServer.Reply(404, "text/plain", ("no paid transaction " + id).getBytes(StandardCharsets.UTF_8), null);
    }

    /** Label and value lines that describe what was bought, from the row fields the product set. */
    private static List<String[]> details(Store.Booking b) {
        JSONObject r = b.row;
        List<String[]> lines = new ArrayList<>();
        switch (b.product) {
            case "PESAWAT":
            case "KERETA":
            case "KAPAL":
                String name = b.product.equals("PESAWAT") ? "nama_maskapai" : b.product.equals("KERETA") ? "nama_kereta" : "nama_kapal";
                lines.add(new String[]{b.product.equals("PESAWAT") ? "Maskapai" : b.product.equals("KERETA") ? "Kereta" : "Kapal", r.optString(name)});
                lines.add(new String[]{"Rute", r.optString("origin") + " - " + r.optString("destination")});
                lines.add(new String[]{"Berangkat", r.optString("hari_keberangkatan") + " " + r.optString("tanggal_keberangkatan") + " " + r.optString("jam_keberangkatan")});
                JSONArray pax = r.optJSONArray("penumpang");
                for (int i = 0; pax != null && i < pax.length(); i++) {
                    JSONObject p = pax.optJSONObject(i);
                    lines.add(new String[]{"Penumpang " + (i + 1), (p.optString("title") + " " + p.optString("nama")).trim()});
                }
                break;
            case "HOTEL":
                lines.add(new String[]{"Hotel", r.optString("nama_hotel")});
                lines.add(new String[]{"Kamar", r.optString("room_type")});
                lines.add(new String[]{"Check-in", r.optString("check_in")});
                lines.add(new String[]{"Check-out", r.optString("check_out")});
                JSONArray tamu = r.optJSONArray("tamu");
                for (int i = 0; tamu != null && i < tamu.length(); i++) {
                    JSONObject t = tamu.optJSONObject(i);
                    lines.add(new String[]{"Tamu " + (i + 1), t.optString("nama depan") + " " + t.optString("nama akhir")});
                }
                break;
            default:
                lines.add(new String[]{"Paket", r.optString("destination")});
                lines.add(new String[]{"Tanggal", r.optString("tanggal_mulai") + " - " + r.optString("tangal_selesai")});
                lines.add(new String[]{"Peserta", r.optString("nama_peserta")});
        }
        return lines;
    }

    /** The receipt as the printer gets it: '*' ends a line and '|' is a column gap, both replaced by the app. */
    static String receipt(Store store, Store.Booking b) {
        StringBuilder t = new StringBuilder();
        Store.Outlet o = store.outlets.get(b.outletId);
        t.append(o == null ? b.outletId : o.data.optString("namaOutlet")).append('*');
        t.append("STRUK PEMBAYARAN ").append(b.product).append("*--------------------------------*");
        t.append("Tanggal|: ").append(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date(b.paidAt))).append('*');
        t.append("ID Transaksi|: ").append(b.transactionId).append('*');
        t.append("Kode Booking|: ").append(b.bookingCode).append('*');
        for (String[] line : details(b)) t.append(clean(line[0])).append("|: ").append(clean(line[1])).append('*');
        t.append("Total Bayar|: Rp ").append(rupiah(b.amount)).append("*--------------------------------*");
        t.append("Terima kasih");
        return t.toString();
    }

    private static String clean(String s) {
        return s.replace('*', ' ').replace('|', ' ');
    }

    /** A one-page PDF e-ticket with the booking code, what was bought, and who travels. */
    static byte[] ticket(Store.Booking b) throws Exception {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA_BOLD, 18);
                cs.setLeading(22);
                cs.newLineAtOffset(50, 780);
                cs.showText("E-TIKET " + b.product);
                cs.newLine();
                cs.showText("Kode Booking: " + b.bookingCode);
                cs.setFont(PDType1Font.HELVETICA, 12);
                cs.setLeading(18);
                cs.newLine();
                cs.showText("ID Transaksi: " + b.transactionId);
                for (String[] line : details(b)) {
                    cs.newLine();
                    cs.showText(line[0] + ": " + line[1]);
                }
                cs.endText();
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    static String rupiah(long amount) {
        return String.format(Locale.US, "%,d", amount).replace(',', '.');
    }
}
