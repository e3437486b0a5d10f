package com.velvetec.internal;

/**
 * Lock, table position, key and character state that ConfigEntry's string table uses.
 */
public final class zzt {
    public static final Object put = new Object();
    public static int CustomFields;
    public static int valueOf;
    public static char BuildConfig;
    public static char values;
    public static int ClientDeviceConfigListenerNotFoundException;

    private zzt() {
    }
}
