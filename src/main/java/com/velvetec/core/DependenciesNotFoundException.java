/*
 * Keeps a bounded history of readings, each an EncryptRequestException holding a float array and a
 * time, and turns that history into text. Each add first passes the values through an optional
 * Transform. It then keeps the entry only if it differs enough from the last kept one, judged by a
 * Criterion when one is set and otherwise by summed absolute difference against the threshold.
 * Once the history grows past maxSize, the oldest entry is dropped. serialize writes every kept
 * entry's formatted values and time, using separators produced by decode.
 */
package com.velvetec.core;

import android.hardware.SensorManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.velvetec.internal.zze;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;

public final class DependenciesNotFoundException {
    private static char keyA = (char)49531;
    private static char keyB = (char)24047;
    private static char keyC = (char)6356;
    private static char keyD = (char)40600;

    public interface Criterion {
        boolean matches(final float[] reference, final float[] suspect);
    }

    public interface Transform {
        float[] transform(final float[] values);
    }

    /**
     * Most recently accepted entry; add compares each new entry against it, and it stays set after
     * the oldest entries are trimmed.
     */
    private EncryptRequestException last = null;

    private final ArrayList<EncryptRequestException> history = new ArrayList<EncryptRequestException>();
    public int type;
    public String name;
    public long time;
    public int status = 0;

    /**
     * Only read by shouldAdd when no criterion is set, so the second constructor leaves it at
     * zero.
     */
    private float threshold = 0.0f;
    private final int maxSize;
    private Transform transform = null;
    private Criterion criterion = null;

    /**
     * Threshold-based history: no transform, and acceptance uses the summed difference rule.
     */
    public DependenciesNotFoundException(final int type, final String name, final float threshold, final long time, final int maxSize) {
        this.type = type;
        this.name = name;
        this.time = time;
        this.maxSize = maxSize;
        this.threshold = threshold;
    }

    /**
     * Transform-and-criterion history: the criterion replaces the threshold test entirely.
     */
    public DependenciesNotFoundException(final int type, final String name, final long time, final int maxSize, final Transform transform, final Criterion criterion) {
        this.type = type;
        this.name = name;
        this.time = time;
        this.maxSize = maxSize;
        this.transform = transform;
        this.criterion = criterion;
    }

    // Decrypts an encrypted string literal, two chars per block
    private static String decode(String encoded, int length) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        // The shared position counter in zze is reset and advanced only under zze.lock, so
        // concurrent calls cannot interleave; each pass reads two chars, so the input length must
        // be even.
        synchronized (zze.lock) {
            char[] output = new char[input.length];
            zze.position = 0;
            char[] block = new char[2];
            while (zze.position < input.length) {
                int index = zze.position;
                block[0] = input[index];
                block[1] = input[index + 1];
                int sum = 58224;
                // Each two-char block gets 16 rounds, each one updating one half from the other
                // half's shifted value, a key pair and a running sum that drops by a fixed step
                // per round.
                for (int round = 0; round < 16; round++) {
                    block[1] -= block[0] + sum ^ (block[0] << 4) + keyB ^ (block[0] >>> 5) + keyD;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + keyA ^ (block[1] >>> 5) + keyC;
                    sum -= 40503;
                }
                output[index] = block[0];
                output[index + 1] = block[1];
                zze.position = index + 2;
            }
            // Only the first length chars are returned, so trailing chars of the last block are
            // discarded.
            return new String(output, 0, length);
        }
    }

    private float[] applyTransform(float[] values) {
        if (transform == null) {
            return values;
        }
        if (values != null) {
            values = transform.transform(values);
        }
        return values;
    }

    public final int size() {
        return history.size();
    }

    public final void add(EncryptRequestException entry) {
        float[] values = entry.values;
        // Values are transformed before comparison, so the history and the change test both see
        // transformed data.
        if (transform != null && values != null) {
            values = transform.transform(values);
        }
        entry.values = values;
        // The first entry is always kept, since there is nothing to compare it with.
        if (last == null) {
            history.add(entry);
            last = entry;

        } else {
            if (shouldAdd(last.values, values)) {

                history.add(entry);
                last = entry;
                // With maxSize 3, accepting a fourth entry makes the size 4, so index 0, the
                // oldest, is removed.
                if (maxSize < history.size()) {
                    history.remove(0);
                }
            }
        }

    }

    public final String serialize() {
        // A nonzero status yields an empty string instead of any history.
        if (status != 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(values.valueOf);
        NumberFormat format = new DecimalFormat(decode("\ub5d3\ucd68\u6f55\u4b63\u6f55\u4b63\u6f55\u4b63",
                8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern(), symbols);
        for (int i = 0; i < history.size(); i++) {
            EncryptRequestException entry = history.get(i);
            float[] entryValues = entry.values;
            // An entry kept without values contributes only its time.
            int length = entryValues == null ? 0 : entryValues.length;
            for (int j = 0; j < length; j++) {
                builder.append(format.format(entryValues[j]));
                builder.append(decode("\ub0bc\u2da4",
                        TextUtils.getOffsetBefore("", 0) + 1).intern());
            }
            // Each entry ends with its time after its values, and separators between entries are
            // written only before a following entry, so none trails the last one.
            builder.append(entry.time);
            if (i < history.size() - 1) {
                float maxVolume = AudioTrack.getMaxVolume();
                builder.append(decode("\u9652\u1889",
                        maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1).intern());
            }
        }
        return builder.toString();
    }

    /**
     * An index past the end gives null rather than throwing, though a negative index still throws
     * from ArrayList.
     */
    private EncryptRequestException getEntry(int index) {
        if (index >= history.size()) {
            return null;
        }
        return history.get(index);
    }

    /**
     * Turns a one-value pressure reading into [pressure, altitude] via the standard-atmosphere
     * formula; an empty array passes through unchanged.
     */
    public static Transform altitudeTransform() {
        return new Transform() {
            @Override
            public final float[] transform(final float[] values) {
                if (values.length > 0) {
                    return new float[]{values[0], SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, values[0])};
                }
                return values;
            }
        };
    }

    /**
     * Rejects a suspect only when both arrays have two values and both deltas are below their
     * limits. With limits 5 and 10, reference {0,0} and suspect {3,4} give dx 3 and dy 4, so the
     * result is false and the entry is dropped. Any other array length always matches.
     */
    public static Criterion criterion(final float xThreshold, final float yThreshold) {
        return new Criterion() {
            private float xLimit = xThreshold;
            private float yLimit = yThreshold;

            @Override
            public final boolean matches(final float[] reference, final float[] suspect) {
                if (reference.length == 2 && suspect.length == 2) {
                    float dx = Math.abs(reference[0] - suspect[0]);
                    float dy = Math.abs(reference[1] - suspect[1]);
                    if (!(dx >= xLimit) && !(dy >= yLimit)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /**
     * A null on either side counts as a change, so entries without values are always kept.
     */
    private boolean shouldAdd(float[] r1, float[] r2) {
        float sumdelta = 0.0f;
        int i;
        if (r1 == null) {
            return true;
        }
        if (r2 == null) {
            return true;
        }
        if (criterion != null) {
            return criterion.matches(r1, r2);
        }
        // The loop runs over r1's length, so r2 must be at least as long. For example, {1,2}
        // against {1.5,1} sums to 1.5, which passes a threshold of 1.
        for (i = 0; i < r1.length; i++) {
            sumdelta += Math.abs(r1[i] - r2[i]);
        }
        return sumdelta >= threshold;
    }
}
