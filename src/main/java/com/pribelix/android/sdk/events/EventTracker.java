/*
 * Sends named custom events to the server. track reads the stored phash and passes it to
 * trackEvent. trackEvent builds a JSON payload through PayloadBuilder and posts it as a form to
 * the register-event URL for the stored app key. A null or empty event name is logged as an error
 * and nothing is sent. Any exception from the post is caught and logged, so callers never see a
 * failure.
 */
package com.pribelix.android.sdk.events;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import org.json.JSONObject;

/**
 * The class used for tracking custom events
 */
public class EventTracker {

    private DevicePreferences storage;
    private ApiClient apiClient;
    private PayloadBuilder payloadBuilder;
    private UrlBuilder urlBuilder;

    public EventTracker(DevicePreferences storage, ApiClient apiClient,
                        PayloadBuilder payloadBuilder, UrlBuilder urlBuilder) {
        this.storage = storage;
        this.apiClient = apiClient;
        this.payloadBuilder = payloadBuilder;
        this.urlBuilder = urlBuilder;
    }

    public void track(String event, String value) {
        // Uses whatever phash is stored at call time, which SessionTracker.trackNotificationOpen
        // can overwrite from a notification intent.
        String phash = storage.getPhash();
        trackEvent(event, value, phash);
    }

    public void trackEvent(String event, String value, String phash) {

        // Only the event name is checked; a null or empty value is passed on to the payload as
        // given.
        if (event != null && !event.isEmpty()) {
            JSONObject payload = payloadBuilder.buildEventPayload(event, value, phash);
            try {
                apiClient.postForm(urlBuilder.getRegisterEventUrl(storage.getAppKey()), payload, null);
            } catch (Exception e) {
                SdkLog.error("PribeLix: ###ERROR### - Exception generated while making HTTP call to Pribelix.");
            }
        } else {
            // This message is built only for the rejected case; it puts the offending name and
            // value into the log text.
            StringBuilder builder = new StringBuilder();
            builder.append("Cannot log an event with a null or empty ").append("eventType parameter. This will be ignored.");
            builder.append(" eventType: " + event);
            builder.append(", eventLabel: " + value);
            SdkLog.error(builder.toString());
        }
    }
}
