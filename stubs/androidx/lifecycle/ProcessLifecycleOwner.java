// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process, an AAR no reachable
// registry serves). It counts the application's started activities: the first start tells
// observers onStart and onResume, the last stop onPause and onStop; addObserver tells onCreate at
// once. One instance per running application.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;
    private Application application;
    private final List<DefaultLifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Only onCreate is sent, even while an activity is started; androidx brings a new
            // observer up to the current state, so it would also get onStart and onResume. A
            // non-DefaultLifecycleObserver throws ClassCastException.
            observers.add((DefaultLifecycleObserver) observer);
            ((DefaultLifecycleObserver) observer).onCreate(ProcessLifecycleOwner.this);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return started > 0 ? State.RESUMED : State.CREATED;
        }
    };
    private int started;

    private ProcessLifecycleOwner() {
    }

    public static synchronized ProcessLifecycleOwner get() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new ProcessLifecycleOwner();
            instance.attach(current);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void attach(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    for (DefaultLifecycleObserver observer : observers) {
                        observer.onStart(ProcessLifecycleOwner.this);
                        observer.onResume(ProcessLifecycleOwner.this);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pause and stop go out as soon as the count reaches zero, unlike androidx, which
                // delays them briefly so that a configuration change sends neither.
                if (started > 0 && --started == 0) {
                    for (DefaultLifecycleObserver observer : observers) {
                        observer.onPause(ProcessLifecycleOwner.this);
                        observer.onStop(ProcessLifecycleOwner.this);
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
