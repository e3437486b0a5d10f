package com.pribelix.android.sdk.injection;

import com.pribelix.android.sdk.notification.display.ChannelBlockPolicy;
import com.pribelix.android.sdk.notification.display.DefaultChannelBlockPolicy;
import com.pribelix.android.sdk.notification.display.GroupBlockPolicy;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Unscoped factory. Every get() wraps fresh Lazies, so each call may build a new policy.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlarmSchedulerFactory implements Factory<ChannelBlockPolicy> {
  private final Provider<DefaultChannelBlockPolicy> legacyAlarmProvider;

  private final Provider<GroupBlockPolicy> modernAlarmProvider;

  public AlarmSchedulerFactory(Provider<DefaultChannelBlockPolicy> legacyAlarmProvider,
      Provider<GroupBlockPolicy> modernAlarmProvider) {
    this.legacyAlarmProvider = legacyAlarmProvider;
    this.modernAlarmProvider = modernAlarmProvider;
  }

  @Override
  public ChannelBlockPolicy get() {
    // DoubleCheck.lazy defers construction, so only the implementation chosen by SDK level is
    // built.
    return provideAlarmScheduler(DoubleCheck.lazy(legacyAlarmProvider), DoubleCheck.lazy(modernAlarmProvider));
  }

  public static AlarmSchedulerFactory create(
      Provider<DefaultChannelBlockPolicy> legacyAlarmProvider,
      Provider<GroupBlockPolicy> modernAlarmProvider) {
    return new AlarmSchedulerFactory(legacyAlarmProvider, modernAlarmProvider);
  }

  public static ChannelBlockPolicy provideAlarmScheduler(
      Lazy<DefaultChannelBlockPolicy> legacyAlarmProvider,
      Lazy<GroupBlockPolicy> modernAlarmProvider) {
    // Throws NullPointerException with this message if the selection yields null.
    return Preconditions.checkNotNull(SdkModule.selectAlarmScheduler(legacyAlarmProvider, modernAlarmProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
