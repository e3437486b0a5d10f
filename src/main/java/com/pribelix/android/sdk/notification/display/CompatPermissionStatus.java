/*
 * Reports notification settings from app-wide state only: whether notifications are enabled, and
 * the manager's importance level mapped through Importance.fromLevel, with sound always UNKNOWN.
 * The preferences passed to the base class back the inherited saved-status methods.
 */
package com.pribelix.android.sdk.notification.display;

import androidx.core.app.NotificationManagerCompat;

import com.pribelix.android.sdk.device.DevicePreferences;

/**
 * A notification status provider based on the app-wide notification settings available via the
 * AndroidX compatibility library.
 */
public class CompatPermissionStatus extends NotificationStatusProvider {

    private NotificationManagerCompat compatManager;

    public CompatPermissionStatus(NotificationManagerCompat compatManager, DevicePreferences preferences) {
        super(preferences);
        this.compatManager = compatManager;
    }

    @Override
    public NotificationSettings fetchStatus() {
        // A false value yields DISABLED, while the importance is still read and reported next to
        // it.
        boolean enabled = compatManager.areNotificationsEnabled();
        NotificationSettings.Importance importance =
            NotificationSettings.Importance.fromLevel(compatManager.getImportance());
        NotificationSettings.SettingState sound = NotificationSettings.SettingState.UNKNOWN;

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
