/*
 * Schedules and runs the syncing of notification settings through WorkManager. The two static
 * builders produce a daily periodic request and an immediate one-time request, each with its own
 * tag. When WorkManager starts the worker, startWork injects deviceRegistrar from the SDK
 * component and returns a future that completes when the registrar's callback reports its result.
 */
package com.pribelix.android.sdk.internal.jobs;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.pribelix.android.sdk.PribeLixSdk;
import com.pribelix.android.sdk.PribeLixSdkImpl;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

import java.util.concurrent.TimeUnit;

public class DeviceRegistrationWorker extends ListenableWorker {

    /**
     * The separate tags let the one-time and periodic requests be found or cancelled apart from
     * each other.
     */
    public static final String DEVICE_REGISTRATION_WORKER_TAG = "com.pribelix.sdk.DEVICE_REGISTRATION_WORKER_TAG";
    public static final String DEVICE_REGISTRATION_WORKER_PERIODIC_TAG = "com.pribelix.sdk.DEVICE_REGISTRATION_WORKER_PERIODIC_TAG";

    DeviceRegistrar deviceRegistrar;

    public DeviceRegistrationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static PeriodicWorkRequest buildPeriodicRequest() {
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Runs at most once per one-day interval, and only while the device has a network
        // connection and the battery is not low.
        return new PeriodicWorkRequest.Builder(DeviceRegistrationWorker.class, 1, TimeUnit.DAYS)
                .addTag(DEVICE_REGISTRATION_WORKER_PERIODIC_TAG)
                .setConstraints(constraints)
                .build();
    }

    public static WorkRequest buildOneTimeRequest() {
        // Has no constraints, so it can run as soon as it is enqueued.
        return new OneTimeWorkRequest.Builder(DeviceRegistrationWorker.class)
                .addTag(DEVICE_REGISTRATION_WORKER_TAG)
                .build();
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // Injection must come before the future because the lambda reads deviceRegistrar.
        injectDependencies();
        return CallbackToFutureAdapter.getFuture((completer) -> {
            // True maps to success and false to failure, and Result.failure() marks the work as
            // failed without a retry.
            deviceRegistrar.syncNotificationSettings(isSyncSuccessful -> completer.set((isSyncSuccessful) ? Result.success() : Result.failure()));
            // The returned string only labels the future for debugging.
            return "DeviceRegistrationWorker operation";
        });
    }

    protected void injectDependencies() {
        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).getComponent().injectDeviceRegistrationWorker(this);
    }
}
