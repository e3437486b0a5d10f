/*
 * Tracks app sessions and the tracking id for the SDK. scheduleSessionStart posts startSession to
 * the main-thread Handler after one second. startSession shows the app-open interstitial, records
 * the start time, marks the session active, broadcasts a start intent and posts a session payload.
 * endSession either cancels a still-pending start, or, when a session is active, computes its
 * length and an average, posts the end payload and resets storage. updateTrackingId and
 * trackNotificationOpen change DevicePreferences, from which every posted payload reads its phash.
 */
package com.pribelix.android.sdk.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.interstitial.InterstitialManager;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SessionTracker {

    private Context context;
    private DevicePreferences storage;
    private ApiClient apiClient;
    private InterstitialManager interstitialManager;
    private PayloadBuilder payloadBuilder;
    private DeviceRegistrar deviceRegistrar;

    /**
     * Set only by startSession and cleared by endSession; it tells endSession whether sessionStart
     * holds a time to measure from.
     */
    private boolean sessionActive = false;

    private UrlBuilder urlBuilder;

    // Track the start of the session
    private Date sessionStart;

    /**
     * Bound to the main looper, so startSession runs on the main thread whichever thread calls
     * scheduleSessionStart.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so endSession can cancel the exact callback that was posted;
     * removeCallbacks matches by identity, and a new method reference would be a different object.
     */
    private Runnable startTask = this::startSession;

    public SessionTracker(Context context, DevicePreferences storage,
                          ApiClient apiClient,
                          InterstitialManager interstitialManager, PayloadBuilder payloadBuilder,
                          DeviceRegistrar deviceRegistrar, UrlBuilder urlBuilder) {

        this.context = context;
        this.storage = storage;
        this.apiClient = apiClient;
        this.interstitialManager = interstitialManager;
        this.payloadBuilder = payloadBuilder;
        this.deviceRegistrar = deviceRegistrar;
        this.urlBuilder = urlBuilder;
    }

    private void startSession() {
        SdkLog.debug("SESSION START");
        interstitialManager.showAppOpenInterstitial();

        // Track the start of the session
        sessionStart = new Date();
        // Set before the network call, so a failed post still leaves the session active and
        // endSession will still measure it.
        sessionActive = true;
        Intent i = new Intent("com.pribelix.android.sdk.SESSION_STARTED");
        context.sendBroadcast(i);
        // The start payload sends zero for both lengths; only endSession sends real numbers.
        JSONObject payload = payloadBuilder.buildSessionPayload(storage.getPhash(), 0, 0);
        try {
            apiClient.postForm(urlBuilder.getSessionUrl(), payload, null);
        } catch (Exception ex) {
            SdkLog.error("Session start exception caught", ex);
        }
    }

    /**
     * Notify the server that the tracking id changed
     */
    private void notifyTrackingIdChanged() {
        // Same phash payload as a session start, but posted to the tracking-id URL.
        JSONObject payload = payloadBuilder.buildSessionPayload(storage.getPhash(), 0, 0);
        try {
            apiClient.postForm(urlBuilder.getTrackingIdUrl(), payload, null);
        } catch (Exception ioException) {
            SdkLog.error("PribeLix: Exception Caught", ioException);
        }
        // Runs whether or not the post above succeeded, because its exception is caught.
        String token = storage.getDeviceToken();
        // If we have a token we should re-register it
        if (token != null && !token.isEmpty()) {
            deviceRegistrar.registerDevice(token, null);
        }
        // Broadcast the tracking id changed event
        Intent i = new Intent("com.pribelix.android.sdk.TRACKING_ID_CHANGED");
        i.putExtra("TRACKINGID", storage.getTrackingId());
        context.sendBroadcast(i);
    }

    public void endSession() {
        if (!sessionActive) {
            // If the delayed start has not run yet, removing it means startSession never fires for
            // that schedule.
            handler.removeCallbacks(startTask);
            SdkLog.warn("Not ending session because there is no session in progress");
            return;
        }

        SdkLog.debug("SESSION END");

        Date sessionEnd = new Date();
        sessionActive = false;
        long milliseconds = sessionEnd.getTime() - sessionStart.getTime();
        // Converts to whole seconds by truncation, e.g. 90500 ms becomes 90.
        int sessionLength = (int) TimeUnit.SECONDS.convert(milliseconds, TimeUnit.MILLISECONDS);
        // Get total session count
        int totalSessionCount = storage.incrementSessionCount();
        // incrementSessionCount runs first and its result is the divisor; the value returned by
        // addSessionLength is divided as a float and rounded up, e.g. 250 over 3 gives 83.33 and
        // then 84.
        int totalLength = (int) Math.ceil((float) storage.addSessionLength(sessionLength) / totalSessionCount);

        JSONObject payload = payloadBuilder.buildSessionPayload(storage.getPhash(), sessionLength, totalLength);

        try {
            apiClient.postForm(urlBuilder.getSessionEndUrl(), payload, null);
            // Storage is reset only when the post returns without throwing; after a failure the
            // stored state is kept.
            storage.reset();
        } catch (Exception ex) {
            SdkLog.error("Session end exception caught", ex);
        }
    }

    /**
     * Schedule starting of a session, executed in 1 second
     */
    public void scheduleSessionStart() {
        // Each call posts another run of the same task; the single removeCallbacks in endSession
        // removes every pending one.
        handler.postDelayed(startTask, 1000);
    }

    public void updateTrackingId(String trackingId) {
        // A null, empty or unchanged id leaves storage untouched.
        if (trackingId != null && !trackingId.isEmpty()) {
            // Check if this is a new id
            if (!trackingId.equals(storage.getTrackingId())) {
                // Read before setTrackingId overwrites it.
                String oldKey = storage.getTrackingId();
                storage.setTrackingId(trackingId);

                // Reset the rich data sync date
                storage.setRichSyncDate(new Date(0));

                // Notify the server only if there was a previous tracking id
                if (oldKey.length() > 0) {
                    storage.setPreviousTrackingId(oldKey);
                    notifyTrackingIdChanged();
                }

            }
        }
    }

    /**
     * Stores the phash found in the "p" extra of a notification open intent.
     */
    public void trackNotificationOpen(Intent intent) {
        // Set before the extras check, so it happens even when the intent is then ignored.
        storage.setInAppMessageShown(true);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            SdkLog.debug("trackNotificationOpen: No extras found on the intent. Ignoring this intent.");
            return;
        }

        SdkLog.debug("trackNotificationOpen: received intent: " + intent.toUri(Intent.URI_INTENT_SCHEME));

        String phash = extras.getString("p");
        if (phash == null) {
            SdkLog.debug("trackNotificationOpen: No phash was found in the intent extras. Ignoring this intent.");
            return;
        }

        SdkLog.info("trackNotificationOpen: found phash in notification intent: " + phash);
        // Later session and event payloads read this phash, so it replaces the one used by track
        // and the session calls.
        storage.setPhash(phash);
    }
}
