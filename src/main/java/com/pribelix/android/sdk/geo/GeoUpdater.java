/*
 * Registers two fused-location update requests whose results arrive as broadcasts to
 * GeoBroadcastReceiver: one triggered by distance moved, one by elapsed time. Both read their
 * thresholds from GeoStore at call time, so applyGeoConfig must run before registerUpdates for new
 * values to take effect. The constructor registers at once, and each request is made only when
 * fine-location permission is granted and GeoStore reports location updates as registered;
 * otherwise nothing is requested. registerUpdates can be called again to make both requests with
 * the current values.
 */
package com.pribelix.android.sdk.geo;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.pribelix.android.sdk.GeoBroadcastReceiver;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.system.PendingIntentFactory;

public class GeoUpdater {
    private Context context;
    private GeoStore geoStore;
    private FusedLocationProviderClient locationClient;
    private PendingIntentFactory intentFactory;

    public GeoUpdater(Context context, GeoStore geoStore, PendingIntentFactory intentFactory, FusedLocationProviderClient locationClient) {
        this.geoStore = geoStore;
        this.context = context;
        this.intentFactory = intentFactory;
        this.locationClient = locationClient;

        registerUpdates();
    }

    private void requestSignificantDistanceUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The pending intent is built before the registered-flag check, with an action string that
        // differs from the time-based request's.
        PendingIntent significantIntent = intentFactory.createBroadcastPendingIntent(context, "com.pribelix.android.sdk.location.geo.significantdistance", GeoBroadcastReceiver.class);
        if (geoStore.areLocationUpdatesRegistered()) {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // Updates arrive only after moving at least significantDistance metres, 1000 by
            // default.
            locationRequest.setSmallestDisplacement(geoStore.significantDistance);

            try {
                // A null client skips the request without logging; the SecurityException catch
                // covers permission being revoked between the check above and this call.
                if (locationClient != null) {
                    locationClient.requestLocationUpdates(locationRequest, significantIntent);
                }
            } catch (SecurityException e) {
                SdkLog.warn("Locations have been disabled by user");
            }
        }
    }

    private void requestSignificantTimeUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        PendingIntent significantIntent = intentFactory.createBroadcastPendingIntent(context, "com.pribelix.android.sdk.location.geo.significanttime", GeoBroadcastReceiver.class);
        if (geoStore.areLocationUpdatesRegistered()) {
            LocationRequest significantTimeRequest = LocationRequest.create();
            significantTimeRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            // Seconds to milliseconds: the default 86400 s becomes 86,400,000 ms. Giving the
            // fastest interval the same value keeps updates from arriving more often than that.
            significantTimeRequest.setInterval(geoStore.significantTimePeriod*1000);
            significantTimeRequest.setFastestInterval(geoStore.significantTimePeriod*1000);

            try {
                if (locationClient != null) {
                    locationClient.requestLocationUpdates(significantTimeRequest, significantIntent);
                }
            } catch (SecurityException e) {
                SdkLog.warn("Locations have been disabled by user ");
            }
        }
    }

    void registerUpdates() {
        requestSignificantDistanceUpdates();
        requestSignificantTimeUpdates();
    }
}
