package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' GeofenceStatusCodes: no Play services app exists on these
 * machines; the app uses these as switch case labels for its error messages.
 */
public final class GeofenceStatusCodes {

    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
    public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;

    private GeofenceStatusCodes() {
    }
}
