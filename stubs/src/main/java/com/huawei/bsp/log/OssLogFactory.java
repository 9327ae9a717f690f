/*
 * Stand-in for the CloudSOP BSP log factory: hands out loggers that write through slf4j.
 */
package com.huawei.bsp.log;

import org.slf4j.LoggerFactory;

/**
 * Logger factory.
 */
public final class OssLogFactory {
    private OssLogFactory() {
    }

    public static OssLog getLogger(Class<?> clazz) {
        return new Slf4jLog(LoggerFactory.getLogger(clazz));
    }

    public static OssLog getLog(Class<?> clazz) {
        return getLogger(clazz);
    }

    public static OssLog getLog(String name) {
        return new Slf4jLog(LoggerFactory.getLogger(name));
    }

    private static final class Slf4jLog implements OssLog {
        private final org.slf4j.Logger log;

        Slf4jLog(org.slf4j.Logger log) {
            this.log = log;
        }

        private static String text(Object msg) {
            return String.valueOf(msg);
        }

        @Override
        public void trace(Object msg) {
            if (msg instanceof Throwable) {
                log.trace("", (Throwable) msg);
            } else {
                log.trace(text(msg));
            }
        }

        @Override
        public void debug(Object msg) {
            if (msg instanceof Throwable) {
                log.debug("", (Throwable) msg);
            } else {
                log.debug(text(msg));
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
                log.info(text(msg));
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
                log.warn(text(msg));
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
                log.error(text(msg));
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
}
