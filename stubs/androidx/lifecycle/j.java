// Stand-in for androidx.lifecycle's Lifecycle, under the minified names the code calls: a adds an
// observer, which is told onCreate at once; c_2 is the state type that k.kt names.
package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class j {
    public enum c_2 { CREATED, STARTED }

    final List<d_2> observers = new CopyOnWriteArrayList<>();
    private final p owner;

    j(p owner) {
        this.owner = owner;
    }

    public void a(d_2 observer) {
        observers.add(observer);
        observer.a(owner);
    }
}
