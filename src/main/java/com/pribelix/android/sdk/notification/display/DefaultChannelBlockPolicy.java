package com.pribelix.android.sdk.notification.display;

import android.app.NotificationChannel;

/**
 * A default channel block policy that always returns false, i.e. a channel is never blocked.
 */
public class DefaultChannelBlockPolicy implements ChannelBlockPolicy {

  /**
   * Holds no state, so every instance behaves identically.
   */
  public DefaultChannelBlockPolicy() {
  }

  @Override
  public boolean isChannelBlocked(NotificationChannel channel) {
    return false;
  }
}
