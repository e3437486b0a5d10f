/*
 * Injection factory that supplies a NotificationManagerCompat for the current value of the context
 * provider. It is unscoped, so each get resolves the context and asks SdkModule again.
 */
package com.pribelix.android.sdk.injection;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationManagerCompatFactory implements Factory<NotificationManagerCompat> {
  private final Provider<Context> contextProvider;

  public NotificationManagerCompatFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return provideNotificationManagerCompat(contextProvider.get());
  }

  public static NotificationManagerCompatFactory create(Provider<Context> contextProvider) {
    return new NotificationManagerCompatFactory(contextProvider);
  }

  public static NotificationManagerCompat provideNotificationManagerCompat(Context context) {
    // A null from SdkModule fails here with NullPointerException rather than reaching a consumer.
    return Preconditions.checkNotNull(SdkModule.provideNotificationManagerCompat(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
