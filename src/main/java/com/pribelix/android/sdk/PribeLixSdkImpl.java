/*
 * Builds the SDK at init time. The constructor first creates the dependency component and injects
 * every field. It then stores the app key and notification display settings, hooks a listener that
 * applies geo config on each config status change, and sets up a notification channel on Android O
 * and later. Finally it registers the process and activity lifecycle observers, re-registers a
 * stored device token and schedules periodic device registration. After construction, the public
 * API methods only forward to the injected collaborators, and getComponent exposes the component
 * so receivers can inject themselves.
 */
package com.pribelix.android.sdk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.pribelix.android.sdk.callbacks.BooleanCallback;
import com.pribelix.android.sdk.system.AppInfo;
import com.pribelix.android.sdk.core.BaseSdkComponent;
import com.pribelix.android.sdk.system.GoogleServicesChecker;
import com.pribelix.android.sdk.registration.splittest.SplitTestNotificationSender;
import com.pribelix.android.sdk.events.EventTracker;
import com.pribelix.android.sdk.session.SessionTracker;
import com.pribelix.android.sdk.config.ConfigManager;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.geo.GeoStore;
import com.pribelix.android.sdk.geo.GeofenceHandler;
import com.pribelix.android.sdk.interstitial.InterstitialManager;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.DefaultEndpoints;
import com.pribelix.android.sdk.network.api.DependencyFactory;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;
import com.pribelix.android.sdk.notification.display.NotificationDisplayer;
import com.pribelix.android.sdk.notification.display.NotificationStatusProvider;
import com.pribelix.android.sdk.system.PendingIntentFactory;
import com.pribelix.android.sdk.injection.DaggerSdkComponent;
import com.pribelix.android.sdk.injection.SdkComponent;
import com.pribelix.android.sdk.internal.jobs.DeviceRegistrationWorker;
import com.pribelix.android.sdk.tracking.TrackingConfig;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * The main SDK implementation.
 */
public class PribeLixSdkImpl extends PribeLixSdk {

  /**
   * Because this field is protected, static and not final, it is shared by all instances and can
   * be reassigned before init. initComponent hands it to the component builder as its
   * configuration.
   */
  protected static DependencyFactory defaultFactory = new DefaultEndpoints();

  @Inject
  DeviceRegistrar deviceRegistrar;

  @Inject
  DevicePreferences settings;

  @Inject
  AppInfo appInfo;

  @Inject
  PendingIntentFactory pendingIntentFactory;

  @Inject
  SessionTracker sessionTracker;

  @Inject
  ConfigManager configManager;

  @Inject
  NotificationManager notificationManager;

  @Inject
  NotificationDisplayer notificationDisplayer;

  @Inject
  WorkManager workManager;

  @Inject
  InterstitialManager interstitialManager;

  @Inject
  BaseSdkComponent baseSdkComponent;

  @Inject
  TrackingConfig trackingConfig;

  @Inject
  GeofenceHandler geofenceHandler;

  @Inject
  GeoStore geoStore;

  @Inject
  SplitTestNotificationSender splitTestNotificationSender;

  @Inject
  NotificationStatusProvider notificationStatusProvider;

  @Inject
  EventTracker eventTracker;

  /**
   * Set by initComponent and returned by getComponent; NotificationImportanceReceiver injects
   * itself through it.
   */
  protected SdkComponent appComponent;

  protected PribeLixSdkImpl(Application application, SdkOptions options) {

    // This call must run first, because every @Inject field, including settings used a few lines
    // below, is null until the component injects this instance.
    initComponent(application, options);
    SdkLog.debug("PribeLix Android SDK Version " + getSdkVersion());
    logDeviceInfo();
    String applicationKey = options.appKey;
    settings.setAppKey(applicationKey);

    int smallIcon;
    // On Lollipop and newer, statusBarIcon is always used. Older devices use statusBarIconApi19 if
    // it was set, and otherwise the application's own icon. For example, on API 19 with
    // statusBarIconApi19 left at -1, the icon from ApplicationInfo is stored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      smallIcon = options.statusBarIcon;
      SdkLog.verbose("Using provided statusBarIcon for notification smallIcon");
    } else if (options.statusBarIconApi19 != -1) {
      smallIcon = options.statusBarIconApi19;
      SdkLog.verbose("Using provided statusBarIconAPI19 for notification smallIcon");
    } else {
      smallIcon = application.getApplicationInfo().icon;
      SdkLog.verbose("No icon option supplied. Defaulting to app icon for notification smallIcon");
    }
    settings.setAppIconKey(smallIcon);

