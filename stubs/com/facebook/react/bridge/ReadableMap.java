// Stand-in for React Native's ReadableMap (an AAR no reachable registry serves).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    ReadableMapKeySetIterator keySetIterator();

    HashMap<String, Object> toHashMap();
}
