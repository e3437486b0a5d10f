/*
 * Walks RalviLioModule.requestGeolocation through its failure events by changing one condition at
 * a time. The codes are 100 before initializeClient, 616 without Play services, 615 without
 * fine-location permission, 611 with location off, 617 after setLicense without a successful
 * initializeClient, 602 with no active network, 614 for a second request while one is running, and
 * 606 when the license server refuses. Every module built by module() writes to the same events
 * list, so indices count across modules within one test. The server URL goes through a system
 * property that is cleared in finally, so later tests do not inherit it.
 */
package com.ralvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velvetec.client.VelveTecClient;
import com.velvetec.service.LicenseServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RalviLioRequestTest {

    /**
     * Three dot-separated parts pass the module's format check; the license server still refuses
     * the value.
     */
    private static final String LICENSE_OF_VALID_FORMAT = "aaaa.bbbb.cccc";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One list per test instance, since JUnit creates a new instance for each test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each call builds a new context and module whose emitter appends to the shared events list.
     */
    private RalviLioModule module() {
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> events.add(name + " " + data));
        return new RalviLioModule(context);
    }

    /**
     * Robolectric counts a package as installed by its name alone.
     */
    private void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The shadow turns on location and the GPS provider and supplies a fix, so a location is
     * available when the module asks; 48.2 later appears in the request body.
     */
    private void enableLocationWithAFix() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.2);
        location.setLongitude(16.4);
        location.setAccuracy(8f);
        shadowOf(locationManager).simulateLocation(location);
    }

    @Test
    public void withoutInitializeClientOrPlayServicesTheRequestFails() {
        RalviLioModule module = module();
        // The first request runs before initializeClient and fails with 100.
        module.requestGeolocation(1);
        module.initializeClient(LICENSE_OF_VALID_FORMAT);
        // After initialization, the missing Play services package gives 616 as the second event.
        module.requestGeolocation(1);

        assertTrue(events.get(0).startsWith("onGeolocationFailure {ErrorCode=100"));
        assertTrue(events.get(1).startsWith("onGeolocationFailure {ErrorCode=616"));
    }

    @Test
    public void withoutLocationPermissionOrWithLocationOffTheRequestFails() {
        installPlayServices();
        RalviLioModule module = module();
        module.initializeClient(LICENSE_OF_VALID_FORMAT);
        module.requestGeolocation(1);
        // Play services are present but fine location is not granted, so the first event is 615.
        assertTrue(events.get(0).startsWith("onGeolocationFailure {ErrorCode=615"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is switched off after permission is granted; the 611 event only arrives after
        // the main looper idles, so that check runs on a posted task.
        shadowOf(locationManager).setLocationEnabled(false);
        module.requestGeolocation(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(1).startsWith("onGeolocationFailure {ErrorCode=611"));
    }

    @Test
    public void missingListenerNetworkOrARequestInFlightEachSendTheirEvent() throws Exception {
        installPlayServices();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RalviLioModule withoutListener = module();
        // The malformed license produces event 0; setLicense then supplies a valid license without
        // a new initializeClient call.
        withoutListener.initializeClient("bad license");
        withoutListener.setLicense(LICENSE_OF_VALID_FORMAT);
        withoutListener.requestGeolocation(1);
        // Index 1, because event 0 came from the failed initialization.
        assertTrue(events.get(1).startsWith("onGeolocationFailure {ErrorCode=617"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is saved so it can be restored for the in-flight case.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network, the next request fails with 602 at index 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RalviLioModule module = module();
        module.initializeClient(LICENSE_OF_VALID_FORMAT);
        module.requestGeolocation(1);
        assertTrue(events.get(2).startsWith("onGeolocationFailure {ErrorCode=602"));

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        enableLocationWithAFix();
        // try-with-resources closes the server even when an assertion fails.
        try (LicenseServerStandIn service = new LicenseServerStandIn()) {
            System.setProperty(VelveTecClient.SERVICE_URL_SETTING, service.getUrl());
            module.requestGeolocation(1);
            // The first request is still running, so the second is refused at once with 614 at
            // index 3, before any event from the first arrives.
            module.requestGeolocation(2);
            assertTrue(events.get(3).startsWith("onGeolocationFailure {ErrorCode=614"));
        } finally {
            System.clearProperty(VelveTecClient.SERVICE_URL_SETTING);
        }
    }

    @Test
    public void aRequestReachesTheServiceAndItsRefusalComesBackAs606() throws Exception {
        installPlayServices();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        enableLocationWithAFix();

        try (LicenseServerStandIn service = new LicenseServerStandIn()) {
            System.setProperty(VelveTecClient.SERVICE_URL_SETTING, service.getUrl());
            RalviLioModule module = module();
            module.initializeClient(LICENSE_OF_VALID_FORMAT);
            module.setUserId("user-7");
            module.setUserPhoneNumber("+431234");
            module.setGeolocationReason("login");
            module.setSafetyNetApiKey("sn-key");
            // putDouble with 3 reaches the server as the string "3.0" inside customFields.
            WritableMap fields = Arguments.createMap();
            fields.putDouble("visits", 3);
            fields.putString("store", "vienna-1");
            module.setAdditionalFields(fields);
            module.requestGeolocation(3);

            // Polls for up to five seconds, in 50 ms steps, idling the main looper so the result
            // posted there can be emitted.
            for (int i = 0; i < 100 && events.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Exactly one event: the refusal, with no earlier failure such as a missing permission
            // or network.
            assertEquals(1, events.size());
            assertTrue(events.get(0).startsWith("onGeolocationFailure {ErrorCode=606"));
            // The first body the server logged is parsed as JSON to check the fields the module
            // sent.
            JSONObject sent = new JSONObject(service.getReceived().get(0));
            assertEquals(LICENSE_OF_VALID_FORMAT, sent.getString("license"));
            assertEquals("user-7", sent.getString("userId"));
            assertEquals("+431234", sent.getString("phoneNumber"));
            assertEquals("login", sent.getString("reason"));
            assertEquals("sn-key", sent.getString("safetyNetApiKey"));
            assertEquals("vienna-1", sent.getJSONObject("customFields").getString("store"));
            assertEquals("3.0", sent.getJSONObject("customFields").getString("visits"));
            // 1e-9 tolerance on the simulated latitude of 48.2.
            assertEquals(48.2, sent.getJSONObject("location").getDouble("latitude"), 1e-9);
        } finally {
            System.clearProperty(VelveTecClient.SERVICE_URL_SETTING);
        }
    }
}
