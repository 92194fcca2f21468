/*
 * Holds one alert rule's settings as callers set them: time windows for alerts and voice alerts,
 * the alert type, target assets, a radius, min and max values, contact details, notification
 * options, severity and name. Every value except the enable flag is a string. Each public field
 * also has a getter and a setter that read and write that same field.
 */
package com.prilelin.iris3.model;

public class AlertSettingsModel {

    /**
     * Both time windows are stored as separate start and end strings; nothing here checks that the
     * start comes before the end or that the strings follow any format.
     */
    public String alertStartTime;
    public String alertEndTime;
    public String voiceAlertStartTime;
    public String voiceAlertEndTime;
    /**
     * alertTypeId and alertTypeName are stored separately and nothing ties one to the other, so
     * setting one leaves the other unchanged.
     */
    public String alertTypeId;
    public String alertTypeName;
    /**
     * This is a primitive boolean, so a new model starts disabled until setAlertEnable(true) is
     * called. The setter drops the "is" prefix, while its getter isAlertEnable keeps it.
     */
    public boolean isAlertEnable;
    /**
     * This is a single string, not a list, and this class does not split it into separate ids.
     */
    public String assetIds;
    public String radius;
    public String message;
    public String mobile;
    /**
     * The bounds are kept as text; nothing here parses them or compares minVal with maxVal.
     */
    public String maxVal;
    public String minVal;
    public String email;
    public String country;
    public String notify;
    public String alertId;
    public String notifyFreq;
    public String severity;
    public String alertName;

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getAssetIds() {
        return assetIds;
    }

    public void setAssetIds(String assetIds) {
        this.assetIds = assetIds;
    }

    public String getAlertTypeId() {
        return alertTypeId;
    }

    public void setAlertTypeId(String alertTypeId) {
        this.alertTypeId = alertTypeId;
    }

    public boolean isAlertEnable() {
        return isAlertEnable;
    }

    public void setAlertEnable(boolean alertEnable) {
        isAlertEnable = alertEnable;
    }

    public String getAlertStartTime() {
        return alertStartTime;
    }

    public void setAlertStartTime(String alertStartTime) {
        this.alertStartTime = alertStartTime;
    }

    public String getAlertEndTime() {
        return alertEndTime;
    }

    public void setAlertEndTime(String alertEndTime) {
        this.alertEndTime = alertEndTime;
    }

    public String getVoiceAlertStartTime() {
        return voiceAlertStartTime;
    }

    public void setVoiceAlertStartTime(String voiceAlertStartTime) {
        this.voiceAlertStartTime = voiceAlertStartTime;
    }

    public String getVoiceAlertEndTime() {
        return voiceAlertEndTime;
    }

    public void setVoiceAlertEndTime(String voiceAlertEndTime) {
        this.voiceAlertEndTime = voiceAlertEndTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getNotifyFreq() {
        return notifyFreq;
    }

    public void setNotifyFreq(String notifyFreq) {
        this.notifyFreq = notifyFreq;
    }

    public String getMinVal() {
        return minVal;
    }

    public void setMinVal(String minVal) {
        this.minVal = minVal;
    }

    public String getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(String maxVal) {
        this.maxVal = maxVal;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getAlertName() {
        return alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public void setAlertTypeName(String alertTypeName) {
        this.alertTypeName = alertTypeName;
    }
}
