/*
 * Injection factory that supplies a NotificationStatusProvider. Each get wraps the two candidate
 * providers in fresh DoubleCheck.lazy instances and hands them to
 * SdkModule.selectNotificationStatusProvider. That method resolves only the one matching the
 * device API level, and nothing is cached between calls.
 */
package com.pribelix.android.sdk.injection;

import com.pribelix.android.sdk.notification.display.ChannelStatusProvider;
import com.pribelix.android.sdk.notification.display.CompatPermissionStatus;
import com.pribelix.android.sdk.notification.display.NotificationStatusProvider;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WorkSchedulerFactory implements Factory<NotificationStatusProvider> {
  private final Provider<CompatPermissionStatus> legacyStatusProvider;

  private final Provider<ChannelStatusProvider> modernStatusProvider;

  public WorkSchedulerFactory(Provider<CompatPermissionStatus> legacyStatusProvider,
      Provider<ChannelStatusProvider> modernStatusProvider) {
    this.legacyStatusProvider = legacyStatusProvider;
    this.modernStatusProvider = modernStatusProvider;
  }

  @Override
  public NotificationStatusProvider get() {
    // Two calls on the same device build two separate providers, because the Lazy wrappers are new
    // each time.
    return provideNotificationStatusProvider(DoubleCheck.lazy(legacyStatusProvider), DoubleCheck.lazy(modernStatusProvider));
  }

  public static WorkSchedulerFactory create(Provider<CompatPermissionStatus> legacyStatusProvider,
      Provider<ChannelStatusProvider> modernStatusProvider) {
    return new WorkSchedulerFactory(legacyStatusProvider, modernStatusProvider);
  }

  public static NotificationStatusProvider provideNotificationStatusProvider(
      Lazy<CompatPermissionStatus> legacyStatusProvider,
      Lazy<ChannelStatusProvider> modernStatusProvider) {
    // checkNotNull throws NullPointerException with this message if the chosen provider yields
    // null. DaggerSdkComponent also calls this static method directly from
    // createNotificationStatusProvider.
    return Preconditions.checkNotNull(SdkModule.selectNotificationStatusProvider(legacyStatusProvider, modernStatusProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
