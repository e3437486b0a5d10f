/*
 * Builds the SDK's object graph from four builder inputs: context, options, enabled flag and
 * DependencyFactory. It fills the injected fields of the SDK entry object, the activity tracker,
 * the process lifecycle observer, the notification receiver, two workers and three job intent
 * services. The constructor calls initialize once, which wires the provider fields in dependency
 * order. Providers wrapped in DoubleCheck.provider hand out a single instance for the lifetime of
 * this component, while the plain factories and the create* helpers build a new object on each
 * request. Each inject method forwards to a populate method that calls static setters on the
 * target, mixing shared scoped values with fresh ones.
 */
package com.pribelix.android.sdk.injection;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.WorkManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.pribelix.android.sdk.ActivityLifecycleTracker;
import com.pribelix.android.sdk.ActivityTrackerInjector;
import com.pribelix.android.sdk.ComponentInjector;
import com.pribelix.android.sdk.LifecycleObserverInjector;
import com.pribelix.android.sdk.NotificationImportanceReceiver;
import com.pribelix.android.sdk.NotificationReceiverInjector;
import com.pribelix.android.sdk.OLProcessLifecycleObserver;
import com.pribelix.android.sdk.PribeLixSdkImpl;
import com.pribelix.android.sdk.SdkOptions;
import com.pribelix.android.sdk.core.BaseSdkComponent;
import com.pribelix.android.sdk.core.BaseSdkComponentProvider;
import com.pribelix.android.sdk.internal.intentservice.GeoRegistrationJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeoRegistrationServiceFields;
import com.pribelix.android.sdk.internal.intentservice.GeofenceRefreshJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceRefreshServiceFields;
import com.pribelix.android.sdk.internal.intentservice.GeofenceTransitionJobIntentService;
import com.pribelix.android.sdk.internal.intentservice.GeofenceTransitionServiceFields;
import com.pribelix.android.sdk.internal.jobs.DeviceRegistrationWorker;
import com.pribelix.android.sdk.internal.jobs.DeviceRegistrationWorkerFields;
import com.pribelix.android.sdk.internal.jobs.LocalNotificationWorker;
import com.pribelix.android.sdk.internal.jobs.LocalNotificationWorkerFields;
import com.pribelix.android.sdk.system.AppInfo;
import com.pribelix.android.sdk.system.AppInfoProvider;
import com.pribelix.android.sdk.system.DeviceInfo;
import com.pribelix.android.sdk.system.DeviceInfoProvider;
import com.pribelix.android.sdk.system.PendingIntentFactory;
import com.pribelix.android.sdk.system.PendingIntentFactoryProvider;
import com.pribelix.android.sdk.events.EventTracker;
import com.pribelix.android.sdk.events.EventTrackerFactory;
import com.pribelix.android.sdk.session.SessionTracker;
import com.pribelix.android.sdk.session.SessionTrackerFactory;
import com.pribelix.android.sdk.tracking.TrackingConfig;
import com.pribelix.android.sdk.config.ConfigManager;
import com.pribelix.android.sdk.config.ConfigManagerProvider;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.device.DevicePreferencesFactory;
import com.pribelix.android.sdk.geo.GeofenceConfigUpdater;
import com.pribelix.android.sdk.geo.GeofenceConfigUpdaterFactory;
import com.pribelix.android.sdk.geo.GeofenceHandler;
import com.pribelix.android.sdk.geo.GeofenceManager;
import com.pribelix.android.sdk.geo.GeofenceManagerFactory;
import com.pribelix.android.sdk.geo.GeofenceRegistrar;
import com.pribelix.android.sdk.geo.GeofenceRegistrarFactory;
import com.pribelix.android.sdk.geo.GeofenceTransitionStore;
import com.pribelix.android.sdk.geo.GeofenceTransitionStoreFactory;
import com.pribelix.android.sdk.geo.GeoStore;
import com.pribelix.android.sdk.geo.GeoStoreFactory;
import com.pribelix.android.sdk.geo.GeoUpdater;
import com.pribelix.android.sdk.geo.GeoUpdaterFactory;
import com.pribelix.android.sdk.geo.LocationGeofenceHandler;
import com.pribelix.android.sdk.geo.LocationGeofenceHandlerFactory;
import com.pribelix.android.sdk.inbox.InboxRepository;
import com.pribelix.android.sdk.inbox.InboxRepositoryFactory;
import com.pribelix.android.sdk.inbox.InboxStorage;
import com.pribelix.android.sdk.inbox.InboxStorageFactory;
import com.pribelix.android.sdk.interstitial.InterstitialManager;
import com.pribelix.android.sdk.interstitial.InterstitialManagerFactory;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.ApiClientFactory;
import com.pribelix.android.sdk.network.api.DependencyFactory;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.PayloadBuilderFactory;
import com.pribelix.android.sdk.network.api.UrlBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilderFactory;
import com.pribelix.android.sdk.notification.display.ChannelBlockPolicy;
import com.pribelix.android.sdk.notification.display.ChannelStatusProvider;
import com.pribelix.android.sdk.notification.display.ChannelStatusProviderFactory;
import com.pribelix.android.sdk.notification.display.CompatPermissionStatus;
import com.pribelix.android.sdk.notification.display.CompatPermissionStatusFactory;
import com.pribelix.android.sdk.notification.display.DefaultChannelBlockPolicyFactory;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;
import com.pribelix.android.sdk.notification.display.DeviceRegistrarFactory;
import com.pribelix.android.sdk.notification.display.GroupBlockPolicy;
import com.pribelix.android.sdk.notification.display.GroupBlockPolicyFactory;
import com.pribelix.android.sdk.notification.display.NotificationDisplayer;
import com.pribelix.android.sdk.notification.display.NotificationDisplayerFactory;
import com.pribelix.android.sdk.notification.display.NotificationStatusProvider;
import com.pribelix.android.sdk.registration.splittest.SplitTestNotificationSender;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSdkComponent implements SdkComponent {
  // Scoped by DoubleCheck.provider, so every consumer in this component, including the create*
  // helpers, uses the same DevicePreferences.
  private Provider<DevicePreferences> preferencesProvider;

  // Wraps the builder's context; it is assigned inside the first statement of initialize, before
  // any other factory reads it.
  private Provider<Context> appContextProvider;

  // Scoped, so the one ApiClient is built on a single OkHttpClient; it is assigned inline while
  // apiClientProvider is created.
  private Provider<OkHttpClient> okHttpClientProvider;

  // Scoped: one ApiClient is shared by the trackers, registrars and managers this component
  // builds.
  private Provider<ApiClient> apiClientProvider;

  private Provider<DeviceInfo> deviceInfoProvider;

  private Provider<AppInfo> appInfoProvider;

  // Not scoped: each get builds a new PayloadBuilder, although its preferences, device info and
  // app info are the shared scoped ones.
  private Provider<PayloadBuilder> payloadBuilderProvider;

  // Holds the DependencyFactory given to the builder; urlBuilderProvider builds its UrlBuilders
  // from it.
  private Provider<DependencyFactory> configurationProvider;

  private Provider<UrlBuilder> urlBuilderProvider;

  private Provider<InterstitialManager> interstitialManagerProvider;

  private Provider<GeofenceTransitionStore> geofenceTransitionStoreProvider;

  private Provider<GeoStore> geoStoreProvider;

  // Holds the enabled flag for FusedLocationClientProvider; createGeofenceHandler reads the plain
  // enabled field instead.
  private Provider<Boolean> enabledProvider;

  private Provider<FusedLocationProviderClient> locationClientProvider;

  private Provider<GeoUpdater> geoUpdaterProvider;

  private Provider<GeofenceRegistrar> geofenceRegistrarProvider;

  // Not scoped: each get builds a new GeofenceManager over the shared geo store, transition store
  // and geo updater.
  private Provider<GeofenceManager> geofenceManagerProvider;

  private Provider<ConfigManager> configManagerProvider;

  private Provider<GeofenceConfigUpdater> geofenceConfigUpdaterProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<SdkOptions> sdkOptionsProvider;

  private Provider<NotificationDisplayer> notificationDisplayerProvider;

  private Provider<LocationGeofenceHandler> locationGeofenceHandlerProvider;

  private Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private Provider<CompatPermissionStatus> compatPermissionStatusProvider;

  private Provider<GroupBlockPolicy> groupBlockPolicyProvider;

  // Supplies DefaultChannelBlockPolicy or GroupBlockPolicy by API level, through
  // AlarmSchedulerFactory.
  private Provider<ChannelBlockPolicy> channelBlockPolicyProvider;

  private Provider<ChannelStatusProvider> channelStatusProviderProvider;

  private Provider<NotificationStatusProvider> notificationStatusProviderProvider;

  private Provider<DeviceRegistrar> deviceRegistrarProvider;

  private Provider<SessionTracker> sessionTrackerProvider;

  private Provider<InboxStorage> inboxStorageProvider;

  private Provider<InboxRepository> inboxRepositoryProvider;

  private Provider<EventTracker> eventTrackerProvider;

  // Scoped, so its unscoped inputs (inbox storage, inbox repository, event tracker) are built
  // once, inside it.
  private Provider<BaseSdkComponent> baseSdkComponentProvider;

  // Kept alongside the providers because the create* helpers pass these values in directly rather
  // than through providers.
  private final Context context;

  private final SdkOptions options;

  private final Boolean enabled;

  private final DependencyFactory configuration;

  // Stores the inputs for the create* helpers, then builds the provider graph; the builder has
  // already rejected any null argument.
  private DaggerSdkComponent(Context context, SdkOptions options, Boolean enabled,
      DependencyFactory configuration) {
    this.context = context;
    this.options = options;
    this.enabled = enabled;
    this.configuration = configuration;
    initialize(context, options, enabled, configuration);
  }

  // Callers set all four inputs on the returned builder and then call build.
  public static SdkComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new EventTracker per call from the scoped preferences and ApiClient plus a fresh
  // PayloadBuilder and UrlBuilder. It is a separate instance from the one created for
  // BaseSdkComponent.
  private EventTracker createEventTracker() {
    return new EventTracker(preferencesProvider.get(), apiClientProvider.get(), createPayloadBuilder(), createUrlBuilder());
  }

  // Returns null when enabled is false, so the SDK and the three geofence job intent services then
  // receive a null handler. When enabled is true, each call builds a new LocationGeofenceHandler.
  private GeofenceHandler createGeofenceHandler() {
    return SdkModule.provideGeofenceHandler(enabled, DoubleCheck.lazy(locationGeofenceHandlerProvider));
  }

  // Each call builds a new sender with its own WorkManager lookup, NotificationManager lookup and
  // UrlBuilder, sharing only the scoped preferences and ApiClient.
  private SplitTestNotificationSender createSplitTestNotificationSender() {
    return new SplitTestNotificationSender(preferencesProvider.get(), apiClientProvider.get(), createWorkManager(), createNotificationManager(), createUrlBuilder());
  }

  // Chooses by API level: CompatPermissionStatus up to N_MR1 (API 25), ChannelStatusProvider from
  // API 26. The Lazy wrappers keep the other one from being built.
  private NotificationStatusProvider createNotificationStatusProvider() {
    return WorkSchedulerFactory.provideNotificationStatusProvider(DoubleCheck.lazy(compatPermissionStatusProvider), DoubleCheck.lazy(channelStatusProviderProvider));
  }

  // Looks the service up from the builder's context on every call; nothing is cached.
  private NotificationManager createNotificationManager() {
    return SdkModule.provideNotificationManager(context);
  }

  // A new displayer per call, with its own PendingIntentFactory and NotificationManager lookup,
  // but the shared preferences, ApiClient and AppInfo.
  private NotificationDisplayer createNotificationDisplayer() {
    return new NotificationDisplayer(context, preferencesProvider.get(), apiClientProvider.get(), createNotificationManager(), new PendingIntentFactory(), options, appInfoProvider.get());
  }

  // A new DeviceRegistrar per call, so the SDK, the receiver, the registration worker and the
  // lifecycle observer each hold a distinct one. They share only the scoped preferences and
  // ApiClient.
  private DeviceRegistrar createDeviceRegistrar() {
    return new DeviceRegistrar(preferencesProvider.get(), apiClientProvider.get(), createUrlBuilder(), createPayloadBuilder(), createNotificationStatusProvider());
  }

  // Mirrors payloadBuilderProvider: a new builder each call over the scoped preferences,
  // DeviceInfo and AppInfo.
  private PayloadBuilder createPayloadBuilder() {
    return new PayloadBuilder(preferencesProvider.get(), deviceInfoProvider.get(), appInfoProvider.get());
  }

  // TrackingConfig has no provider field; it is built only here, for PribeLixSdkImpl.
  private TrackingConfig createTrackingConfig() {
    return new TrackingConfig(preferencesProvider.get(), apiClientProvider.get(), createUrlBuilder(), createPayloadBuilder());
  }

  // Built from the same DependencyFactory that configurationProvider wraps, so helper-built and
  // provider-built UrlBuilders see the same configuration.
  private UrlBuilder createUrlBuilder() {
    return new UrlBuilder(configuration);
  }

  private WorkManager createWorkManager() {
    return WorkManagerProvider.provideWorkManager(context);
  }

  // Order matters: each factory captures the provider references it is given at create time, so
  // every field must be assigned before a later line passes it on. For example, moving the
  // preferencesProvider line below payloadBuilderProvider would hand PayloadBuilderFactory a null
  // provider.
  @SuppressWarnings("unchecked")
  private void initialize(Context context, SdkOptions options, Boolean enabled,
      DependencyFactory configuration) {
    // appContextProvider is assigned as a side effect inside this argument, so it exists before
    // the following lines use it.
    this.preferencesProvider = DoubleCheck.provider(DevicePreferencesFactory.create(appContextProvider = InstanceFactory.create(context)));
    this.apiClientProvider = DoubleCheck.provider(ApiClientFactory.create(okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create())));
    this.deviceInfoProvider = DoubleCheck.provider(DeviceInfoProvider.create(appContextProvider));
    this.appInfoProvider = DoubleCheck.provider(AppInfoProvider.create(appContextProvider));
    this.payloadBuilderProvider = PayloadBuilderFactory.create(preferencesProvider, deviceInfoProvider, appInfoProvider);
    // configurationProvider and urlBuilderProvider wrap the same DependencyFactory that
    // createUrlBuilder uses.
    this.configurationProvider = InstanceFactory.create(configuration);
    this.urlBuilderProvider = UrlBuilderFactory.create(configurationProvider);
    this.interstitialManagerProvider = DoubleCheck.provider(InterstitialManagerFactory.create(preferencesProvider, apiClientProvider, payloadBuilderProvider, urlBuilderProvider));
    this.geofenceTransitionStoreProvider = DoubleCheck.provider(GeofenceTransitionStoreFactory.create(appContextProvider));
    // The geo store takes the scoped transition store, so both work with one
    // GeofenceTransitionStore.
    this.geoStoreProvider = DoubleCheck.provider(GeoStoreFactory.create(appContextProvider, geofenceTransitionStoreProvider));
    this.enabledProvider = InstanceFactory.create(enabled);
    // Not scoped: each get asks FusedLocationClientProvider again, with the enabled flag as an
    // input.
    this.locationClientProvider = FusedLocationClientProvider.create(enabledProvider, appContextProvider);
    // PendingIntentFactoryProvider.create() is called at each use site rather than stored in a
    // field.
    this.geoUpdaterProvider = DoubleCheck.provider(GeoUpdaterFactory.create(appContextProvider, geoStoreProvider, PendingIntentFactoryProvider.create(), locationClientProvider));
    this.geofenceRegistrarProvider = GeofenceRegistrarFactory.create(appContextProvider, PendingIntentFactoryProvider.create());
    this.geofenceManagerProvider = GeofenceManagerFactory.create(geoStoreProvider, geofenceTransitionStoreProvider, geoUpdaterProvider, geofenceRegistrarProvider);
    this.configManagerProvider = DoubleCheck.provider(ConfigManagerProvider.create(appContextProvider, preferencesProvider, apiClientProvider, urlBuilderProvider));
    this.geofenceConfigUpdaterProvider = GeofenceConfigUpdaterFactory.create(preferencesProvider, apiClientProvider, geoStoreProvider, geofenceManagerProvider, configManagerProvider, urlBuilderProvider);
    this.notificationManagerProvider = NotificationManagerFactory.create(appContextProvider);
    this.sdkOptionsProvider = InstanceFactory.create(options);
    this.notificationDisplayerProvider = NotificationDisplayerFactory.create(appContextProvider, preferencesProvider, apiClientProvider, notificationManagerProvider, PendingIntentFactoryProvider.create(), sdkOptionsProvider, appInfoProvider);
    // Used only through DoubleCheck.lazy in createGeofenceHandler, so it is built only when enabled
    // is true.
    this.locationGeofenceHandlerProvider = LocationGeofenceHandlerFactory.create(geoStoreProvider, preferencesProvider, apiClientProvider, geofenceManagerProvider, geofenceConfigUpdaterProvider, notificationDisplayerProvider, urlBuilderProvider, payloadBuilderProvider);
    this.notificationManagerCompatProvider = NotificationManagerCompatFactory.create(appContextProvider);
    this.compatPermissionStatusProvider = CompatPermissionStatusFactory.create(notificationManagerCompatProvider, preferencesProvider);
    // The same NotificationManagerCompat provider fills both parameters of
    // GroupBlockPolicyFactory.
    this.groupBlockPolicyProvider = GroupBlockPolicyFactory.create(notificationManagerCompatProvider, notificationManagerCompatProvider);
    // Picks the default policy up to API 27 and GroupBlockPolicy from API 28; only the chosen one
    // is built on each get.
    this.channelBlockPolicyProvider = AlarmSchedulerFactory.create(DefaultChannelBlockPolicyFactory.create(), groupBlockPolicyProvider);
    this.channelStatusProviderProvider = ChannelStatusProviderFactory.create(notificationManagerCompatProvider, preferencesProvider, channelBlockPolicyProvider);
    // Feeds only deviceRegistrarProvider, which in turn feeds only the session tracker.
    this.notificationStatusProviderProvider = WorkSchedulerFactory.create(compatPermissionStatusProvider, channelStatusProviderProvider);
    this.deviceRegistrarProvider = DeviceRegistrarFactory.create(preferencesProvider, apiClientProvider, urlBuilderProvider, payloadBuilderProvider, notificationStatusProviderProvider);
    // Scoped, so PribeLixSdkImpl and the lifecycle observer receive the same session tracker.
    this.sessionTrackerProvider = DoubleCheck.provider(SessionTrackerFactory.create(appContextProvider, preferencesProvider, apiClientProvider, interstitialManagerProvider, payloadBuilderProvider, deviceRegistrarProvider, urlBuilderProvider));
    this.inboxStorageProvider = InboxStorageFactory.create(appContextProvider, preferencesProvider);
    this.inboxRepositoryProvider = InboxRepositoryFactory.create(apiClientProvider, payloadBuilderProvider, preferencesProvider, urlBuilderProvider);
    this.eventTrackerProvider = EventTrackerFactory.create(preferencesProvider, apiClientProvider, payloadBuilderProvider, urlBuilderProvider);
    // Assigned last because it depends on the config manager and on the inbox and event providers
    // set just above.
    this.baseSdkComponentProvider = DoubleCheck.provider(BaseSdkComponentProvider.create(appContextProvider, inboxStorageProvider, preferencesProvider, inboxRepositoryProvider, configManagerProvider, eventTrackerProvider));
  }

  // The activity tracker needs only the scoped preferences.
  private ActivityLifecycleTracker populateActivityLifecycleTracker(ActivityLifecycleTracker instance) {
    ActivityTrackerInjector.setPreferences(instance, preferencesProvider.get());
    return instance;
  }

  // Receives the handler from createGeofenceHandler, which is null when geofencing is disabled.
  private GeoRegistrationJobIntentService populateGeoRegistrationService(GeoRegistrationJobIntentService instance) {
    GeoRegistrationServiceFields.setGeoRegistrar(instance, createGeofenceHandler());
    return instance;
  }

  // The receiver gets its own DeviceRegistrar and a WorkManager looked up on this call.
  private NotificationImportanceReceiver populateNotificationReceiver(NotificationImportanceReceiver instance) {
    NotificationReceiverInjector.setDeviceRegistrar(instance, createDeviceRegistrar());
    NotificationReceiverInjector.setWorkManager(instance, createWorkManager());
    return instance;
  }

  // Fills every injected field of PribeLixSdkImpl. Scoped values are shared with the other injection
  // targets, while everything built by a create* helper belongs to this instance alone.
  private PribeLixSdkImpl populateSdk(PribeLixSdkImpl instance) {
    ComponentInjector.setInterstitialManager(instance, interstitialManagerProvider.get());
    // Null when the component was built with enabled set to false.
    ComponentInjector.setGeofenceHandler(instance, createGeofenceHandler());
    ComponentInjector.setSessionTracker(instance, sessionTrackerProvider.get());
    ComponentInjector.setDeviceRegistrar(instance, createDeviceRegistrar());
    ComponentInjector.setSplitTestNotificationSender(instance, createSplitTestNotificationSender());
    ComponentInjector.setTrackingConfig(instance, createTrackingConfig());
    ComponentInjector.setEventTracker(instance, createEventTracker());
    ComponentInjector.setConfigManager(instance, configManagerProvider.get());
    ComponentInjector.setPreferences(instance, preferencesProvider.get());
    ComponentInjector.setBaseSdkComponent(instance, baseSdkComponentProvider.get());
    ComponentInjector.setGeoStore(instance, geoStoreProvider.get());
    // A fresh PendingIntentFactory, separate from the one inside the NotificationDisplayer set
    // below.
    ComponentInjector.setPendingIntentFactory(instance, new PendingIntentFactory());
    ComponentInjector.setNotificationManager(instance, createNotificationManager());
    ComponentInjector.setAppInfo(instance, appInfoProvider.get());
    ComponentInjector.setNotificationDisplayer(instance, createNotificationDisplayer());
    // Same API-level choice as the status provider inside the session tracker's DeviceRegistrar,
    // but a separate instance.
    ComponentInjector.setNotificationStatusProvider(instance, createNotificationStatusProvider());
    ComponentInjector.setWorkManager(instance, createWorkManager());
    return instance;
  }

  // Each worker instance gets its own DeviceRegistrar.
  private DeviceRegistrationWorker populateDeviceRegistrationWorker(DeviceRegistrationWorker instance) {
    DeviceRegistrationWorkerFields.setDeviceRegistrar(instance, createDeviceRegistrar());
    return instance;
  }

  // Both objects are new for this worker; they share only the scoped preferences, ApiClient and
  // AppInfo.
  private LocalNotificationWorker populateLocalNotificationWorker(LocalNotificationWorker instance) {
    LocalNotificationWorkerFields.setSplitTestNotifier(instance, createSplitTestNotificationSender());
    LocalNotificationWorkerFields.setNotificationDisplayer(instance, createNotificationDisplayer());
    return instance;
  }

  // Null handler when geofencing is disabled, as for the other two geofence services.
  private GeofenceTransitionJobIntentService populateGeofenceTransitionService(GeofenceTransitionJobIntentService instance) {
    GeofenceTransitionServiceFields.setGeofenceProcessor(instance, createGeofenceHandler());
    return instance;
  }

  private GeofenceRefreshJobIntentService populateGeofenceRefreshService(GeofenceRefreshJobIntentService instance) {
    GeofenceRefreshServiceFields.setGeofenceRefresher(instance, createGeofenceHandler());
    return instance;
  }

  private OLProcessLifecycleObserver populateLifecycleObserver(OLProcessLifecycleObserver instance) {
    // This is the same scoped session tracker that PribeLixSdkImpl holds.
    LifecycleObserverInjector.setSessionTracker(instance, sessionTrackerProvider.get());
    // A new DeviceRegistrar, separate from the ones given to PribeLixSdkImpl and to the workers.
    LifecycleObserverInjector.setDeviceRegistrar(instance, createDeviceRegistrar());
    return instance;
  }

  // Each inject method only forwards to its populate helper and drops the returned instance; the
  // target is changed in place.
  @Override
  public void injectActivityLifecycleTracker(ActivityLifecycleTracker obj) {
    populateActivityLifecycleTracker(obj);
  }

  @Override
  public void injectGeoRegistrationService(GeoRegistrationJobIntentService obj) {
    populateGeoRegistrationService(obj);
  }

  @Override
  public void injectNotificationReceiver(NotificationImportanceReceiver obj) {
    populateNotificationReceiver(obj);
  }

  @Override
  public void injectSdk(PribeLixSdkImpl obj) {
    populateSdk(obj);
  }

  @Override
  public void injectDeviceRegistrationWorker(DeviceRegistrationWorker obj) {
    populateDeviceRegistrationWorker(obj);
  }

  @Override
  public void injectLocalNotificationWorker(LocalNotificationWorker obj) {
    populateLocalNotificationWorker(obj);
  }

  @Override
  public void injectGeofenceTransitionService(GeofenceTransitionJobIntentService obj) {
    populateGeofenceTransitionService(obj);
  }

  @Override
  public void injectGeofenceRefreshService(GeofenceRefreshJobIntentService obj) {
    populateGeofenceRefreshService(obj);
  }

  @Override
  public void injectProcessLifecycleObserver(OLProcessLifecycleObserver obj) {
    populateLifecycleObserver(obj);
  }

  // Collects the four required inputs. Setters throw at once on null, and build throws if any
  // input was never set, so a built component never holds a null input.
  private static final class Builder implements SdkComponent.Builder {
    private Context context;

    private SdkOptions options;

    private Boolean enabled;

    private DependencyFactory configuration;

    private Builder() {
    }

    @Override
    public Builder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder setOptions(SdkOptions options) {
      this.options = Preconditions.checkNotNull(options);
      return this;
    }

    @Override
    public Builder setEnabled(Boolean enabled) {
      // A boxed Boolean, but null is rejected here, so the unboxing in
      // SdkModule.provideGeofenceHandler does not meet a null from this builder.
      this.enabled = Preconditions.checkNotNull(enabled);
      return this;
    }

    @Override
    public Builder setConfiguration(DependencyFactory configuration) {
      this.configuration = Preconditions.checkNotNull(configuration);
      return this;
    }

    @Override
    public SdkComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(options, SdkOptions.class);
      Preconditions.checkBuilderRequirement(enabled, Boolean.class);
      Preconditions.checkBuilderRequirement(configuration, DependencyFactory.class);
      // Each build makes an independent component: scoped objects such as the preferences and the
      // session tracker are not shared between two components.
      return new DaggerSdkComponent(context, options, enabled, configuration);
    }
  }
}
