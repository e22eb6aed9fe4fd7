// Part of the backend stand-in (see BackendServer): the train paths. Stations, schedules (seats left per class) and
// fees come from the data set; seats taken by the stored bookings are counted against a class and a wagon.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

class TrainRoutes {
    static final JSONArray STATIONS = Store.array("train_stations.json");
    static final JSONArray SCHEDULES = Store.array("train_schedules.json");
    static final JSONObject FARES = (JSONObject) Store.load("train_fares.json");

    static void register(BackendServer s) {
        Store store = s.store;
        s.route("train/station", (req, o) -> o == null ? noSession() : BackendServer.ok().put("data", STATIONS));
        s.route("train/search", (req, o) -> o == null ? noSession() : search(store, req));
        s.route("train/fare", (req, o) -> o == null ? noSession() : fare(store, req));
        s.route("train/book", (req, o) -> o == null ? noSession() : book(store, o, req));
        s.route("train/change_seat", (req, o) -> o == null ? noSession() : changeSeat(store, o, req));
        s.route("train/payment", (req, o) -> {
            Store.Booking b = o == null ? null : train(store.find(o, req.optString("transactionId")));
            JSONObject r = store.pay(o, b);
            if (!"00".equals(r.getString("rc"))) return r;
            return BackendServer.ok().put("data", new JSONObject().put("transaction_id", r.getString("id_transaksi"))
                    .put("url_struk", r.getString("url_struk")).put("url_etiket", r.getString("url_etiket"))
                    .put("komisi", r.getString("komisi")));
        });
        s.route("train/cancel_book", (req, o) -> {
            if (o == null) return noSession();
            Store.Booking b = train(store.find(o, req.optString("transactionId")));
            if (b == null || b.cancelled) return BackendServer.fail("14", "Data booking tidak ditemukan");
            if (b.paid) return BackendServer.fail("15", "Booking sudah dibayar");
            if (req.optString("reason").trim().isEmpty()) return BackendServer.fail("13", "Alasan pembatalan harus diisi");
            b.cancelled = true;
            b.row.put("status", "BATAL").put("alasan", req.getString("reason"));
            return BackendServer.ok();
        });
    }

    static JSONObject noSession() throws Exception {
        return BackendServer.fail("01", "Sesi habis, silakan login ulang");
    }

    static Store.Booking train(Store.Booking b) {
        return b != null && b.product.equals("KERETA") ? b : null;
    }

    static JSONObject station(String code) throws Exception {
        for (int i = 0; i < STATIONS.length(); i++) {
            if (STATIONS.getJSONObject(i).getString("id_stasiun").equals(code)) return STATIONS.getJSONObject(i);
        }
        return null;
    }

    /** Seats of active bookings on a train and date, one [name, type, wagon, seatNo] row each; cls null for all classes. */
    static JSONArray seatsTaken(Store store, String trainNumber, String date, String cls, Store.Booking except) throws Exception {
        JSONArray taken = new JSONArray();
        for (Store.Booking b : store.bookings) {
            if (b == except || b.cancelled || !b.product.equals("KERETA")) continue;
            JSONObject row = b.row;
            if (!row.optString("trainNumber").equals(trainNumber) || !row.optString("date").equals(date)) continue;
            if (cls != null && !row.optString("class").equals(cls)) continue;
            JSONArray kursi = row.getJSONArray("kursi");
            for (int i = 0; i < kursi.length(); i++) taken.put(kursi.get(i));
        }
        return taken;
    }

    static JSONObject search(Store store, JSONObject req) throws Exception {
        String date = req.optString("date");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        JSONArray data = new JSONArray();
        try {
            cal.setTime(f.parse(date));
        } catch (Exception e) {
            return BackendServer.fail("12", "Tanggal keberangkatan tidak valid");
        }
        for (int i = 0; i < SCHEDULES.length(); i++) {
            JSONObject t = SCHEDULES.getJSONObject(i);
            if (!t.getString("origin").equals(req.optString("origin")) || !t.getString("destination").equals(req.optString("destination"))) continue;
            Calendar arr = (Calendar) cal.clone();
            arr.add(Calendar.DATE, t.getInt("arrivalDays"));
            JSONArray seats = new JSONArray();
            JSONArray classes = t.getJSONArray("seats");
            for (int c = 0; c < classes.length(); c++) {
                JSONObject k = classes.getJSONObject(c);
                int left = k.getInt("seatsLeft") - seatsTaken(store, t.getString("trainNumber"), date, k.getString("class"), null).length();
                seats.put(new JSONObject().put("class", k.getString("class")).put("grade", k.getString("grade"))
                        .put("availability", String.valueOf(Math.max(left, 0))).put("priceAdult", String.valueOf(k.getInt("priceAdult"))));
            }
            data.put(new JSONObject().put("trainName", t.getString("trainName")).put("trainNumber", t.getString("trainNumber"))
                    .put("departureDate", date).put("arrivalDate", f.format(arr.getTime()))
                    .put("departureTime", t.getString("departureTime")).put("arrivalTime", t.getString("arrivalTime"))
                    .put("seats", seats));
        }
        return BackendServer.ok().put("data", data);
    }

