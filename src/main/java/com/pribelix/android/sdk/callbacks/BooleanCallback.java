/*
 * Callback interface whose single method hands back one boolean result.
 */
package com.pribelix.android.sdk.callbacks;

public interface BooleanCallback {
    void onResult(boolean result);
}
