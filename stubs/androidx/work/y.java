// Stand-in for androidx.work's WorkRequest base, under the minified name the code calls.
package androidx.work;

import java.util.Set;

public abstract class y {
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final Constraints constraints;

    y(Class<? extends ListenableWorker> workerClass, Set<String> tags, Constraints constraints) {
        this.workerClass = workerClass;
        this.tags = tags;
        this.constraints = constraints;
    }
}
