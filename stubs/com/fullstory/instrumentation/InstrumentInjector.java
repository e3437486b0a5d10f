// Stand-in for FullStory's InstrumentInjector (an AAR no reachable registry serves): log_* go to
// android.util.Log, okhttp_addNetworkInterceptor adds nothing, the WebView calls pass straight on.
package com.fullstory.instrumentation;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import okhttp3.OkHttpClient;

public final class InstrumentInjector {
    private InstrumentInjector() {
    }

    public static int log_d(String tag, String msg) { return Log.d(tag, msg); }

    public static int log_e(String tag, String msg) { return Log.e(tag, msg); }

    public static int log_e(String tag, String msg, Throwable tr) { return Log.e(tag, msg, tr); }

    public static int log_w(String tag, String msg) { return Log.w(tag, msg); }

    public static int log_v(String tag, String msg) { return Log.v(tag, msg); }

    public static int log_i(String tag, String msg) { return Log.i(tag, msg); }

    public static void okhttp_addNetworkInterceptor(OkHttpClient.Builder builder) {
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public static void trackWebView(WebView webView) {
    }
}
