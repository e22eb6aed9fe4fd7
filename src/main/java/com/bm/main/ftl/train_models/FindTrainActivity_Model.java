/*
 * Plain bean for one result row, with no constructor logic. Every field is filled only through its
 * setter, so a getter called before the matching setter returns null for the strings or 0 for the
 * ints. Dates and times are kept as strings in whatever form the caller sets.
 */
package com.bm.main.ftl.train_models;

/**
 * One row of the train search result: a seat class of one train.
 */
public class FindTrainActivity_Model {

    private String trainName, departureDate, arrivalDate, departureTime, arrivalTime, trainNumber, classes, grade;
    /**
     * Both ints default to 0 until set, so a row that is never filled reads as zero seats at price
     * zero.
     */
    private int availability, priceAdult;

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getAvailability() {
        return availability;
    }

    public void setAvailability(int availability) {
        this.availability = availability;
    }

    public int getPriceAdult() {
        return priceAdult;
    }

    public void setPriceAdult(int priceAdult) {
        this.priceAdult = priceAdult;
    }
}
