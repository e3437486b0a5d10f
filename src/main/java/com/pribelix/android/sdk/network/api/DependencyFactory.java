package com.pribelix.android.sdk.network.api;

/**
 * The endpoint roots the SDK talks to. DefaultEndpoints gives the production ones; UrlBuilder reads
 * them.
 */
public interface DependencyFactory {

    String getAnalyticsUrl();

    String getInterstitialBaseUrl();

    String getGeoBaseUrl();

    String getSessionEndUrl();

    String getSessionUrl();

    String getConfigUrl();

    String getTrackingIdUrl();

    String getRegisterEventUrl();

    String getGeoConfigUrl();

    String getDeviceUrl();
}
