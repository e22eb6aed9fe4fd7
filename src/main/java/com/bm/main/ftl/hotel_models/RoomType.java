package com.bm.main.ftl.hotel_models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every key is read with a plain getter, so all five are required; totalPrice is the value
 * HotelModel.getLowestPrice compares.
 */
public class RoomType {
    private String typeName;
    private String roomImage;
    private String profitRoom;
    private int totalPrice;
    private int idBillerRoom;

    public RoomType(JSONObject object) throws JSONException {
        typeName = object.getString("typeName");
        roomImage = object.getString("roomImage");
        profitRoom = object.getString("profitRoom");
        totalPrice = object.getInt("totalPrice");
        idBillerRoom = object.getInt("idBillerRoom");
    }

    public int getTotalPrice() {
        return totalPrice;
    }
}
