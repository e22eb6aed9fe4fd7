/*
 * Reads a booking object's shared trip fields in the constructor, then builds one Penumpang for
 * each entry of its "penumpang" array, in array order, and keeps the parsed object itself.
 * Subclasses call this constructor first and then read their own keys from the same object, so
 * every field is set once construction ends and the getters only return them.
 */
package com.bm.main.ftl.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a flight, train and ship booking share: the route, the departure, the links and the passengers.
 */
public class PesananPerjalanan extends JSONModel {
    /**
     * An inner, non-static class, so each passenger is created with an enclosing booking; here
     * that happens inside the booking's constructor.
     */
    public class Penumpang extends JSONModel {
        private String title, nama;

        public Penumpang(JSONObject parser) throws JSONException {
            title = getStringValue(parser, "title");
            nama = getStringValue(parser, "nama");
        }

        public String getTitle() {
            return title;
        }

        public String getNama() {
            return nama;
        }
    }

    private String id_transaksi, kode_booking, origin, destination, hari_keberangkatan, tanggal_keberangkatan, jam_keberangkatan, url_etiket, url_struk, expiredDate;
    private List<Penumpang> penumpangList;
    private JSONObject jsonObject;

    public PesananPerjalanan(JSONObject parser) throws JSONException {
        id_transaksi = getStringValue(parser, "id_transaksi");
        kode_booking = getStringValue(parser, "kode_booking");
        origin = getStringValue(parser, "origin");
        destination = getStringValue(parser, "destination");
        hari_keberangkatan = getStringValue(parser, "hari_keberangkatan");
        tanggal_keberangkatan = getStringValue(parser, "tanggal_keberangkatan");
        jam_keberangkatan = getStringValue(parser, "jam_keberangkatan");
        url_etiket = getStringValue(parser, "url_etiket");
        url_struk = getStringValue(parser, "url_struk");
        expiredDate = getStringValue(parser, "expiredDate");
        penumpangList = new ArrayList<>();
        // getJSONArray throws JSONException when "penumpang" is missing or is not an array, so the
        // whole booking fails instead of getting an empty list; an empty array gives an empty
        // list.
        JSONArray penumpangArr = parser.getJSONArray("penumpang");
        for (int i = 0; i < penumpangArr.length(); i++) {
            penumpangList.add(new Penumpang(penumpangArr.getJSONObject(i)));
        }
        // Keeps the object that was parsed, not a copy, so later changes to it show through
        // getJsonObject.
        this.jsonObject = parser;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getId_transaksi() {
        return id_transaksi;
    }

    public String getKode_booking() {
        return kode_booking;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getHari_keberangkatan() {
        return hari_keberangkatan;
    }

    public String getTanggal_keberangkatan() {
        return tanggal_keberangkatan;
    }

    public String getJam_keberangkatan() {
        return jam_keberangkatan;
    }

    public String getUrl_etiket() {
        return url_etiket;
    }

    public String getUrl_struk() {
        return url_struk;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public List<Penumpang> getPenumpangList() {
        return penumpangList;
    }
}
