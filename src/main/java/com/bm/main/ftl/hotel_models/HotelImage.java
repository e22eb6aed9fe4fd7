package com.bm.main.ftl.hotel_models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One photo of a hotel, as listed under "images" in the hotel detail.
 */
public class HotelImage extends JSONModel {
    private String url;

    public HotelImage(JSONObject object) throws JSONException {
        url = getStringValue(object, "url");
    }

    public String getUrl() {
        return url;
    }
}
