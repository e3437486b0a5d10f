/*
 * Runs a geo registration refresh as a JobIntentService job. Callers enqueue an intent, onCreate
 * fills geoRegistrar from the SDK component, and onHandleWork then asks it to refresh if enabled;
 * the intent's contents are never read.
 */
package com.pribelix.android.sdk.internal.intentservice;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.pribelix.android.sdk.PribeLixSdk;
import com.pribelix.android.sdk.PribeLixSdkImpl;
import com.pribelix.android.sdk.geo.GeofenceHandler;
import com.pribelix.android.sdk.logging.SdkLog;

public class GeoRegistrationJobIntentService extends JobIntentService {

    GeofenceHandler geoRegistrar;

    public static void enqueueGeoRegistration(Context context, Intent intent) {
        // Job id 31339 ties all enqueued work to this service class, and the sibling geofence
        // services use 31337 and 31338, so each service keeps its own id.
        JobIntentService.enqueueWork(context, GeoRegistrationJobIntentService.class, 31339, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // If injection left the field null, the job ends without doing anything or logging.
        if (geoRegistrar != null) {
            SdkLog.verbose("Restoring geo services registration");
            geoRegistrar.refreshIfEnabled();
        }
    }

    @Override
    public void onCreate() {
        // super.onCreate must run before injection. The cast fails if the SDK instance is not
        // PribeLixSdkImpl.
        super.onCreate();
        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).getComponent().injectGeoRegistrationService(this);
    }
}
