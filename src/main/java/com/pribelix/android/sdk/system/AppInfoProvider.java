/*
 * Dagger factory that builds a new AppInfo from the injected context on every get(), so the cached
 * label and versions live only as long as each instance.
 */
package com.pribelix.android.sdk.system;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInfoProvider implements Factory<AppInfo> {
  private final Provider<Context> contextProvider;

  public AppInfoProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppInfoProvider create(Provider<Context> contextProvider) {
    return new AppInfoProvider(contextProvider);
  }

  public static AppInfo provideAppInfo(Context context) {
    return new AppInfo(context);
  }

  @Override
  public AppInfo get() {
    return provideAppInfo(contextProvider.get());
  }
}
