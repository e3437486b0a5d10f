/*
 * Links the app process's foreground state to session tracking. When the process starts, it
 * schedules a session start and syncs notification settings. When it stops, it ends the session.
 */
package com.pribelix.android.sdk;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pribelix.android.sdk.session.SessionTracker;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

import javax.inject.Inject;

/**
 * PribeLixSdkImpl has the component set both fields before registering this observer. The
 * callbacks use them without null checks.
 */
public class OLProcessLifecycleObserver implements DefaultLifecycleObserver {

	@Inject
	SessionTracker sessionTracker;

	@Inject
	DeviceRegistrar deviceRegistrar;

	@Override
	public void onStop(LifecycleOwner owner) {
		// PribeLixSdkImpl registers this with ProcessLifecycleOwner, which sends onStop only after
		// the last activity stops. A session therefore ends when the whole app leaves the
		// foreground, not on each screen change.
		sessionTracker.endSession();
	}

	@Override
	public void onStart(LifecycleOwner owner) {
		sessionTracker.scheduleSessionStart();
		// The registrar gets null as its argument; what null means is decided inside
		// syncNotificationSettings.
		deviceRegistrar.syncNotificationSettings(null);
	}

	/**
	 * This callback and the three after it only call the interface's default methods and add no
	 * behaviour.
	 */
	@Override
	public void onCreate(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onCreate(owner);
	}

	@Override
	public void onDestroy(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onDestroy(owner);
	}

	@Override
	public void onPause(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onPause(owner);
	}

	@Override
	public void onResume(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onResume(owner);
	}
}
