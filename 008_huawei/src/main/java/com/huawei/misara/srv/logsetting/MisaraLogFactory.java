/*
 * Hands out loggers: each overload taking a class, or no argument, returns the one run logger
 * created once from the log factory, while the string overload asks the factory for a logger of
 * that name.
 */
package com.huawei.misara.srv.logsetting;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

public final class MisaraLogFactory {
    private static final Logger RUNLOGGER = OssLogFactory.getLog("runLogger");

    private MisaraLogFactory() {
    }

    public static Logger getRunLogger() {
        return RUNLOGGER;
    }

    public static Logger getRunLogger(Class<?> clazz) {
        return RUNLOGGER;
    }

    public static Logger getRunLogger(String name) {
        return OssLogFactory.getLog(name);
    }

    public static Logger getRunLog(Class<?> clazz) {
        return RUNLOGGER;
    }

    public static Logger getDebugLogger(Class<?> clazz) {
        return RUNLOGGER;
    }

}
