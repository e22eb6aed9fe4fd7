package com.bm.main.ftl.core_models;

/**
 * One passenger of a flight booking row (the element type of Booking_List_Flight_Model's penumpang).
 */
public class Booking_List_Flight_ModelPenumpang {
}
