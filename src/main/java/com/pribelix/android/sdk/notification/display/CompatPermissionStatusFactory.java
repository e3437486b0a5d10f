/*
 * Dagger factory that produces CompatPermissionStatus instances from a notification manager
 * provider and a device preferences provider.
 */
package com.pribelix.android.sdk.notification.display;

import androidx.core.app.NotificationManagerCompat;

import javax.inject.Provider;

import com.pribelix.android.sdk.device.DevicePreferences;

import dagger.internal.Factory;

public final class CompatPermissionStatusFactory implements Factory<CompatPermissionStatus> {
  private final Provider<NotificationManagerCompat> managerProvider;

  private final Provider<DevicePreferences> preferencesProvider;

  public CompatPermissionStatusFactory(Provider<NotificationManagerCompat> managerProvider,
      Provider<DevicePreferences> preferencesProvider) {
    this.managerProvider = managerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CompatPermissionStatus get() {
    // Every call reads both providers and returns a new instance; nothing is reused between calls.
    return newInstance(managerProvider.get(), preferencesProvider.get());
  }

  public static CompatPermissionStatusFactory create(
      Provider<NotificationManagerCompat> managerProvider,
      Provider<DevicePreferences> preferencesProvider) {
    // Stores the providers without calling them.
    return new CompatPermissionStatusFactory(managerProvider, preferencesProvider);
  }

  public static CompatPermissionStatus newInstance(NotificationManagerCompat manager,
      DevicePreferences preferences) {
    // Constructs directly from resolved values; get funnels through here, so both paths build the
    // status provider the same way.
    return new CompatPermissionStatus(manager, preferences);
  }
}
