// Stand-in for androidx.work's ListenableWorker (an AAR no reachable registry serves); o is the
// minified startWork, Result.c success and Result.a failure.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters workerParams;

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

    public abstract d.d.b.a.a.a_2<Result> o();

    public abstract static class Result {
        public static Result a() {
            return new Failure();
        }

        public static Result c() {
            return new Success();
        }

        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }
    }
}
