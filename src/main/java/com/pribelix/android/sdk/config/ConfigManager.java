/*
 * Holds the SDK's remote application config as a JSONObject, fetched over HTTP and mirrored in
 * shared preferences so an earlier copy can stand in when the server cannot be reached. The
 * constructor loads any cached copy. fetchConfig then replaces it with the server's answer or
 * falls back to the cache, and each outcome sets status, calls the caller's listener and then
 * every queued listener. Listeners added while status is NOT_LOADED are queued, and later ones are
 * answered at once. getConfigData and isServiceEnabled read per-service entries out of whatever
 * config is held.
 */
package com.pribelix.android.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.StringResponseCallback;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private DevicePreferences settings;
    private ApiClient api;
    private UrlBuilder serverUrlProvider;
    /**
     * Starts as NOT_LOADED and only ever moves to LOADED, LOADED_FROM_CACHE or ERROR, so once the
     * first result arrives addListener stops queuing.
     */
    private ConfigStatus status;
    /**
     * Null until a cached or fetched body parses; it keeps its previous value when a fetch fails
     * and no cached copy exists.
     */
    private JSONObject config;
    private SharedPreferences preferences;

    /**
     * Guarded by its own monitor in both addListener and notifyListeners; entries are never
     * removed, so each queued listener hears every later status change.
     */
    private final List<ConfigStatusListener> listeners = new ArrayList<>();

    public enum ConfigStatus {
        NOT_LOADED, LOADED, LOADED_FROM_CACHE, ERROR
    }

    public enum ConfigService {
        /**
         * Each key names the entry for that service inside both the "configs" object and the
         * "services" object of the config.
         */
        GEO("geo_regions"), BEACON("ibeacon"),
        PERMISSION("permission"),
        INBOX("rich_inbox");

        private final String key;

        ConfigService(String value) {
            key = value;
        }
    }

    public interface ConfigStatusListener {
        void onStatusChanged(ConfigStatus status);
    }

    public ConfigManager(Context context,
                  DevicePreferences settings,
                  ApiClient api,
                  UrlBuilder serverUrlProvider) {
        this.settings = settings;
        this.api = api;
        this.serverUrlProvider = serverUrlProvider;
        // This file name and the "CONFIGKEY" entry are shared by loadCachedConfig and saveConfig,
        // so a copy saved by one run is found by the next.
        preferences = context.getSharedPreferences("CONFIGPREFERENCE", Context.MODE_PRIVATE);
        status = ConfigStatus.NOT_LOADED;

        if (loadCachedConfig()) {
            status = ConfigStatus.LOADED_FROM_CACHE;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        SdkLog.verbose("Flush service queue");
        synchronized (listeners) {
            for (ConfigStatusListener listener : listeners) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Load config from the copy cached in shared preferences.
     * Returns true if a cached config was found and parsed.
     */
    private boolean loadCachedConfig() {
        SdkLog.debug("Load config from file");
        // Null when nothing has been saved yet, which makes this return false and leaves config
        // unchanged.
        String configString =  preferences.getString("CONFIGKEY", null);

        SdkLog.verbose("Config String " +configString);
        if (configString == null) {
            SdkLog.debug("No config found");
            return false;
        }

        try {
            // On a parse error config keeps its earlier value and false is returned.
            this.config = new JSONObject(configString);
            return true;
        } catch (JSONException e) {
            SdkLog.error("Error saving JSON config", e);
        }

        return false;
    }

    private void saveConfig() {
        SdkLog.debug("Save config to file");
        if (config == null) {
            SdkLog.debug("Can't save null config");
            return;
        }
        // apply() writes to disk in the background, but the same preferences object returns the
        // new string at once to a later loadCachedConfig.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CONFIGKEY", config.toString());
        editor.apply();
    }

    /**
     * Fetch latest app config from server.
     */
    public void fetchConfig(ConfigStatusListener listener) {
        // Example: with app key K and SDK version V the request goes to the config URL followed by
        // /config/application/android/K?sdkVersion=V.
        final String url = serverUrlProvider.getConfigUrl() + "/config/application/android/" + settings.getAppKey() + "?sdkVersion=" + settings.getSdkVersion();

        SdkLog.verbose("Load config from " + url);

        api.sendGet(url,  new StringResponseCallback() {
            @Override
            public void onErrorResponse(String error, int code) {
                SdkLog.debug("Could not load config " + error);
                // Both failure paths re-read the cache, so a copy saved earlier still yields
                // LOADED_FROM_CACHE; the passed listener is told first, then the queued ones.
                if (loadCachedConfig()) {
                    status = ConfigStatus.LOADED_FROM_CACHE;
                    listener.onStatusChanged(status);
                } else {
                    status = ConfigStatus.ERROR;
                    listener.onStatusChanged(status);
                }
                notifyListeners();
            }

            @Override
            public void onFailure(IOException e) {
                SdkLog.error("Could not load config", e);
                if (loadCachedConfig()) {
                    status = ConfigStatus.LOADED_FROM_CACHE;
                    listener.onStatusChanged(status);
                } else {
                    status = ConfigStatus.ERROR;
                    listener.onStatusChanged(status);
                }
                notifyListeners();
            }

            @Override
            public void onStringResponse(String body, int code) {
                SdkLog.debug("Config loaded from server");
                SdkLog.verbose("Config data " + body);
                try {
                    // Only a body that parses replaces config, and the cache is rewritten only
                    // after that, so a bad body never overwrites the stored copy.
                    config = new JSONObject(body);
                } catch (JSONException e) {
                    SdkLog.error("Error parsing JSON config", e);
                    // A body that does not parse is handled like an error response.
                    onErrorResponse(body, code);
                    return;
                }

                // Saving before the status changes means listeners reacting to LOADED already find
                // the new copy in preferences.
                saveConfig();
                status = ConfigStatus.LOADED;
                listener.onStatusChanged(status);
                notifyListeners();
            }
        });
    }

    /**
     * Retrieve the configuration of the given service. If this isn't available return null.
     */
    public JSONObject getConfigData(ConfigService service) throws JSONException {

        SdkLog.debug("Load server " + service.name());

        // If config isn't ready then return null
        if (config == null || !config.has("configs")) {
            SdkLog.debug("Config is null or missing 'configs element'");
            return null;
        }

        // getJSONObject throws JSONException if "configs" exists but is not an object, while a
        // missing service key gives null.
        if (!config.getJSONObject("configs").has(service.key)) {
            SdkLog.warn("No " + service.key + " config data returned.");
            return null;
        }

        return config.getJSONObject("configs").getJSONObject(service.key);
    }

    /**
     * True if this server service is enabled. Return false if config isn't available yet.
     */
    public boolean isServiceEnabled(ConfigService service) throws JSONException  {
        // If config isn't ready then return false
        if (config == null) {
            return false;
        }
        // Unlike getConfigData there is no presence check here: a config without a "services"
        // object throws JSONException, while a missing service entry gives false.
        JSONObject services = config.getJSONObject("services");
        return services.optBoolean(service.key, false);
    }

    /*
     * Register a listener for the config status. It is queued while the config
     * isn't loaded, otherwise it is notified immediately.
     */
    public void addListener(final ConfigStatusListener listener) {
        // While NOT_LOADED the listener waits for the first fetch or cache result; otherwise it is
        // called once on this thread with the current status and is not kept.
        if (status == ConfigStatus.NOT_LOADED) {
            SdkLog.debug("Config not loaded, adding to queue");
            synchronized (listeners) {
                listeners.add(listener);
            }
        } else {
            SdkLog.debug("Config already loaded");
            // If config is ready then notify request immediately
            listener.onStatusChanged(status);
        }
    }
}
