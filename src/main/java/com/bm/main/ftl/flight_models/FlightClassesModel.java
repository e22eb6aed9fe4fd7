/*
 * Mutable holder for one seat-class option on a flight leg, filled either field by field through
 * its setters or all at once through the full constructor. It carries availability, seat key,
 * class, price, the departure and arrival airports, times and time zones, duration, flight code
 * and a transit flag. Every value except the transit flag is kept as an unparsed string.
 */
package com.bm.main.ftl.flight_models;

public class FlightClassesModel {

    /**
     * Price, duration, times and time zones stay as raw strings; any arithmetic or date handling
     * must parse them first, and each is null until set when the no-argument constructor is used.
     */
    private String mClasses, mAvailability, mPrice, mDuration, mFlightCode, mArrival, mDeparture, mDepatureTime, mArrivalTime, mSeatKey, mArrivalTimeZone, mDepatureTimeZone;
    /**
     * Boxed Long, so it can be null; unboxing it into a long in that case throws a
     * NullPointerException.
     */
    private Long mIsTransit;


    public FlightClassesModel() {}

    /**
     * The argument order differs from the field declaration order: availability and seat key come
     * first, and the departure and arrival airports come after the flight code. Several
     * neighbouring parameters are Strings, so a swapped argument still compiles; callers must
     * match this exact order.
     */
    public FlightClassesModel(String mAvailability, String mSeatKey, String mClasses, String mPrice, String mDepatureTime, String mArrivalTime, String mFlightCode, String mDeparture, String mArrival, Long mIsTransit, String mDuration, String mDepatureTimeZone, String mArrivalTimeZone) {
        this.mAvailability = mAvailability;
        this.mSeatKey = mSeatKey;
        this.mClasses = mClasses;
        this.mPrice = mPrice;
        this.mDepatureTime = mDepatureTime;
        this.mArrivalTime = mArrivalTime;
        this.mFlightCode = mFlightCode;
        this.mDeparture = mDeparture;
        this.mArrival = mArrival;
        this.mIsTransit = mIsTransit;
        this.mDuration = mDuration;
        this.mDepatureTimeZone = mDepatureTimeZone;
        this.mArrivalTimeZone = mArrivalTimeZone;
    }



    public String getArrival() {
        return mArrival;
    }

    public void setArrival(String mArrival) {
        this.mArrival = mArrival;
    }

    public String getArrivalTime() {
        return mArrivalTime;
    }

    public void setArrivalTime(String mArrivalTime) {
        this.mArrivalTime = mArrivalTime;
    }

    public String getArrivalTimeZone() {
        return mArrivalTimeZone;
    }

    public void setArrivalTimeZone(String mArrivalTimeZone) {
        this.mArrivalTimeZone = mArrivalTimeZone;
    }

    public String getAvailability() {
        return mAvailability;
    }

    public void setAvailability(String mAvailability) {
        this.mAvailability = mAvailability;
    }

    public String getClasses() {
        return mClasses;
    }

    /**
     * The setter for the value read by getClasses is named setClass, not setClasses, so anything
     * pairing getters with setters by name will not match these two.
     */
    public void setClass(String mClasses) {
        this.mClasses = mClasses;
    }

    public String getDeparture() {
        return mDeparture;
    }

    public void setDeparture(String mDeparture) {
        this.mDeparture = mDeparture;
    }

    public String getDepatureTime() {
        return mDepatureTime;
    }

    public void setDepatureTime(String mDepatureTime) {
        this.mDepatureTime = mDepatureTime;
    }

    public String getDepatureTimeZone() {
        return mDepatureTimeZone;
    }

    public void setDepatureTimeZone(String mDepatureTimeZone) {
        this.mDepatureTimeZone = mDepatureTimeZone;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getFlightCode() {
        return mFlightCode;
    }

    public void setFlightCode(String mFlightCode) {
        this.mFlightCode = mFlightCode;
    }

    /**
     * Returns the stored Long as is; it is null when neither the constructor nor setIsTransit
     * supplied a value.
     */
    public Long getIsTransit() {
        return mIsTransit;
    }

    public void setIsTransit(Long mIsTransit) {
        this.mIsTransit = mIsTransit;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getSeatKey() {
        return mSeatKey;
    }

    public void setSeatKey(String mSeatKey) {
        this.mSeatKey = mSeatKey;
    }
}
