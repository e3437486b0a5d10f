/*
 * Checks that a session starting while an activity is resumed makes the SDK start an activity that
 * carries the app-open interstitial's HTML and hash. The LoadingWebView shadow makes each WebView
 * report a finished page load as soon as it receives its chrome client. Code that waits for that
 * load can therefore go on under Robolectric.
 */
package com.pribelix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PribeLixSdkInterstitialTest extends SdkTestBase {

    /** A WebView that loads its page as a device's does, reporting progress up to 100. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void setWebChromeClient(WebChromeClient client) {
            // The client is stored first, so the callbacks fired next reach it.
            super.setWebChromeClient(client);
            // Success callbacks run on every setWebChromeClient call, so each WebView in the test
            // counts as loaded at once.
            performSuccessfulPageLoadClientCallbacks();
        }
    }

    @Test
    @Config(shadows = LoadingWebView.class)
    public void sessionStartWithAResumedActivityShowsTheAppOpenInterstitial() throws Exception {
        SdkOptions options = options();
        // The launch intent targets the plain Activity class; the test then looks only at the next
        // started activity.
        options.launchIntent = new Intent(app, Activity.class);
        startSdk(options);

        // setup takes the activity through create, start and resume, which gives the SDK a resumed
        // activity when its session begins.
        Robolectric.buildActivity(Activity.class).setup();
        // Two seconds of main-looper time let the delayed tasks that the SDK posted there run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent[] shown = new Intent[1];
        // The lambda saves the started intent in the one-slot array, because it cannot assign a
        // local variable; await stops once an intent is recorded.
        await(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);

        // The HTML and the hash "int-1" must equal what ApiServerStandIn serves for the
        // interstitial.
        assertEquals("<html><body>Hello</body></html>", shown[0].getStringExtra("htmlContent"));
        assertEquals("int-1", shown[0].getStringExtra("pHash"));
        // assertEquals compares the whole flag set, so adding any flag besides
        // FLAG_ACTIVITY_SINGLE_TOP breaks this test.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, shown[0].getFlags());
    }
}
