/*
 * Assigns a notification manager straight into a GroupBlockPolicy's package-private field,
 * replacing the one set at construction.
 */
package com.pribelix.android.sdk.notification.display;

import androidx.core.app.NotificationManagerCompat;

public final class GroupBlockPolicyMembersInjector {
  public static void injectManager(GroupBlockPolicy instance,
      NotificationManagerCompat compatManager) {
    instance.compatManager = compatManager;
  }
}
