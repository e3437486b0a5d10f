package com.velvetec.client;

/**
 * Receives the outcome of a geolocation request, on the main thread.
 */
public interface VelveTecClientListener {
    void onGeolocationAvailable(String resultData);

    void onGeolocationFailed(Error error, String resultData);
}
