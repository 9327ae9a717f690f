/*
 * Stand-in for the MISARA CBB logger factory: the quantity (run) log and the BGP ribout / local-rib logs, each an
 * slf4j logger name.
 */
package com.misara.cbb.common.log;

import org.slf4j.LoggerFactory;

/**
 * Hands out the MISARA loggers.
 */
public final class MisaRaLoggerFactory {
    private static final MisaRaLogger QUANTITY = new MisaRaLogger(LoggerFactory.getLogger("misara.quantity"));

    private static final MisaRaLogger RIBOUT = new MisaRaLogger(LoggerFactory.getLogger("misara.ribout"));

    private static final MisaRaLogger LOCALRIB = new MisaRaLogger(LoggerFactory.getLogger("misara.localrib"));

    private MisaRaLoggerFactory() {
    }

    /**
     * @return the quantity (run) log
     */
    public static MisaRaLogger getQuantityLogger() {
        return QUANTITY;
    }

    /**
     * @param clazz class that logs
     * @return the quantity (run) log of that class
     */
    public static MisaRaLogger getQuantityLogger(Class<?> clazz) {
        return new MisaRaLogger(LoggerFactory.getLogger(clazz));
    }

    /**
     * @param clazz class that logs
     * @return the run log of that class
     */
    public static MisaRaLogger getLogger(Class<?> clazz) {
        return new MisaRaLogger(LoggerFactory.getLogger(clazz));
    }

    /**
     * @return the BGP ribout log
     */
    public static MisaRaLogger getRiboutLogger() {
        return RIBOUT;
    }

    /**
     * @return the BGP local-rib log
     */
    public static MisaRaLogger getLocalribLogger() {
        return LOCALRIB;
    }
}
