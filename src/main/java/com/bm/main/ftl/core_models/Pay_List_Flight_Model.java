/*
 * Serializable holder for one flight payment list entry, made of String fields, an int
 * id_transaksi and a passenger JSONArray. Custom writeObject and readObject carry the transient
 * JSONArray through Java serialization as JSON text. No serialVersionUID is declared, so the
 * runtime computes one from the class's structure, and adding or removing fields makes instances
 * serialized before the change fail to read.
 */
package com.bm.main.ftl.core_models;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class Pay_List_Flight_Model implements Serializable {
    private String airlineIcon, origin, destination, url_etiket, subClass, kode_maskapai, hari_keberangkatan, hari_kedatangan,
    nama_maskapai, kode_booking, jam_kedatangan, duration, url_struk, jam_keberangkatan, tanggal_keberangkatan, tanggal_kedatangan;
    /**
     * Defaults to 0 when never set and is written by defaultWriteObject along with the String
     * fields.
     */
    private int id_transaksi;
    /**
     * Stored and returned by reference, so the setter's caller and getter's callers share one
     * JSONArray. JSONArray is not Serializable, so it is written and read back as its JSON text.
     */
    private transient JSONArray penumpang;

    /**
     * defaultWriteObject writes the non-transient fields first, then the array's text is appended
     * as one extra object; readObject must read them back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(penumpang == null ? null : penumpang.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Read only after defaultReadObject because writeObject appended it last. A null written
        // for a missing array comes back as null, not as an empty array.
        String text = (String) in.readObject();
        try {
            // Round trip example: [{"a":1}] is written as the text [{"a":1}] and parsed into a new
            // JSONArray that has the same content but is a different instance.
            penumpang = text == null ? null : new JSONArray(text);
        } catch (JSONException e) {
            // InvalidObjectException is an IOException, so malformed text makes deserialization
            // fail instead of quietly leaving penumpang null.
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public String getTanggal_keberangkatan() {
        return tanggal_keberangkatan;
    }

    public void setTanggal_keberangkatan(String tanggal_keberangkatan) {
        this.tanggal_keberangkatan = tanggal_keberangkatan;
    }

    public String getTanggal_kedatangan() {
        return tanggal_kedatangan;
    }

    public void setTanggal_kedatangan(String tanggal_kedatangan) {
        this.tanggal_kedatangan = tanggal_kedatangan;
    }

    public String getUrl_struk() {
        return url_struk;
    }

    public void setUrl_struk(String url_struk) {
        this.url_struk = url_struk;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getId_transaksi() {
        return id_transaksi;
    }

    public void setId_transaksi(int id_transaksi) {
        this.id_transaksi = id_transaksi;
    }

    public String getJam_kedatangan() {
        return jam_kedatangan;
    }

    public void setJam_kedatangan(String jam_kedatangan) {
        this.jam_kedatangan = jam_kedatangan;
    }

    public String getUrl_etiket() {
        return url_etiket;
    }

    public void setUrl_etiket(String url_etiket) {
        this.url_etiket = url_etiket;
    }

    public String getKode_maskapai() {
        return kode_maskapai;
    }

    public void setKode_maskapai(String kode_maskapai) {
        this.kode_maskapai = kode_maskapai;
    }

    public String getHari_keberangkatan() {
        return hari_keberangkatan;
    }

    public void setHari_keberangkatan(String hari_keberangkatan) {
        this.hari_keberangkatan = hari_keberangkatan;
    }

    public String getHari_kedatangan() {
        return hari_kedatangan;
    }

    public void setHari_kedatangan(String hari_kedatangan) {
        this.hari_kedatangan = hari_kedatangan;
    }

    public String getNama_maskapai() {
        return nama_maskapai;
    }

    public void setNama_maskapai(String nama_maskapai) {
        this.nama_maskapai = nama_maskapai;
    }

    public String getKode_booking() {
        return kode_booking;
    }

    public void setKode_booking(String kode_booking) {
        this.kode_booking = kode_booking;
    }

    public String getJam_keberangkatan() {
        return jam_keberangkatan;
    }

    public void setJam_keberangkatan(String jam_keberangkatan) {
        this.jam_keberangkatan = jam_keberangkatan;
    }

    public String getAirlineIcon() {
        return airlineIcon;
    }

    public void setAirlineIcon(String airlineIcon) {
        this.airlineIcon = airlineIcon;
    }

    /**
     * Returns the stored array itself, not a copy; after deserialization this is the freshly
     * parsed instance.
     */
    public JSONArray getPenumpang() {
        return penumpang;
    }

    public void setPenumpang(JSONArray penumpang) {
        this.penumpang = penumpang;
    }

    public String getSubClass() {
        return subClass;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
    }

    /**
     * Like every other String here, returned exactly as set, with no parsing.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
