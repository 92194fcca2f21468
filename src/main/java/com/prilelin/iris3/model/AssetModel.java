/*
 * Carries one asset's identity, latest readings, position, alive status, contact and device
 * details, group membership and nine asset info slots. Almost every value is a string held exactly
 * as set. Only isInnerLayoutVisible, isAlive and isEnable are booleans, and they default to false.
 * The fields are public and also have getter and setter pairs over the same field, so either path
 * sees the other's writes. Unlike AlertModel, dateTime here is a string, and this class defines no
 * ordering.
 */
package com.prilelin.iris3.model;

public class AssetModel {

    /**
     * assetModelId and deviceID are separate strings, and nothing checks that either is set or
     * unique.
     */
    public String assetModelId;
    public String assetName;
    /**
     * Readings such as battery, temperature and rssi are text, not numbers. A caller comparing
     * them must parse them first, since string order puts "9" after "10".
     */
    public String battery;
    public String temperature;
    /**
     * Two time values are kept, dateTime and date, and each is set on its own; setting one leaves
     * the other unchanged.
     */
    public String dateTime;
    public boolean isInnerLayoutVisible;
    /**
     * Latitude and longitude are strings; nothing here checks their range or that both are set.
     */
    public String latitude;
    public String longitude;
    /**
     * assetAliveStatus, a string, and isAlive, a boolean, are separate fields with no code keeping
     * them in agreement, so a caller that updates one must update the other itself.
     */
    public String assetAliveStatus;
    public String rssi;
    public boolean isAlive;
    /**
     * The alive counts are strings too, so raising one means parsing it, adding to it and storing
     * the text back, for example turning "4" into "5".
     */
    public String isAliveFalseCount;
    public String isAliveTrueCount;
    /**
     * Starts false, so a new asset reads as not enabled until setEnable(true) is called.
     */
    public boolean isEnable;
    public String deviceID;
    public String description;
    /**
     * Contact details are stored as given, with no format check on mobileNumber or emailId.
     */
    public String mobileNumber;
    public String emailId;
    public String country;
    public String sensorConfig;
    public String deviceModel;
    public String owner;
    public String location;
    /**
     * These alert fields share names with fields in AlertModel but are separate values; setting
     * them here does not touch any AlertModel.
     */
    public String alertTemperature;
    public String alertPressure;
    public String alertHumidity;
    public String alertGps;
    public String alertLight;
    public String date;
    /**
     * groupName and groupID are stored independently, and nothing here keeps them matched.
     */
    public String groupName;
    public String groupID;
    /**
     * Each of the nine info slots is independent, so a caller that needs all of them must call
     * each of the nine getters.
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

    public String getAssetModelId() {
        return assetModelId;
    }

    public void setAssetModelId(String assetModelId) {
        this.assetModelId = assetModelId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getSensorConfig() {
        return sensorConfig;
    }

    public void setSensorConfig(String sensorConfig) {
        this.sensorConfig = sensorConfig;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    public String getIsAliveTrueCount() {
        return isAliveTrueCount;
    }

    public void setIsAliveTrueCount(String isAliveTrueCount) {
        this.isAliveTrueCount = isAliveTrueCount;
    }

    public String getIsAliveFalseCount() {
        return isAliveFalseCount;
    }

    public void setIsAliveFalseCount(String isAliveFalseCount) {
        this.isAliveFalseCount = isAliveFalseCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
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

    public String getAssetAliveStatus() {
        return assetAliveStatus;
    }

    public void setAssetAliveStatus(String assetAliveStatus) {
        this.assetAliveStatus = assetAliveStatus;
    }

    public boolean isInnerLayoutVisible() {
        return isInnerLayoutVisible;
    }

    public void setInnerLayoutVisible(boolean innerLayoutVisible) {
        isInnerLayoutVisible = innerLayoutVisible;
    }

    /**
     * Returns a String here, unlike AlertModel.getDateTime, which returns a Date, so code moving a
     * time between the two must convert it.
     */
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

}
