// Stand-in for a minified androidx.lifecycle type that k.kt names as a return type only.
package androidx.lifecycle;

public class e_2 {
}
