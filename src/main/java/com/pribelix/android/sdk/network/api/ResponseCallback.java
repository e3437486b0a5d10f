/*
 * The error half of every callback, invoked on the main thread.
 */
package com.pribelix.android.sdk.network.api;

import java.io.IOException;

public interface ResponseCallback {

    void onErrorResponse(String body, int statusCode);

    void onFailure(IOException e);
}
