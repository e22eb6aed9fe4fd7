/*
 * Builds a hotel order from one JSONObject in its constructor, reading each scalar field through
 * the JSONModel helpers so that missing keys become empty strings, and turning each element of the
 * "tamu" array into a Tamu holding two name strings. At construction, every "=>" in the two url
 * strings is replaced with ":". The source JSONObject is kept as is and returned by getJsonObject;
 * later setter calls change only the stored fields and never re-read or update it.
 */
package com.bm.main.ftl.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PesananHotel extends JSONModel {
    /**
     * A non-static inner class, so each Tamu needs an enclosing PesananHotel; here they are
     * created inside its constructor.
     */
    public class Tamu extends JSONModel {
        public String nama_depan, nama_belakang;

        public Tamu(JSONObject parser) throws JSONException {
            // These keys contain a space, unlike the underscore keys of the outer object; a
            // missing key leaves the name as an empty string.
            nama_depan = getStringValue(parser, "nama depan");
            nama_belakang = getStringValue(parser, "nama akhir");
        }

        public String getNama_depan() {
            return nama_depan;
        }

        public void setNama_depan(String nama_depan) {
            this.nama_depan = nama_depan;
        }

        public String getNama_belakang() {
            return nama_belakang;
        }

        public void setNama_belakang(String nama_belakang) {
            this.nama_belakang = nama_belakang;
        }
    }

    private String id_transaksi, kode_booking, nama_hotel, room_type, pax, check_in, check_out, duration,url_etiket,url_struk,komisi, expiredDate;
    private List<Tamu> tamuList;
    private JSONObject jsonObject;

    public PesananHotel(JSONObject parser) throws JSONException {
        id_transaksi = getStringValue(parser, "id_transaksi");
        kode_booking = getStringValue(parser, "kode_booking");
        nama_hotel = getStringValue(parser, "nama_hotel");
        room_type = getStringValue(parser, "room_type");
        pax = getStringValue(parser, "pax");
        check_in = getStringValue(parser, "check_in");
        check_out = getStringValue(parser, "check_out");
        duration = getStringValue(parser, "duration");
        url_etiket = getStringValue(parser, "url_etiket");
        url_struk = getStringValue(parser, "url_struk");
        komisi = getStringValue(parser, "komisi");
        expiredDate = getStringValue(parser, "expiredDate");
        // Runs after the reads, so an absent url is already "" and the replace does nothing; every
        // occurrence is replaced, e.g. "a=>b=>c" becomes "a:b:c".
        url_etiket = url_etiket.replace("=>",":");
        url_struk = url_struk.replace("=>",":");
        tamuList = new ArrayList<>();
        // Unlike the scalar fields, "tamu" has no default: getJSONArray throws JSONException if
        // the key is missing or not an array, and getJSONObject throws if any element is not an
        // object, so construction fails.
        JSONArray tamuArr =  parser.getJSONArray("tamu");
        for(int i = 0; i < tamuArr.length(); i++) {
            JSONObject obj = tamuArr.getJSONObject(i);
            tamuList.add(new Tamu(obj));
        }
        // The same object is stored, not a copy, so later edits to it show through getJsonObject.
        this.jsonObject = parser;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getId_transaksi() {
        return id_transaksi;
    }

    public void setId_transaksi(String id_transaksi) {
        this.id_transaksi = id_transaksi;
    }

    public String getKode_booking() {
        return kode_booking;
    }

    public void setKode_booking(String kode_booking) {
        this.kode_booking = kode_booking;
    }

    public String getNama_hotel() {
        return nama_hotel;
    }

    public void setNama_hotel(String nama_hotel) {
        this.nama_hotel = nama_hotel;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getPax() {
        return pax;
    }

    public void setPax(String pax) {
        this.pax = pax;
    }

    public String getCheck_in() {
        return check_in;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getUrl_etiket() {
        return url_etiket;
    }

    /**
     * Stores the value as given; the "=>" replacement happens only in the constructor.
     */
    public void setUrl_etiket(String url_etiket) {
        this.url_etiket = url_etiket;
    }

    public String getUrl_struk() {
        return url_struk;
    }

    public void setUrl_struk(String url_struk) {
        this.url_struk = url_struk;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the internal list itself, so adding or removing through it changes this order's
     * guests.
     */
    public List<Tamu> getTamuList() {
        return tamuList;
    }

    public void setTamuList(List<Tamu> tamuList) {
        this.tamuList = tamuList;
    }

    public String getKomisi() {
        return komisi;
    }

    public void setKomisi(String komisi) {
        this.komisi = komisi;
    }

    public String getCheck_out() {
        return check_out;
    }

    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }
}
