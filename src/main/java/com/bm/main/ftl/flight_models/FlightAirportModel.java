package com.bm.main.ftl.flight_models;

/**
 * One airport of flight/airport: its code, its name and the group it is listed under.
 */
public class FlightAirportModel {

    private String code;
    private String name;
    private String group;

    public FlightAirportModel(String code, String name, String group) {
        this.code = code;
        this.name = name;
        this.group = group;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }
}
