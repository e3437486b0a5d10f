package com.pribelix.android.sdk.notification.display;

import android.app.NotificationChannel;

/**
 * An interface for defining a notification channel block policy.
 */
public interface ChannelBlockPolicy {
  /**
   * Returning true makes ChannelStatusProvider report notifications as disabled.
   */
  boolean isChannelBlocked(NotificationChannel channel);
}
