package com.pribelix.android.sdk.inbox;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

/**
 * Holds the network, payload, URL and settings collaborators for inbox calls. The constructor only
 * stores them and sends no request.
 */
public class InboxRepository {

    private ApiClient apiClient;
    private PayloadBuilder store;
    private DevicePreferences settings;
    private UrlBuilder userStore;

    public InboxRepository(ApiClient apiClient, PayloadBuilder store, DevicePreferences settings, UrlBuilder userStore) {
        this.apiClient = apiClient;
        this.store = store;
        this.settings = settings;
        this.userStore = userStore;
    }
}
