package com.pribelix.android.sdk.system;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Wraps the static PendingIntent factory methods.
 */
public class PendingIntentFactory {

    public PendingIntent createActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
       return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public PendingIntent createBroadcastPendingIntent(Context context, String action, Class<?> targetClass) {
        // Without an action, intents for the same target class are equal, so they resolve to the
        // same PendingIntent slot.
        Intent intent = new Intent(context, targetClass);
        if (action != null) {
            intent.setAction(action);
        }
        // Request code 0 with FLAG_CANCEL_CURRENT means a later call for the same action and
        // target cancels the PendingIntent returned earlier. FLAG_MUTABLE lets the location and
        // geofencing services fill their fix or event into the intent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
