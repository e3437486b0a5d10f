/*
 * Turns location fixes and geofence transition events into region refreshes and server message
 * requests. handleLocationUpdate takes the last fix from the intent and drops it if it equals the
 * previously evaluated fix. Otherwise it saves the fix and lets checkSignificantChange decide, by
 * distance and age, whether GeofenceConfigUpdater should fetch regions again. handleGeofenceEvent
 * accepts only ENTER and EXIT and filters the triggering ids to known regions outside their flap
 * window. It then posts one request per region and blocks on a latch until all have answered or 60
 * seconds pass.
 */
package com.pribelix.android.sdk.geo;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationResult;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.StringResponseCallback;
import com.pribelix.android.sdk.network.api.UrlBuilder;
import com.pribelix.android.sdk.notification.display.NotificationDisplayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationGeofenceHandler implements GeofenceHandler {
    private GeoStore repository;
    private final GeofenceTransitionStore transitionStore;
    private final DevicePreferences config;
    private final ApiClient httpClient;
    private GeofenceManager manager;
    private GeofenceConfigUpdater configUpdater;
    private NotificationDisplayer notificationDisplayer;
    private UrlBuilder urlBuilder;
    private PayloadBuilder payloadBuilder;

    public LocationGeofenceHandler(
            GeoStore repository,
            DevicePreferences config,
            ApiClient httpClient,
            GeofenceManager manager,
            GeofenceConfigUpdater configUpdater,
            NotificationDisplayer notificationDisplayer,
            UrlBuilder urlBuilder,
            PayloadBuilder payloadBuilder) {
        this.repository = repository;
        // Taken from the repository rather than injected, so flap checks use whatever store the
        // GeoStore returns.
        this.transitionStore = repository.getTransitionStore();
        this.config = config;
        this.httpClient = httpClient;
        this.manager = manager;
        this.configUpdater = configUpdater;
        this.notificationDisplayer = notificationDisplayer;
        this.urlBuilder = urlBuilder;
        this.payloadBuilder = payloadBuilder;
    }

    /**
     * Exact float and double equality on latitude, longitude and accuracy; provider and timestamp
     * are ignored, so the same coordinates reported later still count as the same fix.
     */
    private boolean isSameLocation(Location currLoc, Location prevLoc) {
        return currLoc.getLatitude() == prevLoc.getLatitude() &&
                currLoc.getLongitude() == prevLoc.getLongitude() &&
                currLoc.getAccuracy() == prevLoc.getAccuracy();
    }

    private void logLocation(String message, Location location) {
        SdkLog.debug(message + ": " + location.getProvider()
                + ", " + location.getLatitude()
                + ", " + location.getLongitude());
    }

    /**
     * Refreshes on the first fix ever, or when the fix is at least significantDistance metres from
     * the last fetch location, or when the last successful fetch is older than
     * significantTimePeriod seconds. Otherwise nothing needs refreshing, which is reported as
     * success so the caller is not left waiting.
     */
    private void checkSignificantChange(Location location, GeofenceCallback callback) {
        Location lastGeoFetchLocation = repository.getGeofenceRequestLocation();

        if (lastGeoFetchLocation == null) {
            logLocation("First location", location);
            // The callback is passed on and answered only once the config and region fetches
            // finish.
            configUpdater.refreshForLocation(location, callback);
        } else {
            final float distance = lastGeoFetchLocation.distanceTo(location);

            Calendar timePeriod = Calendar.getInstance();
            // significantTimePeriod is taken as seconds and cast to int before negating; e.g. 3600
            // moves the cutoff one hour back.
            timePeriod.add(Calendar.SECOND, (int) -repository.significantTimePeriod);
            long timeSurpassed = timePeriod.getTimeInMillis();

            final long lastGeofenceFetchSuccessTime = repository.getGeofenceRequestSuccessTime();
            // Either condition is enough: e.g. with significantDistance 500 a fix 620 m away
            // refreshes, and so does a fix 10 m away when the last success is older than the
            // cutoff; a distance exactly equal to the threshold also refreshes.
            if (repository.significantDistance <= distance ||
                lastGeofenceFetchSuccessTime < timeSurpassed) {

                logLocation(String.format(Locale.ENGLISH, "Significant Change - " +
                        "Last geofence data request distance :%2.2f,  time :%d, location:", distance, lastGeofenceFetchSuccessTime),
                        location);
                configUpdater.refreshForLocation(location, callback);
            } else {
                callback.onSuccess();
            }
        }
    }

    private void requestGeofenceMessage(final GeoRegion region, final int transitionType,
            final CountDownLatch latch) {
        try {
            SdkLog.debug("Request message for geo fence " + region.getName());
            // The payload carries the region's segment id and the transition type and is posted to
            // the geo URL built from the app key and tracking id.
            final JSONObject payload = payloadBuilder.buildSegmentPayload(region.getSegmentId(),
                    transitionType);
            final String url = urlBuilder.getGeoUrl(config.getAppKey(), config.getTrackingId());
            httpClient.postJson(url, payload, new StringResponseCallback() {
                @Override
                public void onStringResponse(String response, int code) {
                    try {
                        final JSONObject jsonResponse = new JSONObject(response);
                        // A message that is present but an empty string counts as no message; any
                        // other value is read as a JSON object, and a value that is not an object
                        // lands in the JSONException branch.
                        if (jsonResponse.has("message") &&
                                !"".equals(jsonResponse.getString("message"))) {
                            SdkLog.debug("Sending notification for geofence transition");
                            notificationDisplayer.showGeoNotification(jsonResponse.getJSONObject("message"));
                        } else {
                            SdkLog.debug("No geo message in response.");
                        }
                    } catch (JSONException e) {
                        SdkLog.error("Error parsing geo message response", e);
                    } finally {
                        // Recorded in finally, so any response that reached onStringResponse, even
                        // one that cannot be parsed, starts the flap window for this region and
                        // transition.
                        transitionStore.recordTransition(region.getRegionId(),
                                transitionType);
                        latch.countDown();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    SdkLog.error("Get geo response failure", e);
                    // The failure and error paths count down without recording the transition, so
                    // the next event for this region is not suppressed.
                    latch.countDown();
                }

                @Override
                public void onErrorResponse(String response, int statusCode) {
                    SdkLog.error("Get geo response error code: " + statusCode + ": " + response);
                    latch.countDown();
                }
            });
        } catch (JSONException e) {
            SdkLog.error("Error: " + e);
            // Every branch, including setup errors before any request is sent, counts the latch
            // down once, so processGeofences is not held for the full timeout.
            latch.countDown();
        } catch (UnsupportedEncodingException e) {
            SdkLog.error("Geo Mode 2, failed to construct url: " + e);
            latch.countDown();
        }
    }

    private long processGeofences(int transitionType, List<String> geofenceIds) throws InterruptedException {
        final List<GeoRegion> geofences = new ArrayList<>();

        // Unknown ids and ids inside their flap window are dropped before any request is made.
        for (String id : geofenceIds) {
            GeoRegion region = repository.getGeoRegion(id);
            if (region == null) {
                SdkLog.warn("Geofence " + id + " not found");
                continue;
            }
            if (!transitionStore.shouldHandleTransition(id, transitionType)) {
                continue;
            }
            geofences.add(region);
        }

        // Sized to the filtered list; with zero regions, await returns at once.
        final CountDownLatch latch = new CountDownLatch(geofences.size());

        for (GeoRegion region : geofences) {
            requestGeofenceMessage(region, transitionType, latch);
        }
        // The boolean result is ignored, so on a 60-second timeout the method still returns the
        // full count of requests started, and pending callbacks may still fire afterwards.
        latch.await(60L, TimeUnit.SECONDS);
        return geofences.size();
    }

    @Override
    public void refreshIfEnabled() {
        // Re-registers only when location updates were already marked registered; refresh skips
        // this check and sets the flag through refreshGeofences.
        if (repository.areLocationUpdatesRegistered()) {
            manager.refreshGeofences();
        }
    }

    @Override
    public synchronized void handleLocationUpdate(Intent intent, GeofenceCallback callback) {
        LocationResult result = LocationResult.extractResult(intent);
        if (result == null) {
            SdkLog.verbose("Skipping geofence refresh due to null LocationResult from last location update.");
            // A missing result is reported as success, so the caller is released without a
            // refresh.
            callback.onSuccess();
            return;
        }
        Location location = result.getLastLocation();
        if (location == null) {
            SdkLog.verbose("Skipping geofence refresh due to null getLastLocation.");
            callback.onSuccess();
            return;
        }

        SdkLog.verbose("Location age: " + ((System.currentTimeMillis() - location.getTime()) / 1000) + " seconds");
        SdkLog.verbose("Location: " + location.toString());

        // compare new location with previous location, and check for exactness
        Location oldLocation = repository.getLastEvaluationLocation();

        if (oldLocation != null && isSameLocation(oldLocation, location)) {
            SdkLog.verbose("refreshGeofencesForNewLocation: new location is same as previous location.");
            callback.onSuccess();
            return;
        }

        // Saved before the significance check, so the next fix is compared with this one whether
        // or not a fetch follows.
        repository.saveLastEvaluationLocation(location);

        checkSignificantChange(location, callback);
    }

    @Override
    public void refresh() {
        manager.refreshGeofences();
    }

    @Override
    public long handleGeofenceEvent(GeofencingEvent geofencingEvent) throws InterruptedException {
        int transition = geofencingEvent.getGeofenceTransition();
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER &&
                transition != Geofence.GEOFENCE_TRANSITION_EXIT) {

            SdkLog.error("An invalid transition occurred:" + transition);
            // -1 separates a rejected transition type, DWELL included, from a valid event that
            // matched no regions, which returns 0.
            return -1L;
        }
        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        String[] ids = new String[triggeringGeofences.size()];
        for(int i = 0; i < triggeringGeofences.size(); i++) {
            ids[i] = triggeringGeofences.get(i).getRequestId();
        }
        String geofencesTriggered = TextUtils.join(",", ids);
        SdkLog.debug("Geo transition: " + GeofenceTransitionStore.transitionName(transition) + ", with ids: "
                + geofencesTriggered);
        // The ids are copied into a fresh list; processGeofences looks up each id in the
        // repository.
        return processGeofences(transition, new ArrayList<>(Arrays.asList(ids)));
    }
}
