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
     * Parameter names here do not match the fields they fill. Go by the assignment: the AppInfo
     * goes into analytics.
     */
    public static void setConfiguration(final PribeLixSdkImpl target, final AppInfo configuration) {
        target.analytics = configuration;
    }

    /**
     * The ConfigManager goes into configStore, whatever the parameter is called.
     */
    public static void setJobScheduler(final PribeLixSdkImpl target, final ConfigManager jobScheduler) {
        target.configStore = jobScheduler;
    }

    /**
     * The EventTracker goes into subscriptionManager.
     */
    public static void setNetworkClient(final PribeLixSdkImpl target, final EventTracker networkClient) {
        target.subscriptionManager = networkClient;
    }

    /**
     * The GeofenceHandler goes into configLoader.
     */
    public static void setGeoRegistrar(final PribeLixSdkImpl target, final GeofenceHandler geoRegistrar) {
        target.configLoader = geoRegistrar;
    }

    /**
     * The BaseSdkComponent goes into featureFlags, not an event-tracker field.
     */
    public static void setEventTracker(final PribeLixSdkImpl target, final BaseSdkComponent eventTracker) {
        target.featureFlags = eventTracker;
    }

    /**
     * The InterstitialManager goes into intentHandler.
     */
    public static void setStorage(final PribeLixSdkImpl target, final InterstitialManager storage) {
        target.intentHandler = storage;
    }

    /**
     * The SplitTestNotificationSender goes into eventQueue.
     */
    public static void setNotificationBuilder(final PribeLixSdkImpl target,
                                              final SplitTestNotificationSender notificationBuilder) {
        target.eventQueue = notificationBuilder;
    }

    /**
     * The GeoStore goes into geoConfigHandler.
     */
    public static void setRegistrationTask(final PribeLixSdkImpl target, final GeoStore registrationTask) {
        target.geoConfigHandler = registrationTask;
    }

    /**
     * The NotificationStatusProvider goes into deviceInfoProvider.
     */
    public static void setReceiver(final PribeLixSdkImpl target, final NotificationStatusProvider receiver) {
        target.deviceInfoProvider = receiver;
    }

    public static void setNotificationManager(final PribeLixSdkImpl target, final NotificationManager notificationManager) {
        target.notificationManager = notificationManager;
    }

    /**
     * The NotificationDisplayer goes into pushHandler.
     */
    public static void setNotificationRegistrar(final PribeLixSdkImpl target,
                                                final NotificationDisplayer notificationRegistrar) {
        target.pushHandler = notificationRegistrar;
    }

    public static void setDeviceRegistrar(final PribeLixSdkImpl target, final DeviceRegistrar deviceRegistrar) {
        target.deviceRegistrar = deviceRegistrar;
    }

    /**
     * The SessionTracker goes into lifecycleTracker.
     */
    public static void setPayloadParser(final PribeLixSdkImpl target, final SessionTracker payloadParser) {
        target.lifecycleTracker = payloadParser;
    }

    public static void setPreferences(final PribeLixSdkImpl target, final DevicePreferences preferences) {
        target.settings = preferences;
    }

    /**
     * The TrackingConfig goes into pushEvents.
     */
    public static void setSerializer(final PribeLixSdkImpl target, final TrackingConfig serializer) {
        target.pushEvents = serializer;
    }

    /**
     * The PendingIntentFactory goes into dataStore.
     */
    public static void setCoreService(final PribeLixSdkImpl target, final PendingIntentFactory coreService) {
        target.dataStore = coreService;
    }

    /**
     * Stores the WorkManager instance as given.
     */
    public static void setWorkManager(PribeLixSdkImpl target, WorkManager workManager) {
        target.workManager = workManager;
    }
}
