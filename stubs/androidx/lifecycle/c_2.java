// Stand-in for the default (empty) bodies of androidx.lifecycle's DefaultLifecycleObserver, under
// the minified names the code calls.
package androidx.lifecycle;

public final class c_2 {
    private c_2() {
    }

    public static void a(d_2 observer, p owner) {
    }

    public static void b(d_2 observer, p owner) {
    }

    public static void c(d_2 observer, p owner) {
    }

    public static void d(d_2 observer, p owner) {
    }
}
