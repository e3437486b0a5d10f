/*
 * Exercises the SDK's background paths with a running SDK and a local API server. These are the
 * device registration worker, the local notification worker, the broadcast that queues a
 * registration sync, and a notification button's pending intent. Workers are started directly and
 * awaited through their futures. Results are checked through the requests the server recorded and
 * the notifications Robolectric holds.
 */
package com.pribelix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pribelix.android.sdk.internal.jobs.DeviceRegistrationWorker;
import com.pribelix.android.sdk.internal.jobs.LocalNotificationWorker;
import com.pribelix.android.sdk.internal.notification.remote.NotificationCallback;
import com.google.firebase.messaging.RemoteMessage;
import com.pribelix.android.sdk.network.api.DefaultEndpoints;
import com.pribelix.apistub.ApiServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PribeLixSdkBackgroundTest extends SdkTestBase {


    /**
     * Each test begins with a started SDK; the button test restarts it with its own options.
     */
    @Before
    public void setUp() throws Exception {
        startSdk();
    }

    @Test
    public void deviceRegistrationWorkerSyncsTheRegistration() throws Exception {
        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).settings.setDeviceToken("push-token");
        // startWork returns a future, so the test waits on it instead of running WorkManager.
        Future<ListenableWorker.Result> result =
                new DeviceRegistrationWorker(app, new WorkerParameters(new Data(Map.of()))).startWork();
        await(result::isDone);
        assertTrue(result.get() instanceof ListenableWorker.Result.Success);
        assertTrue(api.getReceived().stream().anyMatch(r -> r.startsWith("POST /device ") && r.contains("push-token")));
    }

    private ListenableWorker.Result runRegistrationWorker() throws Exception {
        Future<ListenableWorker.Result> result =
                new DeviceRegistrationWorker(app, new WorkerParameters(new Data(Map.of()))).startWork();
        await(result::isDone);
        return result.get();
    }

    /**
     * Counts only POST /device requests, the registration sync's call, among everything the server
     * recorded.
     */
    private long deviceRequests() {
        return api.getReceived().stream().filter(r -> r.startsWith("POST /device ")).count();
    }

    /**
     * Traces three cases. With no token the worker succeeds without a request. With a token, two
     * runs send exactly one, so an unchanged registration is not resent. A settings change with
     * the server closed gives Failure.
     */
    @Test
    public void registrationSyncSendsOnlyWithATokenAndChangedSettingsAndFailsWithoutTheServer() throws Exception {
        assertTrue(runRegistrationWorker() instanceof ListenableWorker.Result.Success);
        assertEquals(0, deviceRequests());

        ((PribeLixSdkImpl) PribeLixSdk.getInstance()).settings.setDeviceToken("push-token");
        // This first run sends; its result is not checked here.
        runRegistrationWorker();
        assertTrue(runRegistrationWorker() instanceof ListenableWorker.Result.Success);
        assertEquals(1, deviceRequests());

        // Disabling notifications changes the registration state, so the next run attempts a send,
        // which fails once the server is closed.
        shadowOf(notifications()).setNotificationsEnabled(false);
        api.close();
        assertTrue(runRegistrationWorker() instanceof ListenableWorker.Result.Failure);
    }

    @Test
    public void localNotificationWorkerShowsTheSplitTestNotification() throws Exception {
        // The worker's input holds the notification text, a campaign id that the analytics request
        // must carry, the activity class to open, and one extra key.
        Map<String, Object> input = new HashMap<>();
        input.put("OL_TEXT", "Spring sale");
        input.put("OL_CAMPAIGN", "c-1");
        input.put("OL_NOTIFICATION_ACTIVITY_CLASS_NAME", Activity.class.getName());
        input.put("offer", "10");
        Future<ListenableWorker.Result> result =
                new LocalNotificationWorker(app, new WorkerParameters(new Data(input))).startWork();
        await(result::isDone);

        assertTrue(result.get() instanceof ListenableWorker.Result.Success);
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Spring sale", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(api.getReceived().stream().anyMatch(r -> r.startsWith("POST /analytics ") && r.contains("c-1")));
    }

    @Test
    public void aChangedChannelBlockStateQueuesTheRegistrationSync() {
        int before = WorkManager.getInstance(app).getQueued().size();
        // The broadcast reaches the SDK only once the main looper is idled. The sync then appears
        // as one more queued OneTimeWorkRequest at the end of the list.
        app.sendBroadcast(new Intent("android.app.action.NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        List<?> queued = WorkManager.getInstance(app).getQueued();
        assertEquals(before + 1, queued.size());
        assertTrue(queued.get(queued.size() - 1) instanceof OneTimeWorkRequest);
    }

    /** The host app's callback for the notification buttons. */
    static final class RecordingCallback implements NotificationCallback {
        /**
         * Each button press appends "primary" or "secondary" with the action string, in call
         * order.
         */
        final List<String> told = new ArrayList<>();

        @Override public void onPrimaryAction(Context context, String action) { told.add("primary " + action); }
        @Override public void onSecondaryAction(Context context, String action) { told.add("secondary " + action); }
        /**
         * Parcelable stubs: the callback writes no state into a parcel.
         */
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) { }
    }

    @Test
    public void notificationButtonSetsItsEventOpensItsLinkTellsTheCallbackAndDismisses() throws Exception {
        // Restarts the SDK so notificationFactory holds the recording callback.
        resetSdk();
        SdkOptions options = options();
        RecordingCallback callback = new RecordingCallback();
        options.notificationFactory = callback;
        startSdk(options);
        Map<String, String> push = new HashMap<>();
        push.put("p", "ph-2");
        push.put("payload", "Your match starts now");
        push.put("ol_push_action_category", "ACCEPT");
        push.put("ol_event_2", "declined");
        push.put("ol_deeplink_url_2", "example.com/offer");
        PribeLixSdk.getInstance().handleMessage(new RemoteMessage(push));
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        // A later push with buttons leaves the first one's buttons as they were.
        PribeLixSdk.getInstance().handleMessage(new RemoteMessage(Map.of("p", "ph-4", "payload", "Next",
                "ol_push_action_category", "ACCEPT", "ol_event_2", "later")));

        // Fired after the second push, so it shows that the first notification's button still
        // carries its own event and link.
        shown.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/offer", opened.getDataString());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        assertEquals("Next", shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentText());
        assertEquals(List.of("secondary example.com/offer"), callback.told);
        // The event is reported asynchronously, so the test waits for it before asserting.
        await(() -> api.getReceived().stream().anyMatch(r -> r.contains("register_app_event") && r.contains("declined")));
        assertTrue(api.getReceived().stream().anyMatch(r -> r.contains("register_app_event") && r.contains("declined")));
    }
}
