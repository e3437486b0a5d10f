// Stand-in for Guava's ListenableFuture, under the minified name the code calls.
package d.d.b.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface a_2<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
