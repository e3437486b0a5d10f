/*
 * Opens the private shared-preferences file INBOX_INFO_SHARED_PREFERENCES for the given context as
 * soon as it is constructed, and keeps it alongside the device preferences passed in.
 */
package com.pribelix.android.sdk.inbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribelix.android.sdk.device.DevicePreferences;

public class InboxStorage {

    private SharedPreferences preferences;
    private DevicePreferences settings;

    public InboxStorage(Context c, DevicePreferences settingsStore) {
        this.preferences = c.getSharedPreferences("INBOX_INFO_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        this.settings = settingsStore;
    }
}
