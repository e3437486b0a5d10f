/*
 * Dagger factory that builds an InboxRepository from four providers, asking each provider again on
 * every get call instead of caching a result.
 */
package com.pribelix.android.sdk.inbox;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxRepositoryFactory implements Factory<InboxRepository> {
  /**
   * The factory keeps the providers rather than their values, so each get call asks all four
   * again; whether they return shared objects depends on how those providers are scoped.
   */
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<PayloadBuilder> payloadBuilderProvider;

  private final Provider<DevicePreferences> settingsProvider;

  private final Provider<UrlBuilder> urlBuilderProvider;

  public InboxRepositoryFactory(Provider<ApiClient> apiClientProvider,
      Provider<PayloadBuilder> payloadBuilderProvider, Provider<DevicePreferences> settingsProvider,
      Provider<UrlBuilder> urlBuilderProvider) {
    this.apiClientProvider = apiClientProvider;
    this.payloadBuilderProvider = payloadBuilderProvider;
    this.settingsProvider = settingsProvider;
    this.urlBuilderProvider = urlBuilderProvider;
  }

  /**
   * Resolves the providers in constructor order (client, payload builder, preferences, URL
   * builder) and hands the results to newInstance.
   */
  @Override
  public InboxRepository get() {
    return newInstance(apiClientProvider.get(), payloadBuilderProvider.get(), settingsProvider.get(), urlBuilderProvider.get());
  }

  public static InboxRepositoryFactory create(Provider<ApiClient> apiClientProvider,
      Provider<PayloadBuilder> payloadBuilderProvider, Provider<DevicePreferences> settingsProvider,
      Provider<UrlBuilder> urlBuilderProvider) {
    return new InboxRepositoryFactory(apiClientProvider, payloadBuilderProvider, settingsProvider, urlBuilderProvider);
  }

  /**
   * Builds a repository from values that are already resolved, without the providers; get
   * delegates here, so both paths build it the same way.
   */
  public static InboxRepository newInstance(ApiClient apiClient, PayloadBuilder payloadBuilder, DevicePreferences settings, UrlBuilder urlBuilder) {
    return new InboxRepository(apiClient, payloadBuilder, settings, urlBuilder);
  }
}
