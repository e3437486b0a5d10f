/*
 * Reads and writes SDK state in a private SharedPreferences file and keeps a few per-instance
 * values in fields. Getters for the tracking ID, device UUID and install date create and persist a
 * value on first use when none is stored, so no setup call is needed beyond construction.
 * getDeviceUuid passes whatever app key is stored at that moment, possibly null, to
 * DeviceIdGenerator, and the saved result is kept even if the key later changes. Writes use apply,
 * which updates the in-memory map at once and writes to disk in the background.
 */
package com.pribelix.android.sdk.device;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.Date;
import java.util.UUID;

/**
 * Only the SharedPreferences contents persist. phash, session id, large icon id and the shown
 * flags live in memory. They reset when the process restarts and are not shared between instances.
 */
public class DevicePreferences {
    /**
     * All persisted keys live in the one file opened in the constructor, so instances in the same
     * process read each other's stored values.
     */
    private SharedPreferences       preferences;
    private Context                 context;
    private Activity                activity;
    /**
     * Starts as "" and setPhash maps null to "", so getPhash never returns null.
     */
    private String                  phash = "";
    private String                  sessionId;
    private int                     largeIconId = -1;
    /**
     * Zero means not yet loaded; getInstallDate fills it from storage or the clock on first call.
     */
    private long                    installDate;
    private boolean                 localNotificationShown;
    private boolean                 inAppMessageShown;

    public DevicePreferences(Context context) {
        this.context = context;
        preferences =  context.getSharedPreferences("OL_PREFERENCES_KEY", Context.MODE_PRIVATE);
    }

    private String generateTrackingId() {
        // A UUID string has 36 characters; removing the four hyphens leaves 32 and dropping the
        // first four leaves 28, so with the prefix the ID is 32 characters.
        String newId = UUID.randomUUID().toString().replace("-", "").substring(4);
        return "@OL@" + newId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAppIconBackgroundColor(int color) {
        // The mask drops alpha, so 0x80336699 is stored as "#336699" and getAppIconBackgroundColor
        // reads it back as opaque 0xFF336699.
        String hexColor = String.format("#%06X", 0xFFFFFF & color);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OL_APP_ICON_BACKGROUND_COLOR_SKEY", hexColor);
        editor.apply();
    }

    public void setDeviceToken(String deviceToken) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OL_DEVICE_TOKEN", deviceToken);
        editor.apply();
    }

    public void setImportanceSetting(String importance) {
        preferences.edit().putString("OL_NOTIFICATION_SETTING_IMPORTANCE_KEY", importance).apply();
    }

    public void setInAppMessageShown(boolean inAppMessageShown) {
        this.inAppMessageShown = inAppMessageShown;
    }

    /**
     * Store the rich sync date.
     *
     * @param newInstallDate date to store, kept in milliseconds.
     */
    public void setRichSyncDate(Date newInstallDate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("OL_RICH_SYNC_DATE", newInstallDate.getTime());
        editor.apply();
    }

    /**
     * Only the previous tracking ID is removed from storage; the tracking ID, device UUID,
     * counters and settings persist, and the next getSessionId call makes a new session ID.
     */
    public void reset() {
        sessionId = null;
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("OL_PREVIOUS_TRACKING_ID");
        editor.apply();
        localNotificationShown = false;
        inAppMessageShown = false;
        setPhash("");
    }

    public void setPhash(String phash) {
        this.phash = phash == null ? "" : phash;
    }

    public void setPreviousTrackingId(String trackingId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OL_PREVIOUS_TRACKING_ID", trackingId);
        editor.apply();
    }

    public void setSoundSetting(String sound) {
        preferences.edit().putString("OL_NOTIFICATION_SETTING_SOUND_KEY", sound).apply();
    }

    public void setStatusSetting(String status) {
        preferences.edit().putString("OL_NOTIFICATION_SETTING_STATUS_KEY", status).apply();
    }

    public void setTrackingId(String trackingId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OL_TRACKING_ID", trackingId);
        editor.apply();
    }
    
    public int getAppIconKey() {
        return preferences.getInt("OL_APP_ICON_KEY", 0);
    }

