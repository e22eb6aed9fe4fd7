// Part of the backend stand-in (see BackendServer): ship ports, schedules with fares, bookings with cabins and
// payment, computed from data/ship_ports.json and data/ship_schedules.json. A voyage leaves its first port on the
// listed days of every month and reaches each later call "day" days on; a fare is its class's price per leg times
// the legs between the two ports.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class ShipRoutes {
    static void register(BackendServer s) {
        ShipRoutes r = new ShipRoutes(s.store, Store.array("ship_ports.json"), Store.array("ship_schedules.json"));
        s.route("pelni/port", r::port);
        s.route("pelni/search", r::search);
        s.route("pelni/book", r::book);
        s.route("pelni/payment", r::payment);
    }

    private final Store store;
    private final JSONArray ports, voyages;

    ShipRoutes(Store store, JSONArray ports, JSONArray voyages) {
        this.store = store; this.ports = ports; this.voyages = voyages;
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        return f;
    }

    static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static Calendar plusDays(Calendar c, int days) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, days);
        return d;
    }

    /** Whether the voyage leaves its first port on that date. */
    static boolean sails(JSONObject voyage, Calendar start) {
        JSONArray days = voyage.optJSONArray("days");
        for (int i = 0; i < days.length(); i++) if (days.optInt(i) == start.get(Calendar.DAY_OF_MONTH)) return true;
        return false;
    }

    static int call(JSONArray calls, String port, int from) {
        for (int i = Math.max(from, 0); i < calls.length(); i++) if (calls.optJSONObject(i).optString("port").equals(port)) return i;
        return -1;
    }

    /** The berths of the fare's class that bookings of this voyage (started on start) already hold, as "deck/cabin-berth". */
    Set<String> taken(JSONObject voyage, String start, JSONObject fare) {
        Set<String> set = new HashSet<>();
        for (Store.Booking b : store.bookings) {
            JSONObject r = b.row;
            if (!b.product.equals("KAPAL") || b.cancelled || !r.optString("no_kapal").equals(voyage.optString("SHIP_NO"))
                    || !r.optString("voyage").equals(start) || !r.optString("kelas").equals(fare.optString("CLASS"))
                    || !r.optString("subkelas").equals(fare.optString("SUBCLASS"))) continue;
            JSONArray seats = r.optJSONArray("seats");
            for (int i = 0; i < seats.length(); i++) set.add(berth(seats.optJSONArray(i)));
        }
        return set;
    }

    static String berth(JSONArray seat) { return seat.optString(0) + "/" + seat.optString(1) + "-" + seat.optString(2); }

    /** The free berths of the fare's class on this voyage, in cabin order. */
    List<JSONArray> free(JSONObject voyage, String start, JSONObject fare) {
        Set<String> taken = taken(voyage, start, fare);
        List<JSONArray> list = new ArrayList<>();
        JSONArray cabins = fare.optJSONArray("cabins");
        for (int c = 0; c < cabins.length(); c++) {
            for (int n = 1; n <= fare.optInt("berths"); n++) {
                JSONArray seat = new JSONArray().put(cabins.optJSONArray(c).optString(0)).put(cabins.optJSONArray(c).optString(1)).put(String.valueOf(n));
                if (!taken.contains(berth(seat))) list.add(seat);
            }
        }
        return list;
    }

    static JSONObject fareDetail(JSONObject fare, String type, int legs) throws Exception {
        return new JSONObject().put("TOTAL", (double) fare.getJSONObject("perLeg").getLong(type) * legs);
    }

    /** One departure as pelni/search lists it: from call i to call j of a voyage started on start. */
    JSONObject departure(JSONObject voyage, int i, int j, Calendar start) throws Exception {
        JSONArray calls = voyage.getJSONArray("calls");
        SimpleDateFormat day = format("yyyyMMdd");
        StringBuilder route = new StringBuilder();
        for (int k = i; k <= j; k++) route.append(k > i ? "/" : "").append(k + 1).append("-").append(calls.getJSONObject(k).getString("port"));
        JSONArray fares = new JSONArray();
        JSONArray classes = voyage.getJSONArray("fares");
        for (int f = 0; f < classes.length(); f++) {
            JSONObject fare = classes.getJSONObject(f);
            if (free(voyage, day.format(start.getTime()), fare).isEmpty()) continue;
            fares.put(new JSONObject().put("CLASS", fare.getString("CLASS")).put("SUBCLASS", fare.getString("SUBCLASS"))
                    .put("FareDetailA", fareDetail(fare, "A", j - i)).put("FareDetailC", fareDetail(fare, "C", j - i))
                    .put("FareDetailI", fareDetail(fare, "I", j - i)));
        }
        return new JSONObject().put("SHIP_NAME", voyage.getString("SHIP_NAME")).put("SHIP_NO", voyage.getString("SHIP_NO"))
                .put("DEP_DATE", day.format(plusDays(start, calls.getJSONObject(i).getInt("day")).getTime()))
                .put("DEP_TIME", calls.getJSONObject(i).getString("dep"))
                .put("ARV_DATE", day.format(plusDays(start, calls.getJSONObject(j).getInt("day")).getTime()))
                .put("ARV_TIME", calls.getJSONObject(j).getString("arv"))
                .put("ROUTE", route.toString()).put("ORG_CALL", String.valueOf(i + 1)).put("DES_CALL", String.valueOf(j + 1))
                .put("FARES", fares);
    }

    JSONObject port(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        return BackendServer.ok().put("data", ports);
    }

    /** Departures from origin to destination between startDate and endDate (yyyyMMdd), from today on. */
    JSONObject search(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        JSONArray data = new JSONArray();
        SimpleDateFormat day = format("yyyyMMdd");
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        try {
            from.setTime(day.parse(req.optString("startDate")));
            to.setTime(day.parse(req.optString("endDate")));
        } catch (java.text.ParseException e) {
            return BackendServer.ok().put("data", data);
        }
        if (from.before(today())) from = today();
        for (Calendar dep = from; !dep.after(to); dep = plusDays(dep, 1)) {
            for (int v = 0; v < voyages.length(); v++) {
                JSONObject voyage = voyages.getJSONObject(v);
                JSONArray calls = voyage.getJSONArray("calls");
                int i = call(calls, req.optString("origin"), 0);
                int j = i < 0 ? -1 : call(calls, req.optString("destination"), i + 1);
                if (j < 0) continue;
                Calendar start = plusDays(dep, -calls.getJSONObject(i).getInt("day"));
                if (sails(voyage, start)) data.put(departure(voyage, i, j, start));
            }
        }
        return BackendServer.ok().put("data", data);
    }

    JSONObject voyage(String shipNo) {
        for (int v = 0; v < voyages.length(); v++) if (voyages.optJSONObject(v).optString("SHIP_NO").equals(shipNo)) return voyages.optJSONObject(v);
        return null;
    }

    /** Books the passengers on one departure: checks it and the passengers, assigns a berth to each adult. */
    JSONObject book(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        JSONObject voyage = voyage(req.optString("shipNumber"));
        JSONArray calls = voyage == null ? new JSONArray() : voyage.getJSONArray("calls");
        int i = req.optInt("originCall") - 1, j = req.optInt("destinationCall") - 1;
        Calendar dep = Calendar.getInstance();
        try {
            dep.setTime(format("yyyy-MM-dd").parse(req.optString("departureDate")));
        } catch (java.text.ParseException e) {
            return BackendServer.fail("14", "Jadwal kapal tidak ditemukan");
        }
        if (i < 0 || j <= i || j >= calls.length() || !calls.getJSONObject(i).getString("port").equals(req.optString("origin"))
                || !calls.getJSONObject(j).getString("port").equals(req.optString("destination"))
                || dep.before(today()) || !sails(voyage, plusDays(dep, -calls.getJSONObject(i).getInt("day")))) {
            return BackendServer.fail("14", "Jadwal kapal tidak ditemukan");
        }
        String start = format("yyyyMMdd").format(plusDays(dep, -calls.getJSONObject(i).getInt("day")).getTime());
        JSONObject fare = null;
        JSONArray classes = voyage.getJSONArray("fares");
        for (int f = 0; f < classes.length(); f++) {
            JSONObject c = classes.getJSONObject(f);
            if (c.getString("CLASS").equals(req.optString("class")) && c.getString("SUBCLASS").equals(req.optString("subClass"))) fare = c;
        }
        if (fare == null) return BackendServer.fail("14", "Kelas kapal tidak ditemukan");

        JSONObject passengers = req.optJSONObject("passengers");
        JSONArray adults = passengers == null ? null : passengers.optJSONArray("adults");
        JSONArray infants = passengers == null ? null : passengers.optJSONArray("infants");
        if (adults == null || infants == null || adults.length() == 0) return BackendServer.fail("16", "Minimal satu penumpang dewasa");
        if (adults.length() != req.optInt("adult") || infants.length() != req.optInt("infant")) return BackendServer.fail("16", "Jumlah penumpang tidak sesuai");
        if (infants.length() > adults.length()) return BackendServer.fail("16", "Jumlah bayi melebihi jumlah penumpang dewasa");
        List<JSONArray> free = free(voyage, start, fare);
        if (free.size() < adults.length()) return BackendServer.fail("17", "Kabin kelas ini tidak mencukupi");

        JSONArray seats = new JSONArray(), penumpang = new JSONArray();
        for (int p = 0; p < adults.length() + infants.length(); p++) {
            boolean adult = p < adults.length();
            JSONObject in = adult ? adults.getJSONObject(p) : infants.getJSONObject(p - adults.length());
            if (in.optString("nama").trim().isEmpty() || in.optString("tanggalLahir").isEmpty()) return BackendServer.fail("16", "Data penumpang tidak lengkap");
            if (adult) seats.put(free.get(p));
            penumpang.put(new JSONObject().put("nama", in.optString("nama")).put("identitas", in.optString("identitas"))
                    .put("tanggal_lahir", in.optString("tanggalLahir")).put("jenis_kelamin", in.optString("gender"))
                    .put("tipe", adult ? "Dewasa" : "Bayi").put("kabin", adult ? berth(free.get(p)) : "-"));
        }
        int legs = j - i;
        long normalSales = fare.getJSONObject("perLeg").getLong("A") * legs * adults.length()
                + fare.getJSONObject("perLeg").getLong("I") * legs * infants.length();
        long admin = voyage.getLong("admin");
        long amount = normalSales + admin * (adults.length() + infants.length());
        String time = calls.getJSONObject(i).getString("dep");
        JSONObject row = new JSONObject().put("origin", req.optString("pelabuhan_asal")).put("destination", req.optString("pelabuhan_tujuan"))
                .put("tanggal_keberangkatan", format("yyyyMMdd").format(dep.getTime()))
                .put("hari_keberangkatan", new SimpleDateFormat("EEEE", new Locale("id")).format(dep.getTime()))
                .put("jam_keberangkatan", time.substring(0, 2) + ":" + time.substring(2))
                .put("nama_kapal", voyage.getString("SHIP_NAME")).put("no_kapal", voyage.getString("SHIP_NO"))
                .put("kelas", fare.getString("CLASS")).put("subkelas", fare.getString("SUBCLASS")).put("voyage", start)
                .put("seats", seats).put("penumpang", penumpang).put("contact", req.optJSONObject("contact"));
        Store.Booking b = store.book("KAPAL", o, amount, row);
        row.put("paymentCode", "PL" + b.transactionId);
        return BackendServer.ok().put("data", new JSONObject().put("transactionId", b.transactionId).put("bookingCode", b.bookingCode)
                .put("paymentCode", row.getString("paymentCode")).put("seats", seats)
                .put("nominal_admin", String.valueOf(admin)).put("normalSales", String.valueOf(normalSales))
                .put("komisi", String.valueOf(amount / 100)));
    }

    /** Pays a ship booking (its transaction id and payment code) from the outlet's balance. */
    JSONObject payment(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        Store.Booking b = store.find(o, req.optString("transactionId"));
        boolean match = b != null && b.product.equals("KAPAL") && b.row.optString("paymentCode").equals(req.optString("paymentCode"));
        JSONObject paid = store.pay(o, match ? b : null);
        if (!paid.getString("rc").equals("00")) return paid;
        return BackendServer.ok().put("data", new JSONObject().put("transaction_id", paid.getString("id_transaksi"))
                .put("url_etiket", paid.getString("url_etiket")).put("url_struk", paid.getString("url_struk"))
                .put("komisi", paid.getString("komisi")));
    }
}
