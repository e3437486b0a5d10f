/*
 * Builds and posts notifications from three sources: Firebase message data, locally defined text
 * with metadata, and geo JSON payloads. Each public entry point turns its input into text, an
 * optional title, a Bundle of extras and a phash, then hands them to the private showNotification.
 * That method takes the channel ID, icons, colour and a fresh notification ID from
 * DevicePreferences. It then adds a pair of action buttons chosen by the action category, applies
 * an optional raw-resource sound and a downloaded big picture, and sets a tap intent that opens an
 * activity with the data. Only Firebase messages supply a title, an action category, events and
 * deep links; local and geo notifications pass null for them.
 */
package com.pribelix.android.sdk.notification.display;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.messaging.RemoteMessage;
import com.pribelix.android.sdk.SdkOptions;
import com.pribelix.android.sdk.internal.notification.remote.NotificationBroadcastReceiver;
import com.pribelix.android.sdk.system.AppInfo;
import com.pribelix.android.sdk.system.PendingIntentFactory;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.logging.SdkLog;
import com.pribelix.android.sdk.network.api.ApiClient;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An implementation for displaying remote notifications as well as locally defined and geo
 * notifications.
 */
public class NotificationDisplayer {

    private Context context;
    private DevicePreferences preferences;
    /**
     * fetchBitmap returns the image itself, so showNotification waits for the download on whatever
     * thread calls it.
     */
    private ApiClient imageLoader;
    /**
     * The only dependency checked for null: without it, the notification is logged as
     * undeliverable instead of being posted.
     */
    private NotificationManager notificationManager;
    private PendingIntentFactory pendingIntentFactory;
    /**
     * Supplies the default tap activity and the notificationFactory value that is put into every
     * action-button intent.
     */
    private SdkOptions sdk;
    /**
     * Its app label replaces a null or empty title.
     */
    private AppInfo titleProvider;

    /**
     * Constructor.
     *
     * @param context the Android application context
     * @param preferences the SDK preferences, used here to get the notification channel, the app
     * icon and its background colour
     * @param imageLoader used here to load the image bitmap for the BigPicture style notification
     * @param notificationManager the notification manager used to post the notifications
     * @param pendingIntentFactory helper for creating PendingIntents
     * @param sdk the SDK options, provides the default notification activity class and the
     * notification callback
     * @param titleProvider provides the fallback notification title
     */
    public NotificationDisplayer(
            Context context,
            DevicePreferences preferences,
            ApiClient imageLoader,
            NotificationManager notificationManager,
            PendingIntentFactory pendingIntentFactory,
            SdkOptions sdk,
            AppInfo titleProvider) {
        this.context = context;
        this.preferences = preferences;
        this.imageLoader = imageLoader;
        this.notificationManager = notificationManager;
        this.pendingIntentFactory = pendingIntentFactory;
        this.sdk = sdk;
        this.titleProvider = titleProvider;
    }

    /**
     * Every entry point passes text, data and phash; the remaining parameters may be null, which
     * drops the buttons, event extras, deep links or custom activity. The data Bundle is read for
     * 'sound' and 'big_picture' and then copied whole into the tap intent.
     */
    private void showNotification(
            String text,
            String title,
            Bundle data,
            String phash,
            String notificationActivity,
            String actionCategory,
            String olEvent1,
            String olEvent2,
            String deepLinkUrl1,
            String deepLinkUrl2,
            String deeplinkApp1,
            String deeplinkApp2) {
        // The channel ID and small icon are read from preferences on each call, so changes there
        // apply to the next notification; auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, preferences.getNotificationChannelId())
                        .setContentText(text)
                        .setSmallIcon(preferences.getAppIconKey())
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true);
        // Drawn once and reused as the post ID, the tap request code and the base of both button
        // request codes; for example, ID 7 gives tap code 7, Accept 14 and Decline 15.
        int notificationId = preferences.nextNotificationId();

        // One intent to NotificationBroadcastReceiver backs both buttons; only its action extra
        // differs between them.
        Intent buttonIntent = new Intent(context, NotificationBroadcastReceiver.class);
        // Event values are added whenever they are non-null, even if empty, whereas the deep link
        // URLs and apps below are skipped when empty.
        if (olEvent1 != null) buttonIntent.putExtra("ol_event_1", olEvent1);

        if (olEvent2 != null) buttonIntent.putExtra("ol_event_2", olEvent2);

        if (deepLinkUrl1 != null && !deepLinkUrl1.isEmpty())
            buttonIntent.putExtra("ol_deeplink_url_1", deepLinkUrl1);

        if (deepLinkUrl2 != null && !deepLinkUrl2.isEmpty())
            buttonIntent.putExtra("ol_deeplink_url_2", deepLinkUrl2);

