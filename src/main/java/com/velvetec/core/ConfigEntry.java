/*
 * Holds a string key, a long timestamp and two int values, and converts them to and from a
 * JSONObject. fromJson reads each field only when its key is present, and toJson writes all four
 * back; every key name is built at run time by decrypt from byteData and Android-derived
 * arguments. When JSON handling throws, both converters pass the exception, a string from decrypt
 * and the message to a static BuildConfig method reached by reflection, then rethrow through
 * rethrow. Each accessor also updates the shared static counters stateA and stateB, and in most of
 * them the counter's parity decides whether the call returns normally.
 */
package com.velvetec.core;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.velvetec.internal.zzt;

import org.json.JSONObject;

public final class ConfigEntry {
    /**
     * Written by setTimestamp and fromJson; stays 0 when the JSON has no matching key.
     */
    private long timestamp;
    private static final String keySetName;
    private static final String timestampName;
    private String key;
    private static final String limitName;
    private int limit;
    private static final String offsetName;
    private int offset;
    /**
     * Added to lengthBase in decrypt to get the string length, and to a table byte when the length
     * is stored in byteData.
     */
    private static int keyOffset;
    /**
     * Added to every index passed to decrypt to reach a position in byteData or shortData.
     */
    private static int indexBase;
    /**
     * Table that decrypt reads from high positions to low; each byte, shifted by delta and XORed
     * with the key, is the step from one character to the next.
     */
    private static byte[] byteData;
    // Call counters; their parity selects which path a call takes.
    private static int stateA;
    /**
     * Added to firstChar to give the first character of each string built by decrypt.
     */
    private static int charBase;
    /**
     * Read by decrypt in place of byteData only when byteData is null.
     */
    private static short[] shortData;
    /**
     * Starts at 1 while stateA starts at 0; every update takes % 128 of a non-negative sum, so
     * both counters stay in 0..127.
     */
    private static int stateB;

    public final void setTimestamp(long l) {
        int i = ConfigEntry.stateA;
        int i1 = i + 25;
        ConfigEntry.stateB = i1 % 128;
        boolean odd = i1 % 2 != 0;
        // The field is assigned before the parity test, so the new value is kept on either path.
        this.timestamp = l;
        if (odd) {
            ConfigEntry.stateB = (i + 83) % 128;
            return;
        }
        throw null;
    }

    public final void setLimit(int n) {
        int i = ConfigEntry.stateA;
        int i1 = i + 11;
        ConfigEntry.stateB = i1 % 128;
        boolean odd = i1 % 2 != 0;
        this.limit = n;
        if (odd) {
            ConfigEntry.stateB = (i + 93) % 128;
            return;
        }
        throw null;
    }

    /**
     * Returns the field without any branch; the two counter writes are the only side effect, and
     * the second overwrites the first.
     */
    public final long getTimestamp() {
        int i = ConfigEntry.stateA;
        ConfigEntry.stateB = (i + 79) % 128;
        final long timestamp = this.timestamp;
        ConfigEntry.stateB = (i + 107) % 128;
        return timestamp;
    }

    public final int getOffset() {
        ConfigEntry.stateB = (ConfigEntry.stateA + 75) % 128;
        final int offset = this.offset;
        // Unlike getTimestamp, this feeds stateB back into stateA, so the next call sees a changed
        // counter.
        ConfigEntry.stateA = (ConfigEntry.stateB + 31) % 128;
        return offset;
    }

    public final int getLimit() {
        int i = ConfigEntry.stateB + 27;
        ConfigEntry.stateA = i % 128;
        // An odd sum throws before the field is read; for example, stateB at 1 gives 28, which is
        // even, so the field is returned.
        if (i % 2 != 0) {
            throw null;
        }
        return this.limit;
    }

