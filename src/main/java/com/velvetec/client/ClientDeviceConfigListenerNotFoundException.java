package com.velvetec.client;

/**
 * Thrown by VelveTecClient when no device config listener is set.
 */
public class ClientDeviceConfigListenerNotFoundException extends RuntimeException {
    public ClientDeviceConfigListenerNotFoundException(String message) {
        super(message);
    }
}
