/*
 * Fetches the server's region list for a location and makes device geofence monitoring match it.
 * refreshForLocation records the attempt, waits for a config fetch to report a status, then sends
 * a GET for the regions. The response is parsed into a map keyed by region id. Ids held in the
 * repository but absent from that map are collected, and the manager is asked to drop those and
 * register the new set. The raw array is then saved, transition state for dropped regions is
 * pruned, and the success time is stamped.
 */
package com.pribelix.android.sdk.geo;

import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.pribelix.android.sdk.config.ConfigManager;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.StringResponseCallback;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceConfigUpdater {
    private DevicePreferences config;
    private ApiClient httpClient;
    private GeoStore repository;
    private GeofenceManager manager;
    private ConfigManager configManager;
    private UrlBuilder urlBuilder;

    public GeofenceConfigUpdater(DevicePreferences config, ApiClient httpClient,
            GeoStore repository, GeofenceManager manager, ConfigManager configManager,
            UrlBuilder urlBuilder) {
        this.config = config;
        this.httpClient = httpClient;
        this.repository = repository;
        this.manager = manager;
        this.configManager = configManager;
        this.urlBuilder = urlBuilder;
    }

    /**
     * Returns the ids the repository currently holds that are missing from the freshly parsed set;
     * e.g. stored {a, b} and new {b, c} give [a]. An empty new set marks every stored id.
     */
    private List<String> findStaleRegions(Map<String, GeoRegion> currentSet) {
        final ArrayList<String> removeList = new ArrayList<>();

        for (Map.Entry<String, GeoRegion> region : repository.getGeoRegions().entrySet()) {
            if (!currentSet.containsKey(region.getKey())) {
                SdkLog.verbose("removing from monitoring: " + region.getKey());
                removeList.add(region.getKey());
            }
        }
        return removeList;
    }

    /**
     * Builds the region URL, sends a GET and answers the callback in every branch: encoding error,
     * transport failure, error status, JSON error or success.
     */
    private void fetchGeoConfig(final Location location, final GeofenceHandler.GeofenceCallback callback) {
        String url;
        try {
            url = urlBuilder.getGeoRegionsUrl(config.getAppKey(), config.getTrackingId(), location,
                    20);
        } catch (UnsupportedEncodingException e) {
            SdkLog.error("Could not encode geo fence URL", e);
            callback.onFailure();
            return;
        }

        SdkLog.verbose("New geo config URL " + url);
        httpClient.sendGet(url, new StringResponseCallback() {
            @Override
            public void onStringResponse(String response, int code) {
                try {
                    // Parsing comes first, so a body that is not a JSON object fails before the
                    // repository or monitoring is touched.
                    final JSONObject jsonConfigResponse = new JSONObject(response);
                    // loadGeoConfig and scheduleRefresh run before geo_regions is read, so a
                    // response lacking that array still reaches them before it falls into the
                    // JSONException branch.
                    repository.loadGeoConfig();

                    manager.scheduleRefresh();

                    JSONArray jsonGeoRegions = jsonConfigResponse.getJSONArray("geo_regions");

                    // make list of new valid geofences
                    Map<String, GeoRegion> currentSet = new HashMap<>();

                    repository.parseGeoRegions(currentSet, jsonGeoRegions);
                    // Runs before saveGeoRegions is given the new array, so the comparison is
                    // against what the repository held going into this response.
                    List<String> removeList = findStaleRegions(currentSet);
                    // An empty currentSet makes the registrar remove every geofence registered
                    // with the transition intent instead of adding any.
                    updateMonitoring(removeList, currentSet);

                    // Store the region data locally.
                    repository.saveGeoRegions(jsonGeoRegions);
                    // Drops stored transition state for regions not in the new set, so the flap
                    // check forgets them.
                    manager.pruneState(currentSet);
                    // Only this success path stamps the success time that checkSignificantChange
                    // compares against its time window.
                    repository.saveGeofenceRequestSuccessTime();
                    SdkLog.debug("Request new geo fences succeeded");
                    callback.onSuccess();
                } catch (JSONException e) {
                    SdkLog.error("Exception occurred while parsing geo fence JSON data", e);
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(IOException e) {
                SdkLog.error("Bad response from geo fence request", e);
                callback.onFailure();
            }

            @Override
            public void onErrorResponse(String response, int statusCode) {
                SdkLog.error("Bad json response from geo fence request: " + response);
                callback.onFailure();
            }
        });
    }

    /**
     * Converts every region in the new set, not just the added ones, so the registrar re-adds the
     * whole set after removing the stale ids.
     */
    private void updateMonitoring(List<String> removeList, Map<String, GeoRegion> currentSet) {
        final ArrayList<Geofence> geofences = new ArrayList<>(currentSet.size());
        for (GeoRegion region : currentSet.values()) {
            geofences.add(region.toGeofence());
        }
        manager.replaceGeofences(removeList, geofences);
    }

    public void refreshForLocation(final Location location, final GeofenceHandler.GeofenceCallback callback) {
        // Attempt time and location are saved before any network work, so the next distance check
        // in checkSignificantChange measures from this location even if the fetch fails.
        repository.saveGeofenceRequestAttemptTime();
        repository.saveGeofenceRequestLocation(location);
        configManager.fetchConfig(new ConfigManager.ConfigStatusListener() {
            @Override
            public void onStatusChanged(ConfigManager.ConfigStatus status) {
                // Runs for whatever status is reported, so the region fetch proceeds whether or
                // not the config fetch succeeded.
                fetchGeoConfig(location, callback);
            }
        });
    }
}
