package com.velvetec.internal;

/**
 * Lock, key and position counter that getCustomFields' string table uses.
 */
public final class zzz {
    public static final Object lock = new Object();
    public static int key;
    public static int position;

    private zzz() {
    }
}
