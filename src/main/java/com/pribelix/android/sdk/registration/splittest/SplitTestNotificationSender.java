/*
 * Asks the backend for split-test notification content and hands the result to a PayloadCallback.
 * sendSplitTest builds a JSON body from the URL-encoded text, the campaign token, a fixed response
 * type and the phash and tracking ID read from DevicePreferences, then posts it to the analytics
 * URL. A 204 reply delivers null; any other success reply is parsed into a DecodedPair; a parse
 * error, error response or IO failure delivers a DecodedPair built from the original text. If
 * building the body fails or the post throws, the method only logs and the callback is not called.
 */
package com.pribelix.android.sdk.registration.splittest;

import android.app.NotificationManager;

import androidx.work.WorkManager;

import com.pribelix.android.sdk.DecodedPair;
import com.pribelix.android.sdk.callbacks.PayloadCallback;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.StringResponseCallback;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Requests a split test notification from the backend and passes the content of the notification back
 * to the caller.</p>
 *
 **/

public class SplitTestNotificationSender {

    private DevicePreferences preferences;
    private ApiClient apiClient;
    private WorkManager workManager;
    private NotificationManager notificationManager;
    private UrlBuilder endpoints;

    public SplitTestNotificationSender(DevicePreferences preferences, ApiClient apiClient, WorkManager workManager, NotificationManager notificationManager, UrlBuilder endpoints) {
        this.preferences = preferences;
        this.apiClient = apiClient;
        this.workManager = workManager;
        this.notificationManager = notificationManager;
        this.endpoints = endpoints;
    }

    public void sendSplitTest(final String text, String campaigntoken, final PayloadCallback callback) {
        SdkLog.debug("ExampleSdk: SplitTestNotification Send");

        JSONObject rawData;
        try {
            // encode UTF-8, but encode+ to %20
            String urlSafeText = URLEncoder.encode(text, "UTF-8").replace("+", "%20");
            // request a split test notification from the external server
            rawData = new JSONObject();
            rawData.put("pushtext", urlSafeText);
            rawData.put("campaigntoken", campaigntoken);
            rawData.put("responsetype", "json");
            // Never null, since DevicePreferences maps a null phash to an empty string.
            rawData.put("phash", this.preferences.getPhash());
            // Creates and stores a tracking ID if none exists yet.
            rawData.put("trackingid", this.preferences.getTrackingId());

            SdkLog.verbose("ExampleSdk: SplitTestNotification content: " + rawData.toString());
        } catch (UnsupportedEncodingException ie) {
            SdkLog.error("ExampleSdk: UnsupportedEncodingException Exception in SplitTestNotification.");
            return;
        } catch (JSONException je) {
            SdkLog.error("ExampleSdk: JSONException in SplitTestNotification.");
            return;
        }

        try {
            apiClient.postJson(endpoints.getAnalyticsUrl(), rawData, new StringResponseCallback() {
                private void deliverFallback() {
                    // Passes null first and the original unencoded text as both following
                    // arguments, in the positions that phash, messagetext and messagecontent take
                    // in the parsed case.
                    DecodedPair payload = new DecodedPair(null, text, text);
                    callback.onPayload(payload);
                }

                @Override
                public void onStringResponse(String response, int responseCode) {
                    // A 204 reply carries no body, so it is checked before any parsing and
                    // reported to the callback as null.
                    if (responseCode == 204) {
                        SdkLog.debug("Tracking id " + SplitTestNotificationSender.this.preferences.getTrackingId() + " was filtered out from seeing a local notification.");
                        callback.onPayload(null);
                    } else {
                        SdkLog.debug("Received local notification split data: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws if any of the three keys is missing, which sends
                            // control to the fallback.
                            DecodedPair payload = new DecodedPair(jsonObject.getString("phash"), jsonObject.getString("messagetext"), jsonObject.getString("messagecontent"));
                            callback.onPayload(payload);
                        } catch (JSONException e) {
                            SdkLog.error("ExampleSdk: SplitTestNotification JSON parsing error", e);
                            deliverFallback();
                        }
                    }
                }

                @Override
                public void onErrorResponse(String response, int responseCode) {
                    SdkLog.warn("ExampleSdk: SplitTestNotification error code " + responseCode + ", content: " + response);
                    deliverFallback();
                }

                @Override
                public void onFailure(IOException e) {
                    SdkLog.warn("ExampleSdk: SplitTestNotification failure " + e);
                    deliverFallback();
                }
            });
        } catch (Exception e) {
            // Reached only for exceptions thrown synchronously by the URL lookup or postJson; the
            // callback is not called on this path.
            SdkLog.error("ExampleSdk: Exception generated while making SplitTestNotification call to ExampleSdk:" + e);
        }
    }
}
