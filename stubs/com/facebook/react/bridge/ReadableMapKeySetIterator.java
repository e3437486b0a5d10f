// Stand-in for React Native's ReadableMapKeySetIterator (an AAR no reachable registry serves).
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
