// Stand-in for androidx.work's PeriodicWorkRequest (an AAR no reachable registry serves).
package androidx.work;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {
    final long intervalMillis;

    PeriodicWorkRequest(Class<? extends ListenableWorker> workerClass, Set<String> tags,
            Constraints constraints, long intervalMillis) {
        super(workerClass, tags, constraints);
        this.intervalMillis = intervalMillis;
    }

    public static final class Builder extends WorkRequest.Builder<Builder, PeriodicWorkRequest> {
        private final long intervalMillis;

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit unit) {
            super(workerClass);
            // No minimum is applied; androidx raises intervals under fifteen minutes to fifteen
            // minutes.
            this.intervalMillis = unit.toMillis(repeatInterval);
        }

        @Override
        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, tags, constraints, intervalMillis);
        }
    }
}
