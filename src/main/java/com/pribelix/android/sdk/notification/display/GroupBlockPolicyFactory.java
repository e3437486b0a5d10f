/*
 * Dagger factory for GroupBlockPolicy that sets the notification manager twice: once through the
 * constructor and again by field injection.
 */
package com.pribelix.android.sdk.notification.display;

import androidx.core.app.NotificationManagerCompat;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GroupBlockPolicyFactory implements Factory<GroupBlockPolicy> {
  private final Provider<NotificationManagerCompat> managerProvider;

  private final Provider<NotificationManagerCompat> managerProvider2;

  public GroupBlockPolicyFactory(Provider<NotificationManagerCompat> managerProvider,
      Provider<NotificationManagerCompat> managerProvider2) {
    this.managerProvider = managerProvider;
    this.managerProvider2 = managerProvider2;
  }

  @Override
  public GroupBlockPolicy get() {
    GroupBlockPolicy instance = newInstance(managerProvider.get());
    // Overwrites the manager set by the constructor, so the policy ends up using the instance from
    // managerProvider2; both providers are read on every get.
    GroupBlockPolicyMembersInjector.injectManager(instance, managerProvider2.get());
    return instance;
  }

  public static GroupBlockPolicyFactory create(Provider<NotificationManagerCompat> managerProvider,
      Provider<NotificationManagerCompat> managerProvider2) {
    // The providers are stored unread until get runs.
    return new GroupBlockPolicyFactory(managerProvider, managerProvider2);
  }

  public static GroupBlockPolicy newInstance(NotificationManagerCompat compatManager) {
    return new GroupBlockPolicy(compatManager);
  }
}
