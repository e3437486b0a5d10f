package com.velvetec.internal;

/**
 * Lock and position counter that DependenciesNotFoundException's string table uses.
 */
public final class zze {
    public static final Object lock = new Object();
    public static int position;

    private zze() {
    }
}
