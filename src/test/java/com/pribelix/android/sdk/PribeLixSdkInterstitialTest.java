package com.pribelix.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PribeLixSdkInterstitialTest extends SdkTestBase {

    @Test
    public void sessionStartWithAResumedActivityFetchesTheAppOpenInterstitial() throws Exception {
        SdkOptions options = options();
        options.launchIntent = new Intent(app, Activity.class);
        startSdk(options);

        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> received("/interstitial/App%20Open"));
        assertTrue(received("/interstitial/App%20Open"));
    }
}
