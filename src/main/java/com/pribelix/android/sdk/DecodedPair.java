/*
 * Holds a key and a label as given, plus a URL-decoded form of a raw value; only the key and the
 * decoded value have getters.
 */
package com.pribelix.android.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DecodedPair {
    private String key;
    private String decodedValue = "";
    private String label;

    public DecodedPair(String key, String rawValue, String label) {
        this.key = key;
        try {
            // URLDecoder turns + into a space and %XX escapes into UTF-8 bytes, so "a%20b+c"
            // becomes "a b c"; if the caught exception occurs, the field keeps its initializer.
            this.decodedValue = URLDecoder.decode(rawValue, "UTF-8");  // decode raw value
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger(DecodedPair.class.getName()).log(Level.SEVERE, null, e);
        }
        this.label = label;
    }

    public String getValue() {
        return decodedValue;
    }

    public String getKey() {
        return key;
    }
}
