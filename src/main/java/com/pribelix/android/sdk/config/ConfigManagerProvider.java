/*
 * Dagger factory that builds a ConfigManager from four providers. Each get() pulls a value from
 * every provider and constructs a new instance, so repeated calls give distinct ConfigManager
 * objects.
 */
package com.pribelix.android.sdk.config;

import android.content.Context;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigManagerProvider implements Factory<ConfigManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DevicePreferences> settingsProvider;

  private final Provider<ApiClient> apiProvider;

  private final Provider<UrlBuilder> serverUrlProvider;

  public ConfigManagerProvider(Provider<Context> contextProvider,
      Provider<DevicePreferences> settingsProvider, Provider<ApiClient> apiProvider,
      Provider<UrlBuilder> serverUrlProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.apiProvider = apiProvider;
    this.serverUrlProvider = serverUrlProvider;
  }

  public static ConfigManagerProvider create(Provider<Context> contextProvider,
      Provider<DevicePreferences> settingsProvider, Provider<ApiClient> apiProvider,
      Provider<UrlBuilder> serverUrlProvider) {
    return new ConfigManagerProvider(contextProvider, settingsProvider, apiProvider, serverUrlProvider);
  }

  public static ConfigManager provideConfigManager(Context context, DevicePreferences settings,
      ApiClient api, UrlBuilder serverUrlProvider) {
    // Building a ConfigManager opens its shared preferences and loads any cached config during
    // construction, so this call does disk work.
    return new ConfigManager(context, settings, api, serverUrlProvider);
  }

  @Override
  public ConfigManager get() {
    // Providers are resolved in constructor argument order: context, settings, API client, URL
    // builder.
    return provideConfigManager(contextProvider.get(), settingsProvider.get(), apiProvider.get(), serverUrlProvider.get());
  }
}
