/*
 * Ship booking: the parent reads the shared trip fields and passengers, then the ship's name comes
 * from "nama_kapal" in the same object.
 */
package com.bm.main.ftl.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PesananKapal extends PesananPerjalanan {
    private String nama_kapal;

    public PesananKapal(JSONObject parser) throws JSONException {
        super(parser);
        nama_kapal = getStringValue(parser, "nama_kapal");
    }

    public String getNama_kapal() {
        return nama_kapal;
    }
}
