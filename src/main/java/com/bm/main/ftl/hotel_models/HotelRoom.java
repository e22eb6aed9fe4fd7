/*
 * Holds one bookable room offer; scalar fields default through JSONModel when missing, while the
 * RoomInformation and RateInformation objects are required, and getJSONObject throws JSONException
 * if either is absent.
 */
package com.bm.main.ftl.hotel_models;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelRoom extends JSONModel {
    private String TypeName;
    private String CatgId;
    private String InternalCode;
    private boolean IsBookable;
    /**
     * TotalAmount and Amount are kept separately; HotelModel.getStartPrice uses Amount.
     */
    private int TotalAmount;
    private int Amount;
    private int IdBillerRoom;
    private int TaxAmount;
    private int Allotment;
    private RoomInformation roomInformation;
    private RateInformation rateInformation;

    public HotelRoom(JSONObject object) throws JSONException {
        TypeName = getStringValue(object, "TypeName");
        CatgId = getStringValue(object, "CatgId");
        InternalCode = getStringValue(object, "InternalCode");
        IsBookable = getBooleanValue(object, "IsBookable");
        TotalAmount = getIntValue(object, "TotalAmount");
        Amount = getIntValue(object, "Amount");
        IdBillerRoom = getIntValue(object, "IdBillerRoom");
        TaxAmount = getIntValue(object, "TaxAmount");
        Allotment = getIntValue(object, "Allotment");
        roomInformation = new RoomInformation(object.getJSONObject("RoomInformation"));
        rateInformation = new RateInformation(object.getJSONObject("RateInformation"));
    }

    public int getTotalAmount() {
        return TotalAmount;
    }

    public int getAmount() {
        return Amount;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getInternalCode() {
        return InternalCode;
    }

    public RoomInformation getRoomInformation() {
        return roomInformation;
    }

    public RateInformation getRateInformation() {
        return rateInformation;
    }
}
