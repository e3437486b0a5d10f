/*
 * Dagger factory for DevicePreferences: get() resolves the Context from its provider on every call
 * and builds a new instance, so separate calls never share in-memory fields; newInstance builds
 * one from a Context directly.
 */
package com.pribelix.android.sdk.device;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicePreferencesFactory implements Factory<DevicePreferences> {
    private final Provider<Context> contextProvider;

    public DevicePreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DevicePreferencesFactory create(Provider<Context> contextProvider) {
        return new DevicePreferencesFactory(contextProvider);
    }

    public static DevicePreferences newInstance(Context context) {
        return new DevicePreferences(context);
    }

    @Override
    public DevicePreferences get() {
        return newInstance(this.contextProvider.get());
    }
}
