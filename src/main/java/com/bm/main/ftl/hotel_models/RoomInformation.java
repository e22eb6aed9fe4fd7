/*
 * Describes a room type: its image URL, id, name and maximum occupancy. Any missing key gives ""
 * or 0 through JSONModel.
 */
package com.bm.main.ftl.hotel_models;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInformation extends JSONModel {
    private String RoomTypeImageUrl;
    private String Id;
    private String Name;
    /**
     * 0 when the key is absent, so a zero here does not distinguish a missing value from a real
     * one.
     */
    private int MaxOccupancy;

    public RoomInformation(JSONObject object) throws JSONException {
        RoomTypeImageUrl = getStringValue(object, "RoomTypeImageUrl");
        Id = getStringValue(object, "Id");
        Name = getStringValue(object, "Name");
        MaxOccupancy = getIntValue(object, "MaxOccupancy");
    }

    public String getRoomTypeImageUrl() {
        return RoomTypeImageUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getMaxOccupancy() {
        return MaxOccupancy;
    }
}
