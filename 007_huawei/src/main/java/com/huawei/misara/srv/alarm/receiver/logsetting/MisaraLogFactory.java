/*
 * Hands out loggers. Every overload that takes no argument or a class returns the one shared
 * logger, fetched once under the name runLogger. The string overloads fetch a logger by the given
 * name on each call.
 */
package com.huawei.misara.srv.alarm.receiver.logsetting;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

public final class MisaraLogFactory {
    private static final Logger RUN_LOGGER = OssLogFactory.getLog("runLogger");

    /**
     * Private, so the class is used only through its static methods; the passed class is ignored
     * wherever one is accepted.
     */
    private MisaraLogFactory() {
        RUN_LOGGER.info("misaraLogFactory");
    }

    public static Logger getRunLogger() {
        return RUN_LOGGER;
    }

    public static Logger getRunLogger(Class<?> clazz) {
        return RUN_LOGGER;
    }

    public static Logger getRunLogger(String loggerName) {
        return OssLogFactory.getLog(loggerName);
    }

    public static Logger getRunLog(Class<?> clazz) {
        return RUN_LOGGER;
    }

    public static Logger getDebugLogger() {
        return RUN_LOGGER;
    }

    public static Logger getDebugLogger(Class<?> clazz) {
        return RUN_LOGGER;
    }

    public static Logger getDebugLogger(String loggerName) {
        return OssLogFactory.getLog(loggerName);
    }
}
