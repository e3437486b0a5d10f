/*
 * Turns the endpoint addresses from DependencyFactory into request URLs. Fixed addresses pass
 * straight through, while the geo, interstitial and register-event URLs get the app key, device
 * id, tag or query parameters appended. No state is kept beyond the endpoints object.
 */
package com.pribelix.android.sdk.network.api;

import android.location.Location;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

    private DependencyFactory endpoints;

    public UrlBuilder(DependencyFactory endpoints) {
        this.endpoints = endpoints;
    }

    public String getTrackingIdUrl() {
        return endpoints.getTrackingIdUrl();
    }

    public String getConfigUrl() {
        return endpoints.getConfigUrl();
    }

    public String getDeviceUrl() {
        return endpoints.getDeviceUrl();
    }

    public String getGeoUrl(String appKey, String deviceUuid) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, where a space becomes +, whereas getInterstitialUrl uses
        // Uri.encode, where a space becomes %20. appKey is inserted as given.
        return endpoints.getGeoBaseUrl() + "/" + appKey + "/" + URLEncoder.encode(deviceUuid, "UTF-8") + "/geo";
    }

    public String getGeoRegionsUrl(String appKey, String deviceUuid, Location location, int count) throws UnsupportedEncodingException {
        // For example, latitude 1.5, longitude -2.25, count 10 and accuracy 3.0 yield
        // ?latitude=1.5&longitude=-2.25&max=10&acc=3.0.
        return endpoints.getGeoConfigUrl() + "/" + appKey + "/" + URLEncoder.encode(deviceUuid, "UTF-8") + "/geo/regions?"
                + "latitude=" + Double.toString(location.getLatitude())
                + "&longitude=" + Double.toString(location.getLongitude())
                + "&max=" + Integer.toString(count)
                + "&acc=" + location.getAccuracy();
    }

    public String getInterstitialUrl(String appKey, String deviceUuid, String tag) {
        return endpoints.getInterstitialBaseUrl() + "/" + appKey + "/" + Uri.encode(deviceUuid) + "/interstitial/" + Uri.encode(tag);
    }

    public String getAnalyticsUrl() {
        return endpoints.getAnalyticsUrl();
    }

    public String getRegisterEventUrl(String appKey) {
        // The key is added as the first query parameter, so the endpoint URL must not already
        // contain a ?.
        return endpoints.getRegisterEventUrl() + "?app_key=" + appKey;
    }

    public String getSessionEndUrl() {
        return endpoints.getSessionEndUrl();
    }

    public String getSessionUrl() {
        return endpoints.getSessionUrl();
    }

}
