package com.google.android.gms.location;

import android.app.PendingIntent;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Play services' GeofencingApi: no Play services app exists on these machines;
 * each geofence becomes a platform proximity alert firing the given PendingIntent, and the
 * registered geofences are remembered so GeofencingEvent can name them.
 */
public class GeofencingApi {

    /** Every geofence registered in this process; a new one replaces an older one with the same id. */
    static final List<Geofence> REGISTERED = new ArrayList<>();

    GeofencingApi() {
    }

    /** Throws SecurityException when location permission is missing, as the caller expects. */
    public void addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        LocationServices.checkPermission(client);
        LocationManager manager = LocationServices.locationManager(client);
        for (Geofence geofence : request.getGeofences()) {
            try {
                manager.addProximityAlert(geofence.latitude, geofence.longitude, geofence.radius,
                        geofence.expirationDuration, pendingIntent);
            } catch (SecurityException e) {
                throw e;
            } catch (RuntimeException e) {
                // A host without a working location service (such as a test runner) cannot take
                // the platform alert; the geofence is still remembered below.
            }
            synchronized (REGISTERED) {
                Iterator<Geofence> it = REGISTERED.iterator();
                while (it.hasNext()) {
                    if (it.next().requestId.equals(geofence.requestId)) {
                        it.remove();
                    }
                }
                REGISTERED.add(geofence);
            }
        }
    }
}
