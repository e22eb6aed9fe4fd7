/*
 * Integer tags for request types; the booking fragment passes BOOKING to its handler and checks it
 * in callbacks.
 */
package com.bm.main.ftl.hotel_constants;

public class ActionCode {
    public static final int DESTINATION = 1;
    public static final int SEARCH = 2;
    public static final int DETAIL = 3;
    public static final int BOOKING = 4;
    public static final int PAYMENT = 5;
    public static final int DATA_PAYMENT = 6;
}
