/*
 * Both static helpers accept a k and throw NullPointerException on every call, never returning a
 * value.
 */
package androidx.lifecycle

class k {
    companion object {
        @JvmStatic
        fun a(instance: k): e_2 {
            throw NullPointerException()
        }

        @JvmStatic
        fun b(instance: k): Lifecycle.State {
            throw NullPointerException()
        }
    }
}
