/*
 * Returns the app's WorkManager singleton for the given context.
 */
package com.pribelix.android.sdk.injection;

import android.content.Context;

import androidx.work.WorkManager;

public abstract class WorkManagerFactory {

    static WorkManager getWorkManager(final Context context) {
        return WorkManager.getInstance(context);
    }
}
