/*
 * Flight booking: once the parent has read the shared trip fields and passengers, the airline name
 * and icon are read from "nama_maskapai" and "airlineIcon" in the same object.
 */
package com.bm.main.ftl.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PesananPesawat extends PesananPerjalanan {
    private String nama_maskapai, airlineIcon;

    public PesananPesawat(JSONObject parser) throws JSONException {
        super(parser);
        nama_maskapai = getStringValue(parser, "nama_maskapai");
        airlineIcon = getStringValue(parser, "airlineIcon");
    }

    public String getNama_maskapai() {
        return nama_maskapai;
    }

    public String getAirlineIcon() {
        return airlineIcon;
    }
}
