// Stand-in for androidx.work's WorkManager (an AAR no reachable registry serves), one per process.
// Requests are queued, and KEEP keeps the request already queued under a unique name.
package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WorkManager {
    private static WorkManager instance;
    private final List<WorkRequest> queued = new ArrayList<>();
    private final Map<String, PeriodicWorkRequest> unique = new LinkedHashMap<>();

    private WorkManager() {
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    public synchronized void enqueue(WorkRequest request) {
        queued.add(request);
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName,
            ExistingPeriodicWorkPolicy policy, PeriodicWorkRequest request) {
        if (policy == ExistingPeriodicWorkPolicy.KEEP && unique.containsKey(uniqueWorkName)) {
            return;
        }
        queued.remove(unique.put(uniqueWorkName, request));
        queued.add(request);
    }

    public synchronized List<WorkRequest> getQueued() {
        return new ArrayList<>(queued);
    }
}
