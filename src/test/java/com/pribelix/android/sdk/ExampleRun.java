/*
 * Runs the SDK and the React Native module end to end under Robolectric against local servers and
 * prints what they produced. The application class points the SDK's endpoints at a local API
 * server and initializes the SDK before the test. run then feeds a push, user data and an event,
 * moves an activity through resume and pause, and prints the posted notifications and the requests
 * the server received. Finally it prepares location, permission and Play services on the emulated
 * device and drives a geolocation request through RalviLioModule against a local licence server.
 */
package com.pribelix.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.messaging.RemoteMessage;
import com.pribelix.apistub.ApiServerStandIn;
import com.ralvilio.RalviLioModule;
import com.velvetec.client.VelveTecClient;
import com.velvetec.service.LicenseServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * The example: does the host's part for the SDK and for the React Native module, and prints what
 * came back. Started by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleRun.ExampleApplication.class)
public class ExampleRun {

    /**
     * Created in ExampleApplication.onCreate, which Robolectric runs before the test method, and
     * closed by run once the SDK part is done.
     */
    static ApiServerStandIn api;

    public static class ExampleApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                api = new ApiServerStandIn();
            } catch (Exception e) {
                // A server that cannot start aborts application creation, so the test never runs.
                throw new IllegalStateException(e);
            }
            // Must be set before PribeLixSdk.init so the SDK's requests go to the local server.
            PribeLixSdkImpl.defaultFactory = new StandInEndpoints(api.getBaseUrl());
            SdkOptions options = new SdkOptions();
            options.appKey = "0123456789abcdef0123456789abcdef";
            options.notificationActivity = Activity.class;
            options.statusBarIcon = android.R.drawable.ic_dialog_info;
            PribeLixSdk.init(this, options);
        }
    }

    /**
     * Sleeps in real time so background HTTP threads can progress while the main looper's clock
     * advances in 50 ms steps. A value of 1500 gives 30 steps, and anything under 50 gives none.
     */
    private static void runLooperFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PribeLixSdk sdk = PribeLixSdk.getInstance();
        sdk.handleMessage(new RemoteMessage(Map.of("p", "ph-1", "payload", "Your match starts now",
                "ol_push_title", "Kick-off", "ol_push_action_category", "ACCEPT")));
        sdk.setUserId("example-user");
        sdk.setUserAttribute("tier", "gold");
        sdk.sendEvent("device-token", ok -> System.out.println("sendEvent outcome: " + ok));
        // setup drives the activity to resumed, so registered lifecycle callbacks see it; the
        // pause and stop below run 1.5 s later.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        runLooperFor(1500);
        activity.pause().stop();
        runLooperFor(1000);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("notification posted: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " / actions " + notification.actions.length);
        }
        for (String request : api.getReceived()) {
            System.out.println("API stand-in received: " + request);
        }
        api.close();

        // Prepares the emulated device for the checks in requestGeolocation: a Play services
        // package, the fine location permission, location switched on and an enabled GPS provider.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.2);
        location.setLongitude(16.4);
        location.setAccuracy(8f);
        // Gives the GPS provider a last known location, which collectFixes reads as the fix to
        // send.
        shadowOf(locationManager).simulateLocation(location);

        try (LicenseServerStandIn velveTec = new LicenseServerStandIn()) {
            // Set before the request because send reads the property for each request.
            System.setProperty(VelveTecClient.SERVICE_URL_SETTING, velveTec.getUrl());
            ReactApplicationContext reactContext = new ReactApplicationContext(app);
            reactContext.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                    (name, data) -> System.out.println("React Native event: " + name + " " + data));
            RalviLioModule module = new RalviLioModule(reactContext);
            // This license has the three dot-separated segments that the license format requires.
            module.initializeClient("aaaa.bbbb.cccc");
            module.setUserId("example-user");
            module.setUserPhoneNumber("+431234");
            module.setGeolocationReason("login");
            module.setSafetyNetApiKey("sn-key");
            module.requestGeolocation(1);
            runLooperFor(1500);
        }
    }
}
