/*
 * Callback interface whose single method receives one DecodedPair value.
 */
package com.pribelix.android.sdk.callbacks;

import com.pribelix.android.sdk.DecodedPair;

public interface PayloadCallback {
    void onPayload(DecodedPair pair);
}
