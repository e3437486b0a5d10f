/*
 * Assigns the handler into GeofenceRefreshJobIntentService's package-visible geofenceRefresher
 * field so that injection code outside the class can fill it.
 */
package com.pribelix.android.sdk.internal.intentservice;

import com.pribelix.android.sdk.geo.GeofenceHandler;

public final class GeofenceRefreshServiceFields {

    public static void setGeofenceRefresher(final GeofenceRefreshJobIntentService target,
                                            final GeofenceHandler geofenceRefresher) {
        target.geofenceRefresher = geofenceRefresher;
    }
}
