package com.velvetec.client;

/**
 * Thrown by VelveTecClient when Google Play services are not available.
 */
public class DependenciesNotFoundException extends RuntimeException {
    public DependenciesNotFoundException(String message) {
        super(message);
    }
}
