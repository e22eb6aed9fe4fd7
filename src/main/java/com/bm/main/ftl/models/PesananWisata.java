/*
 * Holds a tour booking read from one JSON object. Unlike the trip bookings it does not extend
 * PesananPerjalanan: it has a start and an end date instead of a departure, and one participant
 * name instead of a passenger list. The constructor reads each key once and keeps the parsed
 * object, which getJsonObject returns as is.
 */
package com.bm.main.ftl.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PesananWisata extends JSONModel {
    private String id_transaksi, kode_booking, destination, tanggal_mulai, tangal_selesai, nama_peserta, url_etiket, url_struk, expiredDate;
    private JSONObject jsonObject;

    public PesananWisata(JSONObject parser) throws JSONException {
        id_transaksi = getStringValue(parser, "id_transaksi");
        kode_booking = getStringValue(parser, "kode_booking");
        destination = getStringValue(parser, "destination");
        tanggal_mulai = getStringValue(parser, "tanggal_mulai");
        // The key, the field and the getter all use the spelling "tangal_selesai", so a response
        // has to use that key for the end date to be read.
        tangal_selesai = getStringValue(parser, "tangal_selesai");
        nama_peserta = getStringValue(parser, "nama_peserta");
        url_etiket = getStringValue(parser, "url_etiket");
        url_struk = getStringValue(parser, "url_struk");
        expiredDate = getStringValue(parser, "expiredDate");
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

    public String getDestination() {
        return destination;
    }

    public String getTanggal_mulai() {
        return tanggal_mulai;
    }

    public String getTangal_selesai() {
        return tangal_selesai;
    }

    public String getNama_peserta() {
        return nama_peserta;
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
}
