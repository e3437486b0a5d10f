package com.velvetec.client;

/**
 * Thrown by VelveTecClient when the license is missing or not of the license format.
 */
public class InvalidLicenseFormatException extends RuntimeException {
    public InvalidLicenseFormatException(String message) {
        super(message);
    }
}
