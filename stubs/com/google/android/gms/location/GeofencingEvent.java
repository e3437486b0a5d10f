// Stand-in for Google Play services' GeofencingEvent (an AAR no reachable registry serves): read
// from the transition intent's extras "gms.geofence.transition" (int), "gms.geofence.ids"
// (String[]) and "gms.geofence.error" (int, absent without an error).
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggering = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        errorCode = intent.getIntExtra("gms.geofence.error", -1);
        transition = intent.getIntExtra("gms.geofence.transition", -1);
        String[] ids = intent.getStringArrayExtra("gms.geofence.ids");
        if (ids != null) {
            for (String id : ids) {
                triggering.add(new Geofence.Builder().setRequestId(id).build());
            }
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
