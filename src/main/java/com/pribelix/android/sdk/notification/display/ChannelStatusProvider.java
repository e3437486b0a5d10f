package com.pribelix.android.sdk.notification.display;

import android.app.NotificationChannel;

import androidx.core.app.NotificationManagerCompat;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.notification.display.NotificationSettings.Importance;
import com.pribelix.android.sdk.notification.display.NotificationSettings.SettingState;

/**
 * A notification status provider that determines the current state of the SDK default notification
 * channel.
 */
public class ChannelStatusProvider extends NotificationStatusProvider {

    /**
     * A separate reference is kept because the base class holds its preferences privately.
     */
    private DevicePreferences preferences;
    private NotificationManagerCompat compatManager;
    private ChannelBlockPolicy channelBlockPolicy;

    /**
     * Constructor.
     *
     * @param compatManager the AndroidX compatibility library manager from which to fetch
     * notification settings
     * @param preferences the preferences helper from which to fetch the SDK notification channel ID
     * @param channelBlockPolicy a policy for determining if the channel is blocked or not
     */
    public ChannelStatusProvider(
            NotificationManagerCompat compatManager,
            DevicePreferences preferences,
            ChannelBlockPolicy channelBlockPolicy) {
        super(preferences);
        this.compatManager = compatManager;
        this.preferences = preferences;
        this.channelBlockPolicy = channelBlockPolicy;
    }

    @Override
    public NotificationSettings fetchStatus() {
        SettingState sound = SettingState.UNKNOWN;
        // When the channel does not exist, sound and importance stay UNKNOWN and enabled reflects
        // only the app-wide switch.
        Importance importance = Importance.UNKNOWN;
        boolean enabled = compatManager.areNotificationsEnabled();

        // The channel ID comes from preferences; a channel that does not exist comes back as null.
        NotificationChannel channel =
                compatManager.getNotificationChannel(preferences.getNotificationChannelId());

        if (channel != null) {
            importance = Importance.fromLevel(channel.getImportance());
            // A channel with importance NONE counts as disabled even when app notifications are
            // on.
            boolean importanceEnabled = enabled && importance != Importance.NONE;

            // A channel without a sound URI is reported as sound disabled.
            sound = channel.getSound() != null ? SettingState.ENABLED : SettingState.DISABLED;

            // the block policy is only consulted when the channel is otherwise enabled
            enabled = importanceEnabled && !channelBlockPolicy.isChannelBlocked(channel);
        }

        return new NotificationSettings.NotificationSettingsBuilder()
                .setNotifications(
                        enabled
                                ? NotificationSettings.SettingState.ENABLED
                                : NotificationSettings.SettingState.DISABLED)
                .setImportance(importance)
                .setSound(sound)
                .build();
    }
}
