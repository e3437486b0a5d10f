/*
 * Injection factory for OkHttpClient. create hands back one shared factory object, while each get
 * builds a new client through SdkModule. A single client across the SDK depends on the DoubleCheck
 * wrapper that DaggerSdkComponent adds.
 */
package com.pribelix.android.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static OkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNull(SdkModule.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  // The JVM initializes this holder once, on the first call to create, giving one factory instance
  // without explicit locking.
  private static final class InstanceHolder {
    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();
  }
}
