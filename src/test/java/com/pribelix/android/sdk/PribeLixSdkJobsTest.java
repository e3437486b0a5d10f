/*
 * Drives a started SDK through incoming pushes, user attributes, events, user ids,
 * opened-notification intents and the activity lifecycle. Posted notifications are read through
 * Robolectric's NotificationManager shadow, and outgoing requests through the ApiServerStandIn
 * log. setUp starts a fresh SDK and server before each test, and the base class resets both
 * afterwards. The SDK sends requests asynchronously, so each network check waits through await
 * before asserting.
 */
package com.pribelix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.pribelix.android.sdk.network.api.DefaultEndpoints;
import com.pribelix.apistub.ApiServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PribeLixSdkJobsTest extends SdkTestBase {

    private PribeLixSdk sdk;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own SDK instance and server, so received requests never carry over
        // between tests.
        sdk = startSdk();
    }

    @Test
    public void handleMessageShowsThePushWithTheActionButtonsOfItsType() {
        Map<String, String> data = new HashMap<>();
        data.put("p", "ph-1");
        data.put("payload", "Your match starts now");
        data.put("ol_push_title", "Kick-off");
        data.put("ol_push_action_category", "ACCEPT");
        // "p" carries the push hash and "payload" carries the body text; the category ACCEPT
        // yields two action buttons, the first titled "Accept".
        sdk.handleMessage(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // handleMessage posts at once, with no await, so the notification is expected to exist by
        // the time the call returns.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Your match starts now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, notification.actions.length);
        assertEquals("Accept", notification.actions[0].title.toString());
    }

    @Test
    public void aPushWithoutPhashIsDroppedAndAnUnknownTypeGetsNoButtons() {
        // A message with no "p" key is dropped, so nothing is posted.
        sdk.handleMessage(new RemoteMessage(Map.of("payload", "no phash")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // The unknown category OTHER still posts the push, but without buttons.
        sdk.handleMessage(new RemoteMessage(Map.of("p", "ph-3", "payload", "plain", "ol_push_action_category", "OTHER")));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The push has no buttons, so actions is null rather than an empty array.
        assertNull(posted.get(0).actions);
    }

    @Test
    public void userAttributeAndEventReachTheServer() throws Exception {
        List<Boolean> outcome = new ArrayList<>();
        sdk.setUserAttribute("tier", "gold");
        // sendEvent reports its result through the callback, and the list collects that Boolean.
        sdk.sendEvent("token-abc", outcome::add);

        // Both the callback and the request must arrive, and they can do so in either order, so
        // the wait checks both.
        await(() -> !outcome.isEmpty() && received("register_app_event"));
        // The app key from options() travels as a query parameter on the register_app_event URL.
        assertTrue(received("/register_app_event?app_key=0123456789abcdef0123456789abcdef"));
        assertTrue(received("tier"));
        assertEquals(List.of(true), outcome);
        // A device POST is also expected by now; received matches the fragment anywhere in the
        // log.
        assertTrue(received("POST /device"));
    }

    @Test
    public void setUserIdSendsTheNewTrackingIdAndHandleIntentRecordsTheOpen() throws Exception {
        // Two ids are set in a row, and only the second is checked for in a tracking_id request.
        sdk.setUserId("first-user");
        sdk.setUserId("second-user");
        await(() -> api.getReceived().stream()
                .anyMatch(r -> r.contains("/session/tracking_id") && r.contains("second-user")));
        assertTrue(api.getReceived().stream()
                .anyMatch(r -> r.contains("/session/tracking_id") && r.contains("second-user")));

        // The intent carries the push hash under the same "p" extra that handleMessage reads.
        sdk.handleIntent(new Intent().putExtra("p", "opened-phash"));
        // One more setUserAttribute call follows the open, and the test then waits for the opened
        // hash to appear in some request.
        sdk.setUserAttribute("after", "open");
        await(() -> received("opened-phash"));
        assertTrue(received("opened-phash"));
    }

    @Test
    public void foregroundAndBackgroundStartAndEndASession() throws Exception {
        // Reaching the resumed state is what should start the session.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The trailing space makes "POST /session " match only the session start and not
        // /session/end or /session/tracking_id.
        await(() -> received("POST /session "));
        assertTrue(received("POST /session "));

        // Pausing and then stopping the only activity puts the app in the background, and a
        // /session/end request is expected after that.
        activity.pause().stop();
        await(() -> received("/session/end"));
        assertTrue(received("/session/end"));
    }
}
