/*
 * Checks, under Robolectric so that android.location.Location works in a plain JVM test, that
 * LocationSet orders its fixes from smallest to largest accuracy value and drops a fix whose
 * accuracy it already holds.
 */
package com.velvetec.core;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationSetTest {

    private static LocationFix fix(float accuracy) {
        Location location = new Location("gps");
        location.setAccuracy(accuracy);
        return new LocationFix(location, 0L);
    }

    @Test
    public void ordersByAccuracyAndKeepsOneFixPerAccuracy() {
        LocationSet set = new LocationSet("device");
        set.add(fix(30f));
        set.add(fix(5f));
        // The second 5f fix is expected to be dropped, so four adds leave a size of 3.
        set.add(fix(5f));
        set.add(fix(12f));

        assertEquals(3, set.size());
        assertEquals(5f, set.first().getLocation().getAccuracy(), 0f);
        assertEquals(30f, set.last().getLocation().getAccuracy(), 0f);
    }
}