    /** The train and class a fare or booking request names, with its price; null when there is none. */
    static JSONObject[] trainClass(JSONObject req) throws Exception {
        for (int i = 0; i < SCHEDULES.length(); i++) {
            JSONObject t = SCHEDULES.getJSONObject(i);
            if (!t.getString("trainNumber").equals(req.optString("trainNumber"))) continue;
            JSONArray classes = t.getJSONArray("seats");
            for (int c = 0; c < classes.length(); c++) {
                if (classes.getJSONObject(c).getString("class").equals(req.optString("class"))) return new JSONObject[]{t, classes.getJSONObject(c)};
            }
        }
        return null;
    }

    static JSONObject fare(Store store, JSONObject req) throws Exception {
        JSONObject[] tc = trainClass(req);
        if (tc == null) return BackendServer.fail("14", "Jadwal kereta tidak ditemukan");
        int adult = req.optInt("adult", 0), infant = req.optInt("infant", 0);
        if (adult < 1) return BackendServer.fail("12", "Jumlah penumpang dewasa minimal 1");
        if (infant > adult) return BackendServer.fail("12", "Jumlah bayi tidak boleh melebihi penumpang dewasa");
        int left = tc[1].getInt("seatsLeft") - seatsTaken(store, tc[0].getString("trainNumber"), req.optString("date"), tc[1].getString("class"), null).length();
        if (left < adult) return BackendServer.fail("21", "Kursi tidak tersedia");
        int price = tc[1].getInt("priceAdult");
        return BackendServer.ok().put("data", new JSONObject().put("trainName", tc[0].getString("trainName"))
                .put("priceAdult", String.valueOf(price)).put("priceInfant", "0").put("adult", adult).put("infant", infant)
                .put("normalSales", String.valueOf(price * adult)).put("nominalAdmin", String.valueOf(FARES.getInt("nominalAdmin")))
                .put("discount", String.valueOf(FARES.getInt("discountPerAdult") * adult)));
    }

    static JSONObject book(Store store, Store.Outlet o, JSONObject req) throws Exception {
        JSONObject fare = fare(store, req);
        if (!fare.getString("rc").equals("00")) return fare;
        JSONObject f = fare.getJSONObject("data");
        JSONArray adults = req.optJSONArray("adults"), infants = req.optJSONArray("infants");
        if (adults == null || adults.length() != f.getInt("adult") || (infants == null ? 0 : infants.length()) != f.getInt("infant")) {
            return BackendServer.fail("12", "Data penumpang belum lengkap");
        }
        JSONArray passengers = new JSONArray(), penumpang = new JSONArray();
        for (int i = 0; i < adults.length(); i++) {
            JSONObject a = adults.getJSONObject(i);
            if (a.optString("name").trim().isEmpty() || a.optString("identityNumber").trim().isEmpty()) return BackendServer.fail("12", "Data penumpang belum lengkap");
            passengers.put(a.getString("name"));
            penumpang.put(new JSONObject().put("nama", a.getString("name")).put("tipe", "Dewasa").put("no_identitas", a.getString("identityNumber")));
        }
        for (int i = 0; infants != null && i < infants.length(); i++) {
            JSONObject a = infants.getJSONObject(i);
            if (a.optString("name").trim().isEmpty() || a.optString("birthDate").isEmpty()) return BackendServer.fail("12", "Data penumpang belum lengkap");
            passengers.put(a.getString("name"));
            penumpang.put(new JSONObject().put("nama", a.getString("name")).put("tipe", "Bayi").put("tanggal_lahir", a.getString("birthDate")));
        }
        JSONObject[] tc = trainClass(req);
        String date = req.getString("date"), trainNumber = tc[0].getString("trainNumber");
        // each adult gets the first free seat of the grade's wagons
        Set<String> used = seatKeys(seatsTaken(store, trainNumber, date, null, null));
        JSONArray kursi = new JSONArray();
        String code = FARES.getJSONObject("wagon").optString(tc[1].getString("grade"), tc[1].getString("grade"));
        for (int wagon = 1, row = 1, letter = 0; kursi.length() < adults.length(); ) {
            String w = code + "-" + wagon + "/", seat = row + String.valueOf(FARES.getString("seatLetters").charAt(letter));
            if (used.add(w + seat)) kursi.put(new JSONArray().put(adults.getJSONObject(kursi.length()).getString("name")).put("Dewasa").put(w).put(seat));
            if (++letter == FARES.getString("seatLetters").length()) { letter = 0; row++; }
            if (row > FARES.getInt("rowsPerWagon")) { row = 1; wagon++; }
        }
        int normalSales = f.getInt("normalSales"), admin = f.getInt("nominalAdmin"), discount = f.getInt("discount");
        long amount = normalSales + admin - discount;
        Calendar dep = Calendar.getInstance();
        dep.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        JSONObject row = new JSONObject().put("origin", station(req.getString("origin")).getString("nama_stasiun"))
                .put("destination", station(req.getString("destination")).getString("nama_stasiun"))
                .put("tanggal_keberangkatan", date.replace("-", "")).put("jam_keberangkatan", tc[0].getString("departureTime").replace(":", ""))
                .put("hari_keberangkatan", new SimpleDateFormat("EEEE", new Locale("id")).format(dep.getTime()))
                .put("nama_kereta", tc[0].getString("trainName")).put("penumpang", penumpang).put("kursi", kursi)
                .put("trainNumber", trainNumber).put("class", tc[1].getString("class")).put("grade", tc[1].getString("grade")).put("date", date)
                .put("status", "BOOKED");
        Store.Booking b = store.book("KERETA", o, amount, row);
        return BackendServer.ok().put("data", new JSONObject().put("bookingCode", b.bookingCode).put("transactionId", b.transactionId)
                .put("normalSales", String.valueOf(normalSales)).put("discount", String.valueOf(discount)).put("extraFee", "0")
                .put("nominalAdmin", String.valueOf(admin)).put("bookBalance", String.valueOf(amount))
                .put("komisi", String.valueOf(amount / 100)).put("passengers", passengers).put("seats", kursi));
    }

