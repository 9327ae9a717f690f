/*
 * Stand-in for the CloudSOP BSP run logger interface: messages with slf4j-style "{}" placeholders.
 */
package com.huawei.bsp.log;

/**
 * Run logger.
 */
public interface Logger {
    void trace(Object msg);

    void debug(Object msg);

    void debug(String format, Object... args);

    void info(Object msg);

    void info(String format, Object... args);

    void warn(Object msg);

    void warn(String format, Object... args);

    void error(Object msg);

    void error(String format, Object... args);

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();
}
