/*
 * Creates the fused location client on demand and returns null when location is disabled.
 */
package com.pribelix.android.sdk.injection;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public abstract class LocationClientFactory {

    static FusedLocationProviderClient createFusedLocationClient(
            final Boolean enabled,
            final Context context
    ) {
        FusedLocationProviderClient fusedLocationProviderClient = null;
        // Auto-unboxing here throws NullPointerException for a null flag.
        if (enabled) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        }
        return fusedLocationProviderClient;
    }
}
