/*
 * Holds one report row as four strings with plain getters and setters. Nothing is parsed or
 * checked here, so a caller that turns battery or temperature into numbers must handle null and
 * bad text itself.
 */
package com.prilelin.iris3.model;

/**
 * One report row. Every field is the server's string; battery must hold an integer.
 */
public class ReportModel {
    /**
     * Stored unparsed, in whatever date form the reply carried.
     */
    private String dateTime;
    private String temperature;
    private String eventId;
    private String battery;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }
}
