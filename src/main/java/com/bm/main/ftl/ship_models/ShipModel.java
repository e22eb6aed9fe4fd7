/*
 * Builds one departure from a search result object. The scalar fields are copied as strings. Each
 * entry of the optional FARES array becomes a ShipFareModel that holds a reference back to this
 * ship. The raw object is kept and returned by getJsonObject.
 */
package com.bm.main.ftl.ship_models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ship departure from pelni/search. Its fares are the list rows.
 */
public class ShipModel extends JSONModel {
    private String SHIP_NAME, SHIP_NO, DEP_DATE, DEP_TIME, ARV_DATE, ARV_TIME, ROUTE, ORG_CALL, DES_CALL;
    private List<ShipFareModel> FARES = new ArrayList<>();
    private JSONObject jsonObject;

    public ShipModel(JSONObject obj) throws JSONException {
        jsonObject = obj;
        SHIP_NAME = getStringValue(obj, "SHIP_NAME");
        SHIP_NO = getStringValue(obj, "SHIP_NO");
        DEP_DATE = getStringValue(obj, "DEP_DATE");
        DEP_TIME = getStringValue(obj, "DEP_TIME");
        ARV_DATE = getStringValue(obj, "ARV_DATE");
        ARV_TIME = getStringValue(obj, "ARV_TIME");
        ROUTE = getStringValue(obj, "ROUTE");
        ORG_CALL = getStringValue(obj, "ORG_CALL");
        DES_CALL = getStringValue(obj, "DES_CALL");
        // optJSONArray gives null when FARES is absent or not an array. The loop's null check then
        // leaves FARES empty instead of throwing.
        JSONArray fares = obj.optJSONArray("FARES");
        for (int i = 0; fares != null && i < fares.length(); i++) {
            // Passes this from inside the constructor: the string fields are already set, but
            // FARES is still filling, so a ShipFareModel must not rely on the list while it is
            // being built.
            FARES.add(new ShipFareModel(fares.getJSONObject(i), this));
        }
    }

    public List<ShipFareModel> getFARES() {
        // Returns the live list, so a caller's changes alter this ship's fares.
        return FARES;
    }

    public String getSHIP_NAME() {
        return SHIP_NAME;
    }

    public String getSHIP_NO() {
        return SHIP_NO;
    }

    public String getDEP_DATE() {
        return DEP_DATE;
    }

    public String getDEP_TIME() {
        return DEP_TIME;
    }

    public String getARV_DATE() {
        return ARV_DATE;
    }

    public String getARV_TIME() {
        return ARV_TIME;
    }

    public String getROUTE() {
        return ROUTE;
    }

    public String getORG_CALL() {
        return ORG_CALL;
    }

    public String getDES_CALL() {
        return DES_CALL;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
