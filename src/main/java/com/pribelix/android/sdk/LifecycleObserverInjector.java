/*
 * Static setters that write a SessionTracker and a DeviceRegistrar into the package-visible fields
 * of an OLProcessLifecycleObserver, without going through the injection component.
 */
package com.pribelix.android.sdk;

import com.pribelix.android.sdk.session.SessionTracker;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

public final class LifecycleObserverInjector {
	public static void setDeviceRegistrar(final OLProcessLifecycleObserver obj,
			final DeviceRegistrar deviceRegistrar) {
		obj.deviceRegistrar = deviceRegistrar;
	}

	public static void setSessionTracker(final OLProcessLifecycleObserver obj,
			final SessionTracker sessionTracker) {
		obj.sessionTracker = sessionTracker;
	}
}
