/*
 * Mutable holder for one entry of a flight booking list, filled and read only through paired
 * getters and setters with no validation or conversion. Every field is a String except the int
 * id_transaksi and the Booking_List_Flight_ModelPenumpang array. Unlike Pay_List_Flight_Model, it
 * is not Serializable, it also carries nominal and nominal_admin, and it keeps penumpang as a
 * typed array rather than a JSONArray.
 */
package com.bm.main.ftl.core_models;

public class Booking_List_Flight_Model {
    /**
     * All start as null and hold exactly the text the caller sets, so a value such as nominal
     * stays a String like "150000" and must be parsed by any caller that needs a number.
     */
    private String airlineIcon, origin, destination, url_etiket, subClass, kode_maskapai, hari_keberangkatan, hari_kedatangan,
    nama_maskapai, kode_booking, jam_kedatangan, duration, nominal, tanggal_keberangkatan, tanggal_kedatangan, url_struk, nominal_admin, jam_keberangkatan;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int id_transaksi;
    /**
     * Null until set; the setter stores and the getter returns the same array reference, so
     * changing an element through either is seen by every holder.
     */
    private Booking_List_Flight_ModelPenumpang[] penumpang;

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

    public String getAirlineIcon() {
        return airlineIcon;
    }

    public void setAirlineIcon(String airlineIcon) {
        this.airlineIcon = airlineIcon;
    }

    public String getSubClass() {
        return subClass;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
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

    public Booking_List_Flight_ModelPenumpang[] getPenumpang() {
        return penumpang;
    }

    public void setPenumpang(Booking_List_Flight_ModelPenumpang[] penumpang) {
        this.penumpang = penumpang;
    }

    public String getJam_kedatangan() {
        return jam_kedatangan;
    }

    public void setJam_kedatangan(String jam_kedatangan) {
        this.jam_kedatangan = jam_kedatangan;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored text unchanged; no formatting or parsing happens here.
     */
    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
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

    /**
     * Kept as text separate from nominal; nothing here combines the two amounts.
     */
    public String getNominal_admin() {
        return nominal_admin;
    }

    public void setNominal_admin(String nominal_admin) {
        this.nominal_admin = nominal_admin;
    }

    /**
     * Stored apart from tanggal_keberangkatan and hari_keberangkatan; nothing here keeps the three
     * values consistent with one another.
     */
    public String getJam_keberangkatan() {
        return jam_keberangkatan;
    }

    public void setJam_keberangkatan(String jam_keberangkatan) {
        this.jam_keberangkatan = jam_keberangkatan;
    }
}
