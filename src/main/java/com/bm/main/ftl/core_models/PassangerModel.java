package com.bm.main.ftl.core_models;

/**
 * One passenger of a paid flight order: title, name and ticket status.
 */
public class PassangerModel {
    private String title, nama, status;

    public PassangerModel(String title, String nama, String status) {
        this.title = title;
        this.nama = nama;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getNama() {
        return nama;
    }

    public String getStatus() {
        return status;
    }
}
