/*
 * Assigns the registrar into DeviceRegistrationWorker's package-visible deviceRegistrar field so
 * that injection code outside the class can fill it.
 */
package com.pribelix.android.sdk.internal.jobs;

import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

public final class DeviceRegistrationWorkerFields {

    public static void setDeviceRegistrar(final DeviceRegistrationWorker target, DeviceRegistrar deviceRegistrar) {
        target.deviceRegistrar = deviceRegistrar;
    }
}
