// Stand-in for Firebase's RemoteMessage (an AAR no reachable registry serves): the data map of a push.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
