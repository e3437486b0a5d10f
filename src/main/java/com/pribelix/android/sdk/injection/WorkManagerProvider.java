/*
 * Dagger factory that hands out the WorkManager for the injected context and rejects a null
 * result.
 */
package com.pribelix.android.sdk.injection;

import android.content.Context;

import androidx.work.WorkManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WorkManagerProvider implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public WorkManagerProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static WorkManager provideWorkManager(Context context) {
    // checkNotNull throws NullPointerException with this message if the lookup returns null,
    // instead of injecting null.
    return Preconditions.checkNotNull(WorkManagerFactory.getWorkManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(contextProvider.get());
  }
}
