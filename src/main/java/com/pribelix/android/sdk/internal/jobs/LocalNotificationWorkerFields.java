/*
 * Fill the two package-visible dependency fields of LocalNotificationWorker from outside the
 * class. The parameter names differ from the fields: notificationBuilder goes into
 * splitTestNotifier and notificationRegistrar goes into notificationDisplayer.
 */
package com.pribelix.android.sdk.internal.jobs;

import com.pribelix.android.sdk.notification.display.NotificationDisplayer;
import com.pribelix.android.sdk.registration.splittest.SplitTestNotificationSender;

public final class LocalNotificationWorkerFields {

    public static void setSplitTestNotifier(final LocalNotificationWorker target, SplitTestNotificationSender notificationBuilder) {
        target.splitTestNotifier = notificationBuilder;
    }

    public static void setNotificationDisplayer(final LocalNotificationWorker target, NotificationDisplayer notificationRegistrar) {
        target.notificationDisplayer = notificationRegistrar;
    }
}
