/*
 * Stand-in for the MISARA CBB process exception helper: logs exceptions that no thread catches.
 */
package com.misara.cbb.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide exception handling.
 */
public final class ProcessExceptionUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProcessExceptionUtil.class);

    private ProcessExceptionUtil() {
    }

    /**
     * Installs the default handler of uncaught exceptions: it logs them with the thread name.
     */
    public static void initExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(
            (thread, e) -> LOGGER.error("uncaught exception in thread {}", thread.getName(), e));
    }
}
