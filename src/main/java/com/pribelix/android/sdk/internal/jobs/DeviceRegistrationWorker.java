package com.pribelix.android.sdk.internal.jobs;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import com.pribelix.android.sdk.PribeLixSdk;
import com.pribelix.android.sdk.PribeLixSdkImpl;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

import java.util.concurrent.TimeUnit;

public class DeviceRegistrationWorker extends ListenableWorker {

    /**
     * The two tags let one-time and periodic registration work be queried or cancelled separately.
     */
    public static final String DEVICE_REGISTRATION_WORKER_TAG = "com.pribelix.sdk.DEVICE_REGISTRATION_WORKER_TAG";
    public static final String DEVICE_REGISTRATION_WORKER_PERIODIC_TAG = "com.pribelix.sdk.DEVICE_REGISTRATION_WORKER_PERIODIC_TAG";

    DeviceRegistrar deviceRegistrar;

    public DeviceRegistrationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static PeriodicWorkRequest buildPeriodicRequest() {
        Constraints constraints = new Constraints.Builder()
                .c(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Runs once a day, only with a connected network. One day is well above WorkManager's
        // 15-minute minimum for periodic work.
        return new PeriodicWorkRequest.Builder(DeviceRegistrationWorker.class, 1, TimeUnit.DAYS)
                .addTag(DEVICE_REGISTRATION_WORKER_PERIODIC_TAG)
                .setConstraints(constraints)
                .build();
    }

    /**
     * No constraints are set, so this can run without network, unlike the periodic request.
     */
    public static WorkRequest buildOneTimeRequest() {
        return new OneTimeWorkRequest.Builder(DeviceRegistrationWorker.class)
                .addTag(DEVICE_REGISTRATION_WORKER_TAG)
                .build();
    }

    @Override
    public d.d.b.a.a.a_2<Result> o() {
        // deviceRegistrar stays null until injection, so this call must come before anything uses
        // it.
        injectDependencies();
        return b.f.a.b_2.a((completer) -> {
            // The work result depends only on the sync flag the registrar reports. Every callback
            // invocation completes the future once.
            deviceRegistrar.syncNotificationSettings(isSyncSuccessful -> completer.b((isSyncSuccessful) ? Result.c() : Result.a()));
            return "DeviceRegistrationWorker operation";
        });
    }

    protected void injectDependencies() {
        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).getComponent().injectDeviceRegistrationWorker(this);
    }
}
