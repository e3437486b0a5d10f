// Stand-in for Google Play services' FusedLocationProviderClient (an AAR no reachable registry
// serves): updates are asked of the platform LocationManager's fused provider, which delivers each
// fix to the PendingIntent under LocationManager.KEY_LOCATION_CHANGED.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        locationManager.requestLocationUpdates(LocationManager.FUSED_PROVIDER, request.intervalMillis,
                request.smallestDisplacement, pendingIntent);
    }
}
