/*
 * Tests building blocks in com.velvetec.core directly. A DependenciesNotFoundException built with
 * a threshold and a size keeps only sufficiently changed EncryptRequestException samples, trims to
 * its size and serialises in time order. With a transform and criterion, it rewrites samples and
 * decides what to keep. ConfigEntry must round-trip through JSON with the Process and
 * AndroidCharacter shadows in place. Its null input, and that of the custom-fields lookup, must
 * end in UnsupportedOperationException.
 */
package com.velvetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.text.AndroidCharacter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CorePiecesTest {

    @Test
    public void historyKeepsOnlyChangesAboveTheThresholdAndTrimsToItsSize() {
        // The test name reads these arguments as a change threshold of 1 and a size of 2.
        DependenciesNotFoundException history = new DependenciesNotFoundException(1, "accel", 1f, 0L, 2);
        history.add(new EncryptRequestException(new float[] {1f, 2f}, 10L));
        // A change of 0.2 and 0.3 from the first sample is too small, so the size stays 1.
        history.add(new EncryptRequestException(new float[] {1.2f, 2.3f}, 11L));
        assertEquals(1, history.size());
        history.add(new EncryptRequestException(new float[] {1.5f, 2.6f}, 12L));
        // Both later samples are kept, and with a size of 2 the oldest entry, timestamp 10, is
        // trimmed.
        history.add(new EncryptRequestException(new float[] {5f, 5f}, 13L));
        assertEquals(2, history.size());

        String serialized = history.serialize();
        // Serialised output lists the entries in insertion order, so timestamp 12 comes before 13.
        assertTrue(serialized.indexOf("12") < serialized.indexOf("13"));
        // The trimmed entry's timestamp 10 is absent from the output.
        assertTrue(!serialized.contains("10"));
        // A status of 1 makes serialize return the empty string whatever the history holds.
        history.status = 1;
        assertEquals("", history.serialize());

        history.status = 0;
        // A sample with null values is still accepted, and its timestamp ends the output.
        history.add(new EncryptRequestException(null, 14L));
        assertTrue(history.serialize().endsWith("14"));
    }

    @Test
    public void transformAndCriterionDecideWhatIsKept() {
        DependenciesNotFoundException history = new DependenciesNotFoundException(6, "pressure", 0L, 10,
                DependenciesNotFoundException.altitudeTransform(), DependenciesNotFoundException.criterion(5f, 1f));
        EncryptRequestException first = new EncryptRequestException(new float[] {1013.25f, 99f}, 1L);
        history.add(first);
        // The first sample keeps two values, and the transform rewrites the second to about 0 for
        // a reading of 1013.25.
        assertEquals(2, first.values.length);
        assertEquals(0f, first.values[1], 0.01f);
        // 1013.3 is too close to the previous reading, so the size stays 1.
        history.add(new EncryptRequestException(new float[] {1013.3f}, 2L));
        assertEquals(1, history.size());
        // 1000 differs enough to be kept, which makes the size 2.
        history.add(new EncryptRequestException(new float[] {1000f}, 3L));
        assertEquals(2, history.size());
    }

    /** What a device answers where Robolectric's native stubs answer 0: some CPU time used. */
    @Implements(Process.class)
    public static class ProcessWithCpuTime extends ShadowProcess {
        @Implementation
        protected static long getElapsedCpuTime() {
            return 1L;
        }
    }

    /** ...and a character that has no mirror image is its own mirror. */
    @Implements(AndroidCharacter.class)
    public static class UnmirroredCharacter {
        @Implementation
        protected static char getMirror(char ch) {
            // getMirror answers with its input for every character.
            return ch;
        }
    }

    @Test
    @Config(shadows = {ProcessWithCpuTime.class, UnmirroredCharacter.class})
    public void configEntrySurvivesItsJsonRoundTrip() throws Exception {
        // Four setters, so toJson must produce exactly four keys, with nothing added.
        ConfigEntry entry = new ConfigEntry();
        entry.setKey("gps");
        entry.setTimestamp(1700000000000L);
        entry.setLimit(5);
        entry.setOffset(3);
        JSONObject json = entry.toJson();
        assertEquals(4, json.length());

        // Each getter must return the value set before serialisation, including the long timestamp
        // without loss.
        ConfigEntry back = ConfigEntry.fromJson(json);
        assertEquals("gps", back.getKey());
        assertEquals(1700000000000L, back.getTimestamp());
        assertEquals(5, back.getLimit());
        assertEquals(3, back.getOffset());
    }

    @Test
    public void configEntryErrorPathAndTheCustomFieldsLookupEndInTheRefusal() {
        // fromJson refuses null with UnsupportedOperationException instead of returning an empty
        // entry.
        assertThrows(UnsupportedOperationException.class, () -> ConfigEntry.fromJson(null));
        // The custom-fields lookup given null also ends in UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> getCustomFields.BuildConfig$28974430(null));
    }
}
