/*
 * Static provider methods that the injection factories delegate to: system notification services,
 * an OkHttpClient, and three choices made at run time. Two of them pick between a legacy and a
 * modern implementation by Build.VERSION.SDK_INT and resolve only the chosen Lazy, so the unused
 * implementation is never constructed. The third returns a geofence handler or null depending on
 * the enabled flag.
 */
package com.pribelix.android.sdk.injection;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.fullstory.instrumentation.InstrumentInjector;
import com.pribelix.android.sdk.geo.GeofenceHandler;
import com.pribelix.android.sdk.geo.LocationGeofenceHandler;
import com.pribelix.android.sdk.notification.display.ChannelBlockPolicy;
import com.pribelix.android.sdk.notification.display.ChannelStatusProvider;
import com.pribelix.android.sdk.notification.display.CompatPermissionStatus;
import com.pribelix.android.sdk.notification.display.DefaultChannelBlockPolicy;
import com.pribelix.android.sdk.notification.display.GroupBlockPolicy;
import com.pribelix.android.sdk.notification.display.NotificationStatusProvider;

import java.util.concurrent.TimeUnit;

import dagger.Lazy;
import okhttp3.OkHttpClient;

public abstract class SdkModule {

    static NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static NotificationManagerCompat provideNotificationManagerCompat(Context context) {
        return NotificationManagerCompat.from(context);
    }

    /**
     * The cut-off is N_MR1 (API 25): a device on API 25 gets CompatPermissionStatus, one on API 26
     * gets ChannelStatusProvider.
     */
    static NotificationStatusProvider selectNotificationStatusProvider(Lazy<CompatPermissionStatus> legacyStatusProvider, Lazy<ChannelStatusProvider> modernStatusProvider) {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 ?
                legacyStatusProvider.get() :
                modernStatusProvider.get();
    }

    /**
     * The cut-off is O_MR1 (API 27), one level later than the status provider choice. A device on
     * API 26 or 27 gets DefaultChannelBlockPolicy alongside ChannelStatusProvider, and from API 28
     * GroupBlockPolicy.
     */
    static ChannelBlockPolicy selectChannelBlockPolicy(Lazy<DefaultChannelBlockPolicy> legacyPolicyProvider, Lazy<GroupBlockPolicy> modernPolicyProvider) {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 ?
                legacyPolicyProvider.get() :
                modernPolicyProvider.get();
    }

    /**
     * Builds a new client per call. The interceptor hook runs first, then connection-failure
     * retries are enabled and the read timeout is set to 10 seconds; connect and write timeouts
     * stay at OkHttp defaults.
     */
    static OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        InstrumentInjector.okhttp_addNetworkInterceptor(builder);
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * When enabled is false the Lazy is not resolved and null is returned; the Boolean is unboxed,
     * so a null flag would throw NullPointerException.
     */
    static GeofenceHandler provideGeofenceHandler(Boolean enabled, Lazy<LocationGeofenceHandler> locationGeofenceHandler) {
        return enabled ? locationGeofenceHandler.get() : null;
    }

}
