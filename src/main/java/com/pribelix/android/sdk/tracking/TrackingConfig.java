/*
 * Holds the four collaborators it is built with in private fields and has no methods. Its
 * constructor takes UrlBuilder before PayloadBuilder, the reverse of EventTracker's order, so
 * callers must pass the arguments in this order.
 */
package com.pribelix.android.sdk.tracking;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

public class TrackingConfig {

    private DevicePreferences storage;
    private ApiClient apiClient;
    private PayloadBuilder payloadBuilder;
    private UrlBuilder urlBuilder;


    public TrackingConfig(DevicePreferences storage, ApiClient apiClient,
                          UrlBuilder urlBuilder, PayloadBuilder payloadBuilder) {

        this.storage = storage;
        this.apiClient = apiClient;
        this.urlBuilder = urlBuilder;
        this.payloadBuilder = payloadBuilder;
    }

}
