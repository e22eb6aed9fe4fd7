/*
 * Wraps one entry of a ship's FARES array. The constructor copies the class and subclass names and
 * reads the TOTAL of each of the three fare details. It keeps the raw JSON, returned by
 * getJsonObject, and a link back to the owning ShipModel, so a fare row can reach its departure.
 * expand is a mutable flag that is not taken from the JSON.
 */
package com.bm.main.ftl.ship_models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class/subclass of a ship with its adult (A), child (C) and infant (I) fares.
 */
public class ShipFareModel extends JSONModel {

    public static class FareDetail extends JSONModel {
        /**
         * Read from the detail's "TOTAL" key as a double, so fractional amounts are kept.
         */
        private double TOTAL;

        FareDetail(JSONObject obj) throws JSONException {
            TOTAL = getDoubleValue(obj, "TOTAL");
        }

        public double getTOTAL() {
            return TOTAL;
        }
    }

    private String CLASS, SUBCLASS;
    private FareDetail FareDetailA, FareDetailC, FareDetailI;
    private ShipModel shipModel;
    private JSONObject jsonObject;
    private boolean expand = false;

    public ShipFareModel(JSONObject obj, ShipModel shipModel) throws JSONException {
        this.jsonObject = obj;
        this.shipModel = shipModel;
        CLASS = getStringValue(obj, "CLASS");
        SUBCLASS = getStringValue(obj, "SUBCLASS");
        FareDetailA = new FareDetail(obj.getJSONObject("FareDetailA"));
        FareDetailC = new FareDetail(obj.getJSONObject("FareDetailC"));
        FareDetailI = new FareDetail(obj.getJSONObject("FareDetailI"));
    }

    public ShipModel getShipModel() {
        return shipModel;
    }

    public String getCLASS() {
        return CLASS;
    }

    public String getSUBCLASS() {
        return SUBCLASS;
    }

    public FareDetail getFareDetailA() {
        return FareDetailA;
    }

    public FareDetail getFareDetailC() {
        return FareDetailC;
    }

    public FareDetail getFareDetailI() {
        return FareDetailI;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
