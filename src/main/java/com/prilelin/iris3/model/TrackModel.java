/*
 * Bundles six values, for light, temperature, pressure, GPS, humidity and panic, as strings, each
 * reachable through its public field or a getter and setter pair over that field. Nothing here
 * parses, checks or defaults them, so each stays null until it is set.
 */
package com.prilelin.iris3.model;

public class TrackModel {

    public String lightValue;
    public String temperatureValue;
    public String pressureValue;
    public String gpsValue;
    public String humidityValue;
    /**
     * panicValue is a string like the others rather than a boolean, so a caller testing it must
     * compare text.
     */
    public String panicValue;

    public String getLightValue() {
        return lightValue;
    }

    public void setLightValue(String lightValue) {
        this.lightValue = lightValue;
    }

    public String getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(String temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public String getPressureValue() {
        return pressureValue;
    }

    public void setPressureValue(String pressureValue) {
        this.pressureValue = pressureValue;
    }

    public String getGpsValue() {
        return gpsValue;
    }

    public void setGpsValue(String gpsValue) {
        this.gpsValue = gpsValue;
    }

    public String getHumidityValue() {
        return humidityValue;
    }

    public void setHumidityValue(String humidityValue) {
        this.humidityValue = humidityValue;
    }

    public String getPanicValue() {
        return panicValue;
    }

    public void setPanicValue(String panicValue) {
        this.panicValue = panicValue;
    }
}
