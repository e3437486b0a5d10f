/*
 * Processes location-update intents for geofence refresh on a JobIntentService background thread.
 * onCreate injects geofenceRefresher, and onHandleWork passes the intent to its
 * handleLocationUpdate. It then blocks on a latch until the asynchronous callback reports success
 * or failure, or until 60 seconds pass, which keeps the job alive while the handler works.
 */
package com.pribelix.android.sdk.internal.intentservice;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.pribelix.android.sdk.PribeLixSdk;
import com.pribelix.android.sdk.PribeLixSdkImpl;
import com.pribelix.android.sdk.geo.GeofenceHandler;
import com.pribelix.android.sdk.logging.SdkLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GeofenceRefreshJobIntentService extends JobIntentService {

    GeofenceHandler geofenceRefresher;

    public static void enqueueGeofenceRefresh(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, GeofenceRefreshJobIntentService.class, 31337, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Intents with no action are logged and dropped before the handler is consulted.
        if (intent.getAction() == null) {
            SdkLog.verbose("GeofenceRefreshJobIntentService", "Intent action was null - no work to do.");
        } else {
            if (geofenceRefresher != null) {
                // The latch has a count of one, and either callback counts it down to release the
                // wait.
                final CountDownLatch latch = new CountDownLatch(1);

                geofenceRefresher.handleLocationUpdate(intent, new GeofenceHandler.GeofenceCallback() {
                    @Override
                    public void onSuccess() {
                        SdkLog.debug("GeofenceRefreshJobIntentService", "Job completed successfully.");
                        latch.countDown();
                    }

                    @Override
                    public void onFailure() {
                        SdkLog.error("GeofenceRefreshJobIntentService", "Error encountered during job.");
                        latch.countDown();
                    }
                });

                try {
                    // The boolean result of await is ignored, so a timeout and a finished callback
                    // both end the job the same way.
                    latch.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the method then returns as it would after
                    // the callback.
                    SdkLog.error("Geo fence refresh was interrupted", e);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).getComponent().injectGeofenceRefreshService(this);
    }
}
