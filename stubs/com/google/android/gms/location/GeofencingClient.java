// Plain stand-in for the device's geofencing service behind Google Play services' GeofencingClient
// (a device service, not rebuilt): it keeps the registered geofences of this process by request id.
package com.google.android.gms.location;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    static final Map<String, Geofence> registered = new LinkedHashMap<>();

    GeofencingClient() {
    }

    public void addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (registered) {
            for (Geofence geofence : request.geofences) {
                registered.put(geofence.getRequestId(), geofence);
            }
        }
    }

    public void removeGeofences(PendingIntent pendingIntent) {
        synchronized (registered) {
            registered.clear();
        }
    }

    public void removeGeofences(List<String> requestIds) {
        synchronized (registered) {
            registered.keySet().removeAll(requestIds);
        }
    }

    public List<Geofence> getRegistered() {
        synchronized (registered) {
            return new ArrayList<>(registered.values());
        }
    }
}
