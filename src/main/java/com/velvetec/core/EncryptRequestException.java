package com.velvetec.core;

/**
 * One sensor reading of a DependenciesNotFoundException history: its values, and the value that
 * serialize appends after them.
 */
public final class EncryptRequestException {
    public float[] CustomFields;
    public long BuildConfig;

    public EncryptRequestException(final float[] values, final long time) {
        this.CustomFields = values;
        this.BuildConfig = time;
    }
}
