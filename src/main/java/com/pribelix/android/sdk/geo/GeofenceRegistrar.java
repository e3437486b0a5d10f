package com.pribelix.android.sdk.geo;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.GeoBroadcastReceiver;
import com.pribelix.android.sdk.system.PendingIntentFactory;
import com.pribelix.android.sdk.logging.SdkLog;

import java.util.List;

/**
 * Adds and removes geofences with Google Play services location APIs, with transitions delivered
 * to GeoBroadcastReceiver.
 */
public class GeofenceRegistrar {
    private Context context;
    private PendingIntentFactory pendingIntentProvider;

    public GeofenceRegistrar(Context context, PendingIntentFactory pendingIntentProvider) {
        this.context = context;
        this.pendingIntentProvider = pendingIntentProvider;
    }

    /**
     * The same intent is built for adding and removing, so removing by this intent covers the
     * geofences added with it.
     */
    private PendingIntent transitionIntent() {
        return pendingIntentProvider.createBroadcastPendingIntent(context, "com.pribelix.android.sdk.location.geo.transition",
                GeoBroadcastReceiver.class);
    }

    /**
     * Updates the currently monitored Geofences with the given list.
     * It removes the listed Geofences (from the ones registered with Google),
     * and then adds the new list of Geofence instances. An empty new list removes all Geofences.
     * 
     * @param removeList the list of Geofence tags to be removed from Google Location Services
     * @param geofences the list of Geofence objects to be registered with Google Location Services
     */

    public void updateGeofences(List<String> removeList, List<Geofence> geofences) {
        try {
            GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);
            // An empty new list ignores removeList and removes every geofence registered with this
            // intent.
            if (geofences.size() == 0) {
                geofencingClient.removeGeofences(transitionIntent());
            } else {
                // Ids that are re-added in the new list replace existing registrations with the
                // same request id.
                if (removeList.size() > 0) {
                    geofencingClient.removeGeofences(removeList);
                }
                // add geofences
                geofencingClient.addGeofences(new GeofencingRequest.Builder().addGeofences(geofences).build(),
                        transitionIntent());
            }
        } catch (SecurityException e) {
            // Thrown when location permission is missing. It is logged and not rethrown.
            SdkLog.error("Exception when removing geofences:" + Log.getStackTraceString(e));
        }
    }
}
