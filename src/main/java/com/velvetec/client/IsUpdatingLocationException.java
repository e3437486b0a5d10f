package com.velvetec.client;

/**
 * Thrown by VelveTecClient when the location is being updated.
 */
public class IsUpdatingLocationException extends RuntimeException {
    public IsUpdatingLocationException(String message) {
        super(message);
    }
}
