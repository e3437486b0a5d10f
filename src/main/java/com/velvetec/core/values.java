package com.velvetec.core;

import java.util.Locale;

/**
 * The locale that serialized readings are formatted with, so that the output does not follow the
 * device's locale.
 */
public final class values {
    public static final Locale valueOf = Locale.US;

    private values() {
    }
}
