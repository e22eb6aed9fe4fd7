// Part of the backend stand-in (see BackendServer): hotel destinations, search, detail, booking and payment,
// computed from the hotels in data/hotels.json and the stay asked for (dates, guests, rooms).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class HotelRoutes {
    static final int BILLER = 167;
    static final String CITY = "KOTA", HOTEL = "NAMA HOTEL";

    static void register(BackendServer s) {
        JSONObject data = (JSONObject) Store.load("hotels.json");
        HotelRoutes r = new HotelRoutes(s.store, data.optJSONArray("cities"), data.optJSONArray("hotels"));
        s.route("hotel/destination", r::destination);
        s.route("hotel/search", r::search);
        s.route("hotel/detail", r::detail);
        s.route("hotel/book", r::book);
        s.route("hotel/payment", r::payment);
    }

    private final Store store;
    private final JSONArray cities, hotels;

    HotelRoutes(Store store, JSONArray cities, JSONArray hotels) {
        this.store = store; this.cities = cities; this.hotels = hotels;
    }

    /** The stay asked for: nights between the dates, rooms and guests; null when the dates don't make a stay. */
    static class Stay {
        long nights; int rooms, guests; String in, out;
    }

    static Stay stay(JSONObject req) {
        Stay s = new Stay();
        s.in = req.optString("checkInDate");
        s.out = req.optString("checkOutDate");
        s.rooms = req.optInt("room", 1);
        s.guests = req.optInt("guest", 1);
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            s.nights = TimeUnit.MILLISECONDS.toDays(f.parse(s.out).getTime() - f.parse(s.in).getTime());
        } catch (Exception e) {
            return null;
        }
        return s.nights < 1 || s.rooms < 1 || s.guests < 1 ? null : s;
    }

    JSONObject hotel(String id) throws Exception {
        for (int i = 0; i < hotels.length(); i++) {
            if (String.valueOf(hotels.getJSONObject(i).getInt("id")).equals(id)) return hotels.getJSONObject(i);
        }
        return null;
    }

    String cityName(String cityId) throws Exception {
        for (int i = 0; i < cities.length(); i++) {
            if (cities.getJSONObject(i).getString("id").equals(cityId)) return cities.getJSONObject(i).getString("name");
        }
        return "";
    }

    static boolean fits(JSONObject room, Stay s) throws Exception {
        return room.getInt("occupancy") * s.rooms >= s.guests && room.getInt("allotment") >= s.rooms;
    }

    static long base(JSONObject room, Stay s) throws Exception { return room.getLong("price") * s.nights * s.rooms; }

    static long total(JSONObject room, Stay s) throws Exception { return base(room, s) + base(room, s) / 10; }

    String image(String file) { return store.baseUrl + "img/hotel/" + file; }

    /** Cities and hotels whose name (or, for a hotel, its city) holds the keyword; all of them without one. */
    JSONObject destination(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        String word = req.optString("keyword").trim().toLowerCase(Locale.ROOT);
        JSONArray list = new JSONArray();
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            if (c.getString("name").toLowerCase(Locale.ROOT).contains(word)) {
                list.put(new JSONObject().put("key", c.getString("id")).put("value", c.getString("name")).put("group", CITY));
            }
        }
        for (int i = 0; i < hotels.length(); i++) {
            JSONObject h = hotels.getJSONObject(i);
            String city = cityName(h.getString("cityId"));
            if ((h.getString("name") + " " + city).toLowerCase(Locale.ROOT).contains(word)) {
                list.put(new JSONObject().put("key", String.valueOf(h.getInt("id"))).put("value", h.getString("name"))
                        .put("group", HOTEL).put("city", city));
            }
        }
        return BackendServer.ok().put("data", list);
    }

    /** The hotels of a city with at least one room type that holds the guests in the rooms asked for. */
    JSONObject search(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        Stay s = stay(req);
        if (s == null) return BackendServer.fail("02", "Tanggal menginap tidak valid");
        JSONArray list = new JSONArray();
        for (int i = 0; i < hotels.length(); i++) {
            JSONObject h = hotels.getJSONObject(i);
            if (!h.getString("cityId").equals(req.optString("cityId"))) continue;
            JSONArray categ = new JSONArray();
            JSONArray rooms = h.getJSONArray("rooms");
            for (int j = 0; j < rooms.length(); j++) {
                JSONObject room = rooms.getJSONObject(j);
                if (!fits(room, s)) continue;
                categ.put(new JSONObject().put("code", room.getString("id")).put("bfType", room.getBoolean("breakfast") ? "BB" : "RO")
                        .put("roomType", new JSONObject().put("typeName", room.getString("name"))
                                .put("roomImage", image(h.getInt("id") + "-" + room.getString("id") + ".jpg"))
                                .put("profitRoom", String.valueOf(total(room, s) / 100))
                                .put("totalPrice", total(room, s)).put("idBillerRoom", BILLER)));
            }
            if (categ.length() == 0) continue;
            list.put(summary(h).put("roomCateg", categ));
        }
        if (list.length() == 0) return BackendServer.fail("14", "Hotel tidak ditemukan");
        return BackendServer.ok().put("data", list);
    }

    JSONObject summary(JSONObject h) throws Exception {
        return new JSONObject().put("idHotelFp", h.getInt("id")).put("hotelId", String.valueOf(h.getInt("id")))
                .put("idBillerHotel", BILLER).put("hotelName", h.getString("name")).put("address1", h.getString("address1"))
                .put("address2", h.getString("address2")).put("region", h.getString("region"))
                .put("hotelAddress", h.getString("address1") + ", " + h.getString("address2") + ", " + h.getString("region"))
                .put("rating", h.getInt("rating")).put("currency", "IDR").put("latitude", h.getDouble("latitude"))
                .put("longitude", h.getDouble("longitude")).put("hotelImage", image(h.getJSONArray("images").getString(0)));
    }

    /** One hotel with each room type that fits the stay, priced for it (Amount a room a night, TotalAmount the stay). */
    JSONObject detail(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        Stay s = stay(req);
        if (s == null) return BackendServer.fail("02", "Tanggal menginap tidak valid");
        JSONObject h = hotel(req.optString("hotelId"));
        if (h == null) return BackendServer.fail("14", "Hotel tidak ditemukan");
        JSONArray rooms = new JSONArray();
        JSONArray src = h.getJSONArray("rooms");
        for (int j = 0; j < src.length(); j++) {
            JSONObject room = src.getJSONObject(j);
            if (!fits(room, s)) continue;
            rooms.put(new JSONObject().put("TypeName", room.getString("name")).put("CatgId", room.getString("id"))
                    .put("InternalCode", h.getInt("id") + "-" + room.getString("id")).put("IsBookable", true)
                    .put("Amount", room.getLong("price")).put("TaxAmount", base(room, s) / 10).put("TotalAmount", total(room, s))
                    .put("IdBillerRoom", BILLER).put("Allotment", room.getInt("allotment"))
                    .put("RoomInformation", new JSONObject().put("Id", room.getString("id")).put("Name", room.getString("name"))
                            .put("MaxOccupancy", room.getInt("occupancy"))
                            .put("RoomTypeImageUrl", image(h.getInt("id") + "-" + room.getString("id") + ".jpg")))
                    .put("RateInformation", new JSONObject().put("Name", room.getBoolean("breakfast") ? "Room with breakfast" : "Room only")
                            .put("IsIncludeBreakfast", room.getBoolean("breakfast"))));
        }
        if (rooms.length() == 0) return BackendServer.fail("14", "Kamar tidak tersedia");
        JSONArray images = new JSONArray();
        for (int j = 0; j < h.getJSONArray("images").length(); j++) images.put(new JSONObject().put("url", image(h.getJSONArray("images").getString(j))));
        JSONArray facility = new JSONArray();
        for (int j = 0; j < h.getJSONArray("facility").length(); j++) facility.put(new JSONObject().put("name", h.getJSONArray("facility").getString(j)));
        return BackendServer.ok().put("data", summary(h).put("description", h.getString("description"))
                .put("internalCode", String.valueOf(h.getInt("id"))).put("avail", "Y").put("hotelRooms", rooms.length())
                .put("images", images).put("facility", facility).put("rooms", rooms));
    }

    /** Books one room type for the stay: the amount is priced here, the guest is the contact named. */
    JSONObject book(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        JSONObject d = req.optJSONObject("hotelDetail"), c = req.optJSONObject("contact");
        if (d == null || c == null) return BackendServer.fail("30", "Data pemesanan tidak lengkap");
        Stay s = stay(new JSONObject(req.toString()).put("checkInDate", d.optString("checkInDate")).put("checkOutDate", d.optString("checkOutDate")));
        if (s == null) return BackendServer.fail("02", "Tanggal menginap tidak valid");
        JSONObject h = hotel(d.optString("hotelId"));
        JSONObject room = null;
        for (int j = 0; h != null && j < h.getJSONArray("rooms").length(); j++) {
            if (h.getJSONArray("rooms").getJSONObject(j).getString("id").equals(d.optString("categoryId"))) room = h.getJSONArray("rooms").getJSONObject(j);
        }
        if (room == null || !fits(room, s)) return BackendServer.fail("14", "Kamar tidak tersedia");
        if (c.optString("firstName").trim().isEmpty() || c.optString("phone").isEmpty()) return BackendServer.fail("30", "Data pemesan tidak lengkap");
        JSONObject row = new JSONObject().put("nama_hotel", h.getString("name")).put("room_type", room.getString("name"))
                .put("pax", String.valueOf(s.guests)).put("kamar", String.valueOf(s.rooms)).put("check_in", s.in).put("check_out", s.out)
                .put("duration", String.valueOf(s.nights)).put("email", c.optString("email")).put("phone", c.optString("phone"))
                .put("tamu", new JSONArray().put(new JSONObject().put("nama depan", c.optString("firstName").trim())
                        .put("nama akhir", c.optString("lastName").trim())));
        Store.Booking b = store.book("HOTEL", o, total(room, s), row);
        return BackendServer.ok().put("data", new JSONObject().put("bookingCode", b.bookingCode).put("transactionId", b.transactionId)
                .put("komisi", b.amount / 100).put("hotelId", String.valueOf(h.getInt("id"))));
    }

    /** Pays a hotel booking by its code from the outlet's balance. */
    JSONObject payment(JSONObject req, Store.Outlet o) throws Exception {
        if (o == null) return BackendServer.fail("01", "Sesi habis, silakan login ulang");
        Store.Booking b = store.find(o, req.optString("bookingCode"));
        JSONObject paid = store.pay(o, b != null && b.product.equals("HOTEL") ? b : null);
        if (!paid.getString("rc").equals("00")) return paid;
        return BackendServer.ok().put("data", new JSONObject().put("transaction_id", paid.getString("id_transaksi"))
                .put("url_etiket", paid.getString("url_etiket")).put("url_struk", paid.getString("url_struk"))
                .put("komisi", b.amount / 100));
    }
}