        if (deeplinkApp1 != null && !deeplinkApp1.isEmpty())
            buttonIntent.putExtra("ol_deeplink_app_1", deeplinkApp1);

        if (deeplinkApp2 != null && !deeplinkApp2.isEmpty())
            buttonIntent.putExtra("ol_deeplink_app_2", deeplinkApp2);

        // Logs the notification ID, both events and both deep link URLs on every call.
        InstrumentInjector.log_e(
                "sendNotification: ",
                "notificationId : "
                        + notificationId
                        + " event : "
                        + olEvent1
                        + "event 2 : "
                        + olEvent2
                        + "deepLink : "
                        + deepLinkUrl1
                        + " deepLink2 : "
                        + deepLinkUrl2);
        buttonIntent.putExtra("NOTIFICATION_CALLBACK", sdk.notificationFactory);
        // Lets the receiver tell which posted notification the button belonged to, because it
        // matches the ID passed to notify.
        buttonIntent.putExtra("notification_id", notificationId);
        // Action '1' marks the positive button.
        buttonIntent.putExtra("NOTIFICATION_ACTION", "1");
        // The PendingIntent takes the intent as it stands now, so the action extra changed below
        // does not affect this one. Request codes derived from the notification ID keep the two
        // broadcasts apart, and apart from those of other notifications, because intents that
        // differ only in extras would otherwise resolve to the same PendingIntent.
        PendingIntent pendingAccept =
                PendingIntent.getBroadcast(
                        context,
                        2 * notificationId,
                        buttonIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // Action '2' marks the negative button.
        buttonIntent.putExtra("NOTIFICATION_ACTION", "2");
        PendingIntent pendingDecline =
                PendingIntent.getBroadcast(
                        context,
                        2 * notificationId + 1,
                        buttonIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // The category picks the two button labels; every branch uses the same two system icons,
        // with the positive label tied to pendingAccept and the negative label to pendingDecline.
        // Objects.equals gives an exact, case-sensitive match and accepts a null category. For
        // example, 'YES' yields Yes and No buttons, while 'yes', null or an unlisted value adds no
        // buttons, even though both PendingIntents were already created.
        if (Objects.equals(actionCategory, "ACCEPT")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Accept", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Decline", pendingDecline);

        } else if (Objects.equals(actionCategory, "YES")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Yes", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "No", pendingDecline);
        } else if (Objects.equals(actionCategory, "MORE")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "More", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "No Thanks", pendingDecline);
        } else if (Objects.equals(actionCategory, "REDEEM")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Redeem now", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Later", pendingDecline);
        } else if (Objects.equals(actionCategory, "SPIN")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Spin Now", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Later", pendingDecline);
        } else if (Objects.equals(actionCategory, "OPT_IN")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Opt-In", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Not Now", pendingDecline);
        } else if (Objects.equals(actionCategory, "TAKE_ME")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Take Me There", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Not Now", pendingDecline);
        } else if (Objects.equals(actionCategory, "PLAY")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Play Now", pendingAccept)
                    .addAction(
                            android.R.drawable.ic_notification_clear_all,
                            "Remind Me Later",
                            pendingDecline);
        } else if (Objects.equals(actionCategory, "TICKETS")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Tickets", pendingAccept)
                    .addAction(
                            android.R.drawable.ic_notification_clear_all,
                            "Remind Me Later",
                            pendingDecline);
        } else if (Objects.equals(actionCategory, "LEARN_MORE")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Learn More", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Not Now", pendingDecline);
        } else if (Objects.equals(actionCategory, "LIKE")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Like", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Dislike", pendingDecline);
        } else if (Objects.equals(actionCategory, "REMIND")) {
            // The negative label uses a typographic apostrophe, written as the Unicode escape
            // U+2019.
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Remind Me", pendingAccept)
                    .addAction(
                            android.R.drawable.ic_notification_clear_all,
                            "Don\u2019t Remind Me",
                            pendingDecline);
        } else if (Objects.equals(actionCategory, "SHOW")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Show Me", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Not Now", pendingDecline);
        } else if (Objects.equals(actionCategory, "ADD")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Add", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "No Thanks", pendingDecline);
        } else if (Objects.equals(actionCategory, "ODDS")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Odds", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "No Thanks", pendingDecline);
        } else if (Objects.equals(actionCategory, "RACE")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Race", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Not Now", pendingDecline);
        } else if (Objects.equals(actionCategory, "MATCH")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Match", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Not Now", pendingDecline);
        } else if (Objects.equals(actionCategory, "MY_BETS")) {
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Bets", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Not Now", pendingDecline);
        } else if (Objects.equals(actionCategory, "MY_WAGERS")) {
            // This is the last category checked; after the chain, the builder holds either zero or
            // two actions.
            notificationBuilder
                    .addAction(android.R.drawable.ic_notification_overlay, "Wagers", pendingAccept)
                    .addAction(android.R.drawable.ic_notification_clear_all, "Not Now", pendingDecline);
        }

        // falls back to the app label when no title was supplied
        String notificationTitle =
                title == null || title.isEmpty() ? titleProvider.getAppLabel() : title;
        notificationBuilder.setContentTitle(notificationTitle);
        // BigTextStyle shows the whole text when the notification is expanded; it stays only if no
        // big picture is applied below, because the builder keeps only the last style set.
        notificationBuilder.setStyle(
                new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(notificationTitle)
                        .bigText(text));

        // -1 means no colour is configured; any other value, including 0, is set as the accent
        // colour.
        int iconBackgroundColor = preferences.getAppIconBackgroundColor();
        if (iconBackgroundColor != -1) {
            notificationBuilder.setColor(iconBackgroundColor);
        }

        // -1 means no large icon. The resource is decoded on every notification, and a failed
        // decode that returns null leaves the large icon unset.
        if (preferences.getLargeIconId() != -1) {
            Bitmap bitmap =
                    BitmapFactory.decodeResource(context.getResources(), preferences.getLargeIconId());
            if (bitmap != null) {
                notificationBuilder.setLargeIcon(bitmap);
            }
        }
        // When a custom sound is set, DEFAULT_SOUND is left out of the defaults so that the system
        // default does not replace it; the vibration and lights defaults apply either way.
        boolean soundWasSet = setSoundIfPresent(notificationBuilder, data);
        notificationBuilder.setDefaults(
                soundWasSet
                        ? NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS
                        : NotificationCompat.DEFAULT_SOUND
                                | NotificationCompat.DEFAULT_VIBRATE
                                | NotificationCompat.DEFAULT_LIGHTS);

        // Bundle.getString returns null for a missing key, so only a non-empty 'big_picture' value
        // triggers a download.
        String bigPictureUrl = data.getString("big_picture");
        if (bigPictureUrl != null && !bigPictureUrl.isEmpty()) {
            try {
                Bitmap bigPicture = imageLoader.fetchBitmap(bigPictureUrl);
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(notificationTitle);
                bigPictureStyle.bigPicture(bigPicture);
                // In big picture style, the text appears as the summary line under the image.
                bigPictureStyle.setSummaryText(text);
                notificationBuilder.setStyle(bigPictureStyle);
            } catch (IOException e) {
                // On IOException, the BigTextStyle set earlier remains and the notification is
                // still posted, just without the image.
                SdkLog.error("Failed to load image for BigPicture style notification", e);
            }
        }

        // Only local notifications pass a class name; Firebase and geo notifications always use
        // the SDK default.
        Class<?> notificationActivityClass = sdk.notificationActivity;
        if (notificationActivity != null) {
            try {
                // A name that cannot be loaded keeps the default class and is logged, rather than
                // stopping the notification.
                notificationActivityClass = Class.forName(notificationActivity);
            } catch (ClassNotFoundException e) {
                SdkLog.error(
                        "Could not find class "
                                + notificationActivity
                                + " that was provided as the notification activity. Using default class "
                                + notificationActivityClass
                                + " instead.",
                        e);
            }
        }

        Intent contentIntent = new Intent(context, notificationActivityClass);
        // phash goes in under 'p' first; because putExtras runs afterwards, a 'p' key in data
        // replaces it. Firebase data always contains 'p' with the same value that was passed as
        // phash, so the result is unchanged there.
        contentIntent.putExtra("p", phash);
        contentIntent.putExtras(data);
        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP brings an
        // existing instance forward by removing the activities above it.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code notificationId keeps each notification's tap intent separate; FLAG_ONE_SHOT
        // lets it fire only once.
        PendingIntent pendingIntent =
                pendingIntentFactory.createActivityPendingIntent(
                        context,
                        notificationId,
                        contentIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);

        notificationBuilder.setContentIntent(pendingIntent);
        // When the manager is missing, the notification ID has already been consumed and both
        // button intents have been created, but nothing is shown.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        } else {
            SdkLog.error("Could not deliver notification because the NotificationManager was null!");
        }
    }

    /**
     * Resolves the 'sound' entry of data as a raw resource name in the app's package and, if
     * found, sets it as the notification sound. Returns true only in that case, which the caller
     * uses to leave DEFAULT_SOUND out; a missing, empty or unknown name returns false, and the
     * default sound is used.
     */
    private boolean setSoundIfPresent(NotificationCompat.Builder notificationBuilder, Bundle data) {
        String soundName = data.getString("sound");

        if (soundName == null || soundName.isEmpty()) {
            return false;
        }

        Resources resources = context.getResources();
        int id = resources.getIdentifier(soundName, "raw", context.getPackageName());

        // getIdentifier returns 0 when no raw resource has that name.
        if (id <= 0) {
            SdkLog.error("Could not find notification sound resource with name: " + soundName);
            return false;
        }

        // Create a URI that points to the sound file. The URI looks like:
        // "android.resource://com.example.pkg/raw/file_name"
        Uri soundUri =
                new Uri.Builder()
                        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(resources.getResourcePackageName(id))
                        .appendPath(resources.getResourceTypeName(id))
                        .appendPath(resources.getResourceEntryName(id))
                        .build();

        SdkLog.debug("Setting notification sound resource URI: " + soundUri);
        notificationBuilder.setSound(soundUri);

        return true;
    }

    /**
     * Shows a notification from a Firebase RemoteMessage.
     *
     * @param message the remote message that was received from Google's Firebase service
     */
    public void showFirebaseNotification(RemoteMessage message) {
        // Every value stays a string; the whole map is later copied into the tap intent's extras.
        Map<String, String> data = message.getData();

        String phash = data.get("p");
        // A payload without 'p' is dropped entirely: nothing is posted and no notification ID is
        // consumed.
        if (phash == null) {
            SdkLog.error(
                    "Received Firebase notification that does not have a phash (key \"p\"). PribeLix does not recognise this payload, it will be ignored. Payload was:\n"
                            + data);
            return;
        }

        SdkLog.debug("Displaying Firebase RemoteMessage notification with data:\n" + data);

        String text = data.get("payload");
        // A missing payload becomes empty text, so the builder and styles never receive null here.
        if (text == null) {
            text = "";
        }

        // May be null, in which case showNotification uses the app label.
        String title = data.get("ol_push_title");

        String olEvent1 = data.get("ol_event_1");
        String olEvent2 = data.get("ol_event_2");

        String olDeeplinkUrl1 = data.get("ol_deeplink_url_1");
        String olDeeplinkUrl2 = data.get("ol_deeplink_url_2");
        // Selects the action buttons; a missing key means no buttons are added.
        String actionCategory = data.get("ol_push_action_category");
        String olDeeplinkApp1 = data.get("ol_deeplink_app_1");
        String olDeeplinkApp2 = data.get("ol_deeplink_app_2");

        // No activity class is passed, so the SDK default activity opens on tap.
        showNotification(
                text,
                title,
                BundleUtils.fromMap(data),
                phash,
                null,
                actionCategory,
                olEvent1,
                olEvent2,
                olDeeplinkUrl1,
                olDeeplinkUrl2,
                olDeeplinkApp1,
                olDeeplinkApp2);
    }

    /**
     * Show a notification that is defined locally on the device.
     *
     * @param text the notification message text
     * @param metadata the notification data, which will be passed on to whichever activity opens
     * when the notification is tapped on
     * @param phash identifier unique to each notification
     * @param notificationActivity a fully qualified class name (e.g.
     * com.example.MainActivity) defining which activity should open when user taps the
     * notification. If null the default notification activity is used.
     */
    public void showLocalNotification(
            String text, Map<String, String> metadata, String phash, String notificationActivity) {
        // A null metadata map gives an empty Bundle, so no custom sound or big picture is used.
        Bundle data = BundleUtils.fromMap(metadata);

        SdkLog.debug(
                "Displaying local notification with text:\n"
                        + text
                        + "\nMetadata: "
                        + data
                        + "\nphash: "
                        + phash
                        + "\nNotification Activity: "
                        + notificationActivity);

        // Local notifications get no title, action buttons, events or deep links; the title falls
        // back to the app label.
        showNotification(
                text,
                null,
                data,
                phash,
                notificationActivity,
                null,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * Shows a geo notification from its JSON payload.
     *
     * @param notification the notification that contains the notification content to be shown
     */
    public void showGeoNotification(JSONObject notification) throws JSONException {
        SdkLog.debug("Displaying geo notification JSON payload:\n" + notification);

        // optString yields an empty string for a missing key, so text and phash are never null
        // here.
        String text = notification.optString("pushtext");
        String phash = notification.optString("phash");
        // messagecontent is URL-decoded and parsed as a JSON object of extras. Malformed JSON
        // throws JSONException to the caller before anything is posted, while an empty value gives
        // an empty Bundle.
        Bundle data =
                BundleUtils.fromJson(
                        android.net.Uri.decode(notification.optString("messagecontent")));

        // Passes no activity class, title or action category, so the default activity, the app
        // label as title and no buttons apply.
        showNotification(text, null, data, phash, null, null, null, null, null, null, null, null);
    }
}
