/*
 * Assigns the handler into GeofenceTransitionJobIntentService's package-visible geofenceProcessor
 * field so that injection code outside the class can fill it.
 */
package com.pribelix.android.sdk.internal.intentservice;

import com.pribelix.android.sdk.geo.GeofenceHandler;

public final class GeofenceTransitionServiceFields {

    public static void setGeofenceProcessor(final GeofenceTransitionJobIntentService target,
                                            final GeofenceHandler geofenceProcessor) {
        target.geofenceProcessor = geofenceProcessor;
    }
}
