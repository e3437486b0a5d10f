/*
 * Holds the API client, payload builder, device preferences and URL builder it is given at
 * construction and keeps them in fields. InboxRepositoryFactory builds instances from injected
 * providers.
 */
package com.pribelix.android.sdk.inbox;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

public class InboxRepository {

    private ApiClient apiClient;
    private PayloadBuilder payloadBuilder;
    private DevicePreferences settings;
    private UrlBuilder urlBuilder;

    public InboxRepository(ApiClient apiClient, PayloadBuilder payloadBuilder, DevicePreferences settings, UrlBuilder urlBuilder) {
        this.apiClient = apiClient;
        this.payloadBuilder = payloadBuilder;
        this.settings = settings;
        this.urlBuilder = urlBuilder;
    }
}
