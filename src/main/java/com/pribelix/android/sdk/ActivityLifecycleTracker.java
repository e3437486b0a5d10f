/*
 * Tracks the foreground activity in DevicePreferences: a resume stores it, and a pause clears it
 * only if it is still the stored one.
 */
package com.pribelix.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pribelix.android.sdk.device.DevicePreferences;

import javax.inject.Inject;

/**
 * Records the activity in the foreground in the preferences, where the interstitial looks for it.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The resume and pause callbacks dereference this, so it must be injected before the tracker
     * is registered.
     */
    @Inject
    DevicePreferences preferences;

    @Override
    public void onActivityResumed(Activity activity) {
        preferences.setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The comparison is by identity. If another activity has already resumed and been stored,
        // this activity's pause leaves that newer one in place.
        if (preferences.getActivity() == activity) {
            preferences.setActivity(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
