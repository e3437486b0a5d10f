/*
 * Receives a successful response parsed as a JSON object, or the parse error.
 */
package com.pribelix.android.sdk.network.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonResponseCallback extends ResponseCallback {

    void onJsonResponse(JSONObject jsonObject);

    void onJsonError(JSONException e);

}
