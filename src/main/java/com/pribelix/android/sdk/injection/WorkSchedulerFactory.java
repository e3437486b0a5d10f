package com.pribelix.android.sdk.injection;

import com.pribelix.android.sdk.notification.display.ChannelStatusProvider;
import com.pribelix.android.sdk.notification.display.CompatPermissionStatus;
import com.pribelix.android.sdk.notification.display.NotificationStatusProvider;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Unscoped factory. Every get() wraps fresh Lazies, so each call may build a new status provider.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WorkSchedulerFactory implements Factory<NotificationStatusProvider> {
  private final Provider<CompatPermissionStatus> legacyWorkProvider;

  private final Provider<ChannelStatusProvider> modernWorkProvider;

  public WorkSchedulerFactory(Provider<CompatPermissionStatus> legacyWorkProvider,
      Provider<ChannelStatusProvider> modernWorkProvider) {
    this.legacyWorkProvider = legacyWorkProvider;
    this.modernWorkProvider = modernWorkProvider;
  }

  @Override
  public NotificationStatusProvider get() {
    // DoubleCheck.lazy defers construction, so only the provider chosen by SDK level is built.
    return provideWorkScheduler(DoubleCheck.lazy(legacyWorkProvider), DoubleCheck.lazy(modernWorkProvider));
  }

  public static WorkSchedulerFactory create(Provider<CompatPermissionStatus> legacyWorkProvider,
      Provider<ChannelStatusProvider> modernWorkProvider) {
    return new WorkSchedulerFactory(legacyWorkProvider, modernWorkProvider);
  }

  public static NotificationStatusProvider provideWorkScheduler(
      Lazy<CompatPermissionStatus> legacyWorkProvider,
      Lazy<ChannelStatusProvider> modernWorkProvider) {
    // Throws NullPointerException with this message if the selection yields null.
    return Preconditions.checkNotNull(SdkModule.selectWorkScheduler(legacyWorkProvider, modernWorkProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
