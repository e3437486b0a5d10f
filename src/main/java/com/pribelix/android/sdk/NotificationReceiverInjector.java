/*
 * Static setters that write a DeviceRegistrar and a WorkManager into the package-visible fields of
 * a NotificationImportanceReceiver, as an alternative to its own inject call.
 */
package com.pribelix.android.sdk;

import androidx.work.WorkManager;

import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

public final class NotificationReceiverInjector {
	public static void setDeviceRegistrar(final NotificationImportanceReceiver obj,
			final DeviceRegistrar deviceRegistrar) {
		obj.deviceRegistrar = deviceRegistrar;
	}

	public static void setWorkManager(final NotificationImportanceReceiver obj,
			final WorkManager workManager) {
		obj.workManager = workManager;
	}
}
