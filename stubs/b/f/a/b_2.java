// Stand-in for androidx.concurrent's CallbackToFutureAdapter, under the minified names the code
// calls: b_2.a is getFuture, a_2 the Completer and a_2.b its set.
package b.f.a;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class b_2 {
    private b_2() {
    }

    public interface Resolver<T> {
        Object attachCompleter(a_2<T> completer) throws Exception;
    }

    public static final class a_2<T> {
        private final Future<T> future;

        private a_2(Future<T> future) {
            this.future = future;
        }

        public boolean b(T value) {
            return future.complete(value);
        }
    }

    static final class Future<T> extends CompletableFuture<T> implements d.d.b.a.a.a_2<T> {
        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenComplete((value, error) -> executor.execute(listener));
        }
    }

    public static <T> d.d.b.a.a.a_2<T> a(Resolver<T> resolver) {
        Future<T> future = new Future<>();
        try {
            resolver.attachCompleter(new a_2<>(future));
        } catch (Exception e) {
            future.completeExceptionally(e);
        }
        return future;
    }
}
