/*
 * Fetches an interstitial for a placement from the backend, preloads its HTML in an off-screen
 * WebView on the UI thread, and starts the supplied intent with that HTML once loading reaches 100
 * percent. usePlacement posts the request, a usable reply becomes an InterstitialMessage, and
 * displayInterstitial resets retries, starts a 2.5-second timer and runs a PreloadTask. Each
 * progress event cancels the timer and then either launches the activity or restarts the timer.
 * When a timer expires, the preload is retried, up to five times. The manager, its timers and the
 * preload callbacks share retryCount, preloadTimer and preloadWebView.
 */
package com.pribelix.android.sdk.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fullstory.instrumentation.InstrumentInjector;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.StringResponseCallback;
import com.pribelix.android.sdk.network.api.UrlBuilder;
import com.pribelix.android.sdk.placement.Placement;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialManager {

    private ApiClient apiClient;
    private PayloadBuilder payloadBuilder;
    private UrlBuilder urlBuilder;
    private DevicePreferences settings;
    /**
     * Intent stored by setIntent for app-open interstitials; while it is null,
     * showAppOpenInterstitial does nothing.
     */
    private Intent pendingIntent;
    /**
     * Counts the retries for the current display. displayInterstitial resets it to 0 and the timer
     * stops at 5, so one display makes at most six preload attempts.
     */
    private int retryCount;
    /**
     * Timer guarding the current preload. Every progress event and every load error cancels it,
     * and each progress event below 100 replaces it.
     */
    CountDownTimer preloadTimer;
    /** The latest preload's off-screen WebView, destroyed once handed off or replaced by a retry. */
    WebView preloadWebView;

    public InterstitialManager(DevicePreferences settings, ApiClient apiClient, PayloadBuilder payloadBuilder, UrlBuilder urlBuilder) {
        this.settings = settings;
        this.apiClient = apiClient;
        this.payloadBuilder = payloadBuilder;
        this.urlBuilder = urlBuilder;
    }

    /**
     * Builds a one-shot 2500 ms timer without starting it; the tick interval equals the duration,
     * so onTick has no work. When it expires with fewer than five retries, it counts one more
     * retry and preloads the same message and intent again.
     */
    final CountDownTimer createPreloadTimer(final InterstitialMessage message, final Intent intent) {
        return new CountDownTimer(2500, 2500) {
            public void onTick(long millisUntilFinished) {
                //Not used but must be implemented
            }

            public void onFinish() {
                if (retryCount < 5) {
                    SdkLog.verbose("Webview preloading timed out.");
                    retryCount++;
                    preloadInterstitial(message, intent);
                }
            }
        };
    }

    private void displayInterstitial(final Activity currentActivity, final InterstitialMessage message, final Intent intent) {

        SdkLog.verbose("displayInterstitial: Display interstitial on android UI Thread..");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                retryCount = 0;
                SdkLog.verbose("Attempting to create interstitial preload timer.");
                preloadTimer = createPreloadTimer(message, intent);
                SdkLog.verbose("Created interstitial preload timer");
                preloadTimer.start();
                SdkLog.verbose("Started interstitial preload monitor.");
                preloadInterstitial(message, intent);
            }
        });
    }

    /**
     * Builds the payload and a URL from the app key, tracking ID and placement name, then posts
     * them. The listener is called only when the reply has a non-empty message field that parses
     * into an InterstitialMessage; every other outcome is only logged.
     */
    private void fetchInterstitial(DevicePreferences dp, String placement, final InterstitialListener listener) {
        try {
            JSONObject payload = payloadBuilder.buildInterstitialPayload();
            SdkLog.debug("getInterstitial: Build interstitial url..");
            String interstitialUrl = urlBuilder.getInterstitialUrl(dp.getAppKey(), dp.getTrackingId(), placement);
            SdkLog.debug("Get interstitial, Request: " + interstitialUrl + " Payload: " + payload.toString());
            apiClient.postJson(interstitialUrl, payload, new StringResponseCallback() {
                @Override
                public void onStringResponse(String response, int statusCode) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // The message value must be a JSON object. A non-empty string passes this
                        // check, but getJSONObject then throws, and the catch below handles it.
                        if (responseObject.has("message") && !"".equals(responseObject.getString("message"))){
                            SdkLog.debug("Get interstitial returned success: " + responseObject.toString());

                            listener.onReady(new InterstitialMessage(responseObject.getJSONObject("message")));

                        } else {
                            SdkLog.debug("Get interstitial returned empty response.");
                        }
                    } catch (JSONException e) {
                        SdkLog.error("Get interstitial, error parsing json response: " + e);
                    }
                }

                @Override
                public void onErrorResponse(String response, int statusCode) {
                    SdkLog.error("Get interstitial response error code: " + statusCode + ": " + response);
                }

                @Override
                public void onFailure(IOException e) {
                    SdkLog.error("Get interstitial response failure: " + e);
                }
            });
        } catch (JSONException e) {
            SdkLog.error("Get interstitial, failed to construct request payload: " + e);
        }
    }

    /**
     * Reads the current activity from DevicePreferences on every call, so a retry uses whichever
     * activity is current at that moment. If there is none it returns, although a timer that is
     * already running can still retry.
     */
    private void preloadInterstitial(final InterstitialMessage message, final Intent intent) {
        SdkLog.verbose("displayInterstitial: Get activity from context..");
        final Activity currentActivity = settings.getActivity();
        if (currentActivity == null) {
            SdkLog.error("Cannot display interstitial because current activity is null");
            return;
        }
        // Shared flag so the activity is started only once per preload
        final boolean[] isDisplayed = {false};
        currentActivity.runOnUiThread(new PreloadTask(this, message, currentActivity, isDisplayed, intent));
    }

    /**
     * Requests the app-open placement only when neither shown flag is set, an intent was given
     * through setIntent, and an activity is current.
     */
    public void showAppOpenInterstitial() {
        Activity currentActivity = settings.getActivity();
        if (!settings.isLocalNotificationShown()
                && !settings.isInAppMessageShown()
                && pendingIntent != null
                && currentActivity != null) {
            usePlacement(Placement.PLACEMENT_APP_OPEN, pendingIntent, currentActivity);
            // The flags are set as soon as the request is posted, before any reply arrives, so a
            // second call is skipped even if the fetch returns nothing.
            settings.setLocalNotificationShown(true);
            settings.setInAppMessageShown(false);
        }
    }

    public void setIntent (Intent intent) {
        // setFlags replaces every flag already on the caller's intent; that same intent object is
        // stored, not a copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent = intent;
    }

    /**
     * Fetches the interstitial for the placement. The listener passes the message, this intent and
     * this activity on to displayInterstitial, which schedules its UI work on that activity.
     */
    public void usePlacement(Placement placement, final Intent intent, final Activity currentActivity) {

        SdkLog.verbose("usePlacement, trackingId: " + settings.getTrackingId() + ", placement: " + placement + ", appKey: " + settings.getAppKey());
        SdkLog.verbose("usePlacement: About to retrieve interstitial from backend..");

        fetchInterstitial(settings, placement.toString(), new InterstitialListener() {
            @Override
            public void onReady(InterstitialMessage message) {
                SdkLog.verbose("usePlacement: About to display interstitial..");
                displayInterstitial(currentActivity, message, intent);
            }
        });

    }

    /**
     * Runs on the UI thread: creates a new WebView, destroys the one from the previous attempt,
     * and loads the message HTML. Its two clients then react to load progress and load errors.
     */
    class PreloadTask implements Runnable {

        final InterstitialManager manager;
        final InterstitialMessage message;
        final Activity activity;
        final boolean[] shown;
        final Intent intent;

        PreloadTask(InterstitialManager manager, InterstitialMessage message, Activity activity,
                    boolean[] shown, Intent intent) {
            this.manager = manager;
            this.message = message;
            this.activity = activity;
            this.shown = shown;
            this.intent = intent;
        }

        @Override
        public void run() {
            final String html = message.getHtml();
            SdkLog.verbose("displayInterstitial: HTML content: " + html);
            final WebView wv = new WebView(activity);
            if (manager.preloadWebView != null) {
                manager.preloadWebView.destroy();
            }
            manager.preloadWebView = wv;
            wv.setWebChromeClient(new PreloadChromeClient(this, html));
            InstrumentInjector.setWebViewClient(wv, new PreloadWebViewClient(this));
            SdkLog.verbose("displayInterstitial: loadDataWithBaseURL: Preload html content in webview..");
            InstrumentInjector.trackWebView(wv);
            wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

        }

        class PreloadChromeClient extends WebChromeClient {
            final PreloadTask task;
            final String html;

            PreloadChromeClient(PreloadTask task, String html) {
                this.task = task;
                this.html = html;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                SdkLog.verbose("displayInterstitial: Webview progress changed: " + newProgress);
                // Every progress event cancels the current timer, so the 2.5-second window counts
                // from the latest event, not from the start of loading.
                task.manager.preloadTimer.cancel();
                if (!task.shown[0]) {
                    // For example, events at 10, 60 and 100 percent create two replacement timers,
                    // and the last event cancels the second one and launches the activity.
                    if (newProgress == 100) {
                        task.shown[0] = true;
                        SdkLog.verbose("displayInterstitial: Webview progress done: " + newProgress);
                        task.intent.putExtra("htmlContent", html);
                        task.intent.putExtra("messageContent", task.message.getMessageContent());
                        task.intent.putExtra("pHash", task.message.getPHash());
                        // setFlags replaces FLAG_ACTIVITY_NEW_TASK, set by setIntent, with
                        // FLAG_ACTIVITY_SINGLE_TOP on the same intent object.
                        task.intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        SdkLog.verbose("displayInterstitial: Start webview activity to display preloaded content..");
                        task.activity.startActivity(task.intent);
                        // The preload view is only needed for loading. Once the activity has
                        // started it is destroyed and cleared, so the next PreloadTask has nothing
                        // to destroy.
                        view.destroy();
                        task.manager.preloadWebView = null;
                    } else {
                        // The launch has not happened yet, so a fresh 2.5-second timer guards the
                        // rest of the load; if it expires, that counts as a retry.
                        task.manager.preloadTimer = task.manager.createPreloadTimer(task.message, task.intent);
                        task.manager.preloadTimer.start();
                    }
                }
            }
        }

        /**
         * A load error cancels the timer without starting a new one, so no retry follows unless a
         * later progress event creates a new timer.
         */
        class PreloadWebViewClient extends WebViewClient {

            final PreloadTask task;

            PreloadWebViewClient(PreloadTask task) {
                this.task = task;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                SdkLog.warn("Received error in web view client" + description);
                task.manager.preloadTimer.cancel();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SdkLog.warn("Received ssl error in web view client" + error);
            }
        }
    }
}
