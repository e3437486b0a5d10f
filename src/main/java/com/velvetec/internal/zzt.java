package com.velvetec.internal;

/**
 * Lock, table position, key and character state that ConfigEntry's string table uses.
 */
public final class zzt {
    public static final Object lock = new Object();
    public static int position;
    public static int key;
    public static char current;
    public static char previous;
    public static int count;

    private zzt() {
    }
}