    public String getAppKey() {
        return preferences.getString("OL_APP_KEY", null);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getDeviceToken() {
        return preferences.getString("OL_DEVICE_TOKEN", "");
    }

    /**
     * Get the UUID for this device. If one doesn't exist it will be generated using the last known app key
     * and stored.
     *
     * @return the device identifier.
     */
    public String getDeviceUuid() {
        // An empty stored value counts as absent, the same as a missing key.
        String deviceUuid = preferences.getString("OL_DEVICE_UUID", "");
        if (!deviceUuid.isEmpty()) {
            return deviceUuid;
        }

        // if none exists, generate one now.
        String generatedDeviceUuid = DeviceIdGenerator.generate(getAppKey(), context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OL_DEVICE_UUID", generatedDeviceUuid);
        editor.apply();

        return generatedDeviceUuid;
    }

    public int getAppIconBackgroundColor() {
        String hexColor = preferences.getString("OL_APP_ICON_BACKGROUND_COLOR_SKEY", null);
        // A missing key yields white; a six-digit value parses as a fully opaque color.
        return hexColor != null ? Color.parseColor(hexColor) : Color.WHITE;
    }

    public int getLargeIconId() {
        // A drawable resource id, kept in memory only and -1 until set.
        return largeIconId;
    }

    public void setLargeIconId(int id) {
        this.largeIconId = id;
    }

    /**
     * Generate the next notification ID in a thread-safe manner. The ID wraps back to 0 before
     * reaching Integer.MAX_VALUE.
     */
    public synchronized int nextNotificationId() {
        // Starts at 1 on an empty store. The read and write sit inside one lock on this instance,
        // and apply updates memory at once, so the next call sees the new value.
        int nextId = preferences.getInt("LAST_NOTIFICATION_ID", 0) + 1;

        if (nextId == Integer.MAX_VALUE) {
            // Stored Integer.MAX_VALUE - 1 gives MAX_VALUE here, which becomes 0, so the sequence
            // runs ..., MAX_VALUE - 1, 0, 1 and MAX_VALUE is never returned.
            nextId = 0;
        }

        preferences.edit().putInt("LAST_NOTIFICATION_ID", nextId).apply();

        return nextId;
    }

    /**
     * Get the notification channel ID.
     *
     * @return the stored channel ID, or the default channel ID if none is stored
     */
    public String getNotificationChannelId() {
        return preferences.getString("OL_NOTIFICATION_CHANNEL_ID", "ol_notifications_channel");
    }

    /**
     * Set the notification channel ID.
     *
     * @param id channel ID to store
     */
    public void setNotificationChannelId(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OL_NOTIFICATION_CHANNEL_ID", id);
        editor.apply();
    }

    public String getImportanceSetting() {
        return preferences.getString("OL_NOTIFICATION_SETTING_IMPORTANCE_KEY", "");
    }

    public String getSoundSetting() {
        return preferences.getString("OL_NOTIFICATION_SETTING_SOUND_KEY", "");
    }

    public String getStatusSetting() {
        return preferences.getString("OL_NOTIFICATION_SETTING_STATUS_KEY", "");
    }

    public long getInstallDate() {
        // A stored install date is read once and then served from the field.
        if (0 == installDate) {
            installDate = preferences.getLong("OL_LIBRARY_INSTALL_DATE", 0);
            // With nothing stored, the current time becomes the install date and is saved, so it
            // stays fixed across restarts.
            if (0 == installDate) {
                installDate = System.currentTimeMillis();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("OL_LIBRARY_INSTALL_DATE", installDate);
                editor.apply();
            }
        }

        return installDate;
    }

    public String getSdkVersion() {
        String rtnSdkVersion;
        // With a container name stored, the result gains "-name-version" from two more keys, e.g.
        // name "abc" and version "1.2" give the base plus "-abc-1.2".
        if (preferences.getString("CONTAINER_NAME", null) == null) {
            rtnSdkVersion = "3.1.0";
        } else {
            rtnSdkVersion = "3.1.0" + "-" + preferences.getString("CONTAINER_NAME", null) + "-" + preferences.getString("CONTAINER_OL_SDK_VERSION", null);
        }
        return rtnSdkVersion;
    }

    public String getPhash() {
        return phash;
    }

    public String getPreviousTrackingId() {
        return preferences.getString("OL_PREVIOUS_TRACKING_ID", "");
    }

    public String getSessionId() {
        // Created once per instance and reused until reset nulls it.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * Get the tracking ID, generating and storing a new one if none exists.
     */
    public String getTrackingId() {
        // Empty is treated as missing, and a generated ID is saved before returning so later calls
        // and other instances get the same value.
        String trackingId = preferences.getString("OL_TRACKING_ID", "");

        if (!trackingId.isEmpty()) {
            return trackingId;
        }

        String generatedTrackingId = generateTrackingId();
        setTrackingId(generatedTrackingId);
        return generatedTrackingId;
    }

    public int incrementSessionCount() {
        // A missing count reads as 0, so the first call returns 1.
        int sessionCount = preferences.getInt("OL_SESSION_COUNT", 0);
        sessionCount++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("OL_SESSION_COUNT", sessionCount);
        editor.apply();
        return sessionCount;
    }

    /**
     * Add to the running tally of the sum of the session time counts.
     *
     * @param sessionLength tracked session length
     * @return new total of the session lengths
     */
    public int addSessionLength(int sessionLength) {
        // Stored 120 plus 30 saves and returns 150; the unit is whatever callers pass.
        int totalSessionLength = preferences.getInt("OL_TOTAL_SESSION_LENGTH", 0);
        totalSessionLength += sessionLength;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("OL_TOTAL_SESSION_LENGTH", totalSessionLength);
        editor.apply();
        return totalSessionLength;
    }

    public boolean isLocalNotificationShown() {
        return localNotificationShown;
    }

    public boolean isInAppMessageShown() {
        return inAppMessageShown;
    }

    public void setAppIconKey(int appIconKey) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("OL_APP_ICON_KEY", appIconKey);
        editor.apply();
    }

    public void setAppKey(String appKey) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OL_APP_KEY", appKey);
        editor.apply();
    }
    
    public void setLocalNotificationShown(boolean shown) {
        localNotificationShown = shown;
    }
}
