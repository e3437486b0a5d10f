package com.velvetec.internal;

/**
 * Lock, key and position counter that getCustomFields' string table uses.
 */
public final class zzz {
    public static final Object ClientDeviceConfigListenerNotFoundException = new Object();
    public static int valueOf;
    public static int BuildConfig;

    private zzz() {
    }
}
