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
 * Holds the shared SDK collaborators for subclasses. Field names differ from their types and are
 * kept as declared.
 */
public class BaseSdkComponent {

    protected Context context;
    protected InboxStorage storage;
    protected DevicePreferences settings;
    protected InboxRepository eventTracker;
    protected ConfigManager configManager;
    protected EventTracker sessionManager;

    private final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Stores every collaborator as given, with no null checks, so a missing dependency surfaces
     * only on first use.
     */
    protected BaseSdkComponent(Context context,
                            InboxStorage storage,
                            DevicePreferences settings,
                            InboxRepository eventTracker,
                            ConfigManager configManager,
                            EventTracker sessionManager) {
        this.context = context;
        this.storage = storage;
        this.settings = settings;
        this.eventTracker = eventTracker;
        this.configManager = configManager;
        this.sessionManager = sessionManager;
    }
}
