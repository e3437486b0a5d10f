/*
 * Declares the injector contract: nine methods that each fill the injected fields of an already
 * created object, and a Builder that collects the four inputs the graph needs. DaggerSdkComponent
 * implements both. Callers obtain a Builder, set context, options, enabled flag and
 * DependencyFactory, build, and then call the inject method matching each object they create.
 */
package com.pribelix.android.sdk.injection;

import android.content.Context;

import com.pribelix.android.sdk.ActivityLifecycleTracker;
import com.pribelix.android.sdk.NotificationImportanceReceiver;
import com.pribelix.android.sdk.OLProcessLifecycleObserver;
import com.pribelix.android.sdk.PribeLixSdkImpl;
import com.pribelix.android.sdk.SdkOptions;
import com.pribelix.android.sdk.internal.intentservice.GeoRegistrationJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceRefreshJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceTransitionJobIntentService;
import com.pribelix.android.sdk.internal.jobs.DeviceRegistrationWorker;
import com.pribelix.android.sdk.internal.jobs.LocalNotificationWorker;
import com.pribelix.android.sdk.network.api.DependencyFactory;

/**
 * Objects passed to these methods are changed in place; none of the methods returns anything.
 */
public interface SdkComponent {

    //region other injector methods
    void injectActivityLifecycleTracker(ActivityLifecycleTracker obj);

    void injectGeoRegistrationService(GeoRegistrationJobIntentService obj);

    void injectNotificationReceiver(NotificationImportanceReceiver obj);

    void injectSdk(PribeLixSdkImpl obj);

    void injectDeviceRegistrationWorker(DeviceRegistrationWorker obj);

    void injectLocalNotificationWorker(LocalNotificationWorker obj);

    void injectGeofenceTransitionService(GeofenceTransitionJobIntentService obj);

    void injectGeofenceRefreshService(GeofenceRefreshJobIntentService obj);

    void injectProcessLifecycleObserver(OLProcessLifecycleObserver obj);

    //endregion

    //region builder
    interface Builder {

        /**
         * The implementation throws IllegalStateException if any of the four setters below was not
         * called.
         */
        SdkComponent build();

        SdkComponent.Builder setContext(Context context);

        SdkComponent.Builder setOptions(SdkOptions options);

        /**
         * Passing false makes every injected GeofenceHandler null.
         */
        SdkComponent.Builder setEnabled(Boolean enabled);

        /**
         * Source of the configuration behind every UrlBuilder in the graph.
         */
        SdkComponent.Builder setConfiguration(DependencyFactory dependencyFactory);
    }
    //endregion

}
