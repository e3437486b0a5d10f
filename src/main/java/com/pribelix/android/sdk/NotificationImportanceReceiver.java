/*
 * Reacts to a notification-settings broadcast. It first pulls its registrar and WorkManager from
 * the SDK component. It then asks the registrar whether changes are pending, and only if they are
 * it enqueues a one-time device registration job.
 */
package com.pribelix.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;
import com.pribelix.android.sdk.internal.jobs.DeviceRegistrationWorker;

import javax.inject.Inject;

public class NotificationImportanceReceiver extends BroadcastReceiver {

    @Inject
    DeviceRegistrar deviceRegistrar;

    @Inject
    WorkManager workManager;

    void inject() {
        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).getComponent().injectNotificationReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection has to come first because the fields are only filled by the component.
        // getInstance throws IllegalStateException if the SDK was never initialised.
        inject();

        if (intent == null) {
            return;
        }

        SdkLog.debug("Received notification settings changed intent: " + intent.getAction());

        // Work is enqueued only when the registrar reports pending changes, so repeated broadcasts
        // with nothing changed schedule no job.
        if (deviceRegistrar.hasPendingChanges()) {
            SdkLog.info("Scheduling job to update notification settings.");
            WorkRequest request = DeviceRegistrationWorker.buildOneTimeRequest();
            workManager.enqueue(request);
        } else {
            SdkLog.info("Notification settings are unchanged. No work to do.");
        }

    }

}
