/*
 * Dagger factory for BaseSdkComponent. It holds one provider per constructor argument and, on
 * get(), resolves each and passes them on in the same order. Since it sits in the same package,
 * provideBaseSdkComponent can reach the protected constructor. Each call creates a new component,
 * and also a fresh ConfigManager when configManagerProvider is a ConfigManagerProvider.
 */
package com.pribelix.android.sdk.core;

import android.content.Context;

import com.pribelix.android.sdk.events.EventTracker;
import com.pribelix.android.sdk.config.ConfigManager;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.inbox.InboxRepository;
import com.pribelix.android.sdk.inbox.InboxStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseSdkComponentProvider implements Factory<BaseSdkComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<InboxStorage> storageProvider;

  private final Provider<DevicePreferences> settingsProvider;

  private final Provider<InboxRepository> inboxRepositoryProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  /**
   * Argument order must match provideBaseSdkComponent and the BaseSdkComponent constructor.
   */
  public BaseSdkComponentProvider(Provider<Context> contextProvider,
      Provider<InboxStorage> storageProvider, Provider<DevicePreferences> settingsProvider,
      Provider<InboxRepository> inboxRepositoryProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
    this.configManagerProvider = configManagerProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  public static BaseSdkComponentProvider create(Provider<Context> contextProvider,
      Provider<InboxStorage> storageProvider, Provider<DevicePreferences> settingsProvider,
      Provider<InboxRepository> inboxRepositoryProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new BaseSdkComponentProvider(contextProvider, storageProvider, settingsProvider, inboxRepositoryProvider, configManagerProvider, eventTrackerProvider);
  }

  /**
   * Arguments go to the constructor positionally, so this parameter list, the constructor's and
   * the order in get() must stay aligned.
   */
  public static BaseSdkComponent provideBaseSdkComponent(Context context, InboxStorage storage,
      DevicePreferences settings, InboxRepository inboxRepository, ConfigManager configManager,
      EventTracker eventTracker) {
    return new BaseSdkComponent(context, storage, settings, inboxRepository, configManager, eventTracker);
  }

  @Override
  public BaseSdkComponent get() {
    // Providers are resolved left to right, so side effects of building collaborators, such as
    // ConfigManager loading its cached config, happen before the component exists.
    return provideBaseSdkComponent(contextProvider.get(), storageProvider.get(), settingsProvider.get(), inboxRepositoryProvider.get(), configManagerProvider.get(), eventTrackerProvider.get());
  }
}
