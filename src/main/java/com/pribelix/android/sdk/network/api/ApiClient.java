/*
 * Sends HTTP requests through one OkHttpClient and reports each result to a ResponseCallback on
 * the Android main thread. sendGet, postJson and postForm build a request with a fresh random uuid
 * header, enqueue it, and wrap the caller's callback with createCallback, which reads and logs the
 * body and then picks the handler. fetchBitmap is the one blocking call and skips that path.
 */
package com.pribelix.android.sdk.network.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.pribelix.android.sdk.logging.SdkLog;

public class ApiClient {

    private static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
    private static final MediaType formMediaType = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    private OkHttpClient client;

    public ApiClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Create callback obj that hands the result to the given callback on the main thread.
     * JSON callbacks get the parsed body, string callbacks get the raw body.
     * The method string is the HTTP method (e.g. GET, POST, ...) used in log output.
     */
    private Callback createCallback(final String method, final String url, final ResponseCallback callback) {


        // Routing works as follows. A 2xx response goes to onJsonResponse (or onJsonError) for a
        // JsonResponseCallback and to onStringResponse for a StringResponseCallback, while a
        // callback of neither subtype gets nothing. Any other status code goes to onErrorResponse,
        // a transport failure goes to onFailure, and a null callback only produces logs.
        return  new Callback() {

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on OkHttp's worker thread because string() performs
                // network I/O and closes the body; reading it inside the posted Runnable would
                // block the main thread.
                final String body = response.body().string();

                // Posting to the main looper lets callbacks touch the UI directly.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!response.isSuccessful()) {
                            // OkHttp counts only 200-299 as successful, so a 304 still reaches
                            // onErrorResponse; it is just logged as a warning instead of an error.
                            if (response.code() == 304) {
                                SdkLog.warn("HTTP " + method + " unexpected response Code: " + response.code() + ", URL: " + url + ", Response: " + body);
                            } else {
                                SdkLog.error("HTTP " + method + " unexpected response Code: " + response.code() + ", URL: " + url + ", Response: " + body);
                            }
                            if (callback != null) {
                                callback.onErrorResponse(body, response.code());
                            }
                        } else {
                            SdkLog.debug("HTTP " + method + " response success URL: " + url + ", Response: " + body);
                            if (callback != null) {
                                if (callback instanceof JsonResponseCallback) {
                                    // The body must be a JSON object: a top-level array such as
                                    // [1,2] throws JSONException and goes to onJsonError, not
                                    // onErrorResponse.
                                    try {
                                        ((JsonResponseCallback) callback).onJsonResponse(new JSONObject(body));
                                    } catch (JSONException jsonException) {
                                        SdkLog.error("HTTP " + method + " malformed JSON Code: " + response.code() + ", URL: " + url + ", Response: " + body);
                                        ((JsonResponseCallback) callback).onJsonError(jsonException);
                                    }
                                } else if (callback instanceof StringResponseCallback) {
                                    ((StringResponseCallback) callback).onStringResponse(body, response.code());
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SdkLog.error("HTTP " + method + " response failure URL: " + call.request().url().toString(), e);
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });
            }
        };
    }

    /**
     * Posts the payload either as the form field "payload" or as a JSON body.
     */
    private void sendPost(boolean isForm, String url, JSONObject payload, StringResponseCallback callback) {

        String jsonString = payload.toString();
        RequestBody body;
        if (isForm) {
            // The whole JSON text becomes one form field, so {"a":1} is sent as
            // payload=%7B%22a%22%3A1%7D.
            FormBody formBody = new FormBody.Builder()
                    .add("payload", jsonString)
                    .build();
            body = formBody;
            SdkLog.debug("HTTP POST request URL: " + url + ", Payload before URL encoding:\n" + jsonString);
            SdkLog.verbose("Payload after URL encoding: " + formBody.encodedValue(0));
        } else {
            body = RequestBody.create(jsonMediaType, jsonString);
            SdkLog.debug("HTTP POST request URL: " + url + ", Payload:\n" + jsonString);
        }

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("uuid", UUID.randomUUID().toString())
                .build();

        Callback okCallback = createCallback("POST", url, callback);
        client.newCall(request).enqueue(okCallback);
    }

    /**
     * Any callback subtype is accepted, so a GET can deliver either parsed JSON or the raw body.
     */
    public void sendGet(String url, ResponseCallback responseCallback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("uuid", UUID.randomUUID().toString())
                .build();

        Callback callback = createCallback("GET", url, responseCallback);

        client.newCall(request).enqueue(callback);
    }

    /**
     * Because the callback is string-typed, success always arrives as the raw body and status
     * code, never parsed.
     */
    public void postJson(String url, JSONObject payload, StringResponseCallback callback) {
        sendPost(false, url, payload, callback);

    }

    public void postForm(String url, JSONObject payload, StringResponseCallback callback) {
        sendPost(true, url, payload, callback);

    }

    /**
     * Synchronous, so it must not run on the main thread. BitmapFactory returns null when the
     * bytes cannot be decoded. The response is closed either way, which frees its connection.
     */
    public Bitmap fetchBitmap(String url) throws IOException {
        // No uuid header is added and the status code is not inspected, so whatever body arrives
        // is handed to the decoder; network errors reach the caller as IOException.
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            return BitmapFactory.decodeStream(response.body().byteStream());
        }
    }
}
