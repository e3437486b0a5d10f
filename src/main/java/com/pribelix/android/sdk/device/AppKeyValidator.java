/*
 * Accepts an app key only if it is exactly 32 lowercase hex characters, logging which rule failed;
 * null is rejected first.
 */
package com.pribelix.android.sdk.device;

import com.pribelix.android.sdk.logging.SdkLog;

public class AppKeyValidator {

    public static boolean isValid(String appKey) {
        if (appKey == null) {
            SdkLog.error("App key invalid: " + "received null app key");
            return false;
        } else if (appKey.length() != 32) {
            SdkLog.error("App key invalid: " + "must be exactly " + 32 + " characters long.");
            return false;
        }

        // With length fixed at 32, the star cannot pass an empty key; one uppercase letter fails
        // it.
        boolean validCharacters = appKey.matches("[a-f0-9]*");
        if (!validCharacters) {
            SdkLog.error("App key invalid: " + "only lower case characters a-f or 0-9 are allowed.");
        }
        return validCharacters;
    }
}
