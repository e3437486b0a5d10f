// Stand-in for React Native's ReadableMap (an AAR no reachable registry serves).
package com.facebook.react.bridge;

public interface ReadableMap {
    ReadableMapKeySetIterator keySetIterator();

    String getString(String name);
}
