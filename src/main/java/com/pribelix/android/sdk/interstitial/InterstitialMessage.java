/*
 * Holds an interstitial parsed from JSON: the URL-decoded messagecontent, the html field read from
 * that content as JSON and URL-decoded again, and phash unchanged.
 */
package com.pribelix.android.sdk.interstitial;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialMessage {

    private String html;
    private String messageContent;
    private String pHash;

    /**
     * If a key is missing or the content is not valid JSON, JSONException is thrown to the caller.
     */
    InterstitialMessage(JSONObject message) throws JSONException {
        messageContent = Uri.decode(message.getString("messagecontent"));
        html = Uri.decode(new JSONObject(messageContent).getString("html"));
        pHash = message.getString("phash");
    }

    public String getHtml() {
        return html;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getPHash() {
        return pHash;
    }
}
