// Stand-in for androidx.lifecycle's LifecycleOwner, under the minified name the code calls.
package androidx.lifecycle;

public interface p {
    j getLifecycle();
}
