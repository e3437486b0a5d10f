package com.velvetec.client;

/**
 * Thrown by VelveTecClient when a geolocation request is already in progress.
 */
public class GeolocationInProgressException extends RuntimeException {
    public GeolocationInProgressException(String message) {
        super(message);
    }
}
