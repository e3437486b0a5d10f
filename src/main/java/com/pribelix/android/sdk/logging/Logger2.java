/*
 * Level-based logging contract; SdkLog calls the matching method on every registered logger.
 */
package com.pribelix.android.sdk.logging;

public interface Logger2 {
    void debug(String tag, String msg);

    void error(String tag, String msg);
    void error(String tag, String msg, Throwable tr);

    void warn(String tag, String msg);

    void verbose(String tag, String msg);
    void info(String tag, String msg);
}
