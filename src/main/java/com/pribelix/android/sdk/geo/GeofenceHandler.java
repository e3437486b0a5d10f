/*
 * Declares the geofence entry points: two refresh triggers, location-update handling reported
 * through a success/failure callback, and transition-event handling returning a long.
 */
package com.pribelix.android.sdk.geo;

import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;

public interface GeofenceHandler {
    interface GeofenceCallback {
        void onSuccess();

        void onFailure();
    }

    void refreshIfEnabled();

    void handleLocationUpdate(Intent intent, GeofenceCallback callback);

    void refresh();

    long handleGeofenceEvent(GeofencingEvent event) throws InterruptedException;
}
