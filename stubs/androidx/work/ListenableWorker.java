// Stand-in for androidx.work's ListenableWorker (an AAR no reachable registry serves).
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters workerParams;

    /**
     * Nulls are stored as given; androidx throws IllegalArgumentException for a null context or
     * parameters.
     */
    public ListenableWorker(Context context, WorkerParameters workerParams) {
        this.context = context;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public final Data getInputData() {
        return workerParams.inputData;
    }

    public abstract ListenableFuture<Result> startWork();

    public abstract static class Result {
        public static Result failure() {
            return new Failure();
        }

        public static Result success() {
            return new Success();
        }

        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }
    }
}
