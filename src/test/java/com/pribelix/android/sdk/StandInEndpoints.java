/*
 * Builds every SDK URL from one base address, so all of the SDK's traffic reaches the server at
 * that base. SdkTestBase installs it as PribeLixSdkImpl.defaultFactory before each init. Six
 * getters append a fixed path, and the interstitial, geo, config and geo config getters return the
 * base unchanged.
 */
package com.pribelix.android.sdk;

import com.pribelix.android.sdk.network.api.DependencyFactory;

/** Points every endpoint of the SDK at the API server stand-in's base URL. */
class StandInEndpoints implements DependencyFactory {
    /**
     * The base is used exactly as given, so one that ends in "/" would produce paths with a double
     * slash.
     */
    private final String base;

    StandInEndpoints(String base) {
        this.base = base;
    }

    @Override public String getAnalyticsUrl() { return base + "/analytics"; }
    @Override public String getInterstitialBaseUrl() { return base; }
    @Override public String getGeoBaseUrl() { return base; }
    @Override public String getSessionEndUrl() { return base + "/session/end"; }
    @Override public String getSessionUrl() { return base + "/session"; }
    @Override public String getConfigUrl() { return base; }
    @Override public String getTrackingIdUrl() { return base + "/session/tracking_id"; }
    @Override public String getRegisterEventUrl() { return base + "/register_app_event"; }
    @Override public String getGeoConfigUrl() { return base; }
    @Override public String getDeviceUrl() { return base + "/device"; }
}
