package com.pribelix.android.sdk.system;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.pribelix.android.sdk.logging.SdkLog;

/**
 * Detect if Google dependencies have been included and if Google Play services
 * are available.
 */
public class GoogleServicesChecker {

    /**
     * Static, so the class probe runs at most once per process. A race between two first calls
     * only repeats the same probe.
     */
    private static LinkStatus linkStatus = LinkStatus.UNKNOWN;

    public static boolean isGoogleLocationAvailable(Context context) {

        // check if the Google dependencies have been linked in
        if (linkStatus == LinkStatus.UNKNOWN) {
            try {
                // Probing by name avoids a NoClassDefFoundError that would occur if the Play
                // services classes below were referenced while absent from the build.
                Class.forName("com.google.android.gms.common.GoogleApiAvailability");
                Class.forName("com.google.android.gms.location.LocationServices");

                linkStatus = LinkStatus.LINKED;
            } catch (ClassNotFoundException | LinkageError cnfe) {
                linkStatus = LinkStatus.NOT_LINKED;
            }
        }

        if (linkStatus == LinkStatus.NOT_LINKED) {
            SdkLog.debug("Google Location Services dependency has not been linked. Geo notifications are DISABLED.");
            return false;
        }

        // Are Google Play services available? If not, geo notifications are disabled.
        final int connectionResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS disables the feature, including states the user could
        // resolve.
        if (connectionResult != ConnectionResult.SUCCESS) {
            SdkLog.warn("Unable to connect to Google APIs. Geo notifications are DISABLED. Received ConnectionResult " + connectionResult);
            return false;
        }

        SdkLog.info("Google Location Services are available. Geo notifications are enabled.");
        return true;
    }

    private enum LinkStatus { UNKNOWN, NOT_LINKED, LINKED }
}
