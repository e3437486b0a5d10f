/*
 * Holds one region from the server and turns its circle into a Play services Geofence. The
 * geofence's request id is the region id, so the ids in a reported transition map back to regions
 * through getRegionId.
 */
package com.pribelix.android.sdk.geo;

import com.google.android.gms.location.Geofence;

/**
 * One geo region from the server: its id, the segment it reports to, and the circle that is
 * monitored as a geofence under the region id.
 */
public class GeoRegion {
    private final String id;
    private final String segmentId;
    private final String name;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int transitionTypes;

    public GeoRegion(String id, String segmentId, String name, double latitude, double longitude,
            float radius, int transitionTypes) {
        this.id = id;
        this.segmentId = segmentId;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitionTypes = transitionTypes;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same value as getId, which is also the geofence request id.
     */
    public String getRegionId() {
        return id;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getName() {
        return name;
    }

    /**
     * The name and segment stay out of the geofence. NEVER_EXPIRE keeps it registered until it is
     * removed, and transitionTypes passes the server's bitmask through unchanged.
     */
    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(latitude, longitude, radius)
                .setTransitionTypes(transitionTypes)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }
}
