/*
 * Carries one alert's readings, position, times and asset info as strings, plus a Date used to
 * order alerts in time. The fields are public and also have getter and setter pairs, so both paths
 * read and write the same value. compareTo sorts alerts by that Date, earliest first, and
 * isInnerLayoutVisible is a per-item flag kept alongside the data.
 */
package com.prilelin.iris3.model;

import java.util.Date;

public class AlertModel implements Comparable<AlertModel> {

    /**
     * Sensor and position values are kept as text exactly as set; nothing in this class parses or
     * checks them, so a caller that wants numbers must convert them itself.
     */
    public String alertGps;
    public String alertLatitude;
    public String alertLongitude;
    public String alertName;
    public String alertPressure;
    /**
     * The start and end times are plain strings with no link to dateTime, and compareTo ignores
     * them.
     */
    public String alertStartTime;
    public String alertEndTime;
    public String alertBattery;
    public String alertHumidity;
    public String alertLight;
    public String alertTemperature;
    public String alertType;
    public String alertValue;
    public String alertSeverity;
    /**
     * There are nine asset info slots, from assetInfo to assetInfo8, each set and read on its own;
     * the class itself fills none of them.
     */
    public String assetInfo;
    public String assetInfo1;
    public String assetInfo2;
    public String assetInfo3;
    public String assetInfo4;
    public String assetInfo5;
    public String assetInfo6;
    public String assetInfo7;
    public String assetInfo8;
    /**
     * This is the only private field and the only one typed as Date; it has no default, so it
     * stays null until setDateTime is called.
     */
    private Date dateTime;
    /**
     * Defaults to false. The getter isInnerLayoutVisible may share the field's name because Java
     * keeps method and field names apart.
     */
    public boolean isInnerLayoutVisible;

    public String getAlertName() {
        return alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getAlertValue() {
        return alertValue;
    }

    public void setAlertValue(String alertValue) {
        this.alertValue = alertValue;
    }

    public String getAlertSeverity() {
        return alertSeverity;
    }

    public void setAlertSeverity(String alertSeverity) {
        this.alertSeverity = alertSeverity;
    }

    public String getAlertLongitude() {
        return alertLongitude;
    }

    public void setAlertLongitude(String alertLongitude) {
        this.alertLongitude = alertLongitude;
    }

    public String getAlertLatitude() {
        return alertLatitude;
    }

    public void setAlertLatitude(String alertLatitude) {
        this.alertLatitude = alertLatitude;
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

    public String getAlertHumidity() {
        return alertHumidity;
    }

    public void setAlertHumidity(String alertHumidity) {
        this.alertHumidity = alertHumidity;
    }

    public String getAlertLight() {
        return alertLight;
    }

    public void setAlertLight(String alertLight) {
        this.alertLight = alertLight;
    }

    public String getAlertTemperature() {
        return alertTemperature;
    }

    public void setAlertTemperature(String alertTemperature) {
        this.alertTemperature = alertTemperature;
    }

    public String getAlertPressure() {
        return alertPressure;
    }

    public void setAlertPressure(String alertPressure) {
        this.alertPressure = alertPressure;
    }

    public String getAlertGps() {
        return alertGps;
    }

    public void setAlertGps(String alertGps) {
        this.alertGps = alertGps;
    }

    public String getAlertBattery() {
        return alertBattery;
    }

    public void setAlertBattery(String alertBattery) {
        this.alertBattery = alertBattery;
    }

    public Date getDateTime() {
        return dateTime;
    }

    /**
     * Stores the given Date reference as is, so changing that Date object later also changes this
     * alert's place in a sort.
     */
    public void setDateTime(Date datetime) {
        this.dateTime = datetime;
    }

    /**
     * Orders alerts by dateTime ascending: an alert at 10:00 compared with one at 11:00 gives a
     * negative result, so Collections.sort puts the 10:00 alert first. Both alerts must have
     * dateTime set, because a null on either side makes Date.compareTo throw NullPointerException.
     * Equal times return 0, so two different alerts at the same moment count as equal for sorting.
     */
    @Override
    public int compareTo(AlertModel o) {
        return this.getDateTime().compareTo(o.getDateTime());
    }

    public boolean isInnerLayoutVisible() {
        return isInnerLayoutVisible;
    }

    public void setInnerLayoutVisible(boolean innerLayoutVisible) {
        isInnerLayoutVisible = innerLayoutVisible;
    }

    public String getAssetInfo() {
        return assetInfo;
    }

    public void setAssetInfo(String assetInfo) {
        this.assetInfo = assetInfo;
    }

    public String getAssetInfo1() {
        return assetInfo1;
    }

    public void setAssetInfo1(String assetInfo1) {
        this.assetInfo1 = assetInfo1;
    }

    public String getAssetInfo2() {
        return assetInfo2;
    }

    public void setAssetInfo2(String assetInfo2) {
        this.assetInfo2 = assetInfo2;
    }

    public String getAssetInfo3() {
        return assetInfo3;
    }

    public void setAssetInfo3(String assetInfo3) {
        this.assetInfo3 = assetInfo3;
    }

    public String getAssetInfo4() {
        return assetInfo4;
    }

    public void setAssetInfo4(String assetInfo4) {
        this.assetInfo4 = assetInfo4;
    }

    public String getAssetInfo5() {
        return assetInfo5;
    }

    public void setAssetInfo5(String assetInfo5) {
        this.assetInfo5 = assetInfo5;
    }

    public String getAssetInfo6() {
        return assetInfo6;
    }

    public void setAssetInfo6(String assetInfo6) {
        this.assetInfo6 = assetInfo6;
    }

    public String getAssetInfo7() {
        return assetInfo7;
    }

    public void setAssetInfo7(String assetInfo7) {
        this.assetInfo7 = assetInfo7;
    }

    public String getAssetInfo8() {
        return assetInfo8;
    }

    public void setAssetInfo8(String assetInfo8) {
        this.assetInfo8 = assetInfo8;
    }
}
