package com.velvetec.client;

/**
 * Thrown by VelveTecClient when the location permission is not granted.
 */
public class PermissionNotGrantedException extends RuntimeException {
    public PermissionNotGrantedException(String message) {
        super(message);
    }
}
