package com.pribelix.android.sdk;

import androidx.lifecycle.c_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.p;

import com.pribelix.android.sdk.session.SessionTracker;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

import javax.inject.Inject;

/**
 * PribeLixSdkImpl has the component set both fields before registering this observer. The
 * callbacks use them without null checks.
 */
public class OLProcessLifecycleObserver implements d_2 {

	@Inject
	SessionTracker sessionTracker;

	@Inject
	DeviceRegistrar stateManager;

	@Override
	public void e(p owner) {
		sessionTracker.endSession();
	}

	@Override
	public void g(p owner) {
		sessionTracker.scheduleSessionStart();
		stateManager.syncNotificationSettings(null);
	}

	@Override
	public void a(p owner) {
		c_2.d(this, owner);
	}

	@Override
	public void b(p owner) {
		c_2.a(this, owner);
	}

	@Override
	public void d(p owner) {
		c_2.c(this, owner);
	}

	@Override
	public void f(p owner) {
		c_2.b(this, owner);
	}
}
