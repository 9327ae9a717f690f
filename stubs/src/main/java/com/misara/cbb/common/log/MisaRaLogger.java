/*
 * Stand-in for the MISARA CBB logger: the platform run-logger calls ("{}" placeholders), written through slf4j.
 */
package com.misara.cbb.common.log;

import com.huawei.bsp.log.Logger;

/**
 * Run logger of the MISARA services.
 */
public class MisaRaLogger implements Logger {
    private final org.slf4j.Logger log;

    MisaRaLogger(org.slf4j.Logger log) {
        this.log = log;
    }

    @Override
    public void trace(Object msg) {
        if (msg instanceof Throwable) {
            log.trace("", (Throwable) msg);
        } else {
            log.trace(String.valueOf(msg));
        }
    }

    @Override
    public void debug(Object msg) {
        if (msg instanceof Throwable) {
            log.debug("", (Throwable) msg);
        } else {
            log.debug(String.valueOf(msg));
        }
    }

    @Override
    public void debug(String format, Object... args) {
        log.debug(format, args);
    }

    @Override
    public void info(Object msg) {
        if (msg instanceof Throwable) {
            log.info("", (Throwable) msg);
        } else {
            log.info(String.valueOf(msg));
        }
    }

    @Override
    public void info(String format, Object... args) {
        log.info(format, args);
    }

    @Override
    public void warn(Object msg) {
        if (msg instanceof Throwable) {
            log.warn("", (Throwable) msg);
        } else {
            log.warn(String.valueOf(msg));
        }
    }

    @Override
    public void warn(String format, Object... args) {
        log.warn(format, args);
    }

    @Override
    public void error(Object msg) {
        if (msg instanceof Throwable) {
            log.error("", (Throwable) msg);
        } else {
            log.error(String.valueOf(msg));
        }
    }

    @Override
    public void error(String format, Object... args) {
        log.error(format, args);
    }

    @Override
    public boolean isDebugEnabled() {
        return log.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return log.isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return log.isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return log.isErrorEnabled();
    }
}
