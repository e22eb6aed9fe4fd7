/*
 * Plain holder for one station record with id_stasiun, nama_stasiun and nama_kota as strings and
 * is_active as an int, each read and written through a matching getter and setter with no checks.
 */
package com.bm.main.ftl.train_models;

public class TrainStationModel {

    private String id_stasiun;
    private String nama_stasiun;
    private String nama_kota;
    /**
     * Stays 0 until setIs_active is called; the class gives no meaning to other values.
     */
    private int is_active;

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public String getNama_stasiun() {
        return nama_stasiun;
    }

    public void setNama_stasiun(String nama_stasiun) {
        this.nama_stasiun = nama_stasiun;
    }

    public String getNama_kota() {
        return nama_kota;
    }

    public void setNama_kota(String nama_kota) {
        this.nama_kota = nama_kota;
    }

    public String getId_stasiun() {
        return id_stasiun;
    }

    public void setId_stasiun(String id_stasiun) {
        this.id_stasiun = id_stasiun;
    }

}
