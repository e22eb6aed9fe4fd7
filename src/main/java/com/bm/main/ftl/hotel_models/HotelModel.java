/*
 * Turns one hotel JSON object into a model. Scalar fields are read through the JSONModel helpers,
 * so a missing key gives "", 0 or false instead of an error. The nested arrays roomCateg, images,
 * facility and rooms are each turned into a list of their own model type; a list is left empty
 * when its key is absent. Two price methods pick a minimum price, one across the room categories
 * and one across the rooms.
 */
package com.bm.main.ftl.hotel_models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelModel extends JSONModel {
    private String hotelId;
    private String hotelName;
    private String hotelAddress;
    private String hotelImage;
    private String currency;
    private int rating;
    private int idBillerHotel;
    private int idHotelFp;
    private String address1;
    private String address2;
    private String region;
    private String description;
    private int hotelRooms;
    private double latitude;
    private double longitude;
    private String avail;
    private String internalCode;

    /**
     * All four lists are created in the constructor, so the getters never return null, though a
     * list may be empty.
     */
    private ArrayList<HotelImage> images;
    private ArrayList<HotelFacility> facilities;
    private ArrayList<HotelRoom> rooms;
    private ArrayList<RoomCategory> roomCategoryList;

    public HotelModel(JSONObject object) throws JSONException {
        hotelId = getStringValue(object, "hotelId");
        hotelName = getStringValue(object, "hotelName");
        hotelAddress = getStringValue(object, "hotelAddress");
        hotelImage = getStringValue(object, "hotelImage");
        currency = getStringValue(object,"currency");
        internalCode = getStringValue(object,"internalCode");
        avail = getStringValue(object, "avail");
        // getIntValue throws JSONException when the key is present but its value cannot be read as
        // an int.
        rating = getIntValue(object,"rating");
        idBillerHotel = getIntValue(object,"idBillerHotel");
        // Unlike the other ints, this uses optInt, so a present value that cannot be read as an
        // int becomes 0 instead of throwing.
        idHotelFp = getOptValue(object,"idHotelFp");
        address1 = getStringValue(object,"address1");
        address2 = getStringValue(object,"address2");
        region = getStringValue(object,"region");
        description = getStringValue(object,"description");
        hotelRooms = getIntValue(object,"hotelRooms");
        latitude = getDoubleValue(object,"latitude");
        longitude = getDoubleValue(object,"longitude");
        roomCategoryList = new ArrayList<>();
        JSONArray roomCategoryArray;
        // Each array is optional: an absent key leaves the list empty, but a key holding a
        // non-array, or an element that is not an object, throws JSONException out of the
        // constructor.
        if (object.has("roomCateg")){
            roomCategoryArray = object.getJSONArray("roomCateg");
            for (int i = 0; i < roomCategoryArray.length(); i++){
                JSONObject roomCategory = roomCategoryArray.getJSONObject(i);
                roomCategoryList.add(new RoomCategory(roomCategory));
            }
        }
        images = new ArrayList<>();
        JSONArray imageArray = null;
        if (object.has("images")){
            imageArray = object.getJSONArray("images");
            for (int i = 0; i < imageArray.length(); i++){
                JSONObject image = imageArray.getJSONObject(i);
                images.add(new HotelImage(image));
            }
        }

        facilities = new ArrayList<>();
        JSONArray facilityArray;
        if (object.has("facility")){
            facilityArray = object.getJSONArray("facility");
            for (int i = 0; i < facilityArray.length(); i++){
                JSONObject facility = facilityArray.getJSONObject(i);
                facilities.add(new HotelFacility(facility));
            }
        }

        rooms = new ArrayList<>();
        JSONArray roomArray;
        if (object.has("rooms")){
            roomArray = object.getJSONArray("rooms");
            for (int i = 0; i < roomArray.length(); i++){
                JSONObject room = roomArray.getJSONObject(i);
                rooms.add(new HotelRoom(room));
            }
        }
    }

    public ArrayList<HotelImage> getImages() {
        return images;
    }

    public ArrayList<HotelFacility> getFacilities() {
        return facilities;
    }

    public ArrayList<HotelRoom> getRooms() {
        return rooms;
    }

    public String getAddress1() {
        return address1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Minimum totalPrice across the room categories, with 0 meaning no price yet; for totals
     * 300000 then 200000, price goes 0 → 300000 → 200000. An empty category list returns 0.
     */
    public int getLowestPrice() {
        int price = 0;
        for (RoomCategory rc:
                roomCategoryList) {
            if (price == 0 || price > rc.getRoomType().getTotalPrice()){
                price = rc.getRoomType().getTotalPrice();
            }
        }
        return price;
    }

    /**
     * Same minimum rule as getLowestPrice, but over each room's Amount, not its TotalAmount; no
     * rooms returns 0.
     */
    public int getStartPrice(){
        int price = 0;
        for (HotelRoom hr:
                rooms) {
            if (price == 0 || price > hr.getAmount())
                price = hr.getAmount();
        }
        return price;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelImage() {
        return hotelImage;
    }

    public String getCurrency() {
        return currency;
    }

    public int getRating() {
        return rating;
    }

    public int getIdBillerHotel() {
        return idBillerHotel;
    }

    public int getIdHotelFp() {
        return idHotelFp;
    }
}
