/*
 * Writes a DevicePreferences into the package-visible preferences field of an
 * ActivityLifecycleTracker, so a caller can supply it without the component.
 */
package com.pribelix.android.sdk;

import com.pribelix.android.sdk.device.DevicePreferences;

public final class ActivityTrackerInjector {
	public static void setPreferences(final ActivityLifecycleTracker obj,
			final DevicePreferences preferences) {
		obj.preferences = preferences;
	}
}
