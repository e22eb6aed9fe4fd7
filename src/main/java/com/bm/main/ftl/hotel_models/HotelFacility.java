package com.bm.main.ftl.hotel_models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One facility of a hotel, as listed under "facility" in the hotel detail.
 */
public class HotelFacility extends JSONModel {
    private String name;

    public HotelFacility(JSONObject object) throws JSONException {
        name = getStringValue(object, "name");
    }

    public String getName() {
        return name;
    }
}
