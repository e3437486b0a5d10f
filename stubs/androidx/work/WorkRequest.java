// Stand-in for androidx.work's WorkRequest (an AAR no reachable registry serves).
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class WorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final Constraints constraints;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Set<String> tags, Constraints constraints) {
        this.workerClass = workerClass;
        this.tags = tags;
        this.constraints = constraints;
    }

    public abstract static class Builder<B extends Builder<B, W>, W extends WorkRequest> {
        final Class<? extends ListenableWorker> workerClass;
        /**
         * Starts empty, unlike androidx, whose builder adds the worker class name as a tag on
         * construction.
         */
        final Set<String> tags = new LinkedHashSet<>();
        Constraints constraints = new Constraints.Builder().build();

        Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        @SuppressWarnings("unchecked")
        public B addTag(String tag) {
            tags.add(tag);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return (B) this;
        }

        public abstract W build();
    }
}
