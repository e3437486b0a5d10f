/*
 * Supplies PayloadBuilder instances for Dagger from three providers. get() fetches a
 * DevicePreferences, DeviceInfo and AppInfo and constructs a new PayloadBuilder each time, so
 * whether those collaborators are shared is decided by the providers, not here.
 */
package com.pribelix.android.sdk.network.api;

import javax.inject.Provider;

import com.pribelix.android.sdk.system.AppInfo;
import com.pribelix.android.sdk.system.DeviceInfo;
import com.pribelix.android.sdk.device.DevicePreferences;

import dagger.internal.Factory;

public final class PayloadBuilderFactory implements Factory<PayloadBuilder> {
  private final Provider<DevicePreferences> prefsProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<AppInfo> appInfoProvider;

  public PayloadBuilderFactory(Provider<DevicePreferences> prefsProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<AppInfo> appInfoProvider) {  
    this.prefsProvider = prefsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override 
  public PayloadBuilder get() {  
    // Arguments are passed in constructor order: prefs, device info, app info. newInstance lets
    // callers supply them directly without providers.
    return newInstance(prefsProvider.get(), deviceInfoProvider.get(), appInfoProvider.get());
  }

  public static PayloadBuilderFactory create(Provider<DevicePreferences> prefsProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<AppInfo> appInfoProvider) {  
    return new PayloadBuilderFactory(prefsProvider, deviceInfoProvider, appInfoProvider);
  }

  public static PayloadBuilder newInstance(DevicePreferences prefs, DeviceInfo deviceInfo,
      AppInfo appInfo) {  
    return new PayloadBuilder(prefs, deviceInfo, appInfo);
  }
}
