/*
 * Dagger factory that assembles a NotificationDisplayer from seven injected providers covering the
 * context, preferences, image loading, the system notification manager, pending-intent creation,
 * SDK options and app info.
 */
package com.pribelix.android.sdk.notification.display;

import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Provider;

import com.pribelix.android.sdk.SdkOptions;
import com.pribelix.android.sdk.system.AppInfo;
import com.pribelix.android.sdk.system.PendingIntentFactory;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;

import dagger.internal.Factory;

public final class NotificationDisplayerFactory implements Factory<NotificationDisplayer> {
  /**
   * Provides the context that is handed to notification builders, intents and resource lookups.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DevicePreferences> preferencesProvider;

  private final Provider<ApiClient> imageLoaderProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<PendingIntentFactory> pendingIntentFactoryProvider;

  private final Provider<SdkOptions> sdkProvider;

  /**
   * Supplies the AppInfo whose app label becomes the fallback notification title.
   */
  private final Provider<AppInfo> titleProviderProvider;

  public NotificationDisplayerFactory(Provider<Context> contextProvider,
      Provider<DevicePreferences> preferencesProvider, Provider<ApiClient> imageLoaderProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PendingIntentFactory> pendingIntentFactoryProvider, Provider<SdkOptions> sdkProvider,
      Provider<AppInfo> titleProviderProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.pendingIntentFactoryProvider = pendingIntentFactoryProvider;
    this.sdkProvider = sdkProvider;
    this.titleProviderProvider = titleProviderProvider;
  }

  @Override
  public NotificationDisplayer get() {
    // Resolves all seven providers on every call, in constructor order, and returns a new
    // displayer. A null NotificationManager from its provider is passed through and is reported
    // only when a notification is shown.
    return newInstance(contextProvider.get(), preferencesProvider.get(), imageLoaderProvider.get(), notificationManagerProvider.get(), pendingIntentFactoryProvider.get(), sdkProvider.get(), titleProviderProvider.get());
  }

  public static NotificationDisplayerFactory create(Provider<Context> contextProvider,
      Provider<DevicePreferences> preferencesProvider, Provider<ApiClient> imageLoaderProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PendingIntentFactory> pendingIntentFactoryProvider, Provider<SdkOptions> sdkProvider,
      Provider<AppInfo> titleProviderProvider) {
    // Keeps the providers without resolving them, so their dependencies are first requested when
    // get runs.
    return new NotificationDisplayerFactory(contextProvider, preferencesProvider, imageLoaderProvider, notificationManagerProvider, pendingIntentFactoryProvider, sdkProvider, titleProviderProvider);
  }

  public static NotificationDisplayer newInstance(Context context, DevicePreferences preferences,
      ApiClient imageLoader, NotificationManager notificationManager,
      PendingIntentFactory pendingIntentFactory, SdkOptions sdk, AppInfo titleProvider) {
    // Constructs from already resolved values; get funnels through here, so both paths build the
    // displayer the same way.
    return new NotificationDisplayer(context, preferences, imageLoader, notificationManager, pendingIntentFactory, sdk, titleProvider);
  }
}
