// Part of the backend stand-in (see BackendServer): the server check, an outlet's sign-in with its PIN and SMS key,
// the key request, the home screen's slides and the outlet's account.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class AppRoutes {
    private static final String NO_SESSION = "Sesi habis, silakan login ulang";
    private static final String[] ACCOUNT_FIELDS = {"idOutlet", "namaPemilik", "alamatPemilik", "notelpPemilik", "tanggalAktifasi",
            "namaOutlet", "alamatOutlet", "notelpOutlet", "upline", "email", "lastActive"};

    static void register(BackendServer s) {
        Store store = s.store;
        JSONArray slides = Store.array("slides.json");
        s.route("app/ping", (req, o) -> BackendServer.ok());
        s.route("app/sign_in", (req, o) -> signIn(store, req));
        s.route("app/request_key", (req, o) -> requestKey(store, req));
        s.route("app/slides", (req, o) -> {
            if (o == null) return BackendServer.fail("01", NO_SESSION);
            JSONArray data = new JSONArray();
            for (int i = 0; i < slides.length(); i++) {
                JSONObject slide = slides.getJSONObject(i);
                data.put(new JSONObject().put("product", slide.getString("product"))
                        .put("path", store.baseUrl + "slides/" + slide.getString("image")).put("url", slide.getString("url")));
            }
            return BackendServer.ok().put("data", data);
        });
        s.route("app/account", (req, o) -> {
            if (o == null) return BackendServer.fail("01", NO_SESSION);
            return BackendServer.ok().put("data", new JSONObject(o.data, ACCOUNT_FIELDS).put("balance", o.balance));
        });
        s.rawRoute("slides/", name -> BackendServer.png(name, 640, 240));
    }

    /** The refusal for an unknown outlet id or a wrong PIN; null when both are right. */
    private static JSONObject refusal(Store.Outlet o, JSONObject req) throws Exception {
        if (o == null) return BackendServer.fail("14", "ID Outlet tidak terdaftar");
        if (!o.data.getString("pin").equals(req.optString("pin"))) return BackendServer.fail("55", "PIN yang Anda masukkan salah");
        return null;
    }

    /** Signs an outlet in: id, PIN, then the SMS key ("02": the key is wrong or missing, ask for one). */
    static JSONObject signIn(Store store, JSONObject req) throws Exception {
        Store.Outlet o = store.outlets.get(req.optString("outletId"));
        JSONObject refused = refusal(o, req);
        if (refused != null) return refused;
        if (!o.data.getString("key").equals(req.optString("key"))) {
            return BackendServer.fail("02", "Key SMS salah atau belum ada. Silakan minta Key SMS atau masukkan Key SMS Anda.");
        }
        o.data.put("lastActive", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime()));
        return BackendServer.ok().put("token", store.newToken(o)).put("pin", o.data.getString("pin")).put("key", o.data.getString("key"))
                .put("data", new JSONObject().put("nama_logo", o.data.getString("nama_logo")).put("balance", o.balance));
    }

    /** Asks for the outlet's key by SMS, valid for the given number of days from today. */
    static JSONObject requestKey(Store store, JSONObject req) throws Exception {
        Store.Outlet o = store.outlets.get(req.optString("outletId"));
        JSONObject refused = refusal(o, req);
        if (refused != null) return refused;
        int days = req.optInt("days");
        if (days < 1) return BackendServer.fail("12", "Masa berlaku Key SMS tidak valid");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        String start = format.format(day.getTime());
        day.add(Calendar.DATE, days);
        return BackendServer.ok().put("day_limit", days).put("start_date", start).put("end_date", format.format(day.getTime()))
                .put("rd", "Key SMS dikirim ke " + o.data.getString("notelpPemilik") + ", berlaku " + days + " hari.");
    }

}
