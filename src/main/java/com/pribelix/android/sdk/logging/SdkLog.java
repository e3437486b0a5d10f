/*
 * Static logging front end that passes each message to every registered Logger2. Each level has a
 * public flag checked before dispatch, so turning one off drops that level for all loggers.
 * Variants without a tag fill in a fixed default tag. Loggers are created reflectively by
 * registerLogger and kept in a static list that the static initializer seeds with AndroidLogger,
 * so platform logging works from first use.
 */
package com.pribelix.android.sdk.logging;

import java.util.ArrayList;
import java.util.List;

public class SdkLog {
    private static List<Logger2> loggers = new ArrayList<>();

    public static boolean verboseEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;

    static {
     registerLogger(AndroidLogger.class);
    }

    /**
     * Returns false when any registered logger's class is assignable from cls, e.g. passing
     * AndroidLogger.class again once it is registered.
     */
    private static boolean isUnregistered(Class cls) {
        for (Logger2 logger : loggers) {
            if (logger.getClass().isAssignableFrom(cls))
                return false;
        }

        return true;
    }

    public static void debug(String msg) {
        // Methods without a tag use "PribeLix-SDK".
        SdkLog.debug("PribeLix-SDK", msg);
    }

    public static void debug(String tag, String msg) {
        if (!debugEnabled)
            return;

        for (Logger2 logger : loggers) {
            logger.debug(tag, msg);
        }
    }

    public static void error(String msg) {
        SdkLog.error("PribeLix-SDK", msg);
    }

    public static void error(String tag, String msg) {
        if (!errorEnabled)
            return;

        for (Logger2 logger : loggers) {
            logger.error(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (!errorEnabled)
            return;

        for (Logger2 logger : loggers) {
            logger.error(tag, msg, tr);
        }
    }

    public static void error(String msg, Throwable tr) {
        SdkLog.error("PribeLix-SDK", msg, tr);
    }

    public static void info(String msg) {
        SdkLog.info("PribeLix-SDK", msg);
    }

    public static void info(String tag, String msg) {
        if (!infoEnabled)
            return;

        for (Logger2 logger : loggers) {
            logger.info(tag, msg);
        }
    }

    /**
     * A duplicate registration throws; a class that cannot be instantiated, such as one without an
     * accessible no-argument constructor, only prints a stack trace and is not added.
     */
    public static <T extends Logger2> void registerLogger(Class<T> cls) {
        if (!isUnregistered(cls))
            throw new RuntimeException("Logger already registered.");

        try {
            Logger2 logger = cls.newInstance();
            loggers.add(logger);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void verbose(String msg) {
        SdkLog.verbose("PribeLix-SDK", msg);
    }

    public static void verbose(String tag, String msg) {
        if (!verboseEnabled)
            return;

        for (Logger2 logger : loggers) {
            logger.verbose(tag, msg);
        }
    }

    public static void warn(String msg) {
        SdkLog.warn("PribeLix-SDK", msg);
    }

    public static void warn(String tag, String msg) {
        if (!warnEnabled)
            return;

        for (Logger2 logger : loggers) {
            logger.warn(tag, msg);
        }
    }
}
