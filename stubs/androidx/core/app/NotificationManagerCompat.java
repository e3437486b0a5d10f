// Stand-in for androidx.core's NotificationManagerCompat (an AAR no reachable registry serves):
// each call goes to the platform NotificationManager.
package androidx.core.app;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    public int getImportance() {
        return manager.getImportance();
    }

    /**
     * No version check here, so this needs API 26; androidx returns null on older versions.
     */
    public NotificationChannel getNotificationChannel(String channelId) {
        return manager.getNotificationChannel(channelId);
    }

    public NotificationChannelGroup getNotificationChannelGroup(String groupId) {
        return manager.getNotificationChannelGroup(groupId);
    }
}
