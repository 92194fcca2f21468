package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GeofencingEvent: no Play services app exists on these
 * machines; it reads the platform proximity-alert intent (KEY_PROXIMITY_ENTERING). A platform
 * alert does not say which region fired, so the triggering geofences are all registered ones,
 * unless the extra "geofence_request_ids" (comma-separated) names them. An int extra
 * "gms_error_code" marks an error.
 */
public class GeofencingEvent {

    public static final String EXTRA_REQUEST_IDS = "geofence_request_ids";
    public static final String EXTRA_ERROR_CODE = "gms_error_code";

    private final int errorCode;
    private final boolean hasError;
    private final int transition;
    private final List<Geofence> triggering;

    private GeofencingEvent(int errorCode, boolean hasError, int transition, List<Geofence> triggering) {
        this.errorCode = errorCode;
        this.hasError = hasError;
        this.transition = transition;
        this.triggering = triggering;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        boolean hasError = intent.hasExtra(EXTRA_ERROR_CODE);
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        int transition = -1;
        if (intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING)) {
            transition = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)
                    ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
        }
        List<Geofence> triggering = new ArrayList<>();
        String ids = intent.getStringExtra(EXTRA_REQUEST_IDS);
        synchronized (GeofencingApi.REGISTERED) {
            if (ids == null) {
                triggering.addAll(GeofencingApi.REGISTERED);
            } else {
                // Commas inside parentheses do not split, so LatLng ids such as
                // "lat/lng: (1.0,2.0)" stay whole.
                for (String id : ids.split(",(?![^(]*\\))")) {
                    triggering.add(find(id.trim()));
                }
            }
        }
        return new GeofencingEvent(errorCode, hasError, transition, triggering);
    }

    private static Geofence find(String id) {
        for (Geofence geofence : GeofencingApi.REGISTERED) {
            if (geofence.requestId.equals(id)) {
                return geofence;
            }
        }
        return new Geofence(id);
    }

    public boolean hasError() {
        return hasError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
