/*
 * Routes geo broadcasts to background job services. A null intent or a null action is rejected
 * first. The action string then picks one of three services: geofence transitions, a geofence
 * refresh on either the significant-distance or the significant-time action, or geo registration
 * on boot completion. Any other action matches no case and is only logged.
 */
package com.pribelix.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.internal.intentservice.GeoRegistrationJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceRefreshJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceTransitionJobIntentService;

/**
 * Handles the SDK's geo intents by delegating them to the matching JobIntentService.
 */
public class GeoBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The platform may hand over a null intent, so return before getAction is called on it.
        if (intent == null) {
            SdkLog.verbose("GeoBroadcastReceiver", "Null intent received. No work to do.");
            return;
        }

        final String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so a missing action has to be
        // filtered out before the switch.
        if (action == null) {
            SdkLog.verbose("GeoBroadcastReceiver", "Intent action was null. No work to do.");
            return;
        }

        SdkLog.verbose("GeoBroadcastReceiver", "onReceive() with action: " + action);

        // delegate intent to the proper JobIntentService
        switch (action) {
            case "com.pribelix.android.sdk.location.geo.transition":
                SdkLog.verbose("GeoBroadcastReceiver", "Enqueuing work with GeofenceTransitionJobIntentService");
                GeofenceTransitionJobIntentService.enqueueGeofenceTransition(context, intent);
                break;
            // Both the distance and the time trigger fall through to the same case, so either one
            // causes the same geofence refresh.
            case "com.pribelix.android.sdk.location.geo.significantdistance":
            case "com.pribelix.android.sdk.location.geo.significanttime":
                SdkLog.verbose("GeoBroadcastReceiver", "Enqueuing work with GeofenceRefreshJobIntentService.");
                GeofenceRefreshJobIntentService.enqueueGeofenceRefresh(context, intent);
                break;
            // On boot completion the whole intent is passed unchanged to the registration service.
            case Intent.ACTION_BOOT_COMPLETED:
                SdkLog.verbose("GeoBroadcastReceiver", "Enqueuing work with GeoRegistrationJobIntentService");
                GeoRegistrationJobIntentService.enqueueGeoRegistration(context, intent);
                break;
        }

    }

}
