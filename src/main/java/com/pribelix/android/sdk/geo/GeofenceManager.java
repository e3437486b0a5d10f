package com.pribelix.android.sdk.geo;

import com.google.android.gms.location.Geofence;
import com.pribelix.android.sdk.logging.SdkLog;

import java.util.List;
import java.util.Map;

/**
 * Ties together the repository, transition state, update scheduling and Play services
 * registration.
 */
public class GeofenceManager {
    private GeoStore repository;
    private GeofenceTransitionStore stateStore;
    private GeoUpdater scheduler;
    private GeofenceRegistrar registrar;

    public GeofenceManager(GeoStore repository, GeofenceTransitionStore stateStore,
            GeoUpdater scheduler, GeofenceRegistrar registrar) {
        this.repository = repository;
        this.stateStore = stateStore;
        this.scheduler = scheduler;
        this.registrar = registrar;
    }

    /**
     * Clears state of geofence transitions which are no longer necessary.
     * @param geoFences map of geofence regions which should be kept.
     */
    public void pruneState(Map<String, GeoRegion> geoFences) {
        stateStore.pruneStaleState(geoFences);
    }

    /**
     * Resets geofences in monitoring service. The {@code removeIds} list is removed and the
     * {@code geofences} list will become the registered set.
     * @param removeIds list of currently registered geofence ids which should be removed.
     * @param geofences new list of geofences which should be registered.
     */
    public void replaceGeofences(List<String> removeIds, List<Geofence> geofences) {
        registrar.updateGeofences(removeIds, geofences);
    }

    /**
     * Clears the stored geofence request state, marks location updates as registered and
     * registers background updates.
     */
    public void refreshGeofences() {
        // The registered flag is set before registering updates, so later refreshIfEnabled calls
        // go ahead.
        SdkLog.verbose("Refreshing geofences.");
        repository.clearGeofenceRequest();
        repository.clearGeofenceRequestAttemptTime();
        repository.setLocationUpdatesRegistered(true);
        scheduler.registerUpdates();
    }

    /**
     * Start background updates.
     */
    public void scheduleRefresh() {
        // Unlike refreshGeofences, this leaves the stored request data and the registered flag
        // untouched.
        scheduler.registerUpdates();
    }
}
