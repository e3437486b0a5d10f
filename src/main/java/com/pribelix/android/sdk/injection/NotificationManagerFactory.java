/*
 * Injection factory that supplies the system NotificationManager. It resolves the context on each
 * get and passes it to SdkModule, with no caching.
 */
package com.pribelix.android.sdk.injection;

import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationManagerFactory implements Factory<NotificationManager> {
  private final Provider<Context> contextProvider;

  public NotificationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager(contextProvider.get());
  }

  public static NotificationManagerFactory create(Provider<Context> contextProvider) {
    return new NotificationManagerFactory(contextProvider);
  }

  public static NotificationManager provideNotificationManager(Context context) {
    // Returns the cast result of getSystemService as is; since DaggerSdkComponent does not scope
    // this factory, each consumer triggers its own lookup.
    return SdkModule.provideNotificationManager(context);
  }
}
