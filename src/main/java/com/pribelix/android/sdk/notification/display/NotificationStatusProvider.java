package com.pribelix.android.sdk.notification.display;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.notification.display.NotificationSettings.Importance;
import com.pribelix.android.sdk.notification.display.NotificationSettings.SettingState;

/**
 * Base class used to provide the state of the user's notification settings.
 */
public abstract class NotificationStatusProvider {

  private DevicePreferences preferences;

  public NotificationStatusProvider(DevicePreferences preferences) {
    this.preferences = preferences;
  }

  /** Determines and returns the current status of the user's notification settings. */
  public abstract NotificationSettings fetchStatus();

  /**
   * Get the last saved state of the user's notification settings.
   *
   * @return the last saved notification settings
   */
  public NotificationSettings getSavedStatus() {
    // What a missing or unrecognised stored label turns into is decided by fromLabel.
    SettingState status = SettingState.fromLabel(preferences.getStatusSetting());
    SettingState sound = SettingState.fromLabel(preferences.getSoundSetting());
    Importance importance = Importance.fromLabel(preferences.getImportanceSetting());

    return new NotificationSettings.NotificationSettingsBuilder()
        .setNotifications(status)
        .setSound(sound)
        .setImportance(importance)
        .build();
  }

  /**
   * Saves the supplied notification settings state.
   *
   * @param settings the status of the notification settings to save
   */
  public void saveStatus(NotificationSettings settings) {
    // Values are stored as their toString labels and read back with fromLabel in getSavedStatus,
    // so the two must stay in step or saved state will not round-trip.
    preferences.setStatusSetting(settings.getNotifications().toString());
    preferences.setSoundSetting(settings.getSound().toString());
    preferences.setImportanceSetting(settings.getImportance().toString());
  }
}
