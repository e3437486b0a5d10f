// Stand-in for androidx.work's OneTimeWorkRequest (an AAR no reachable registry serves).
package androidx.work;

import java.util.Set;

/**
 * This stub has no static from(workerClass) factory, which androidx.work's OneTimeWorkRequest
 * offers.
 */
public final class OneTimeWorkRequest extends WorkRequest {
    OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Set<String> tags, Constraints constraints) {
        super(workerClass, tags, constraints);
    }

    public static final class Builder extends WorkRequest.Builder<Builder, OneTimeWorkRequest> {
        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, tags, constraints);
        }
    }
}
