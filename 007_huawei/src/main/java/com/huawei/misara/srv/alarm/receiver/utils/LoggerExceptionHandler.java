package com.huawei.misara.srv.alarm.receiver.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * <p>Logger Exception Handler.</p>
 */
public class LoggerExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoggerExceptionHandler.class);

    /**
     * Method invoked when the given thread terminates due to the given uncaught exception.
     *
     * @param t the thread
     * @param e the exception
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only the thread name and the exception message are logged; the stack trace is not
        // written. The message can be null.
        LOGGER.error("Thread exception, thread is {},{}", t.getName(), e.getMessage());
    }
}
