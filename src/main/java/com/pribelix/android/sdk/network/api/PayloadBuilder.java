/*
 * Builds the JSON request bodies for geo segment, interstitial, push registration, event and
 * session calls from stored preferences, device facts and app facts. Each public builder starts a
 * fresh JSONObject and adds its own fields. Register, event and session also share the lv, sid and
 * acit fields through addTimingData. Failure handling differs: segment and interstitial throw
 * JSONException, register and event return null, and session logs and returns whatever it had
 * built so far.
 */
package com.pribelix.android.sdk.network.api;

import android.content.pm.PackageManager;

import com.pribelix.android.sdk.system.AppInfo;
import com.pribelix.android.sdk.system.DeviceInfo;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.notification.display.NotificationSettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {

    private DevicePreferences prefs;
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;

    public PayloadBuilder(DevicePreferences prefs, DeviceInfo deviceInfo, AppInfo appInfo) {
        this.prefs = prefs;
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
    }

    /**
     * These fields are nested under deviceData rather than placed at top level, and only the
     * segment payload calls this.
     */
    private void addDeviceData(JSONObject payload) throws JSONException {
        JSONObject deviceData = new JSONObject();
        deviceData.put("platform", deviceInfo.getOsName());
        deviceData.put("timezone", deviceInfo.getTimezoneOffset());
        deviceData.put("language", deviceInfo.getLocale());

        payload.put("deviceData", deviceData);
    }

    /**
     * Both exceptions are logged and swallowed, so callers never fail here. Because fields are
     * added in order, if getFirstInstallTime throws, lv and sid are present but acit is missing.
     */
    private void addTimingData(JSONObject payload) {
        try {
            try {
                addUserData(payload);
                payload.put("acit", Long.toString(deviceInfo.getFirstInstallTime()));
            } catch (PackageManager.NameNotFoundException ex) {
                SdkLog.debug(ex.toString());
            }
        } catch (JSONException ex) {
            SdkLog.debug(ex.toString());
        }
    }

    private void addUserData(JSONObject payload) throws JSONException {
        payload.put("lv", prefs.getSdkVersion());
        payload.put("sid", prefs.getSessionId());
    }


    public JSONObject buildSegmentPayload(String geoId, int status) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("getContent", true);

        JSONObject geoRegion = new JSONObject();
        geoRegion.put("segmentId", geoId);
        // Only 1 means enter; any other value, such as 0 or 2, is reported as exit.
        geoRegion.put("status", status == 1 ? "enter" : "exit");

        payload.put("geoRegion", geoRegion);
        addDeviceData(payload);

        return payload;
    }


    public JSONObject buildInterstitialPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("getContent", true);

        Map<Object, Object> interstitialParams = new HashMap<>();
        //add timezone!
        putTimezone(interstitialParams);

        // The map becomes a nested object, giving
        // {"getContent":true,"interstitial":{"timezone":...}}.
        payload.put("interstitial", new JSONObject(interstitialParams));
        return payload;
    }


    /**
     * This payload uses the keys appkey, devicetoken and trackingid, unlike the app_key and
     * tracking_id used by the event and session payloads, so the builders cannot share key names
     * without changing what is sent.
     */
    public JSONObject buildRegisterPayload(String token, NotificationSettings notificationSettings) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("platform", deviceInfo.getOsName());
            payload.put("appkey", prefs.getAppKey());
            payload.put("devicetoken", token);
            payload.put("trackingid", prefs.getTrackingId());

            // getPreviousTrackingId must not return null, because .equals on null throws
            // NullPointerException, which the JSONException handler does not catch. An empty value
            // leaves the field out.
            String previousTrackingId = prefs.getPreviousTrackingId();
            if (!previousTrackingId.equals("")) {
                payload.put("prev_tracking_id", previousTrackingId);
            }

            payload.put("type", "register");
            payload.put("phash", prefs.getPhash());
            payload.put("device_id", prefs.getDeviceUuid());

            JSONObject notificationSettingsJson = new JSONObject();
            notificationSettingsJson.put("android", notificationSettings.toJson());
            payload.put("notification_settings.v2", notificationSettingsJson);

            // include previous acit on register event
            addTimingData(payload);

            return payload;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Here phash comes from the caller, whereas the register payload reads it from prefs.
     */
    public JSONObject buildEventPayload(String event, String value, String phash) {

        try {
            JSONObject payload = new JSONObject();
            payload.put("event_type", event);
            payload.put("event_label", value);
            payload.put("device_id", prefs.getDeviceUuid());
            payload.put("app_key", prefs.getAppKey());
            payload.put("phash", phash);

            payload.put("tracking_id", prefs.getTrackingId());
            String previousTrackingId = prefs.getPreviousTrackingId();
            if (!previousTrackingId.equals("")) {
                payload.put("prev_tracking_id", previousTrackingId);
            }
            // include session and install timing data on event
            addTimingData(payload);

            return payload;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * On a JSON error the payload is still returned, never null, keeping the fields put before the
     * failure.
     */
    public JSONObject buildSessionPayload(String type, int sessionLength, int sessionSum) {
        JSONObject payload = new JSONObject();
        try {
            JSONObject device = new JSONObject();
            device.put("os_name", deviceInfo.getOsName());
            device.put("manufacturer", deviceInfo.getManufacturer());
            device.put("type", deviceInfo.getModel());
            device.put("version", deviceInfo.getProduct());
            device.put("os_version", deviceInfo.getSdkVersion());
            device.put("timezone", deviceInfo.getTimezoneOffset());
            device.put("language", deviceInfo.getLocale());

            payload.put("platform", deviceInfo.getOsName());
            payload.put("device", device);


            payload.put("phash", type);
            payload.put("app_version", appInfo.getVersionName());
            payload.put("app_build", appInfo.getVersionCode());
            payload.put("device_id", prefs.getDeviceUuid());
            payload.put("app_key", prefs.getAppKey());
            payload.put("tracking_id", prefs.getTrackingId());

            if (!prefs.getPreviousTrackingId().equals("")) {
                payload.put("prev_tracking_id", prefs.getPreviousTrackingId());
            }

            payload.put("app_name", appInfo.getAppLabel());
            payload.put("session_length", sessionLength);
            payload.put("average_session_length", sessionSum);
            // Install timestamps travel as decimal strings, so 12345 becomes "12345". lit comes
            // from prefs, while acit is added by addTimingData from device info.
            payload.put("lit", Long.toString(prefs.getInstallDate()));
            addTimingData(payload);
        } catch (JSONException e) {
            SdkLog.warn(e.toString());
        }
        return payload;
    }

    /**
     * Writes into the caller's map under timezone; buildInterstitialPayload uses it for its
     * interstitial parameters.
     */
    public void putTimezone(Map<Object, Object> interstitialParams) {
        interstitialParams.put("timezone", deviceInfo.getTimezoneOffset());
    }


}
