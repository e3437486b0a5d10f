/*
 * Keeps per-region geofence transition history in a private SharedPreferences file and uses it to
 * suppress repeated transitions. Each region gets keys formed from its id plus a suffix: one for
 * the last transition type, one for the EXIT timestamp and one for the timestamp of every other
 * transition. shouldHandleTransition rejects a transition whose own timestamp falls within the
 * ignore period. recordTransition writes the timestamp after handling, and pruneStaleState deletes
 * the keys of regions no longer in the active set.
 */
package com.pribelix.android.sdk.geo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.location.Geofence;
import com.pribelix.android.sdk.logging.SdkLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class GeofenceTransitionStore {
    /**
     * Window in seconds, replaceable through setIgnorePeriod.
     */
    private int ignorePeriodSeconds = 5 * 60; // default ignore if within 5 minutes

    private final String transitionTypeKey = "TransitionType";
    private final String exitTimeKey = "TransitionTimeExit";
    private final String entryTimeKey = "TransitionTimeEntry";

    private SharedPreferences prefs;

    public GeofenceTransitionStore(Context context) {
        prefs = context.getSharedPreferences("GEOFENCE_TRANSITION_STATE_FILE", Context.MODE_PRIVATE);
    }

    private String extractRegionId(String key) {
        // The three suffixes act as a regex alternation, so "abcTransitionTimeEntry" yields "abc";
        // the id is whatever precedes the first suffix match.
        String[] chunks = key.split(entryTimeKey + "|" + exitTimeKey + "|" + transitionTypeKey);
        return chunks[0];
    }

    private long lastTransitionTime(String regionId, int transition) {
        // Long.MAX_VALUE marks a region with no recorded timestamp under this transition's key.
        return prefs.getLong(regionId + timeKeyFor(transition), Long.MAX_VALUE);
    }

    private boolean isNotFlapping(String regionId, int transitionType) {
        Calendar cal = Calendar.getInstance();
        SdkLog.verbose("Time zone:" + cal.getTimeZone());
        SdkLog.verbose("Current time:" + cal);

        SdkLog.verbose("Current ignore period:" + ignorePeriodSeconds);
        // Moves the clock back by the ignore period to get the cutoff; e.g. with 300 seconds at
        // 12:10:00 the cutoff is 12:05:00, so a stamp at 12:07:00 counts as flapping and one at
        // 12:04:00 does not.
        cal.add(Calendar.SECOND, -ignorePeriodSeconds);
        SdkLog.verbose("Time after offset:" + cal);

        boolean isNotFlapping = true;

        long lastTransitionTime = lastTransitionTime(regionId, transitionType);
        // Without the sentinel check, the MAX_VALUE default would always be above the cutoff and
        // every first transition would be ignored.
        if (Long.MAX_VALUE != lastTransitionTime && lastTransitionTime >= cal.getTimeInMillis()) {
            isNotFlapping = false;
            SdkLog.debug("Geofence: " + regionId + " transition state flapping, so ignored (" + lastTransitionTime + " > " + cal + ")");
        }

        return isNotFlapping;
    }

    void pruneStaleState(Map<String, GeoRegion> currentSet) {
        Map<String, ?> stateMap = prefs.getAll();
        ArrayList<String> removeList = new ArrayList<>();

        for (Map.Entry<String, ?> regionState : stateMap.entrySet()) {
            if (!currentSet.containsKey(extractRegionId(regionState.getKey()))) {
                SdkLog.verbose("removing: " + regionState.getKey());
                removeList.add(regionState.getKey());
            }
        }

        // Edits are batched into one editor and written with apply, which returns before the write
        // reaches disk.
        if (removeList.size() > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String removeKey : removeList) {
                editor.remove(removeKey);
            }
            editor.apply();
        }
    }

    public boolean shouldHandleTransition(String regionId, int transition) {
        return isNotFlapping(regionId, transition);
    }

    void setIgnorePeriod(int seconds) {
        ignorePeriodSeconds = seconds;
    }

    public void recordTransition(String regionId, int transition) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(regionId + transitionTypeKey, transition);
        // Stored as epoch milliseconds, the same scale as the Calendar cutoff, so the device time
        // zone does not change the comparison.
        editor.putLong(regionId + timeKeyFor(transition), System.currentTimeMillis());
        editor.apply();
    }

    public static String transitionName(int type) {
        switch (type) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return "ENTER";
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return "EXIT";
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                return "DWELL";
            default:
                return "UNKNOWN";
        }
    }

    private String timeKeyFor(int transition) {
        // Anything other than EXIT, DWELL included, shares the entry timestamp key.
        return (transition == Geofence.GEOFENCE_TRANSITION_EXIT) ? exitTimeKey : entryTimeKey;
    }
}
