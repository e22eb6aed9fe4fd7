/*
 * Holds one ship passenger as four strings and an int type, and converts it to and from JSON. The
 * JSONObject constructor and toJSONObject round-trip all five fields for storage. getJSONObject
 * builds the booking shape instead, which drops type and seat and adds a gender. isValid checks
 * the fields in a fixed order and returns only the first failing message, so the screen shows one
 * problem at a time.
 */
package com.bm.main.ftl.ship_models;

import android.content.res.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One ship passenger. type: -1 not chosen, 0 adult, 1 child, 2 infant; tanggalLahir is yyyy-MM-dd.
 */
public class PenumpangModel extends JSONModel {
    private int type = -1;
    private String nama = "", identitas = "", tanggalLahir = "", seat = "";

    public PenumpangModel() {
    }

    public PenumpangModel(JSONObject obj) throws JSONException {
        // Read with getInt, so a missing or non-numeric "type" throws JSONException and the whole
        // passenger fails to load.
        type = obj.getInt("type");
        nama = getStringValue(obj, "nama");
        identitas = getStringValue(obj, "identitas");
        tanggalLahir = getStringValue(obj, "tanggalLahir");
        seat = getStringValue(obj, "seat");
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("type", type).put("nama", nama).put("identitas", identitas)
                .put("tanggalLahir", tanggalLahir).put("seat", seat);
    }

    /** The passenger as pelni/book takes it, with gender "M" or "F". */
    public JSONObject getJSONObject(String gender) throws JSONException {
        return new JSONObject().put("nama", nama).put("identitas", identitas)
                .put("tanggalLahir", tanggalLahir).put("gender", gender);
    }

    /** "" when the passenger is complete, else the message to show. */
    public String isValid(Configuration config) {
        if (type == -1) return "Tipe penumpang harus di pilih";
        if (nama.trim().equals("")) return "Nama penumpang harus di isi";
        // Only adults need an identity number; children and infants pass with it empty.
        if (type == 0 && identitas.trim().equals("")) return "No Identitas penumpang dewasa harus di isi";
        // tanggalLahir is not trimmed here, so a value of only spaces gets past this check and is
        // rejected by the parse step below as "tidak valid".
        if (tanggalLahir.equals("")) return "Tanggal lahir " + nama + " harus di isi";
        try {
            // The parsed Date is discarded; only whether the text fits the yyyy-MM-dd pattern
            // decides the result.
            new SimpleDateFormat("yyyy-MM-dd", config.locale).parse(tanggalLahir);
        } catch (ParseException e) {
            return "Tanggal lahir " + nama + " tidak valid";
        }
        return "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIdentitas() {
        return identitas;
    }

    public void setIdentitas(String identitas) {
        this.identitas = identitas;
    }

    public String getTanggalLahir() {
        return tanggalLahir;
    }

    public void setTanggalLahir(String tanggalLahir) {
        this.tanggalLahir = tanggalLahir;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }
}
