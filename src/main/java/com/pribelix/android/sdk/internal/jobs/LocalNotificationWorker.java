/*
 * Shows a local notification from WorkManager input data. startWork injects the two dependencies,
 * reads OL_TEXT and OL_CAMPAIGN, and hands them to splitTestNotifier, whose callback receives a
 * DecodedPair or null. showNotificationResult passes the pair's key as the request id and its
 * value as the text to notificationDisplayer, with the input entries that lack the OL_ prefix as
 * custom data. The future is completed with success in every callback case.
 */
package com.pribelix.android.sdk.internal.jobs;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.pribelix.android.sdk.DecodedPair;
import com.pribelix.android.sdk.PribeLixSdk;
import com.pribelix.android.sdk.PribeLixSdkImpl;
import com.pribelix.android.sdk.notification.display.NotificationDisplayer;
import com.pribelix.android.sdk.registration.splittest.SplitTestNotificationSender;

import java.util.HashMap;
import java.util.Map;

public class LocalNotificationWorker extends ListenableWorker {

    SplitTestNotificationSender splitTestNotifier;
    NotificationDisplayer notificationDisplayer;

    public LocalNotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Keeps only String entries whose key lacks the OL_ prefix, because getString yields null for
     * other types. For example, input {OL_TEXT:"hi", promo:"x", count:3} gives {promo:"x"}.
     */
    public static Map<String, String> extractCustomData(Data data) {
        Map<String, String> customData = new HashMap<>();
        for (String key : data.getKeyValueMap().keySet()) {
            if (key.startsWith("OL_")) {
                continue;
            }
            String keyValue = data.getString(key);
            if (keyValue != null) {
                customData.put(key, keyValue);
            }
        }
        return customData;
    }

    // Callback passed to splitTestNotifier
    private void showNotificationResult(Data data, CallbackToFutureAdapter.Completer<Result> callback, DecodedPair notification) {
        // A null pair shows nothing, yet the work still reports success.
        if (notification != null) {
            String requestId = notification.getKey();
            String text = notification.getValue();
            Map<String, String> customData = extractCustomData(data);
            String activityClassName = data.getString("OL_NOTIFICATION_ACTIVITY_CLASS_NAME");
            notificationDisplayer.showLocalNotification(text, customData, requestId, activityClassName);
        }
        callback.set(Result.success());
    }

    private Object runSplitTestNotification(String text,
                                            String campaign,
                                            Data data,
                                            CallbackToFutureAdapter.Completer<Result> callback) {
        splitTestNotifier.sendSplitTest(text, campaign,
                (notification -> showNotificationResult(data, callback, notification)));
        // getFuture uses the returned string as the future's debug label.
        return "LocalNotificationService.splitTestNotification operation";
    }

    @Override
    public ListenableFuture<Result> startWork() {
        injectDependencies();
        Data data = this.getInputData();
        // Either value is null when it is absent from the input data, and it is passed on
        // unchecked.
        String text = data.getString("OL_TEXT");
        String campaign = data.getString("OL_CAMPAIGN");
        return CallbackToFutureAdapter.getFuture(callback -> runSplitTestNotification(text, campaign, data, callback));
    }

    protected void injectDependencies() {
        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).getComponent().injectLocalNotificationWorker(this);
    }
}
