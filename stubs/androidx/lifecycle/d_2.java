// Stand-in for androidx.lifecycle's DefaultLifecycleObserver, under the minified names the code
// calls: a onCreate, g onStart, f onResume, d onPause, e onStop, b onDestroy.
package androidx.lifecycle;

public interface d_2 {
    void a(p owner);

    void g(p owner);

    void f(p owner);

    void d(p owner);

    void e(p owner);

    void b(p owner);
}
