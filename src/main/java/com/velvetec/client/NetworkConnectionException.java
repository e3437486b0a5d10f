package com.velvetec.client;

/**
 * Thrown by VelveTecClient when there is no network connection.
 */
public class NetworkConnectionException extends RuntimeException {
    public NetworkConnectionException(String message) {
        super(message);
    }
}
