// Stand-in for React Native's ReactContextBaseJavaModule (an AAR no reachable registry serves).
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule {
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    public abstract String getName();

    public Map<String, Object> getConstants() {
        return null;
    }
}
