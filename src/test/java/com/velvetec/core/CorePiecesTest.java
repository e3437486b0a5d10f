package com.velvetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CorePiecesTest {

    @Test
    public void historyKeepsOnlyChangesAboveTheThresholdAndTrimsToItsSize() {
        DependenciesNotFoundException history = new DependenciesNotFoundException(1, "accel", 1f, 0L, 2);
        history.add(new EncryptRequestException(new float[] {1f, 2f}, 10L));
        history.add(new EncryptRequestException(new float[] {1.2f, 2.3f}, 11L));
        assertEquals(1, history.size());
        history.add(new EncryptRequestException(new float[] {1.5f, 2.6f}, 12L));
        history.add(new EncryptRequestException(new float[] {5f, 5f}, 13L));
        assertEquals(2, history.size());

        String serialized = history.serialize();
        assertTrue(serialized.indexOf("12") < serialized.indexOf("13"));
        assertTrue(!serialized.contains("10"));
        history.status = 1;
        assertEquals("", history.serialize());
    }

    @Test
    public void transformAndCriterionDecideWhatIsKept() {
        DependenciesNotFoundException history = new DependenciesNotFoundException(6, "pressure", 0L, 10,
                DependenciesNotFoundException.altitudeTransform(), DependenciesNotFoundException.criterion(5f, 1f));
        EncryptRequestException first = new EncryptRequestException(new float[] {1013.25f, 99f}, 1L);
        history.add(first);
        assertEquals(2, first.CustomFields.length);
        assertEquals(0f, first.CustomFields[1], 0.01f);
        history.add(new EncryptRequestException(new float[] {1013.3f}, 2L));
        assertEquals(1, history.size());
        history.add(new EncryptRequestException(new float[] {1000f}, 3L));
        assertEquals(2, history.size());
    }

    @Test
    public void configEntryErrorPathEndsInTheRefusal() {
        assertThrows(UnsupportedOperationException.class, () -> ConfigEntry.fromJson(null));
    }
}
