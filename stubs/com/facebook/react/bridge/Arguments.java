// Stand-in for React Native's Arguments (an AAR no reachable registry serves): maps kept in a
// LinkedHashMap, in insertion order.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Arguments {
    private Arguments() {
    }

    /**
     * React Native returns a native map whose toHashMap gives ints back as Double; this map keeps
     * the Integer.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    static final class JavaOnlyMap implements WritableMap {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public void putString(String key, String value) { values.put(key, value); }

        @Override
        public void putInt(String key, int value) { values.put(key, value); }

        @Override
        public void putDouble(String key, double value) { values.put(key, value); }

        @Override
        public HashMap<String, Object> toHashMap() { return new HashMap<>(values); }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            final Iterator<String> keys = values.keySet().iterator();
            return new ReadableMapKeySetIterator() {
                @Override
                public boolean hasNextKey() { return keys.hasNext(); }

                @Override
                public String nextKey() { return keys.next(); }
            };
        }

        @Override
        public String toString() { return values.toString(); }
    }
}
