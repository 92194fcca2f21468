/*
 * Records one command with its time, status, value, name and transport type, all as strings stored
 * exactly as given through the public fields or the matching getters and setters.
 */
package com.prilelin.iris3.model;

public class SmsModel {
    public String dateTime;
    /**
     * smsStatus and transportType are free text; no set of allowed values is enforced here.
     */
    public String smsStatus;
    public String cmdValue;
    public String cmdName;
    public String transportType;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getCmdValue() {
        return cmdValue;
    }

    public void setCmdValue(String cmdValue) {
        this.cmdValue = cmdValue;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }
}
