package com.prilelin.iris3.geofence;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.location.GeofenceStatusCodes;
import com.prilelin.iris3.R;

/**
 * Maps Location Services geofencing error codes to readable messages.
 */
public class GeofenceErrorMessages {
    // A private constructor. This ensures that GeofenceErrorMessages objects are not created.
    private GeofenceErrorMessages() {}
    /**
     * Returns the error string for a geofencing error code.
     */
    public static String getErrorString(Context context, int errorCode) {
        // Strings are looked up through the caller's context, so the text follows that context's
        // current locale and configuration.
        Resources resources = context.getResources();
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return resources.getString(R.string.geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return resources.getString(R.string.geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return resources.getString(R.string.geofence_too_many_pending_intents);
            // Any code not listed above, including success codes, falls back to the generic
            // message rather than throwing.
            default:
                return resources.getString(R.string.unknown_geofence_error);
        }
    }
}
