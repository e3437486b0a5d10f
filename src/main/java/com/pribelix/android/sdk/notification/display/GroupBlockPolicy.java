/*
 * Treats a channel as blocked only when it belongs to a group that the notification manager finds
 * and reports as blocked.
 */
package com.pribelix.android.sdk.notification.display;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

import androidx.core.app.NotificationManagerCompat;

/**
 * A channel block policy based on the notification channel group to which a channel belongs.
 */
public class GroupBlockPolicy implements ChannelBlockPolicy {

  /**
   * Package-private so that GroupBlockPolicyMembersInjector can replace it after construction.
   */
  NotificationManagerCompat compatManager;

  GroupBlockPolicy(NotificationManagerCompat compatManager) {
    this.compatManager = compatManager;
  }

  @Override
  public boolean isChannelBlocked(NotificationChannel channel) {
    String groupId = channel.getGroup();

    // Channels without a group, and group IDs the manager does not know, are never blocked.
    if (groupId == null) {
      return false;
    }

    NotificationChannelGroup group = compatManager.getNotificationChannelGroup(groupId);

    if (group == null) {
      return false;
    }

    return group.isBlocked();
  }
}