    // There is no sentinel check here, so an app that never sets notificationColor stores the int
    // default 0.
    int iconColor = options.notificationColor;
    settings.setLargeIconId(iconColor);


    int notificationLayout = options.notificationLayout;
    // -1 is the unset marker from SdkOptions, so a value is stored only when the app supplied one.
    if (notificationLayout != -1) {
      settings.setAppIconBackgroundColor(notificationLayout);
    }


    ConfigManager.ConfigStatusListener geoConfigListener = new ConfigManager.ConfigStatusListener() {
      @Override
      public void onStatusChanged(ConfigManager.ConfigStatus status) {
        // A failed fetch returns without touching the current geo store or geofences.
        if (status == ConfigManager.ConfigStatus.ERROR) {
          return;
        }

        if (geofenceHandler == null) {
          return;
        }

        try {
          // Every step from here on sits inside the try. A missing key or malformed JSON is
          // therefore logged and swallowed instead of escaping the listener.
          if (!configManager.isServiceEnabled(ConfigManager.ConfigService.GEO)) return;

          JSONObject jsonObject = configManager.getConfigData(ConfigManager.ConfigService.GEO);

          //safety return
          if (jsonObject == null) return;

          // geo_mode is used as an ordinal index into GeoMode. A value of 0 selects the first
          // constant, and a value beyond the last constant throws ArrayIndexOutOfBoundsException,
          // which the catch below logs.
          GeoStore.GeoMode geoMode = GeoStore.GeoMode.values()[jsonObject.getInt("geo_mode")];

          // Returning here means a Mode1 config is neither applied nor saved, and the geofences
          // are not refreshed.
          if (geoMode == GeoStore.GeoMode.Mode1) {
            SdkLog.error("Found geo config set to Mode 1, but this mode is no longer supported as " +
                "of PribeLix SDK 2.0.0! To fix this issue, contact PribeLix Support to set your " +
                "geo config to Mode 2. Disabling geo features for now.");
            return;
          }

          // The store receives the new config before geofenceHandler.refresh runs.
          geoStore.applyGeoConfig(jsonObject);
          geoStore.saveGeoConfig(jsonObject);

          geofenceHandler.refresh();
        } catch (Exception e) {
          SdkLog.error("Exception caught in geo config: " + e);
        }

        // This line runs after success and after a caught exception, but not after any of the
        // early returns above.
        SdkLog.debug("Loaded config with status " + status);
      }
    };
    // The listener is kept for later config changes and is also used as the callback of an
    // immediate fetch, so geo config is handled both at startup and on later updates.
    configManager.addListener(geoConfigListener);
    configManager.fetchConfig(geoConfigListener);

    String senderId = options.senderId;
    // Both options are optional. When either is null, the stored tracking id or the interstitial
    // intent is left as it was.
    if (senderId != null) settings.setTrackingId(senderId);
    Intent launchIntent = options.launchIntent;
    if (launchIntent != null) interstitialManager.setIntent(launchIntent);


    // Notification channels exist only from Android O, so on older versions no channel ID is
    // stored here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create notification channel
      String notificationChannelId = options.notificationChannelId;

