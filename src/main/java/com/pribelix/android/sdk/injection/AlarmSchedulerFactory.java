/*
 * Injection factory that supplies a ChannelBlockPolicy. It holds providers for both candidate
 * policies. On each get it wraps them in fresh DoubleCheck.lazy instances and passes them to
 * SdkModule.selectChannelBlockPolicy. That method resolves only the one matching the device API
 * level, so the other policy is never constructed.
 */
package com.pribelix.android.sdk.injection;

import com.pribelix.android.sdk.notification.display.ChannelBlockPolicy;
import com.pribelix.android.sdk.notification.display.DefaultChannelBlockPolicy;
import com.pribelix.android.sdk.notification.display.GroupBlockPolicy;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlarmSchedulerFactory implements Factory<ChannelBlockPolicy> {
  private final Provider<DefaultChannelBlockPolicy> legacyPolicyProvider;

  private final Provider<GroupBlockPolicy> modernPolicyProvider;

  public AlarmSchedulerFactory(Provider<DefaultChannelBlockPolicy> legacyPolicyProvider,
      Provider<GroupBlockPolicy> modernPolicyProvider) {
    this.legacyPolicyProvider = legacyPolicyProvider;
    this.modernPolicyProvider = modernPolicyProvider;
  }

  @Override
  public ChannelBlockPolicy get() {
    // New Lazy wrappers are made per call, so nothing is cached between calls and two calls build
    // two policies.
    return provideChannelBlockPolicy(DoubleCheck.lazy(legacyPolicyProvider), DoubleCheck.lazy(modernPolicyProvider));
  }

  public static AlarmSchedulerFactory create(
      Provider<DefaultChannelBlockPolicy> legacyPolicyProvider,
      Provider<GroupBlockPolicy> modernPolicyProvider) {
    return new AlarmSchedulerFactory(legacyPolicyProvider, modernPolicyProvider);
  }

  public static ChannelBlockPolicy provideChannelBlockPolicy(
      Lazy<DefaultChannelBlockPolicy> legacyPolicyProvider,
      Lazy<GroupBlockPolicy> modernPolicyProvider) {
    // Up to O_MR1 (API 27) the DefaultChannelBlockPolicy is returned, from API 28 the
    // GroupBlockPolicy. A null result throws NullPointerException with this message.
    // DaggerSdkComponent reaches this method only through get.
    return Preconditions.checkNotNull(SdkModule.selectChannelBlockPolicy(legacyPolicyProvider, modernPolicyProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
