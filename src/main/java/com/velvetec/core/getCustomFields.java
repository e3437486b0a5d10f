package com.velvetec.core;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.velvetec.internal.zzz;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class getCustomFields {
    // Key mixed into every character by decrypt.
    private static long xorKey = 4291335935851248238L;

    // Rolling counters that only drive opaque branch conditions.
    private static int stateA = 1;

    private static int stateB;

    private Boolean systemUser = null;

    private Integer profileCount = null;

    private Boolean managedProfile = null;

    private List<String> adminPackages = null;

    private String filesPath = null;

    private Boolean pathMatches = null;

    private void setProfileCount(Integer count) {
        int next = stateB + 113;
        stateA = next % 128;
        int branch = next % 2 == 0 ? 40 : 61;
        profileCount = count;
        if (branch != 61) {
            try {
                int trap = 75 / 0;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
    }

    // Gathers user-profile, device-admin and files-directory details; returns null on failure.
    public static getCustomFields BuildConfig$28974430(Object config) {
        try {
            Throwable error;
            failed: {
                boolean enabled;
                try {
                    char classKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                    int classLength = TextUtils.getTrimmedLength("") + 37;
                    float complexToFloat = TypedValue.complexToFloat(0);
                    enabled = (Boolean) ((Class) com.velvetec.client.values.valueOf(classKey, classLength,
                            7834 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                            .getMethod("values", null).invoke(null, null);
                } catch (Throwable invocationError) {
                    try {
                        Throwable cause = invocationError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invocationError;
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                }
                if (!enabled) {
                    return null;
                }
                int contextState;
                try {
                    contextState = ((Class) com.velvetec.client.values.valueOf((char) ((ViewConfiguration.getTouchSlop() >> 8)
                            + 56491), (android.os.Process.myTid() >> 22) + 58,
                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 9529)).getMethod("CustomFields", null)
                            .invoke(null, null) == null ? 80 : 58;
                } catch (Throwable invocationError) {
                    try {
                        Throwable cause = invocationError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invocationError;
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                }
                getCustomFields fields;
                userInfo: {
                    UserManager userManager;
                    try {
                        if (contextState != 58) {
                            String noContextMessage = decrypt("",
                                    65123 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern();
                            try {
                                Object[] arguments = {noContextMessage};
                                ((Class) com.velvetec.client.values.valueOf((char) KeyEvent.keyCodeFromString(""),
                                        MotionEvent.axisFromString("") + 43,
                                        7630 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                        .getMethod("values", String.class).invoke(null, arguments);
                                return null;
                            } catch (Throwable invocationError) {
                                Throwable cause = invocationError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invocationError;
                            }
                        }
                        String logMessage = decrypt("",
                                2776 - ImageFormat.getBitsPerPixel(0)).intern();
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = logMessage;
                            arguments[0] = Boolean.FALSE;
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            ((Class) com.velvetec.client.values.valueOf((char) (packedPositionForGroup < 0L ? -1
                                    : packedPositionForGroup == 0L ? 0 : 1), 41 - MotionEvent.axisFromString(""),
                                    7630 - Color.green(0)))
                                    .getMethod("ClientDeviceConfigListenerNotFoundException", boolean.class,
                                    String.class).invoke(null, arguments);
                        } catch (Throwable invocationError) {
                            Throwable cause = invocationError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invocationError;
                        }
                        fields = new getCustomFields();
                        String serviceName = decrypt("", android.os.Process.getGidForName("") + 50528)
                                .intern();
                        Object service;
                        try {
                            Object[] arguments = {serviceName};
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            service = ((Class) com.velvetec.client.values.valueOf((char) ((complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1) + 56491), MotionEvent.axisFromString("") + 59,
                                    9577 - AndroidCharacter.getMirror('0'))).getMethod("BuildConfig", String.class)
                                    .invoke(null, arguments);
                        } catch (Throwable invocationError) {
                            Throwable cause = invocationError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invocationError;
                        }
                        userManager = (UserManager) service;
                        if (userManager == null) {
                            String missingMessage = decrypt("",
                                    4813 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern();
                            try {
                                Object[] arguments = {missingMessage};
                                ((Class) com.velvetec.client.values.valueOf((char) Color.alpha(0),
                                        (KeyEvent.getMaxKeyCode() >> 16) + 42,
                                        ExpandableListView.getPackedPositionType(0L) + 7630))
                                        .getMethod("values", String.class).invoke(null, arguments);
                                break userInfo;
                            } catch (Throwable invocationError) {
                                Throwable cause = invocationError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invocationError;
                            }
                        }
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                    int step = stateA + 89;
                    stateB = step % 128;
                    int stepParity = step % 2;
                    profiles: {
                        List<UserHandle> userProfiles;
                        try {
                            fields.systemUser = userManager.isSystemUser();
                            userProfiles = userManager.getUserProfiles();
                            if ((userProfiles != null ? 87 : 68) == 68) {
                                break profiles;
                            }
                        } catch (Exception exception) {
                            error = exception;
                            break failed;
                        }
                        int profileStep = stateA + 123;
                        stateB = profileStep % 128;
                        int profileParity = profileStep % 2;
                        try {
                            fields.profileCount = userProfiles.size();
                        } catch (Exception exception) {
                            error = exception;
                            break failed;
                        }
                    }
                    try {
                        int managedState;
                        try {
                            managedState = ((Boolean) ((Class) com.velvetec.client.values.valueOf((char) (ViewConfiguration.getTapTimeout()
                                    >> 16), Drawable.resolveOpacity(0, 0) + 37, Color.argb(0, 0, 0, 0) + 7834))
                                    .getMethod("put", null).invoke(null, null)).booleanValue() ? 27 : 13;
                        } catch (Throwable invocationError) {
                            Throwable cause = invocationError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invocationError;
                        }
                        if (managedState != 27) {
                            break userInfo;
                        }
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                    int managedStep = stateB + 81;
                    stateA = managedStep % 128;
                    int managedParity = managedStep % 2;
                    managed: {
                        try {
                            if (managedParity != 0) {
                                fields.managedProfile = userManager.isManagedProfile();
                                break managed;
                            }
                            fields.managedProfile = userManager.isManagedProfile();
                        } catch (Exception exception) {
                            error = exception;
                            break failed;
                        }
                        try {
                            try {
                                int trap = 25 / 0;
                            } catch (Exception exception) {
                                error = exception;
                                break failed;
                            }
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }
                    int doneStep = stateA + 21;
                    stateB = doneStep % 128;
                    int doneParity = doneStep % 2;
                }
                admins: {
                    DevicePolicyManager policyManager;
                    try {
                        String serviceName = decrypt("",
                                21487 - View.resolveSize(0, 0)).intern();
                        Object service;
                        try {
                            Object[] arguments = {serviceName};
                            service = ((Class) com.velvetec.client.values.valueOf((char) (56491 - Color.red(0)),
                                    KeyEvent.normalizeMetaState(0) + 58, 9528 - TextUtils.indexOf("", '0', 0)))
                                    .getMethod("BuildConfig", String.class).invoke(null, arguments);
                        } catch (Throwable invocationError) {
                            Throwable cause = invocationError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invocationError;
                        }
                        policyManager = (DevicePolicyManager) service;
                        if ((policyManager != null ? 55 : 46) == 46) {
                            String missingMessage = decrypt("",
                                    TextUtils.lastIndexOf("", '0') + 21894).intern();
                            try {
                                Object[] arguments = {missingMessage};
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                ((Class) com.velvetec.client.values.valueOf((char) ((packedPositionForChild < 0L ? -1
                                        : packedPositionForChild == 0L ? 0 : 1) + 1), 42 - TextUtils.indexOf("", ""),
                                        7629 - TextUtils.lastIndexOf("", '0', 0))).getMethod("values", String.class)
                                        .invoke(null, arguments);
                                break admins;
                            } catch (Throwable invocationError) {
                                Throwable cause = invocationError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invocationError;
                            }
                        }
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                    int adminStep = stateB + 65;
                    stateA = adminStep % 128;
                    int adminParity = adminStep % 2;
                    try {
                        if (adminParity != 0) {
                            List<ComponentName> activeAdmins = policyManager.getActiveAdmins();
                            if (activeAdmins != null) {
                                Iterator<ComponentName> iterator = activeAdmins.iterator();
                                while ((iterator.hasNext() ? 1 : 0) == 1) {
                                    String packageName = iterator.next().getPackageName();
                                    if (fields.adminPackages == null) {
                                        fields.adminPackages = new ArrayList<>();
                                    }
                                    fields.adminPackages.add(packageName);
                                }
                            }
                            break admins;
                        }
                        policyManager.getActiveAdmins();
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                    try {
                        try {
                            throw null;
                        } catch (Exception exception) {
                            error = exception;
                            break failed;
                        }
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }
                try {
                    Context context;
                    try {
                        context = (Context) ((Class) com.velvetec.client.values.valueOf((char) ((ViewConfiguration.getScrollBarFadeDuration()
                                >> 16) + 56491), TextUtils.lastIndexOf("", '0', 0, 0) + 59,
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 9529)).getMethod("CustomFields", null)
                                .invoke(null, null);
                    } catch (Throwable invocationError) {
                        Throwable cause = invocationError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invocationError;
                    }
                    File filesDir = context.getFilesDir();
                    if (filesDir != null) {
                        fields.filesPath = filesDir.getAbsolutePath();
                        Object pathPattern;
                        try {
                            char classKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                            int classLength = ExpandableListView.getPackedPositionType(0L) + 27;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            pathPattern = ((Class) com.velvetec.client.values.valueOf(classKey, classLength,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 402))
                                    .getMethod("ReflectedParcelable", null).invoke(config, null);
                        } catch (Throwable invocationError) {
                            Throwable cause = invocationError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invocationError;
                        }
                        if (pathPattern != null) {
                            String patternText;
                            try {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                patternText = (String) ((Class) com.velvetec.client.values.valueOf((char) (1
                                        - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 26,
                                        403 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                        .getMethod("ReflectedParcelable", null).invoke(config, null);
                            } catch (Throwable invocationError) {
                                Throwable cause = invocationError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invocationError;
                            }
                            if (!patternText.trim().isEmpty()) {
                                String regex;
                                try {
                                    regex = (String) ((Class) com.velvetec.client.values.valueOf((char) Color.red(0),
                                            View.resolveSizeAndState(0, 0, 0) + 27,
                                            TextUtils.lastIndexOf("", '0') + 404))
                                            .getMethod("ReflectedParcelable", null).invoke(config, null);
                                } catch (Throwable invocationError) {
                                    Throwable cause = invocationError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw invocationError;
                                }
                                fields.pathMatches = Pattern.compile(regex).matcher(fields.filesPath).matches();
                            }
                        }
                    }
                } catch (Exception exception) {
                    error = exception;
                    break failed;
                }
                try {
                    return fields;
                } catch (Exception exception) {
                    error = exception;
                }
            }
            String errorMessage = decrypt("",
                    View.getDefaultSize(0, 0) + 38833).intern();
            Object[] details = {error.getMessage()};
            try {
                Object[] arguments = new Object[4];
                arguments[3] = details;
                arguments[2] = errorMessage;
                arguments[1] = Boolean.FALSE;
                arguments[0] = error;
                ((Class) com.velvetec.client.values.valueOf((char) ExpandableListView.getPackedPositionType(0L),
                        42 - Color.argb(0, 0, 0, 0), (ViewConfiguration.getWindowTouchSlop() >> 8) + 7630))
                        .getMethod("CustomFields", Throwable.class, boolean.class, String.class, Object[].class)
                        .invoke(null, arguments);
                return null;
            } catch (Throwable invocationError) {
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void addAdminPackage(String packageName) {
        int next = stateA + 15;
        stateB = next % 128;
        int parity = next % 2;
        if (adminPackages == null) {
            adminPackages = new ArrayList<>();
            int after = stateB + 101;
            stateA = after % 128;
            int afterParity = after % 2;
        }
        adminPackages.add(packageName);
    }

    private List<String> getAdminPackages() {
        int next = stateB + 83;
        stateA = next % 128;
        if ((next % 2 == 0 ? 56 : 83) != 56) {
            return adminPackages;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    private void setSystemUser(boolean isSystemUser) {
        int next = stateA + 73;
        stateB = next % 128;
        int branch = next % 2 != 0 ? 41 : 49;
        systemUser = isSystemUser;
        if (branch != 49) {
            try {
                int trap = 31 / 0;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
    }

    public final Boolean ClientDeviceConfigListenerNotFoundException() {
        int next = stateA + 77;
        stateB = next % 128;
        if ((next % 2 != 0 ? 42 : 20) != 42) {
            return managedProfile;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final String get() {
        int next = stateA + 49;
        int step = next % 128;
        stateB = step;
        int parity = next % 2;
        List<String> packages = this.adminPackages;
        if (packages != null) {
            step += 29;
            stateA = step % 128;
            if ((step % 2 == 0 ? 53 : 16) != 16) {
                int size = packages.size();
                try {
                    int trap = 66 / 0;
                } catch (Throwable thrown) {
                    throw thrown;
                }
                if (size <= 0) {
                    return null;
                }
            } else if (packages.size() <= 0) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            int index = 0;
            while ((index < this.adminPackages.size() ? 1 : 0) == 1) {
                builder.append(this.adminPackages.get(index));
                if (index < this.adminPackages.size() - 1) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    builder.append(decrypt("",
                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 19996).intern());
                }
                index++;
                int loopStep = stateB + 69;
                stateA = loopStep % 128;
                int loopParity = loopStep % 2;
            }
            String joined = builder.toString();
            int doneStep = stateB + 109;
            stateA = doneStep % 128;
            int doneParity = doneStep % 2;
            return joined;
        }
        return null;
    }

    public final Boolean valueOf() {
        int next = stateB + 89;
        stateA = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            return systemUser;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    private void setAdminPackages(List<String> packages) {
        int current = getCustomFields.stateA;
        int next = current + 39;
        stateB = next % 128;
        int parity = next % 2;
        this.adminPackages = packages;
        int after = current + 107;
        stateB = after % 128;
        int afterParity = after % 2;
    }

    private void setManagedProfile(Boolean managed) {
        int next = stateB + 45;
        int step = stateA = next % 128;
        int parity = next % 2;
        managedProfile = managed;
        int after = step + 105;
        stateB = after % 128;
        if ((after % 2 != 0 ? 75 : 18) == 18) {
            return;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final String values() {
        int next = stateA + 53;
        int step = stateB = next % 128;
        int parity = next % 2;
        String path = filesPath;
        int after = step + 31;
        stateA = after % 128;
        int afterParity = after % 2;
        return path;
    }

    // XORs each character with key * index and xorKey.
    private static String decrypt(String encoded, int key) {
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (zzz.lock) {
            zzz.key = key;
            char[] result = new char[source.length];
            zzz.position = 0;
            while (true) {
                int index = zzz.position;
                if (index >= source.length) {
                    return new String(result);
                }
                result[index] = (char) (int) (source[index] ^ zzz.key * index ^ xorKey);
                zzz.position++;
            }
        }
    }

    private void setFilesPath(String path) {
        int next = stateB + 15;
        stateA = next % 128;
        int branch = next % 2 == 0 ? 0 : 1;
        filesPath = path;
        if (branch != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final Boolean BuildConfig() {
        int next = stateB + 95;
        stateA = next % 128;
        if ((next % 2 == 0 ? 25 : 16) == 16) {
            return pathMatches;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    private void setPathMatches(Boolean matches) {
        int next = stateB + 97;
        stateA = next % 128;
        int branch = next % 2 == 0 ? 31 : 51;
        this.pathMatches = matches;
        if (branch == 31) {
            try {
                int trap = 80 / 0;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
    }

    public final Integer CustomFields() {
        int current = getCustomFields.stateB;
        int next = current + 123;
        stateA = next % 128;
        int parity = next % 2;
        Integer count = profileCount;
        int after = current + 33;
        stateA = after % 128;
        if ((after % 2 == 0 ? 0 : 1) == 1) {
            return count;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
