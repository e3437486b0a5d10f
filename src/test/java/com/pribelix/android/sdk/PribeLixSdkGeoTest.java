/*
 * Drives the SDK's geofencing flow under Robolectric. Location fixes and geofence transitions are
 * delivered as broadcasts to GeoBroadcastReceiver, and the services it starts are run by hand. The
 * outcome is read from registered geofences, location update requests, notifications and the
 * requests the local API server recorded. Each test starts with no geofences and with Play
 * services and the location permission in place.
 */
package com.pribelix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.internal.intentservice.GeoRegistrationJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceRefreshJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceTransitionJobIntentService;
import com.pribelix.apistub.ApiServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PribeLixSdkGeoTest extends SdkTestBase {

    @Before
    public void setUp() throws Exception {
        // The device's geofencing service outlives an app's process; start each test without any.
        LocationServices.getGeofencingClient(app).removeGeofences((PendingIntent) null);
        // Play services and the location permission are in place before any SDK start.
        installPlayServicesWithLocationPermission();
    }

    /**
     * Every service instance that runStartedServices built, in start order; a test reads the last
     * one to see whether it stopped itself.
     */
    private final List<Service> ran = new ArrayList<>();

    /** Runs the services the SDK started, as the platform would; says whether one was of type. */
    @SuppressWarnings("unchecked")
    private boolean runStartedServices(Class<? extends Service> type) throws Exception {
        boolean found = false;
        // Polls until the queue is empty, so services started while an earlier one runs are run
        // too. Each is created and started with start id 1.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            // Reports whether any drained service was of the expected type, not only the last one.
            found |= service == type;
            ran.add(Robolectric.buildService(service, started).create().startCommand(0, 1).get());
        }
        return found;
    }

    /** The device delivers a broadcast to the receiver the manifest registers; its services run. */
    private boolean deliver(Intent intent, Class<? extends Service> expected) throws Exception {
        // setClass makes the broadcast explicit to the manifest's receiver, and idling the main
        // looper runs its onReceive.
        app.sendBroadcast(intent.setClass(app, GeoBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        return runStartedServices(expected);
    }

    /**
     * Only latitude varies: longitude 16.4, 20 m accuracy and the fused provider are fixed.
     */
    private static Location fix(double latitude) {
        Location location = new Location(LocationManager.FUSED_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(16.4);
        location.setAccuracy(20f);
        return location;
    }

    /** A fix from the device's fused provider. */
    private boolean deliverFix(double latitude) throws Exception {
        return deliver(new Intent("com.pribelix.android.sdk.location.geo.significantdistance")
                .putExtra(LocationManager.KEY_LOCATION_CHANGED, fix(latitude)), GeofenceRefreshJobIntentService.class);
    }

    /** A transition reported by the device's geofencing service. */
    private boolean deliverTransition(int transition, String... ids) throws Exception {
        return deliver(new Intent("com.pribelix.android.sdk.location.geo.transition")
                .putExtra("gms.geofence.transition", transition)
                .putExtra("gms.geofence.ids", ids), GeofenceTransitionJobIntentService.class);
    }

    /** Gives a request the SDK would make time to reach the stand-in, with responses delivered. */
    private static void settle() throws InterruptedException {
        // Three rounds of a 100 ms sleep followed by an idle, about 300 ms in all. Used where a
        // test asserts that nothing more arrives, which has no condition to await.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private long count(String fragment) {
        return api.getReceived().stream().filter(r -> r.contains(fragment)).count();
    }

    /**
     * Init registers two location update requests and fetches the config. A fused fix at latitude
     * 48.2 runs the refresh service, which fetches regions for 48.2 and registers two geofences.
     * Entering r1 then posts one notification with the region's message and reports segment s1
     * with status enter.
     */
    @Test
    public void fromInitAFusedFixRegistersGeofencesAndAnEntryShowsTheRegionsMessage() throws Exception {
        startSdk();
        await(() -> locationUpdates().size() == 2);
        assertEquals(2, locationUpdates().size());
        assertTrue(count("GET /config/application/android/") >= 1);

        shadowOf(locationManager()).simulateLocation(fix(48.2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(runStartedServices(GeofenceRefreshJobIntentService.class));
        await(() -> LocationServices.getGeofencingClient(app).getRegistered().size() == 2);
        assertEquals(2, LocationServices.getGeofencingClient(app).getRegistered().size());
        assertTrue(received("/geo/regions?latitude=48.2"));

        assertTrue(deliverTransition(Geofence.GEOFENCE_TRANSITION_ENTER, "r1"));
        await(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        assertTrue(api.getReceived().stream().anyMatch(r -> r.contains("\"segmentId\":\"s1\"") && r.contains("\"status\":\"enter\"")));
        assertEquals("Welcome to the station", shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentText());
    }

    /**
     * A second identical fix fetches no regions, and entering r1 is reported once. A repeated
     * entry with an unknown id and a dwell on r2 add no report, so "segmentId" stays at one;
     * exiting r1 is then reported once.
     */
    @Test
    public void repeatedFixesAndTransitionsWithinTheirPeriodsAndUnknownRegionsAreNotReported() throws Exception {
        startSdk();
        deliverFix(48.2);
        await(() -> LocationServices.getGeofencingClient(app).getRegistered().size() == 2);
        long regionFetches = count("/geo/regions");
        deliverFix(48.2);
        settle();
        assertEquals(regionFetches, count("/geo/regions"));

        deliverTransition(Geofence.GEOFENCE_TRANSITION_ENTER, "r1");
        await(() -> count("\"status\":\"enter\"") == 1);
        deliverTransition(Geofence.GEOFENCE_TRANSITION_ENTER, "r1", "unknown");
        deliverTransition(Geofence.GEOFENCE_TRANSITION_DWELL, "r2");
        settle();
        assertEquals(1, count("\"segmentId\""));

        deliverTransition(Geofence.GEOFENCE_TRANSITION_EXIT, "r1");
        await(() -> count("\"status\":\"exit\"") == 1);
        assertEquals(1, count("\"status\":\"exit\""));
    }

    /**
     * With config requests failing, a fix 0.0001 degrees of latitude from the last one makes the
     * refresh service stop itself without another region fetch.
     */
    @Test
    public void aNearbyRecentFixEndsTheRefreshJobWithoutFetchingTheRegions() throws Exception {
        // The config server is down, so no config refresh clears the stored fetch location.
        ApiServerStandIn configServer = new ApiServerStandIn();
        // A closed server's address gives a config URL that cannot connect.
        String configDown = configServer.getBaseUrl();
        configServer.close();
        api = new ApiServerStandIn();
        // Only the config URL is overridden; every other endpoint uses the new server.
        PribeLixSdkImpl.defaultFactory = new StandInEndpoints(api.getBaseUrl()) {
            @Override public String getConfigUrl() { return configDown; }
        };
        PribeLixSdk.init(app, options());
        deliverFix(48.2);
        await(() -> LocationServices.getGeofencingClient(app).getRegistered().size() == 2);
        long regionFetches = count("/geo/regions");

        deliverFix(48.2001);
        // The most recently run service, which is the refresh started by the second fix.
        Service refresh = ran.get(ran.size() - 1);
        await(() -> shadowOf(refresh).isStoppedBySelf());
        assertTrue(shadowOf(refresh).isStoppedBySelf());
        assertEquals(regionFetches, count("/geo/regions"));
    }

    /**
     * Once both update requests are removed, the boot broadcast must run the registration service,
     * which requests the two updates again.
     */
    @Test
    public void afterABootTheRegistrationServiceRequestsLocationUpdatesAgain() throws Exception {
        startSdk();
        await(() -> locationUpdates().size() == 2);
        // A reboot drops every location request an app made.
        for (PendingIntent updates : locationUpdates()) {
            locationManager().removeUpdates(updates);
        }

        assertTrue(deliver(new Intent(Intent.ACTION_BOOT_COMPLETED), GeoRegistrationJobIntentService.class));
        await(() -> locationUpdates().size() == 2);
        assertEquals(2, locationUpdates().size());
    }
}
