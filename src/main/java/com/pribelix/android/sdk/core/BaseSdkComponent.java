/*
 * Keeps the six SDK collaborators handed to its constructor in protected fields, so subclasses can
 * use them without wiring their own, and owns a one-thread executor.
 */
package com.pribelix.android.sdk.core;

import android.content.Context;

import com.pribelix.android.sdk.events.EventTracker;
import com.pribelix.android.sdk.config.ConfigManager;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.inbox.InboxRepository;
import com.pribelix.android.sdk.inbox.InboxStorage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the shared SDK collaborators for subclasses.
 */
public class BaseSdkComponent {

    protected Context context;
    protected InboxStorage storage;
    protected DevicePreferences settings;
    protected InboxRepository inboxRepository;
    protected ConfigManager configManager;
    protected EventTracker eventTracker;

    /**
     * A fixed pool of one thread runs submitted tasks one at a time in submission order; each
     * BaseSdkComponent gets its own pool.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Protected, so instances come from subclasses or same-package code such as
     * BaseSdkComponentProvider; no argument is null-checked.
     */
    protected BaseSdkComponent(Context context,
                            InboxStorage storage,
                            DevicePreferences settings,
                            InboxRepository inboxRepository,
                            ConfigManager configManager,
                            EventTracker eventTracker) {
        this.context = context;
        this.storage = storage;
        this.settings = settings;
        this.inboxRepository = inboxRepository;
        this.configManager = configManager;
        this.eventTracker = eventTracker;
    }
}
