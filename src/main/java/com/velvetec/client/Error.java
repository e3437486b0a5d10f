/*
 * Lists the geolocation failures with their numeric codes and messages, and maps a code from the
 * service back to one of them.
 */
package com.velvetec.client;

/**
 * The failures a geolocation request reports to VelveTecClientListener.onGeolocationFailed.
 */
public enum Error {
    SERVER_ERROR(600, "The VelveTec service could not answer the request."),
    NETWORK_ERROR(602, "The VelveTec service could not be reached."),
    LICENSE_EXPIRED(606, "The license has expired."),
    REQUEST_CANCELED(611, "The request was canceled because location services are disabled."),
    IS_UPDATING_LOCATION(613, "The location is being updated."),
    PERMISSIONS_NOT_GRANTED(615, "The location permission is not granted."),
    NO_LOCATION(618, "No location fix is available.");

    private final int code;
    private final String message;

    Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Scans the constants in order; the codes are distinct, so at most one matches. Any unmatched
     * code falls back to SERVER_ERROR: 606 gives LICENSE_EXPIRED, while 0, which optInt yields for
     * a missing code, gives SERVER_ERROR.
     */
    static Error fromCode(int code) {
        for (Error error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return SERVER_ERROR;
    }
}
