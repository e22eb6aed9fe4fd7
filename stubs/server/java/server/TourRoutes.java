// Part of the backend stand-in (see BackendServer): tour destinations, packages by keyword and month, a package's
// detail with its prices by participant count, booking and payment, computed from data/tour_packages.json.
package server;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TourRoutes {
    static final long ADMIN = 2500;
    private static final String NO_SESSION = "Sesi habis, silakan login ulang";
    private static final String[] DESTINATION_FIELDS = {"id_destinasi", "nama_destinasi", "days", "nights", "id_propinsi", "nama_propinsi", "obyek_wisata"};

    static void register(BackendServer s) {
        TourRoutes r = new TourRoutes(s.store, Store.array("tour_packages.json"));
        s.route("wisata/destination", r::destination);
        s.route("wisata/search", r::search);
        s.route("wisata/detail", r::detail);
        s.route("wisata/book", r::book);
        s.route("wisata/payment", r::payment);
        s.rawRoute("wisata/foto/", name -> BackendServer.png(name, 320, 200));
        s.rawRoute("wisata/itinerary/", r::itinerary);
    }

    private final Store store;
    private final JSONArray packages;

    TourRoutes(Store store, JSONArray packages) {
        this.store = store; this.packages = packages;
    }

    JSONObject pack(int id) throws Exception {
        for (int i = 0; i < packages.length(); i++) {
            if (packages.getJSONObject(i).getInt("id_destinasi") == id) return packages.getJSONObject(i);
        }
        return null;
    }

    /** Whether the package's name, province or one of its sights holds the keyword (any case). */
    static boolean matches(JSONObject p, String keyword) throws Exception {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        StringBuilder text = new StringBuilder(p.getString("nama_destinasi")).append('\n').append(p.getString("nama_propinsi"));
        JSONArray sights = p.getJSONArray("obyek_wisata");
        for (int i = 0; i < sights.length(); i++) text.append('\n').append(sights.getString(i));
        return text.toString().toLowerCase(Locale.ROOT).contains(k);
    }

    /** The price for one participant when the group has this many; 0 when no tier holds that count. */
    static long price(JSONObject p, int pax) throws Exception {
        JSONArray tiers = p.getJSONArray("harga");
        for (int i = 0; i < tiers.length(); i++) {
            JSONObject t = tiers.getJSONObject(i);
            if (pax >= t.getInt("min") && pax <= t.getInt("max")) return t.getLong("harga");
        }
        return 0;
    }

    JSONArray photos(JSONObject p) throws Exception {
        int id = p.getInt("id_destinasi");
        return new JSONArray().put(store.baseUrl + "wisata/foto/" + id + "-1.png").put(store.baseUrl + "wisata/foto/" + id + "-2.png");
    }

    /** Destinations whose name, province or sights hold the keyword; all of them for an empty one. */
    JSONObject destination(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", NO_SESSION);
        JSONArray data = new JSONArray();
        for (int i = 0; i < packages.length(); i++) {
            JSONObject p = packages.getJSONObject(i);
            if (matches(p, req.optString("keySearch"))) data.put(new JSONObject(p, DESTINATION_FIELDS));
        }
        return BackendServer.ok().put("data", data);
    }

    /** Packages matching the keyword that depart in the month asked for, unless that month has passed. */
    JSONObject search(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", NO_SESSION);
        int month = Integer.parseInt("0" + req.optString("month").replaceAll("\\D", ""));
        int year = req.optInt("year");
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return BackendServer.fail("13", "Bulan keberangkatan tidak valid");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < packages.length(); i++) {
            JSONObject p = packages.getJSONObject(i);
            if (!matches(p, req.optString("keySearch")) || !departs(p, month)) continue;
            data.put(new JSONObject(p, DESTINATION_FIELDS).put("foto", photos(p).getString(0)).put("harga", price(p, 1)));
        }
        if (data.length() == 0) return BackendServer.fail("14", "Paket wisata tidak ditemukan");
        return BackendServer.ok().put("data", data);
    }

    static boolean departs(JSONObject p, int month) throws Exception {
        JSONArray months = p.getJSONArray("bulan");
        for (int i = 0; i < months.length(); i++) if (months.getInt(i) == month) return true;
        return false;
    }

    /** The package's programme, facilities, photos, allowed group sizes and its price table. */
    JSONObject detail(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", NO_SESSION);
        JSONObject p = pack(req.optInt("idDestination"));
        if (p == null) return BackendServer.fail("14", "Paket wisata tidak ditemukan");
        JSONArray paxList = new JSONArray(), listPrice = new JSONArray(), tiers = p.getJSONArray("harga");
        for (int i = 0; i < tiers.length(); i++) {
            JSONObject t = tiers.getJSONObject(i);
            for (int n = t.getInt("min"); n <= t.getInt("max"); n++) paxList.put(n);
            String label = t.getInt("min") == t.getInt("max") ? t.getInt("min") + " Peserta" : t.getInt("min") + " - " + t.getInt("max") + " Peserta";
            listPrice.put(new JSONArray().put(label).put(t.getLong("harga")));
        }
        return BackendServer.ok().put("destinationId", p.getInt("id_destinasi")).put("price", price(p, 1))
                .put("id_propinsi", p.getInt("id_propinsi")).put("tourType", p.getString("tourType"))
                .put("itenerary", p.getJSONObject("itenerary")).put("facilities", p.getJSONArray("facilities"))
                .put("excludedFacilities", p.getJSONArray("excludedFacilities")).put("paxList", paxList)
                .put("photos", photos(p)).put("listPrice", listPrice)
                .put("iteneraryUrl", store.baseUrl + "wisata/itinerary/" + p.getInt("id_destinasi") + ".pdf");
    }

    /**
     * Books a package for a day of a month it departs in, not before tomorrow, for a group size it takes; the amount
     * is the group's price per participant times the participants, plus the admin fee.
     */
    JSONObject book(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", NO_SESSION);
        JSONObject p = pack(req.optInt("idDestinasi"));
        if (p == null) return BackendServer.fail("14", "Paket wisata tidak ditemukan");
        for (String field : new String[]{"namaPemesan", "hpPemesan", "email", "namaPeserta", "hpPeserta"}) {
            if (req.optString(field).trim().isEmpty()) return BackendServer.fail("13", "Data " + field + " harus diisi");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setLenient(false);
        Calendar start = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        try {
            start.setTime(day.parse(req.optString("tanggalMulai")));
        } catch (java.text.ParseException e) {
            return BackendServer.fail("13", "Tanggal tour tidak valid");
        }
        tomorrow.add(Calendar.DATE, 1);
        if (day.format(start.getTime()).compareTo(day.format(tomorrow.getTime())) < 0 || !departs(p, start.get(Calendar.MONTH) + 1)) {
            return BackendServer.fail("13", "Paket tidak tersedia pada tanggal " + req.optString("tanggalMulai"));
        }
        int pax = req.optInt("jumlahPax");
        long perPax = price(p, pax);
        if (perPax == 0) return BackendServer.fail("13", "Jumlah peserta tidak tersedia");
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, p.getInt("days") - 1);
        JSONObject row = new JSONObject().put("destination", p.getString("nama_destinasi"))
                .put("durasi", p.getInt("days") + "D" + p.getInt("nights") + "N")
                .put("tanggal_mulai", day.format(start.getTime())).put("tangal_selesai", day.format(end.getTime()))
                .put("jumlah_peserta", pax).put("harga_pax", perPax).put("nama_peserta", req.getString("namaPeserta"))
                .put("hp_peserta", req.getString("hpPeserta")).put("keterangan", req.optString("keterangan"))
                .put("nama_pemesan", req.getString("namaPemesan")).put("hp_pemesan", req.getString("hpPemesan"))
                .put("email", req.getString("email"));
        Store.Booking b = store.book("WISATA", o, perPax * pax + ADMIN, row);
        return BackendServer.ok().put("bookCode", b.bookingCode).put("nominalAdmin", ADMIN).put("nominal", b.amount)
                .put("idTransaksi", Long.parseLong(b.transactionId));
    }

    /** Pays the outlet's tour booking named by code and transaction id from its balance (Store.pay). */
    JSONObject payment(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", NO_SESSION);
        Store.Booking b = store.find(o, req.optString("bookCode"));
        if (b != null && (!b.product.equals("WISATA") || !b.transactionId.equals(req.optString("inquiryTrxId")))) b = null;
        JSONObject reply = store.pay(o, b);
        return "00".equals(reply.optString("rc")) ? reply.put("idTransaksi", b.transactionId) : reply;
    }


    /** The package's programme as a one-page PDF ("<id>.pdf"). */
    BackendServer.Reply itinerary(String name) throws Exception {
        JSONObject p = pack(Integer.parseInt("0" + name.replaceAll("\\D", "")));
        if (p == null) return new BackendServer.Reply(404, "text/plain", ("no package " + name).getBytes("UTF-8"), null);
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA_BOLD, 16);
                cs.setLeading(20);
                cs.newLineAtOffset(50, 740);
                cs.showText(p.getJSONObject("itenerary").getString("title"));
                cs.setFont(PDType1Font.HELVETICA, 11);
                for (String line : p.getJSONObject("itenerary").getString("content").split("(?<=\\.) ")) {
                    cs.newLine();
                    cs.showText(line);
                }
                cs.endText();
            }
            doc.save(out);
            return new BackendServer.Reply(200, "application/pdf", out.toByteArray(), p.getInt("id_destinasi") + ".pdf");
        }
    }
}
