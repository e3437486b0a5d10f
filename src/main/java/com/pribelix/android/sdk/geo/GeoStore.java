/*
 * Persists geo-targeting state in a private SharedPreferences file: the raw geo config and region
 * JSON, two saved locations, geofence request timestamps and a flag for whether location updates
 * are registered. The constructor restores the saved config through loadGeoConfig, which passes it
 * to applyGeoConfig to set the public significance thresholds and the transition store's ignore
 * period. saveGeoConfig only writes the JSON, so a new config changes the live values only once
 * applyGeoConfig is also called. Regions are kept as a JSON string and parsed again by
 * getGeoRegions on every call. Both saved locations use one key layout, told apart by a prefix.
 */
package com.pribelix.android.sdk.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.location.Geofence;
import com.pribelix.android.sdk.logging.SdkLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoStore {
    public enum GeoMode {
        Unknown,
        Mode1,
        Mode2
    }

    /**
     * Seconds; 24*60*60 = 86400, one day, until a config replaces it. GeoUpdater multiplies it by
     * 1000 to get its request interval in milliseconds.
     */
    public long significantTimePeriod = 24*60*60;
    /**
     * Metres of movement that GeoUpdater uses as the smallest displacement for distance-based
     * updates.
     */
    public long significantDistance = 1000;

    /**
     * Used as a key prefix for the location sub-keys below, e.g. "LastEvaluationKey" + "LocLat"
     * gives "LastEvaluationKeyLocLat", so two locations can share one preference file.
     */
    private final String lastEvaluationKey = "LastEvaluationKey";
    private final String geoFenceRequestKey = "GeoFenceRequest";

    private final String geofenceRequestSuccessTimeKey ="GeofenceRequestSuccessTime";
    private final String geofenceRequestAttemptTimeKey ="GeofenceRequestAttemptTime";

    private final String locationProviderKey = "LocationProvider";
    private final String locLatKey = "LocLat";
    private final String locLongKey = "LocLong";
    private final String locationAccuracyKey = "LocationAccuracy";
    private final String geoRegionsKey = "GeoRegionsKey";
    private final String geoDataKey = "GeoDataKey";

    private SharedPreferences preferences;
    private GeofenceTransitionStore transitionStore;

    public GeoStore(Context context, GeofenceTransitionStore transitionStore) {
        this.preferences = context.getSharedPreferences("OL_Location_Data", Context.MODE_PRIVATE);
        this.transitionStore = transitionStore;

        loadGeoConfig();
    }

    //region Geo Internal Prefs
    private Location loadLocation(String prefix) {
        // A stored provider string marks that a location was saved; without one the method returns
        // null rather than a location with default coordinates.
        String provider = preferences.getString(prefix + locationProviderKey, null);
        Location location = null;
        if (provider != null) {
            location = new Location(provider);

            // Coordinates are stored as the raw bits of the double because SharedPreferences has
            // no double type; this reverses saveLocation's doubleToLongBits without losing
            // precision.
            Double longitude = Double.longBitsToDouble(preferences.getLong(prefix + locLongKey, Long.MAX_VALUE));
            location.setLongitude(longitude);
            Double latitude = Double.longBitsToDouble(preferences.getLong(prefix + locLatKey, Long.MAX_VALUE));
            location.setLatitude(latitude);
            Float accuracy = preferences.getFloat(prefix + locationAccuracyKey, Float.MAX_VALUE);
            location.setAccuracy(accuracy);
        }

        return location;
    }

    private void clearLocation(String prefix) {
        // Does nothing when no provider is stored, which loadLocation already treats as no saved
        // location.
        String provider = preferences.getString(prefix + locationProviderKey, null);
        if (provider != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(prefix + locLatKey);
            editor.remove(prefix + locLongKey);
            editor.remove(prefix + locationProviderKey);
            editor.apply();
        }
    }

    private void saveLocation(String prefix, Location location) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(prefix + locLatKey, Double.doubleToLongBits(location.getLatitude()));
        editor.putLong(prefix + locLongKey, Double.doubleToLongBits(location.getLongitude()));
        editor.putFloat(prefix + locationAccuracyKey, location.getAccuracy());
        editor.putString(prefix + locationProviderKey, location.getProvider());
        editor.apply();
    }

    public void applyGeoConfig(JSONObject config) {
        try {
            // A missing mode defaults to Mode2's ordinal; the chosen mode only decides whether the
            // message below is logged.
            GeoMode newMode = GeoMode.values()[config.optInt("geo_mode", GeoMode.Mode2.ordinal())];
            if (newMode == GeoMode.Mode1) {
                SdkLog.error("Found geo config set to Mode 1," +
                        " but this mode is no longer supported!" +
                        " To fix this issue set the geo config to Mode 2." +
                        " Disabling geo features for now.");
            }

            // getLong throws on a missing key, so a config lacking a threshold jumps to the catch:
            // fields assigned before the failing key keep their new values, and the later ones,
            // including the ignore period, keep their old ones.
            significantTimePeriod = config.getLong("significant_timeperiod_s");
            significantDistance = config.getLong("significant_distance_m");
            // optInt yields 0 when this key is absent.
            transitionStore.setIgnorePeriod(config.optInt("polling_geostatechangeignore_timeperiod_s"));
        } catch (JSONException e) {
            SdkLog.error("Exception parsing geo region config json:" + e.toString());
        }
    }

    void clearGeofenceRequestAttemptTime() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(geofenceRequestAttemptTimeKey);
        editor.apply();
    }

    public Location getGeofenceRequestLocation() {
        return loadLocation(geoFenceRequestKey);
    }

    public long getGeofenceRequestSuccessTime() {
        return preferences.getLong(geofenceRequestSuccessTimeKey, 0);
    }

    public GeofenceTransitionStore getTransitionStore() {
        return this.transitionStore;
    }

    /**
     * Fills the caller's map keyed by region id, so a later element with the same id replaces an
     * earlier one. Each element is parsed in its own try, so a malformed element is logged and
     * skipped without stopping the rest.
     */
    void parseGeoRegions(Map<String, GeoRegion> geoRegions, JSONArray jsonArray) {
        // Create the geo fences from the geo regions json.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject regionJson = jsonArray.getJSONObject(i);

                Float radius = (float) regionJson.getDouble("radius");
                String id = regionJson.getString("id");
                String segmentworksId = regionJson.getString("segmentworks_id");

                // A zero or negative radius, e.g. 0.0, is logged and skipped instead of becoming a
                // geofence.
                if (radius <= 0) {
                    SdkLog.warn("Skipping geo fence with invalid radius: " + radius + ". id: " + id + ", segmentworksId: " + segmentworksId);
                    continue;
                }

                // Every region is set to report both enter and exit transitions.
                GeoRegion geoRegion = new GeoRegion(id, segmentworksId, regionJson.getString("name"),
                        regionJson.getDouble("latitude"), regionJson.getDouble("longitude"),
                        radius, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
                geoRegions.put(geoRegion.getId(), geoRegion);
            } catch (JSONException e) {
                SdkLog.error("Error creating geo fences from geo regions json", e);
            }
        }
    }

    public Location getLastEvaluationLocation() {
        return loadLocation(lastEvaluationKey);
    }

    boolean areLocationUpdatesRegistered() {
        return preferences.getBoolean("LocationUpdatesRegisteredKey", false);
    }

    /**
     * Parses all stored regions again to find one; an unknown id gives null.
     */
    public GeoRegion getGeoRegion(String geoRegionId) {
        return getGeoRegions().get(geoRegionId);
    }

    void clearGeofenceRequest() {
        clearLocation(geoFenceRequestKey);
    }

    public void loadGeoConfig() {
        JSONObject response = null;
        String objectString = preferences.getString(geoDataKey, null);
        if (objectString != null) {
            try {
                response = new JSONObject(objectString);
            } catch (JSONException e) {
                SdkLog.debug("Error restoring geo config json:" + e.toString());
            }
        }

        // A missing or unparseable stored config leaves the field defaults as they are.
        if (response != null) {
            applyGeoConfig(response);
        }
    }

    /**
     * Returns a new map on each call; an absent or unparseable string gives an empty map.
     */
    public Map<String, GeoRegion> getGeoRegions() {
        Map<String, GeoRegion> geoRegions = new HashMap<>();

        JSONArray jsonArray = null;
        String arrayString = preferences.getString(geoRegionsKey, null);
        if (arrayString != null) {
            try {
                jsonArray = new JSONArray(arrayString);
            } catch (JSONException e) {
                SdkLog.debug("Error restoring geo Regions json:" + e.toString());
            }
        }

        if (jsonArray != null) {
            parseGeoRegions(geoRegions, jsonArray);
        }

        return geoRegions;
    }

    public void saveGeoConfig(JSONObject config) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(geoDataKey, config.toString());
        editor.apply();
    }

    public void saveGeoRegions(JSONArray geoRegions) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(geoRegionsKey, geoRegions.toString());
        editor.apply();
    }

    void saveGeofenceRequestAttemptTime() {
        SharedPreferences.Editor editor = preferences.edit();
        // Wall-clock milliseconds; the success time below uses the same unit and reads back as 0
        // when it was never saved.
        editor.putLong(geofenceRequestAttemptTimeKey, System.currentTimeMillis());
        editor.apply();
    }

    void saveGeofenceRequestLocation(Location location) {
        saveLocation(geoFenceRequestKey, location);
    }

    void saveGeofenceRequestSuccessTime() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(geofenceRequestSuccessTimeKey, System.currentTimeMillis());
        editor.apply();
    }

    void setLocationUpdatesRegistered(boolean registered) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("LocationUpdatesRegisteredKey", registered);
        editor.apply();
    }

    public void saveLastEvaluationLocation(Location location) {
        saveLocation(lastEvaluationKey, location);
    }

    //endregion
}
