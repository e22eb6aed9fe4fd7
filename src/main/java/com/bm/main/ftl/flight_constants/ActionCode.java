/*
 * Integer request codes kept as plain static constants; the values are not contiguous, jumping
 * from 7 to 17 and then to 40, so none can be assumed from its neighbour.
 */
package com.bm.main.ftl.flight_constants;

public class ActionCode {

    public static final int CONFIGURATION = 0;
    public static final int AIRPORT = 1;
    public static final int SCHEDULE_ONEWAY = 2;
    public static final int SCHEDULE_RETURN = 3;
    public static final int FLIGHT_FARE = 4;
    public static final int FLIGHT_FARE_SELF = 5;
    public static final int FLIGHT_BOOK = 6;
    public static final int FLIGHT_PAY = 7;
    public static final int NATIONALITY = 17;

    public static final int DATA_PAYMENT = 40;
}
