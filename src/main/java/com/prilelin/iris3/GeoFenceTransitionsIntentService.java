/*
 * Turns each geofencing intent into a notification on the service's worker thread. onHandleIntent
 * parses the event and builds the text: an error becomes its message, and an enter or exit becomes
 * a text naming the triggering geofences. sendNotification then creates the channel where the
 * platform needs it and posts. The notification id depends on the kind of event. A new enter
 * replaces the previous enter notice, while enter, exit and error notices can be shown side by
 * side.
 */
package com.prilelin.iris3;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.prilelin.iris3.geofence.GeofenceErrorMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives geofence transitions (the PendingIntent registered by CreateGeoFenceAlert) and posts a
 * notification such as "Entered <ids>" or "Exited <ids>", or the geofencing error message.
 */
public class GeoFenceTransitionsIntentService extends IntentService {

    private static final String TAG = "GeoFenceTransitions";
    private static final String CHANNEL_ID = "geofence";
    // Errors use id 0; transitions use their transition type (ENTER 1, EXIT 2).
    private static final int ERROR_NOTIFICATION_ID = 0;

    public GeoFenceTransitionsIntentService() {
        // IntentService uses this name for its worker thread and handles queued intents one at a
        // time there.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An error event carries no transition or geofences, so it is reported and the method
        // returns before reading them.
        if (event.hasError()) {
            String error = GeofenceErrorMessages.getErrorString(this, event.getErrorCode());
            Log.e(TAG, error);
            sendNotification(ERROR_NOTIFICATION_ID, error);
            return;
        }
        int transition = event.getGeofenceTransition();
        // Any other transition, such as dwell, is only logged and posts nothing.
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            List<String> ids = new ArrayList<>();
            for (Geofence geofence : event.getTriggeringGeofences()) {
                ids.add(geofence.getRequestId());
            }
            int textId = transition == Geofence.GEOFENCE_TRANSITION_ENTER
                    ? R.string.geofence_transition_entered : R.string.geofence_transition_exited;
            // The ids are joined into one format argument, so triggering geofences "home" and
            // "office" become "home, office" in the chosen string.
            String details = getString(textId, TextUtils.join(", ", ids));
            Log.i(TAG, details);
            sendNotification(transition, details);
        } else {
            Log.e(TAG, "Unknown geofence transition: " + transition);
        }
    }

    private void sendNotification(int id, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating a channel whose id already exists leaves
        // it in place, so repeating this on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);
        // Posting with an id that is already shown replaces that notification rather than adding
        // another.
        manager.notify(id, builder.build());
    }
}
