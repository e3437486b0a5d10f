/*
 * Logger2 implementation that forwards each level to the matching InstrumentInjector log call,
 * passing tag, message and throwable unchanged. SdkLog registers it from its static initializer
 * and creates it reflectively, which needs the public no-argument constructor.
 */
package com.pribelix.android.sdk.logging;

import com.fullstory.instrumentation.InstrumentInjector;

public class AndroidLogger implements Logger2 {
    public AndroidLogger() {
    }

    @Override
    public void debug(String tag, String msg) {
        InstrumentInjector.log_d(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        InstrumentInjector.log_e(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        InstrumentInjector.log_e(tag, msg, tr);
    }

    @Override
    public void warn(String tag, String msg) {
        InstrumentInjector.log_w(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        InstrumentInjector.log_v(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        InstrumentInjector.log_i(tag, msg);
    }
}