    /**
     * Only fields whose key is present are read, so missing keys leave key null and the three
     * numbers at 0; a value that getString, getLong or getInt cannot convert throws and goes to
     * the reporting catch below.
     */
    public static ConfigEntry fromJson(final JSONObject jsonObject) {
        try {
            final ConfigEntry configEntry = new ConfigEntry();
            try {
                long threadTime = SystemClock.currentThreadTimeMillis();
                // intern() returns the canonical String instance for each key built by decrypt.
                if (jsonObject.has(decrypt((byte) (-89 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                        (short) (View.MeasureSpec.makeMeasureSpec(0, 0) + 89),
                        87407778 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                        400725601 - TextUtils.indexOf("", "", 0, 0),
                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 87).intern())) {
                    configEntry.key = jsonObject.getString(decrypt((byte) (-89 - (ViewConfiguration.getScrollBarSize() >> 8)),
                            (short) (89 - View.MeasureSpec.getSize(0)),
                            (ViewConfiguration.getTapTimeout() >> 16) + 87407777,
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 400725601,
                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 87).intern());
                }
                if (jsonObject.has(decrypt((byte) (-118 - TextUtils.indexOf("", "", 0, 0)),
                        (short) (TextUtils.indexOf("", '0', 0, 0) - 49),
                        TextUtils.lastIndexOf("", '0', 0) + 87407786,
                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 400725587,
                        -78 - MotionEvent.axisFromString("")).intern())) {
                    ConfigEntry.stateB = (ConfigEntry.stateA + 61) % 128;
                    configEntry.timestamp = jsonObject.getLong(decrypt((byte) (-118 - TextUtils.getOffsetBefore("", 0)),
                            (short) (MotionEvent.axisFromString("") - 49),
                            ExpandableListView.getPackedPositionType(0L) + 87407785,
                            KeyEvent.getDeadChar(0, 0) + 400725587,
                            (ViewConfiguration.getPressedStateDuration() >> 16) - 77).intern());
                }
                // limitIndex and limitFirst are computed before the has call and passed as its
                // index and firstChar arguments.
                float minVolume = AudioTrack.getMinVolume();
                int limitIndex = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 87407803;
                int limitFirst = TextUtils.getOffsetAfter("", 0) + 400725587;
                float minVolume1 = AudioTrack.getMinVolume();
                if (jsonObject.has(decrypt((byte) (127 - View.getDefaultSize(0, 0)),
                        (short) (103 - MotionEvent.axisFromString("")), limitIndex, limitFirst,
                        -73 - (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1)).intern())) {
                    ConfigEntry.stateA = (ConfigEntry.stateB + 99) % 128;
                    configEntry.limit = jsonObject.getInt(decrypt((byte) (127 - View.MeasureSpec.makeMeasureSpec(0, 0)),
                            (short) (104 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
                            KeyEvent.normalizeMetaState(0) + 87407803,
                            400725587 - Drawable.resolveOpacity(0, 0),
                            (ViewConfiguration.getTouchSlop() >> 8) - 73).intern());
                    ConfigEntry.stateB = (ConfigEntry.stateA + 7) % 128;
                }
                // The offset key's arguments are prepared in locals before the has call, in the
                // same way as for the limit key.
                float complexToFloat = TypedValue.complexToFloat(0);
                final byte b5 = (byte) (-106 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                final short n = (short) ((ViewConfiguration.getScrollBarSize() >> 8) + 17);
                final int n2 = 87407825 - View.resolveSizeAndState(0, 0, 0);
                final int n3 = View.resolveSize(0, 0) + 400725589;
                float minVolume2 = AudioTrack.getMinVolume();
                if (jsonObject.has(decrypt(b5, n, n2, n3,
                        -68 - (minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1)).intern())) {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    configEntry.offset = jsonObject.getInt(decrypt((byte) (-107 - ImageFormat.getBitsPerPixel(0)),
                            (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 16),
                            AndroidCharacter.getMirror('0') + 87407777,
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 400725589,
                            -68 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern());
                }
                // The counters advance only on the normal return path, after all four lookups.
                ConfigEntry.stateB = (ConfigEntry.stateA + 61) % 128;
                ConfigEntry.stateA = (ConfigEntry.stateB + 117) % 128;
                return configEntry;
            } catch (Exception e) {
                // Reached by any Exception from the lookups, including a NullPointerException when
                // jsonObject is null.
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                float complexToFloat = TypedValue.complexToFloat(0);
                final String s = decrypt((byte) (156 - AndroidCharacter.getMirror('0')),
                        (short) (Color.blue(0) - 85),
                        (ViewConfiguration.getTapTimeout() >> 16) + 87407924,
                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 400725550,
                        -23 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern();
                // The message is wrapped in its own array so it arrives as the Object[] third
                // parameter of BuildConfig.
                final Object[] details = {e.getMessage()};
                try {
                    // The element order must match the getMethod signature: Throwable, then
                    // String, then Object[].
                    final Object[] array = new Object[3];
                    array[2] = details;
                    array[1] = s;
                    array[0] = e;
                    ((Class<?>) com.velvetec.client.values.valueOf((char) View.resolveSize(0, 0),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 42,
                            (ViewConfiguration.getPressedStateDuration() >> 16) + 7630))
                            .getMethod("BuildConfig", Throwable.class, String.class, Object[].class).invoke(null, array);
                } catch (Throwable t) {
                    // Method.invoke wraps an exception thrown by BuildConfig in
                    // InvocationTargetException, so that cause is rethrown first; failures with no
                    // cause are rethrown unchanged.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // If BuildConfig returns normally, the original exception still propagates to the
                // caller.
                throw e;
            }
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from the reflective path leave a method that
            // declares none.
            throw rethrow(undeclared);
        }
    }

    public final String getKey() {
        // stateA is read once, and two sums taken from it are each written to stateB and tested
        // for parity.
        int i = ConfigEntry.stateA;
        int i1 = i + 75;
        ConfigEntry.stateB = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        final String key = this.key;
        i += 17;
        ConfigEntry.stateB = i % 128;
        if (i % 2 != 0) {
            return key;
        }
        throw null;
    }

    /**
     * Puts the four fields in the order key, timestamp, limit, offset under names built by
     * decrypt; the catch below reports failures in the same way fromJson does.
     */
    public final JSONObject toJson() {
        try {
            final JSONObject jsonObject = new JSONObject();
            try {
                float minVolume = AudioTrack.getMinVolume();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                long uptimeMillis = SystemClock.uptimeMillis();
                // Each put replaces any earlier mapping with the same name in this new object.
                jsonObject.put(decrypt((byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 89),
                        (short) (TextUtils.lastIndexOf("", '0', 0, 0) + 90),
                        87407777 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                        TextUtils.lastIndexOf("", '0') + 400725602,
                        -86 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern(), this.key);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                jsonObject.put(decrypt((byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 118),
                        (short) (-50 - TextUtils.getCapsMode("", 0, 0)),
                        87407785 - ExpandableListView.getPackedPositionType(0L),
                        400725587 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) - 76).intern(),
                        this.timestamp);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                jsonObject.put(decrypt((byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 127),
                        (short) (Color.argb(0, 0, 0, 0) + 104),
                        87407804 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                        400725587 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 73).intern(), this.limit);
                jsonObject.put(decrypt((byte) (KeyEvent.keyCodeFromString("") - 106),
                        (short) (17 - View.resolveSize(0, 0)),
                        (KeyEvent.getMaxKeyCode() >> 16) + 87407825,
                        400725589 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                        View.combineMeasuredStates(0, 0) - 68).intern(), this.offset);
            } catch (Exception e) {
                float complexToFloat = TypedValue.complexToFloat(0);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                // The catch uses its own decrypt arguments for the message string and its own
                // valueOf arguments, while the reporting steps are the same as in fromJson.
                final String s2 = decrypt((byte) (ExpandableListView.getPackedPositionType(0L) - 116),
                        (short) (Color.green(0) - 88),
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 87407852,
                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 400725551,
                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) - 23).intern();
                final Object[] details = {e.getMessage()};
                try {
                    final Object[] array = new Object[3];
                    array[2] = details;
                    array[1] = s2;
                    array[0] = e;
                    char c = (char) View.resolveSizeAndState(0, 0, 0);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    ((Class<?>) com.velvetec.client.values.valueOf(c,
                            (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 41,
                            7630 - KeyEvent.keyCodeFromString("")))
                            .getMethod("BuildConfig", Throwable.class, String.class, Object[].class).invoke(null, array);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw e;
            }
            // Counter updates happen only after all four puts have succeeded.
            int i = ConfigEntry.stateA;
            ConfigEntry.stateB = (i + 21) % 128;
            int i4 = i + 61;
            ConfigEntry.stateB = i4 % 128;
            if (i4 % 2 == 0) {
                final int n2 = 68 / 0;
            }
            return jsonObject;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public final void setKey(final String key) {
        int i = ConfigEntry.stateA + 55;
        ConfigEntry.stateB = i % 128;
        boolean odd = i % 2 != 0;
        // Stored before the parity test, as in the other setters.
        this.key = key;
        if (odd) {
            return;
        }
        throw null;
    }

    public final void setOffset(int offset) {
        // Unlike the other setters, this reads stateB, writes stateA and returns on an even sum;
        // for example, stateB at 1 gives 90, which is even, so it returns.
        int i = ConfigEntry.stateB + 89;
        ConfigEntry.stateA = i % 128;
        boolean odd = i % 2 != 0;
        this.offset = offset;
        if (!odd) {
            return;
        }
        throw null;
    }

    static {
        timestampName = null;
        keySetName = null;
        limitName = null;
        offsetName = null;
        // stateA keeps its default of 0.
        ConfigEntry.stateB = 1;
        // charBase and indexBase are negative, so adding them to the large positive firstChar and
        // index arguments passed to decrypt brings those back down to a character code and a table
        // position.
        ConfigEntry.charBase = -400725486;
        ConfigEntry.indexBase = -87407777;
        ConfigEntry.keyOffset = 96;
        ConfigEntry.byteData = new byte[] { 99, 35, -1, 72, -8, 78, 80, -4, -78, -87, -68, -69, -56, -121, -31, -96, -92, -64, -47, -84, -89, -86, -69, -73, -79, -65, 13, 26, 23, 20, -5, 56, -14, 62, 16, 32, -7, 39, 33, 30, 17, -6, 42, 32, 18, 21, 30, 14, -117, 90, -123, -124, 121, 56, -94, 62, -128, 80, 119, 85, 79, 94, 127, 122, 97, 88, 127, 82, 116, 87, 81, -124, 90, -117, 87, -107, 25, -111, 47, -62, -93, -29, -25, -36, -71, -37, 5, 0, -42, -92, -53, -56, -35, 30, -107, -49, 48, 120, -30, -35, -69, 21, -74, -28, -38, -26, -28, -70, 6, -70, -45, -31, -26, -51, -3, 1, 120, -26, -39, -69, -36, -53, -40, 39, -113, -51, -25, -27, -43, 51, -120, -53, -41, -28, -55, -10, -28, -48, 27, 122, -25, -55, -28, -39, 33, -106, -7, 50, 118, 46, -116, -33, 0, -64, -60, -71, -42, -72, -94, -99, -13, 43, -65, -70, -40, -78, 19, -63, -73, -61, -63, -41, -93, -41, -16, -66, -61, -22, -102, -98, 50, -20, -115, 51, -24, -27, -70, 123, 21, -61, -74, -40, -71, -24, -75, -124, 44, -22, -60, -62, -14, -112, 37, -24, -12, -63, -26, -45, -63, -19, 120, 23, -60, -26, -63, -74, 126, 51, -106, 0, 0, 0, 0, 0, 0 };
        ConfigEntry.shortData = null;
    }

    // Decodes an obfuscated string from the byte table, walking it backwards from the computed index.
    private static String decrypt(final byte key, final short delta, final int index, final int firstChar, final int lengthBase) {
        String result;
        // decrypt keeps its table position, key and previous character in static fields of zzt, so
        // holding zzt.lock stops two concurrent calls from overwriting each other's progress.
        synchronized (zzt.lock) {
            final StringBuilder sb = new StringBuilder();
            int base = ConfigEntry.keyOffset;
            // A computed length of -1 means the real length is stored in the table; for example,
            // with keyOffset 96 a lengthBase of -97 takes that path, while -91 gives 5 characters
            // directly.
            int length = lengthBase + base;
            boolean lengthFromTable = length == -1;
            if (lengthFromTable) {
                byte[] data = ConfigEntry.byteData;
                if (data != null) {
                    // The table byte plus keyOffset is cast back to byte, so the stored length
                    // wraps into -128..127.
                    length = (byte) (data[ConfigEntry.indexBase + index] + base);
                } else {
                    length = (short) (ConfigEntry.shortData[ConfigEntry.indexBase + index] + base);
                }
            }
            // A zero or negative length skips the loop, and an empty string is returned.
            if (length > 0) {
                // Starts at the string's last table cell and walks down, reading length - 1 cells
                // in all; the extra 1 steps past the length cell when the length came from the
                // table.
                zzt.position = index + length - 2 + ConfigEntry.indexBase + (lengthFromTable ? 1 : 0);
                zzt.key = key;
                // The first character comes from firstChar rather than the table, which is why the
                // loop reads only length - 1 cells.
                sb.append(zzt.current = (char) (firstChar + ConfigEntry.charBase));
                zzt.previous = zzt.current;
                zzt.count = 1;
                while (zzt.count < length) {
                    byte[] data = ConfigEntry.byteData;
                    if (data != null) {
                        byte b = data[zzt.position--];
                        // Each character is the previous one plus the delta-shifted byte XORed
                        // with key; for example, previous 97, byte 3, delta 2 and key 1 give 5 ^ 1
                        // = 4, so the next character is 101.
                        zzt.current = (char) (zzt.previous + ((byte) (b + delta) ^ zzt.key));
                    } else {
                        short s = ConfigEntry.shortData[zzt.position--];
                        zzt.current = (char) (zzt.previous + ((short) (s + delta) ^ zzt.key));
                    }
                    sb.append(zzt.current);
                    zzt.previous = zzt.current;
                    zzt.count++;
                }
            }
            result = sb.toString();
        }
        return result;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type lets callers write throw rethrow(t), and the method never
        // returns normally.
        throw (T) thrown;
    }
}
