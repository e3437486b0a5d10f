package com.velvetec.internal;

/**
 * Lock and position counter that DependenciesNotFoundException's string table uses.
 */
public final class zze {
    public static final Object values = new Object();
    public static int CustomFields;

    private zze() {
    }
}
