package com.pribelix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.internal.intentservice.GeofenceRefreshJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceTransitionJobIntentService;
import com.pribelix.android.sdk.network.api.DefaultEndpoints;
import com.pribelix.apistub.ApiServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PribeLixSdkGeoTest extends SdkTestBase {


    /** Runs the services the SDK started, as the platform would; says whether one was of type. */
    @SuppressWarnings("unchecked")
    private boolean runStartedServices(Class<? extends Service> type) throws Exception {
        boolean found = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            found |= service == type;
            Robolectric.buildService(service, started).create().startCommand(0, 1);
        }
        return found;
    }

    @Test
    public void aLocationUpdateFetchesConfigRegistersGeofencesAndATransitionShowsItsMessage() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startSdk();

        // The device's fused provider delivers a fix to the receiver the manifest registers.
        Location location = new Location(LocationManager.FUSED_PROVIDER);
        location.setLatitude(48.2);
        location.setLongitude(16.4);
        location.setAccuracy(20f);
        app.sendBroadcast(new Intent("com.pribelix.android.sdk.location.geo.significantdistance")
                .setClass(app, GeoBroadcastReceiver.class)
                .putExtra(LocationManager.KEY_LOCATION_CHANGED, location));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(runStartedServices(GeofenceRefreshJobIntentService.class));

        await(() -> LocationServices.getGeofencingClient(app).getRegistered().size() == 2);
        assertEquals(2, LocationServices.getGeofencingClient(app).getRegistered().size());
        assertTrue(api.getReceived().stream().anyMatch(r -> r.startsWith("GET /config/application/android/")));
        assertTrue(api.getReceived().stream().anyMatch(r -> r.contains("/geo/regions?latitude=48.2")));

        app.sendBroadcast(new Intent("com.pribelix.android.sdk.location.geo.transition")
                .setClass(app, GeoBroadcastReceiver.class)
                .putExtra("gms.geofence.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("gms.geofence.ids", new String[] {"r1"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(runStartedServices(GeofenceTransitionJobIntentService.class));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(api.getReceived().stream().anyMatch(r -> r.contains("\"segmentId\":\"s1\"") && r.contains("\"status\":\"enter\"")));
    }
}
