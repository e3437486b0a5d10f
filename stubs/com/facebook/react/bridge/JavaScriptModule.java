// Stand-in for React Native's JavaScriptModule marker (an AAR no reachable registry serves).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
