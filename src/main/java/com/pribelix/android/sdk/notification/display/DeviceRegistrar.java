package com.pribelix.android.sdk.notification.display;

import com.pribelix.android.sdk.callbacks.BooleanCallback;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.StringResponseCallback;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import java.io.IOException;

import org.json.JSONObject;

/**
 * <p>Class responsible for registering a new device token and notification settings to the backend.</p>
 */
public class DeviceRegistrar {
    private DevicePreferences preferences;
    private ApiClient apiClient;
    private UrlBuilder endpoints;
    private PayloadBuilder payloadBuilder;
    private NotificationStatusProvider settingsStore;

    public DeviceRegistrar(DevicePreferences preferences, ApiClient apiClient, UrlBuilder endpoints,
                           PayloadBuilder payloadBuilder, NotificationStatusProvider settingsStore) {
        this.preferences = preferences;
        this.apiClient = apiClient;
        this.endpoints = endpoints;
        this.payloadBuilder = payloadBuilder;
        this.settingsStore = settingsStore;
    }

    /**
     * Determine whether current notification settings have changed from those that were already saved.
     *
     * @return true if settings have changed.
     */
    public boolean hasPendingChanges() {
        // fetchStatus must not return null, because equals is called on its result. A null saved
        // status counts as a change.
        return !settingsStore.fetchStatus().equals(settingsStore.getSavedStatus());
    }

    /**
     * Take no action if notification settings haven't changed. Otherwise, save the new settings to the backend.
     *
     * @param cb Result callback.
     */
    public void syncNotificationSettings(BooleanCallback cb) {
        // compare current and saved notification settings
        NotificationSettings currentSettings = settingsStore.fetchStatus();
        NotificationSettings savedSettings = settingsStore.getSavedStatus();

        // call the API to register this device token, if one already exists
        String deviceToken = preferences.getDeviceToken();
        // The getter defaults to "", so an empty token counts as no token. No request is made, yet
        // the callback reports success. The saved settings are left untouched, so the change is
        // still detected once a token exists.
        if (deviceToken == null || deviceToken.length() == 0) {
            SdkLog.warn("No device token found. Skipping device registration.");
            if (cb != null) {
                cb.onResult(true);
            }
        }
        else if (currentSettings.equals(savedSettings)) {
            SdkLog.info("Notification settings unchanged. No further work required.");
            if (cb != null) {
                cb.onResult(true);
            }
        }
        else {
            SdkLog.info("Notification settings have changed - registering new settings.");
            sendRegistration(deviceToken, currentSettings, cb);
        }
    }

    /**
     * Sets the device token and notification settings
     *
     * @param token Device token.
     * @param cb Result callback.
     */
    public void registerDevice(String token, BooleanCallback cb) {
        // Sends unconditionally, even when the settings equal the saved ones.
        sendRegistration(token, settingsStore.fetchStatus(), cb);
    }

    /**
     * Posts the token and settings to the device endpoint. The callback may be null.
     */
    public void sendRegistration(String token, final NotificationSettings settings, final BooleanCallback cb) {
        // The token is stored before the request, so it is kept even if the request fails.
        preferences.setDeviceToken(token);

        JSONObject payload = payloadBuilder.buildRegisterPayload(token, settings);
        try {
            // Settings are saved only on a success response. After an error or failure they stay
            // pending, and the next sync sends them again.
            apiClient.postJson(endpoints.getDeviceUrl(), payload, new StringResponseCallback() {
                @Override
                public void onStringResponse(String response, int responseCode) {
                    // update notification settings
                    settingsStore.saveStatus(settings);
                    if (cb != null) {
                        cb.onResult(true);
                    }
                }

                @Override
                public void onErrorResponse(String response, int responseCode) {
                    SdkLog.error("Device token registration encountered error code " + responseCode + " with response data: " + response);
                    if (cb != null) {
                        cb.onResult(false);
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    SdkLog.error("Device token registration failed with exception: " + e.toString());
                    if (cb != null) {
                        cb.onResult(false);
                    }
                }
            });
        } catch (Exception e) {
            // If building the URL or posting throws, the callback is told of the failure.
            SdkLog.error("Failed to register device. Exception Caught", e);
            if (cb != null) {
                cb.onResult(false);
            }
        }
    }
}
