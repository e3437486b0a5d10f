/*
 * Handles geofence transition intents in a JobIntentService. onCreate injects geofenceProcessor,
 * and onHandleWork converts the intent to a Play services GeofencingEvent. If the event has an
 * error, its code is logged; otherwise the event goes to the processor and the number of geofences
 * checked is logged. Failures are logged rather than rethrown.
 */
package com.pribelix.android.sdk.internal.intentservice;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.GeofencingEvent;
import com.pribelix.android.sdk.PribeLixSdk;
import com.pribelix.android.sdk.PribeLixSdkImpl;
import com.pribelix.android.sdk.geo.GeofenceHandler;
import com.pribelix.android.sdk.logging.SdkLog;

public class GeofenceTransitionJobIntentService extends JobIntentService {

    GeofenceHandler geofenceProcessor;

    public static void enqueueGeofenceTransition(Context context, Intent intent) {
        // Job id 31338 is distinct from the refresh service (31337) and the registration service
        // (31339).
        JobIntentService.enqueueWork(context, GeofenceTransitionJobIntentService.class, 31338, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (geofenceProcessor == null) {
            SdkLog.debug("No service available to deliver geofence messages");
        } else {
            try {
                final GeofencingEvent event = GeofencingEvent.fromIntent(intent);
                if (event.hasError()) {
                    SdkLog.error("Geofence event error code:" + event.getErrorCode());
                } else {
                    // handleGeofenceEvent returns the count shown in the log and declares
                    // InterruptedException, which is why the first catch below compiles.
                    SdkLog.debug("Finished checking " + geofenceProcessor.handleGeofenceEvent(event) + " geofences for messages.");
                }
            } catch (InterruptedException e) {
                SdkLog.error("Checking for geofence messages was interrupted", e);
            } catch (Exception e) {
                // Catches any other exception, including a runtime one from a malformed intent, so
                // it does not escape onHandleWork.
                SdkLog.error("Unable to process geofence event", e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).getComponent().injectGeofenceTransitionService(this);
    }
}
