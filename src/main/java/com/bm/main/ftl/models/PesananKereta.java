/*
 * Train booking: the parent reads the shared trip fields and passengers first, then the train's
 * name comes from "nama_kereta" in the same object.
 */
package com.bm.main.ftl.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PesananKereta extends PesananPerjalanan {
    private String nama_kereta;

    public PesananKereta(JSONObject parser) throws JSONException {
        super(parser);
        nama_kereta = getStringValue(parser, "nama_kereta");
    }

    public String getNama_kereta() {
        return nama_kereta;
    }
}
