package com.pribelix.android.sdk.inbox;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new InboxRepository on every get() and keeps no instance. Whether the four
 * dependencies are shared between repositories is decided by their own bindings.
 */
public final class InboxRepositoryFactory implements Factory<InboxRepository> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<PayloadBuilder> storeProvider;

  private final Provider<DevicePreferences> settingsProvider;

  private final Provider<UrlBuilder> userStoreProvider;

  public InboxRepositoryFactory(Provider<ApiClient> apiClientProvider,
      Provider<PayloadBuilder> storeProvider, Provider<DevicePreferences> settingsProvider,
      Provider<UrlBuilder> userStoreProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
    this.settingsProvider = settingsProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public InboxRepository get() {
    // All four providers are queried on every call, in constructor order.
    return newInstance(apiClientProvider.get(), storeProvider.get(), settingsProvider.get(), userStoreProvider.get());
  }

  public static InboxRepositoryFactory create(Provider<ApiClient> apiClientProvider,
      Provider<PayloadBuilder> storeProvider, Provider<DevicePreferences> settingsProvider,
      Provider<UrlBuilder> userStoreProvider) {
    return new InboxRepositoryFactory(apiClientProvider, storeProvider, settingsProvider, userStoreProvider);
  }

  /**
   * This static entry point builds a repository without a factory instance, passing the arguments
   * through unchanged.
   */
  public static InboxRepository newInstance(ApiClient apiClient, PayloadBuilder store, DevicePreferences settings, UrlBuilder userStore) {
    return new InboxRepository(apiClient, store, settings, userStore);
  }
}
