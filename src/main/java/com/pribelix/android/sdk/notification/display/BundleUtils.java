/*
 * Converts string-valued data into an Android Bundle, from either a JSON object's text or a string
 * map, and always returns a new Bundle, which is empty when the input is null or empty.
 */
package com.pribelix.android.sdk.notification.display;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtils {
    public static Bundle fromJson(String jsonStr) throws JSONException {
        Bundle bundle = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            JSONObject data = new JSONObject(jsonStr);
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each top-level key becomes one string entry; the JSONObject constructor above
                // throws JSONException for text that is not a JSON object.
                bundle.putString(key, data.getString(key));
            }
        }
        return bundle;
    }

    public static Bundle fromMap(Map<String, String> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                bundle.putString(key, map.get(key));
            }
        }
        return bundle;
    }
}
