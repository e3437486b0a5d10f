/*
 * Assigns the handler into GeoRegistrationJobIntentService's package-visible geoRegistrar field so
 * that injection code outside the class can fill it.
 */
package com.pribelix.android.sdk.internal.intentservice;

import com.pribelix.android.sdk.geo.GeofenceHandler;

public final class GeoRegistrationServiceFields {

    public static void setGeoRegistrar(final GeoRegistrationJobIntentService target, final GeofenceHandler geoRegistrar) {
        target.geoRegistrar = geoRegistrar;
    }
}
