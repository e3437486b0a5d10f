/*
 * Callback through which fetchInterstitial hands a parsed InterstitialMessage to the code that
 * displays it.
 */
package com.pribelix.android.sdk.interstitial;

interface InterstitialListener {
    void onReady(InterstitialMessage message);
}
