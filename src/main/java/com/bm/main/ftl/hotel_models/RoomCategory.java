package com.bm.main.ftl.hotel_models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does not use the JSONModel helpers, so code, bfType and the roomType object are all required,
 * and a missing one throws JSONException.
 */
public class RoomCategory {
    private String code;
    private String bfType;
    private RoomType roomType;

    public RoomCategory(JSONObject object) throws JSONException {
        code = object.getString("code");
        bfType = object.getString("bfType");
        roomType = new RoomType(object.getJSONObject("roomType"));
    }

    public RoomType getRoomType() {
        return roomType;
    }
}
