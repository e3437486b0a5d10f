/*
 * Receives a successful response's raw body and status code.
 */
package com.pribelix.android.sdk.network.api;

public interface StringResponseCallback extends ResponseCallback {

    void onStringResponse(String body, int statusCode);

}
