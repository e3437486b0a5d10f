/*
 * Writes dependencies straight into package-visible fields of a PribeLixSdkImpl, with one static
 * method per field, so a component graph can fill an instance without constructor or setter code
 * on the SDK class itself. Every method does a single assignment and returns nothing. The calls do
 * not depend on each other and may run in any order, and nothing here checks that all of them were
 * made. A null target makes the assignment throw NullPointerException.
 */
package com.pribelix.android.sdk;

import android.app.NotificationManager;

import androidx.work.WorkManager;

import com.pribelix.android.sdk.core.BaseSdkComponent;
import com.pribelix.android.sdk.system.AppInfo;
import com.pribelix.android.sdk.system.PendingIntentFactory;
import com.pribelix.android.sdk.config.ConfigManager;
import com.pribelix.android.sdk.geo.GeoStore;
import com.pribelix.android.sdk.geo.GeofenceHandler;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;
import com.pribelix.android.sdk.notification.display.NotificationDisplayer;
import com.pribelix.android.sdk.notification.display.NotificationStatusProvider;
import com.pribelix.android.sdk.registration.splittest.SplitTestNotificationSender;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.tracking.TrackingConfig;
import com.pribelix.android.sdk.events.EventTracker;
import com.pribelix.android.sdk.session.SessionTracker;
import com.pribelix.android.sdk.interstitial.InterstitialManager;

/**
 * Static setters that let the component graph fill PribeLixSdkImpl fields directly. Each call
 * overwrites its field and does no null check, so passing null leaves that field empty.
 */
public final class ComponentInjector {

    /**
     * Every setter below has this single-assignment shape, so PribeLixSdkImpl code that reads
     * appInfo before this runs sees whatever the field held before.
     */
    public static void setAppInfo(final PribeLixSdkImpl target, final AppInfo appInfo) {
        target.appInfo = appInfo;
    }

    public static void setConfigManager(final PribeLixSdkImpl target, final ConfigManager configManager) {
        target.configManager = configManager;
    }

    /**
     * A second call with a different instance replaces the first, and only the last value stays on
     * the target.
     */
    public static void setEventTracker(final PribeLixSdkImpl target, final EventTracker eventTracker) {
        target.eventTracker = eventTracker;
    }

    public static void setGeofenceHandler(final PribeLixSdkImpl target, final GeofenceHandler geofenceHandler) {
        target.geofenceHandler = geofenceHandler;
    }

    public static void setBaseSdkComponent(final PribeLixSdkImpl target, final BaseSdkComponent baseSdkComponent) {
        target.baseSdkComponent = baseSdkComponent;
    }

    public static void setInterstitialManager(final PribeLixSdkImpl target, final InterstitialManager interstitialManager) {
        target.interstitialManager = interstitialManager;
    }

    public static void setSplitTestNotificationSender(final PribeLixSdkImpl target,
            final SplitTestNotificationSender splitTestNotificationSender) {
        target.splitTestNotificationSender = splitTestNotificationSender;
    }

    public static void setGeoStore(final PribeLixSdkImpl target, final GeoStore geoStore) {
        target.geoStore = geoStore;
    }

    public static void setNotificationStatusProvider(final PribeLixSdkImpl target, final NotificationStatusProvider notificationStatusProvider) {
        target.notificationStatusProvider = notificationStatusProvider;
    }

    /**
     * Takes an instance of the platform android.app.NotificationManager class rather than an SDK
     * type.
     */
    public static void setNotificationManager(final PribeLixSdkImpl target, final NotificationManager notificationManager) {
        target.notificationManager = notificationManager;
    }

    public static void setNotificationDisplayer(final PribeLixSdkImpl target,
            final NotificationDisplayer notificationDisplayer) {
        target.notificationDisplayer = notificationDisplayer;
    }

    public static void setDeviceRegistrar(final PribeLixSdkImpl target, final DeviceRegistrar deviceRegistrar) {
        target.deviceRegistrar = deviceRegistrar;
    }

    public static void setSessionTracker(final PribeLixSdkImpl target, final SessionTracker sessionTracker) {
        target.sessionTracker = sessionTracker;
    }

    /**
     * The target field is named settings, not preferences, so a search for a preferences field on
     * PribeLixSdkImpl will not find where this value lands.
     */
    public static void setPreferences(final PribeLixSdkImpl target, final DevicePreferences preferences) {
        target.settings = preferences;
    }

    public static void setTrackingConfig(final PribeLixSdkImpl target, final TrackingConfig trackingConfig) {
        target.trackingConfig = trackingConfig;
    }

    public static void setPendingIntentFactory(final PribeLixSdkImpl target, final PendingIntentFactory pendingIntentFactory) {
        target.pendingIntentFactory = pendingIntentFactory;
    }

    /**
     * Stores the WorkManager instance as given.
     */
    public static void setWorkManager(PribeLixSdkImpl target, WorkManager workManager) {
        // No WorkManager is obtained or initialized here, so the caller decides which instance the
        // SDK uses.
        target.workManager = workManager;
    }
}
