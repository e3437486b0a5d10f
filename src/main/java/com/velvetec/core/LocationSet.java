/*
 * Holds LocationFix objects in accuracy order in a concurrent sorted set, labelled by a name.
 */
package com.velvetec.core;

import java.util.concurrent.ConcurrentSkipListSet;

public final class LocationSet extends ConcurrentSkipListSet<LocationFix> {
    private String name;

    public LocationSet(final String name) {
        this.name = name;
    }

    private String getName() {
        return this.name;
    }

    /**
     * Returns the tightest-accuracy fix; first() throws NoSuchElementException when the set is
     * empty.
     */
    private LocationFix getBest() {
        return first();
    }
}
