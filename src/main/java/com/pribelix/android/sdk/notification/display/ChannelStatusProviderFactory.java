/*
 * Dagger factory that builds a ChannelStatusProvider from three injected providers: the AndroidX
 * notification manager, the device preferences and a channel block policy.
 */
package com.pribelix.android.sdk.notification.display;

import androidx.core.app.NotificationManagerCompat;

import javax.inject.Provider;

import com.pribelix.android.sdk.device.DevicePreferences;

import dagger.internal.Factory;

public final class ChannelStatusProviderFactory implements Factory<ChannelStatusProvider> {
  private final Provider<NotificationManagerCompat> managerProvider;

  private final Provider<DevicePreferences> preferencesProvider;

  private final Provider<ChannelBlockPolicy> channelBlockPolicyProvider;

  public ChannelStatusProviderFactory(Provider<NotificationManagerCompat> managerProvider,
      Provider<DevicePreferences> preferencesProvider,
      Provider<ChannelBlockPolicy> channelBlockPolicyProvider) {
    this.managerProvider = managerProvider;
    this.preferencesProvider = preferencesProvider;
    this.channelBlockPolicyProvider = channelBlockPolicyProvider;
  }

  @Override
  public ChannelStatusProvider get() {
    // Each call pulls a value from every provider and constructs a new ChannelStatusProvider;
    // nothing is cached here.
    return newInstance(managerProvider.get(), preferencesProvider.get(), channelBlockPolicyProvider.get());
  }

  /**
   * Only wraps the providers; none of them is called until get runs.
   */
  public static ChannelStatusProviderFactory create(
      Provider<NotificationManagerCompat> managerProvider,
      Provider<DevicePreferences> preferencesProvider,
      Provider<ChannelBlockPolicy> channelBlockPolicyProvider) {
    return new ChannelStatusProviderFactory(managerProvider, preferencesProvider, channelBlockPolicyProvider);
  }

  /**
   * Builds directly from resolved instances and bypasses the providers; get delegates here.
   */
  public static ChannelStatusProvider newInstance(NotificationManagerCompat manager,
      DevicePreferences preferences, ChannelBlockPolicy channelBlockPolicy) {
    return new ChannelStatusProvider(manager, preferences, channelBlockPolicy);
  }
}
