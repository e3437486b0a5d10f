/*
 * Supplies the fixed endpoint addresses that UrlBuilder reads through DependencyFactory. The geo,
 * geo-config and interstitial bases end without a slash because UrlBuilder appends "/" and path
 * segments itself. The others are used as complete URLs, except that the register-event URL gets a
 * query string appended.
 */
package com.pribelix.android.sdk.network.api;

public class DefaultEndpoints implements DependencyFactory {

    @Override
    public String getAnalyticsUrl() {
        return "https://mdn.pushvendor.example/message/analytics";
    }

    @Override
    public String getInterstitialBaseUrl() {
        return "https://interstitial-content.pushvendor.example";
    }

    @Override
    public String getGeoBaseUrl() {
        return "https://geo-content.pushvendor.example";
    }

    @Override
    public String getSessionEndUrl() {
        return "https://api.pushvendor.example/0.8/session/end";
    }

    @Override
    public String getSessionUrl() {
        return "https://api.pushvendor.example/0.8/session";
    }

    @Override
    public String getConfigUrl() {
        return "https://config.pushvendor.example";
    }

    @Override
    public String getTrackingIdUrl() {
        return "https://api.pushvendor.example/0.8/session/tracking_id";
    }

    @Override
    public String getRegisterEventUrl() {
        return "https://events-api.pushvendor.example/0.8/register_app_event";
    }

    @Override
    public String getGeoConfigUrl() {
        return "https://geoconfig.pushvendor.example";
    }

    @Override
    public String getDeviceUrl() {
        return "https://ws.pushvendor.example/v1/device";
    }

}
