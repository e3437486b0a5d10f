/*
 * Receives broadcasts from notification button presses and acts on the button named by the
 * intent's action extra. For the pressed button it records that button's event as a user
 * attribute, then picks its link. A URL link is passed to the callback and also opened in a
 * browsing activity. An app link or no link is only passed to the callback. In every case the
 * notification named in the intent is then dismissed.
 */
package com.pribelix.android.sdk.internal.notification.remote

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.fullstory.instrumentation.InstrumentInjector
import com.pribelix.android.sdk.PribeLixSdk

/**
 * NotificationBroadcastReceiver class extends [BroadcastReceiver]
 *
 * The NotificationBroadcastReceiver class is handling the notification buttons and their deep links
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {
    private val logTag = "NotificationBroadcastReceiver"

    /**
     * Handles a notification button press: records its event, opens its deep link and dismisses the notification
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Every extra is logged, and any exception thrown while reading extras is caught and
        // printed so that logging cannot stop the button handling below.
        val bundle: Bundle? = intent.extras
        bundle?.let {
            try {
                for (key in bundle.keySet()) {
                    InstrumentInjector.log_e(logTag, "onReceive: $key : ${bundle[key]}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // "1" selects the primary button and "2" the secondary one; any other value, or none, runs
        // neither branch, though the notification is still dismissed.
        val action = intent.getStringExtra("NOTIFICATION_ACTION")
        // The callback arrives inside the intent itself, which is why NotificationCallback must be
        // Parcelable.
        val callback: NotificationCallback? = intent.getParcelableExtra("NOTIFICATION_CALLBACK")

        when (action) {
            "1" -> {
                if (intent.hasExtra("ol_event_1")) {
                    // The event string is used as both the attribute name and its value.
                    PribeLixSdk.getInstance().setUserAttribute(intent.getStringExtra("ol_event_1")!!,
                        intent.getStringExtra("ol_event_1"))
                }

                // A URL link takes precedence over an app link; an app link is only handed to the
                // callback and is never launched here.
                if (intent.hasExtra("ol_deeplink_url_1")) {
                    if (callback != null) {
                        callback.onPrimaryAction(context, intent.getStringExtra("ol_deeplink_url_1")!!)
                    }
                    val launchIntent = Intent(Intent.ACTION_VIEW)
                    var deepLinkURL = intent.getStringExtra("ol_deeplink_url_1")
                    val isStartsWithHttp = deepLinkURL?.startsWith("http://")!!

                    if(isStartsWithHttp || deepLinkURL?.startsWith("https://") ?: false) {
                        launchIntent.data = Uri.parse(deepLinkURL)
                    } else {
                        deepLinkURL = "http://$deepLinkURL"
                        launchIntent.data = Uri.parse(deepLinkURL)
                    }
                    // The new-task flag is needed because a broadcast receiver's context is not an
                    // activity.
                    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(launchIntent)
                } else if (intent.hasExtra("ol_deeplink_app_1")) {
                    if (callback != null) {
                        callback.onPrimaryAction(context, intent.getStringExtra("ol_deeplink_app_1")!!)
                    }
                } else {
                    if (callback != null) {
                        // An empty string tells the callback that the button carried no link.
                        callback.onPrimaryAction(context, "")
                    }
                }
            }
            "2" -> {
                if (intent.hasExtra("ol_event_2")) {
                    PribeLixSdk.getInstance().setUserAttribute(intent.getStringExtra("ol_event_2")!!,
                        intent.getStringExtra("ol_event_2"))
                }

                // As for the primary button, the callback is told the URL link before it opens.
                if (intent.hasExtra("ol_deeplink_url_2")) {
                    if (callback != null) {
                        callback.onSecondaryAction(context, intent.getStringExtra("ol_deeplink_url_2")!!)
                    }
                    val launchIntent = Intent(Intent.ACTION_VIEW)
                    var deepLinkURL = intent.getStringExtra("ol_deeplink_url_2")
                    if (deepLinkURL?.startsWith("http://") ?: false || deepLinkURL!!.startsWith("https://")) {
                        launchIntent.data = Uri.parse(deepLinkURL)
                    } else {
                        deepLinkURL = "http://$deepLinkURL"
                        launchIntent.data = Uri.parse(deepLinkURL)
                    }
                    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(launchIntent)
                } else if (intent.hasExtra("ol_deeplink_app_2")) {
                    callback?.onSecondaryAction(context, intent.getStringExtra("ol_deeplink_app_2")!!)
                } else {
                    callback?.onSecondaryAction(context, "")
                }
            }
        }
        if (intent.hasExtra("notification_id")) {
            // The default of 0 is never used, because the id is read only after hasExtra confirms
            // that it is present.
            NotificationManagerCompat.from(context).cancel(intent.getIntExtra("notification_id", 0))
        }
    }

    companion object
}