    static Set<String> seatKeys(JSONArray seats) throws Exception {
        Set<String> keys = new HashSet<>();
        for (int i = 0; i < seats.length(); i++) keys.add(seats.getJSONArray(i).getString(2) + seats.getJSONArray(i).getString(3));
        return keys;
    }

    /** Moves the passengers of an unpaid booking to the seats asked; the booking gets a new transaction id. */
    static JSONObject changeSeat(Store store, Store.Outlet o, JSONObject req) throws Exception {
        Store.Booking b = train(store.find(o, req.optString("transactionId")));
        if (b == null || b.cancelled || !b.bookingCode.equals(req.optString("bookingCode"))) return BackendServer.fail("14", "Data booking tidak ditemukan");
        if (b.paid) return BackendServer.fail("15", "Booking sudah dibayar");
        JSONArray old = b.row.getJSONArray("kursi"), asked = req.optJSONArray("seats");
        if (asked == null || asked.length() != old.length()) return BackendServer.fail("12", "Data kursi tidak lengkap");
        Set<String> used = seatKeys(seatsTaken(store, b.row.getString("trainNumber"), b.row.getString("date"), null, b));
        String letters = FARES.getString("seatLetters"), code = FARES.getJSONObject("wagon").optString(b.row.getString("grade"));
        JSONArray kursi = new JSONArray();
        for (int i = 0; i < old.length(); i++) {
            String w = asked.getJSONArray(i).optString(2), seat = asked.getJSONArray(i).optString(3).trim().toUpperCase(Locale.ROOT);
            boolean valid = w.matches(code + "-[1-9][0-9]*/") && seat.matches("[1-9][0-9]*[" + letters + "]")
                    && Integer.parseInt(seat.substring(0, seat.length() - 1)) <= FARES.getInt("rowsPerWagon");
            if (!valid) return BackendServer.fail("22", "Kursi " + w + seat + " tidak ada");
            if (!used.add(w + seat)) return BackendServer.fail("23", "Kursi " + w + seat + " sudah terisi");
            kursi.put(new JSONArray().put(old.getJSONArray(i).getString(0)).put(old.getJSONArray(i).getString(1)).put(w).put(seat));
        }
        String id = store.nextId();
        b.row.put("kursi", kursi).put("id_transaksi", id);
        Store.Booking moved = new Store.Booking(b.product, b.outletId, b.bookingCode, id, b.amount, b.row);
        moved.created = b.created;
        store.bookings.set(store.bookings.indexOf(b), moved);
        return BackendServer.ok().put("data", new JSONObject().put("transactionId", id).put("bookingCode", b.bookingCode).put("seats", kursi));
    }
}
