// Stand-in for androidx.lifecycle's ProcessLifecycleOwner, under the minified name the code calls
// (h is get). It counts the application's started activities: the first start tells observers
// onStart and onResume, the last stop onPause and onStop. One instance per running application.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

public final class y implements p {
    private static y instance;
    private Application application;
    private final j lifecycle = new j(this);
    private int started;

    private y() {
    }

    public static synchronized y h() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new y();
            instance.attach(current);
        }
        return instance;
    }

    @Override
    public j getLifecycle() {
        return lifecycle;
    }

    private void attach(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    for (d_2 observer : lifecycle.observers) {
                        observer.g(y.this);
                        observer.f(y.this);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    for (d_2 observer : lifecycle.observers) {
                        observer.d(y.this);
                        observer.e(y.this);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
