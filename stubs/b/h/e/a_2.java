// Stand-in for androidx.core's ContextCompat, under the minified name the code calls (a is
// checkSelfPermission).
package b.h.e;

import android.content.Context;
import android.os.Process;

public final class a_2 {
    private a_2() {
    }

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
