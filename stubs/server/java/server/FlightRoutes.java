// Part of the backend stand-in (see BackendServer): the airports, the outlets' flight bookings (seeded from the
// data set, as the flight search and booking screens are not in the app) and the flight payment.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class FlightRoutes {
    static void register(BackendServer s) {
        Store store = s.store;
        try {
            seed(store);
        } catch (Exception e) {
            throw new IllegalStateException("flight bookings of the data set", e);
        }

        s.route("flight/airport", (req, o) -> {
            if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
            List<JSONObject> list = new ArrayList<>();
            JSONArray airports = Store.array("airports.json");
            for (int i = 0; i < airports.length(); i++) list.add(airports.getJSONObject(i));
            list.sort(Comparator.comparing((JSONObject a) -> a.optString("group")).thenComparing(a -> a.optString("code")));
            return BackendServer.ok().put("data", new JSONArray(list));
        });

        s.route("flight/payment", (req, o) -> {
            if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
            Store.Booking b = store.find(o, req.optString("transactionId", req.optString("bookingCode")));
            if (b != null && !b.product.equals("PESAWAT")) b = null;
            JSONObject reply = store.pay(o, b);
            if (reply.getString("rc").equals("00")) {
                JSONArray penumpang = b.row.getJSONArray("penumpang");
                for (int i = 0; i < penumpang.length(); i++) penumpang.getJSONObject(i).put("status", "ISSUED");
            }
            return reply;
        });
    }

    /** Books each flight of the data set for its outlet, as the order lists and app/data_payment show them. */
    private static void seed(Store store) throws Exception {
        JSONArray seeds = Store.array("flight_bookings.json");
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject seed = seeds.getJSONObject(i);
            Store.Outlet o = store.outlets.get(seed.getString("idOutlet"));
            JSONObject row = new JSONObject(seed.toString());
            row.remove("idOutlet");
            row.remove("paid");
            row.remove("amount");
            row.remove("departsInDays");
            Date departure = new Date(System.currentTimeMillis() + seed.getLong("departsInDays") * 86_400_000L);
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(departure);
            String day = new SimpleDateFormat("EEEE", new Locale("id", "ID")).format(departure);
            row.put("tanggal_keberangkatan", date).put("hari_keberangkatan", day)
               .put("airlineIcon", store.baseUrl + "img/airline/" + row.getString("kode_maskapai") + ".png");
            Store.Booking b = store.book("PESAWAT", o, seed.getLong("amount"), row);
            if (seed.getBoolean("paid")) {
                // paid before the data set's balance was taken
                o.balance += b.amount;
                store.pay(o, b);
            }
        }
    }
}
