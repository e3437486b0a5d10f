/*
 * Wraps an Android Location with its timestamp, a validity flag and private source, extra and flag
 * fields, and orders fixes by reported accuracy.
 */
package com.velvetec.core;

import android.location.Location;

public final class LocationFix implements Comparable {
    private boolean valid = true;
    private Location location;
    private long time;
    private String source;
    private String extra;
    private int flags;

    /**
     * Only this private constructor sets source, extra and flags; the public one leaves them null
     * and zero.
     */
    private LocationFix(final Location location, final long time, final String source, final String extra, final int flags) {
        this.location = location;
        this.time = time;
        this.source = source;
        this.extra = extra;
        this.flags = flags;
    }

    public LocationFix(final Location location, final long time) {
        this.location = location;
        this.time = time;
    }

    public final Location getLocation() {
        return this.location;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getProvider() {
        return this.location.getProvider();
    }

    public final boolean isValid() {
        return this.valid;
    }

    private String getSource() {
        return this.source;
    }

    private int getFlags() {
        return this.flags;
    }

    private String getExtra() {
        return this.extra;
    }

    public final void setValid(final boolean valid) {
        this.valid = valid;
    }

    @Override
    public final int compareTo(final Object o) {
        return this.compareAccuracy((LocationFix)o);
    }

    /**
     * Lower accuracy values, which mean tighter fixes, sort first: 5 against 12 gives -1. Equal
     * accuracies give 0, so a sorted set treats such fixes as duplicates and keeps only one.
     */
    private int compareAccuracy(final LocationFix locationFix) {
        final float n = this.location.getAccuracy() - locationFix.location.getAccuracy();
        int n2;
        if (n < 0.0f) {
            n2 = -1;
        }
        else if (n > 0.0f) {
            n2 = 1;
        }
        else {
            n2 = 0;
        }
        return n2;
    }
}
