package com.velvetec.core;

/**
 * One sensor reading of a DependenciesNotFoundException history: its values, and its time, which
 * serialize appends after them.
 */
public final class EncryptRequestException {
    public float[] values;
    public long time;

    public EncryptRequestException(final float[] values, final long time) {
        this.values = values;
        this.time = time;
    }
}