      // A channel ID supplied by the app is stored as-is. The SDK neither creates nor checks that
      // channel.
      if (notificationChannelId != null) {
        // App is using the provided channel
        settings.setNotificationChannelId(options.notificationChannelId);
        SdkLog.debug("Using provided notification channel with ID: " + options.notificationChannelId);
      } else {
        // App is not using provided channel, create the default channel

        String channelId = "ol_notifications_channel";

        // set the SDK setting
        settings.setNotificationChannelId(channelId);

        // create the default channel object
        if (notificationManager != null) {
          // IMPORTANCE_HIGH lets notifications appear as heads-up. Creating a channel whose ID
          // already exists does not reset the user's settings, so repeating this on every init
          // leaves user choices in place.
          NotificationChannel channel = new NotificationChannel(
              channelId,
              appInfo.getAppLabel(),
              NotificationManager.IMPORTANCE_HIGH
          );

          channel.enableVibration(true);
          channel.enableLights(true);
          channel.setShowBadge(true);
          channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

          // Register the channel
          notificationManager.createNotificationChannel(channel);

          SdkLog.debug("Created new notification channel with ID: " + channelId);
        } else {
          SdkLog.error("Failed to create notification channel! The NotificationManager was null");
        }
      }
    }

    // The observer is injected before addObserver because its callbacks use the trackers without
    // null checks. ProcessLifecycleOwner replays onCreate and onStart to a new observer right away
    // if the process is already started.
    OLProcessLifecycleObserver processLifecycleObserver = new OLProcessLifecycleObserver();
    appComponent.injectProcessLifecycleObserver(processLifecycleObserver);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(processLifecycleObserver);

    // The activity tracker follows the same order: inject first, then register with the
    // application.
    ActivityLifecycleTracker lifecycleObserver = new ActivityLifecycleTracker();

    appComponent.injectActivityLifecycleTracker(lifecycleObserver);
    application.registerActivityLifecycleCallbacks(lifecycleObserver);

    // register device if token not empty
    if (!settings.getDeviceToken().isEmpty()) {
      deviceRegistrar.registerDevice(settings.getDeviceToken(), null);
    }

    // With the KEEP policy, an already-scheduled periodic job under this unique name is left in
    // place. Running init again in a new process therefore does not restart its schedule.
    workManager.enqueueUniquePeriodicWork(
        "com.pribelix.sdk.DEVICE_REGISTRATION_WORKER_PERIODIC_UNIQUE_NAME",
        ExistingPeriodicWorkPolicy.KEEP,
        DeviceRegistrationWorker.buildPeriodicRequest());

    SdkLog.debug("PribeLix: SDK has been initialised.");
  }

  /**
   * Writes static Build fields to the debug log only and changes no state.
   */
  private void logDeviceInfo() {
    SdkLog.debug("PribeLix: ----------- Device Info -------------");
    SdkLog.debug("PribeLix: Device Board:" + Build.BOARD);
    SdkLog.debug("PribeLix: Device Bootloader:" + Build.BOOTLOADER);
    SdkLog.debug("PribeLix: Device Brand:" + Build.BRAND);
    SdkLog.debug("PribeLix: Device Name:" + Build.DEVICE);
    SdkLog.debug("PribeLix: Device Display:" + Build.DISPLAY);
    SdkLog.debug("PribeLix: Device Fingerprint:" + Build.FINGERPRINT);
    SdkLog.debug("PribeLix: Device Hardware:" + Build.HARDWARE);
    SdkLog.debug("PribeLix: Device HOST:" + Build.HOST);
    SdkLog.debug("PribeLix: Device Build ID:" + Build.ID);
    SdkLog.debug("PribeLix: Device Manufacturer:" + Build.MANUFACTURER);
    SdkLog.debug("PribeLix: Device Model:" + Build.MODEL);
    SdkLog.debug("PribeLix: Device Product:" + Build.PRODUCT);
    SdkLog.debug("PribeLix: Device Tags:" + Build.TAGS);
    SdkLog.debug("PribeLix: Device Type:" + Build.TYPE);
    SdkLog.debug("PribeLix: Device User:" + Build.USER);
    SdkLog.debug("PribeLix: Device Code Name:" + Build.VERSION.CODENAME);
    SdkLog.debug("PribeLix: Device Release:" + Build.VERSION.RELEASE);
    SdkLog.debug("PribeLix: Device SDK Version:" + Build.VERSION.SDK_INT);
    SdkLog.debug("PribeLix: ----------- Device Info -------------");
  }

  @Override
  public void handleMessage(final RemoteMessage message) {
    notificationDisplayer.showFirebaseNotification(message);
  }

  @Override
  public void sendEvent(String label, BooleanCallback callback) {
  	// The event label goes into the first argument of registerDevice, the same slot the
  	// constructor fills with the device token. The callback is passed through unchanged.
  	deviceRegistrar.registerDevice(label, callback);
  }

  @Override
  public void setUserAttribute(String key, String value) {
    eventTracker.track(key, value);
  }


  @Override
  public void setUserId(String trackingId) {
    // The user id is forwarded to the session tracker as its tracking id.
    sessionTracker.updateTrackingId(trackingId);
  }

  @Override
  public void handleIntent(final Intent data) {
    sessionTracker.trackNotificationOpen(data);
  }

  protected void initComponent(Application application, SdkOptions options) {

    // Only the application context is given to the component, so the component holds no activity
    // reference. The enabled flag reflects whether Google location services are available on the
    // device.
    appComponent = DaggerSdkComponent.builder()
        .setContext(application.getApplicationContext())
        .setOptions(options)
        .setEnabled(GoogleServicesChecker.isGoogleLocationAvailable(application))
        .setConfiguration(defaultFactory)
        .build();
    // This fills every @Inject field of this object, and the constructor relies on that before it
    // reads settings.
    appComponent.injectSdk(this);

  }

  /**
   * Null only before initComponent has run; the constructor sets it as its first step.
   */
  public SdkComponent getComponent() {
    return appComponent;
  }

  public String getSdkVersion() {
    // The version comes from the injected settings, so this can only be called after injection.
    return settings.getSdkVersion();
  }
}
