/*
 * Holds the setup the SDK tests share. It builds valid options and starts the SDK with every
 * endpoint pointed at a new ApiServerStandIn. It also offers helpers that read the notification
 * manager, live location requests and the requests the server received. api stays null until
 * startSdk runs, so received must not be called before it. resetSdk runs after each test and
 * clears the static instance and the endpoint factory, so the next init starts fresh.
 */
package com.pribelix.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Looper;

import com.pribelix.android.sdk.network.api.DefaultEndpoints;
import com.pribelix.apistub.ApiServerStandIn;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Starts the SDK against the API server stand-in, and resets both after each test. */
abstract class SdkTestBase {

    /**
     * Robolectric's application, shared by the SDK, the shadows and the preference writes in the
     * tests.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server is created on each startSdk call, so a test that starts the SDK twice holds
     * only the second one here.
     */
    ApiServerStandIn api;

    /**
     * Options that pass every init check; tests copy these and change one field to provoke a
     * single failure.
     */
    static SdkOptions options() {
        SdkOptions options = new SdkOptions();
        // 32 lowercase hexadecimal characters; the upper-case form of the same key is refused.
        options.appKey = "0123456789abcdef0123456789abcdef";
        options.notificationActivity = Activity.class;
        options.statusBarIcon = android.R.drawable.ic_dialog_info;
        return options;
    }

    PribeLixSdk startSdk() throws Exception {
        return startSdk(options());
    }

    PribeLixSdk startSdk(SdkOptions options) throws Exception {
        api = new ApiServerStandIn();
        // The factory is set before init so that the instance init builds sends its requests to
        // this test's server.
        PribeLixSdkImpl.defaultFactory = new StandInEndpoints(api.getBaseUrl());
        return PribeLixSdk.init(app, options);
    }

    /** A device with Google Play services on which the app may use fine location. */
    void installPlayServicesWithLocationPermission() {
        PackageInfo playServices = new PackageInfo();
        // Robolectric treats a package as installed by its name, so this empty PackageInfo is
        // enough for code that looks for Play services.
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The live requests: a device drops one whose PendingIntent was cancelled, Robolectric keeps it. */
    List<PendingIntent> locationUpdates() {
        // Only requests on the fused provider are counted; a test expecting updates on another
        // provider would see none here.
        return shadowOf(locationManager()).getLocationUpdatePendingIntents(LocationManager.FUSED_PROVIDER).stream()
                .filter(updates -> !shadowOf(updates).isCanceled()).collect(Collectors.toList());
    }

    boolean received(String fragment) {
        // A plain substring match over every logged request, so a short fragment can also match
        // parts of unrelated requests.
        return api.getReceived().stream().anyMatch(request -> request.contains(fragment));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds in all, with each round idling the main
        // looper so callbacks posted there run. On timeout the method returns quietly, and the
        // caller's assertion reports the failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void resetSdk() {
        // Without this, the next init in the same JVM would see the previous instance, and
        // getInstance would not throw.
        PribeLixSdk.instance = null;
        PribeLixSdkImpl.defaultFactory = new DefaultEndpoints();
        // api is null when a test never called startSdk, as in the argument-rejection test.
        if (api != null) {
            api.close();
        }
    }
}
