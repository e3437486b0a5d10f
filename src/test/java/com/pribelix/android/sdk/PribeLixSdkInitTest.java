/*
 * Checks PribeLixSdk.init. A call with a bad argument must be refused and leave no instance
 * behind. A good call must build the component and the notification channel and queue one periodic
 * work request. A stored device token must lead to a device registration, and a cached geo config
 * must decide whether location updates start. resetSdk in SdkTestBase runs after each test and
 * clears the static instance, so every test begins with no SDK.
 */
package com.pribelix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PribeLixSdkInitTest extends SdkTestBase {

    @Test
    public void initRejectsEachInvalidArgumentInTurn() {
        Application app = RuntimeEnvironment.getApplication();
        // Each refusal is a separate init call that changes one field of otherwise valid options,
        // so every check is reached on its own.
        assertThrows(IllegalArgumentException.class, () -> PribeLixSdk.init(null, options()));
        assertThrows(IllegalArgumentException.class, () -> PribeLixSdk.init(app, null));
        SdkOptions badKey = options();
        // These are the same 32 characters as the key from options(), but in upper case, and they
        // are refused, so the key check is case-sensitive.
        badKey.appKey = "0123456789ABCDEF0123456789ABCDEF";
        assertThrows(IllegalArgumentException.class, () -> PribeLixSdk.init(app, badKey));
        SdkOptions noActivity = options();
        noActivity.notificationActivity = null;
        assertThrows(IllegalArgumentException.class, () -> PribeLixSdk.init(app, noActivity));
        SdkOptions noIcon = options();
        // Apart from the key, this is the only numeric field the test varies: the icon resource -1
        // must be rejected.
        noIcon.statusBarIcon = -1;
        assertThrows(IllegalArgumentException.class, () -> PribeLixSdk.init(app, noIcon));
        // Five refused calls in a row still leave no instance, so a failed init must never set the
        // singleton, and getInstance throws IllegalStateException.
        assertThrows(IllegalStateException.class, PribeLixSdk::getInstance);
    }

    @Test
    public void initBuildsTheComponentCreatesTheChannelAndQueuesRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        PribeLixSdk sdk = PribeLixSdk.init(app, options());

        // init returns the same object that getInstance later hands out.
        assertSame(sdk, PribeLixSdk.getInstance());
        PribeLixSdkImpl impl = (PribeLixSdkImpl) sdk;
        assertNotNull(impl.getComponent());
        assertNotNull(impl.eventTracker);
        assertNotNull(impl.splitTestNotificationSender);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one the SDK creates, or the lookup returns null.
        assertNotNull(manager.getNotificationChannel("ol_notifications_channel"));
        // Exactly one periodic request is expected, so a second scheduling of the same periodic
        // work during init would fail this count.
        assertEquals(1, WorkManager.getInstance(app).getQueued().stream()
                .filter(request -> request instanceof PeriodicWorkRequest).count());
    }

    @Test
    public void initRegistersTheDeviceWhenATokenIsStored() throws Exception {
        // commit writes synchronously, so the token is in the preferences before startSdk calls
        // init.
        app.getSharedPreferences("OL_PREFERENCES_KEY", Context.MODE_PRIVATE).edit()
                .putString("OL_DEVICE_TOKEN", "stored-token").commit();
        startSdk();
        // await polls for up to about ten seconds; the assertion then narrows the match to a POST
        // to /device that carries the token.
        await(() -> received("stored-token"));
        assertTrue(api.getReceived().stream().anyMatch(r -> r.startsWith("POST /device ") && r.contains("stored-token")));
    }

    @Test
    public void aCachedConfigRegistersLocationUpdatesAtInitUnlessItAsksForMode1() throws Exception {
        installPlayServicesWithLocationPermission();
        // The %d placeholder receives geo_mode, so the two runs below differ only in that value.
        String config = "{\"services\":{\"geo_regions\":true},\"configs\":{\"geo_regions\":"
                + "{\"geo_mode\":%d,\"significant_timeperiod_s\":3600,\"significant_distance_m\":500}}}";
        SharedPreferences cache = app.getSharedPreferences("CONFIGPREFERENCE", Context.MODE_PRIVATE);

        cache.edit().putString("CONFIGKEY", String.format(config, 1)).commit();
        startSdk();
        // With geo_mode 1, no live location request is registered on the fused provider.
        assertEquals(0, locationUpdates().size());
        // The first SDK and its server are cleared here so that the second startSdk runs a fresh
        // init; resetSdk leaves the preferences alone, so only CONFIGKEY changes.
        resetSdk();

        cache.edit().putString("CONFIGKEY", String.format(config, 2)).commit();
        startSdk();
        // With geo_mode 2, two uncancelled PendingIntents are expected, counted by
        // locationUpdates.
        assertEquals(2, locationUpdates().size());
    }
}
