/*
 * Holds one train booking's details as plain values, set and read through paired getters and
 * setters, with no parsing, validation or derived fields. Each setter stores exactly what it is
 * given, null included, and each getter returns that stored value, so callers own the formats of
 * the date, day and time strings.
 */
package com.bm.main.ftl.models;

public class Booking_List_Train_Model {
    /**
     * A primitive int, so it reads 0 until setId_transaksi is called; every other field stays null
     * until it is set.
     */
    private int id_transaksi;
    /**
     * Departure and arrival parts are kept as separate strings; nothing here combines them or
     * checks that arrival comes after departure, so any ordering or formatting must happen where
     * they are set or shown.
     */
    private String kode_kereta,hari_keberangkatan, jam_keberangkatan, hari_kedatangan, jam_kedatangan,tanggal_keberangkatan,tanggal_kedatangan;
    /**
     * The two url fields are stored as given; unlike the hotel model's constructor, nothing here
     * rewrites their contents, so a value containing "=>" stays unchanged.
     */
    private String kode_booking,nama_kereta,origin,destination,classes,url_struk,url_etiket;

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

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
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

    public String getNama_kereta() {
        return nama_kereta;
    }

    public void setNama_kereta(String nama_kereta) {
        this.nama_kereta = nama_kereta;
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

    public String getKode_kereta() {
        return kode_kereta;
    }

    public void setKode_kereta(String kode_kereta) {
        this.kode_kereta = kode_kereta;
    }


}
