/*
 * Holds a room rate's name and whether it includes breakfast; either key missing gives "" or
 * false.
 */
package com.bm.main.ftl.hotel_models;

import org.json.JSONException;
import org.json.JSONObject;

public class RateInformation extends JSONModel {
    private String Name;
    private boolean IsIncludeBreakfast;

    public RateInformation(JSONObject object) throws JSONException {
        Name = getStringValue(object, "Name");
        IsIncludeBreakfast = getBooleanValue(object, "IsIncludeBreakfast");
    }

    public boolean isIncludeBreakfast() {
        return IsIncludeBreakfast;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
