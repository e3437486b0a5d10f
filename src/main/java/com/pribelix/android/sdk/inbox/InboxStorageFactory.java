/*
 * Dagger factory for InboxStorage that resolves a Context and DevicePreferences from its providers
 * on every get call and passes them to newInstance.
 */
package com.pribelix.android.sdk.inbox;

import android.content.Context;

import com.pribelix.android.sdk.device.DevicePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxStorageFactory implements Factory<InboxStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<DevicePreferences> settingsProvider;

  public InboxStorageFactory(Provider<Context> contextProvider,
      Provider<DevicePreferences> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public InboxStorage get() {
    return newInstance(contextProvider.get(), settingsProvider.get());
  }

  public static InboxStorageFactory create(Provider<Context> contextProvider,
      Provider<DevicePreferences> settingsProvider) {
    return new InboxStorageFactory(contextProvider, settingsProvider);
  }

  /**
   * The InboxStorage constructor opens the shared-preferences file at once, so the context must be
   * usable when this runs; get goes through the same path.
   */
  public static InboxStorage newInstance(Context c, DevicePreferences settingsStore) {
    return new InboxStorage(c, settingsStore);
  }
}
