/*
 * Produces a 32-character hex device identifier. generate first tries generateFromAndroidId, which
 * MD5-hashes the app key joined to the lowercased secure Android ID and returns lowercase hex, or
 * an empty string when the ID is empty or any exception occurs. Only when that result is shorter
 * than 32 characters does it fall back to generateFromBuildInfo, which hashes a digit string
 * derived from Build property lengths and returns uppercase hex, or null if that fails. All
 * methods are static and keep no state.
 */
package com.pribelix.android.sdk.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.pribelix.android.sdk.logging.SdkLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdGenerator {
    private static String generateFromAndroidId(String appKey, Context context) {
        String newDeviceId = "";

        try {
            SdkLog.debug("ExampleSdk: Using Secure Android Id Method to Generate Device Id");

            // A null result makes the length check below throw, and the catch turns that into the
            // empty-string result.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            SdkLog.debug("ExampleSdk: Secure Android Id:" + androidId);

            // Device id is the MD5 of the application key and the lower-cased android_id
            if (androidId.length() > 0) {
                // For app key "k" and ID "ABC12" the hashed input is "k-abc12".
                newDeviceId = md5Hex(appKey + "-" + androidId.toLowerCase());
            } else {
                SdkLog.debug("ExampleSdk: ###ERROR### - Problem Generating Device Id Using Secure Android Id");
            }

        } catch (Exception e) {
            SdkLog.error("ExampleSdk: ###ERROR### - Exception Generating Device Id Using Secure Android Id", e);
        }

        return newDeviceId;
    }

    private static String generateFromBuildInfo() {

        SdkLog.debug("ExampleSdk: Generating Device Id Using Build Class");
        String newDeviceId = null;

        try {
            // Build a string from the lengths (modulo 10) of the build properties
            String longId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);

            try {
                MessageDigest m = MessageDigest.getInstance("MD5");
                // The input is all ASCII digits, so its byte count equals longId.length().
                m.update(longId.getBytes(), 0, longId.length());
                byte p_md5Data[] = m.digest();

                StringBuilder m_szUniqueID = new StringBuilder();
                for (byte p_md5Datum : p_md5Data) {
                    // Masking turns the signed byte into 0-255, so byte -1 becomes 255 and prints
                    // as "ff".
                    int b = (0xFF & p_md5Datum);
                    // if it is a single digit, make sure it has 0 in front (proper padding)
                    if (b <= 0xF) {
                        // Byte 10 alone would print "a"; the pad makes it "0a", keeping 16 bytes
                        // at 32 characters.
                        m_szUniqueID.append("0");
                    }
                    // add number to string
                    m_szUniqueID.append(Integer.toHexString(b));
                }   // hex string to uppercase
                StringBuilder newId = new StringBuilder(m_szUniqueID.toString().toUpperCase());
                SdkLog.debug("ExampleSdk: Device Id Generated: " + newId);
                return newId.toString();
            } catch (NoSuchAlgorithmException e) {
                SdkLog.error("ExampleSdk: ###ERROR### - Exception Hashing Device Id", e);
            }

        } catch (Exception e) {
            SdkLog.error("ExampleSdk: ###ERROR### - Exception Generating Device Id: ", e);
        }
        return newDeviceId;
    }

    public static String generate(String appKey, Context context) {
        String newDeviceId;

        // First try the Secure Android Id
        newDeviceId = generateFromAndroidId(appKey, context);

        // md5Hex always pads to 32 characters, so this is true only for the empty-string failure
        // result.
        if (newDeviceId.length() < 32) {
            // Generate from build info if no device id came from the Secure Android Id
            newDeviceId = generateFromBuildInfo();
        }

        return newDeviceId;
    }

    private static String md5Hex(String message) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] hash = messageDigest.digest(message.getBytes());
            BigInteger number = new BigInteger(1, hash);
            // Base-16 output drops leading zeros, so a hash starting with byte 0x00 gives at most
            // 30 digits before padding.
            String hashtext = number.toString(16);

            // zero pad to the full 32 chars
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }

            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
