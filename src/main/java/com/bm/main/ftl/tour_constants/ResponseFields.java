/*
 * Field names read from the server's JSON replies for destinations; most are snake_case.
 */
package com.bm.main.ftl.tour_constants;

public class ResponseFields {
    // Response arguments keys
    public static final String DESTINATION_ID = "id_destinasi";
    public static final String DESTINATION_PRICE = "harga";
    public static final String DESTINATION_NAME = "nama_destinasi";
    public static final String DESTINATION_PHOTO = "foto";
    public static final String NIGHTS = "nights";
    public static final String DAYS = "days";
    public static final String PROVINCE_ID = "id_propinsi";
    public static final String PROVINCE_NAME = "nama_propinsi";
    public static final String TOUR_OBJECTS = "obyek_wisata";
    /**
     * The one camelCase key in this set.
     */
    public static final String PAX_LIST = "paxList";
}
