/*
 * Stand-in for the MISARA CBB data utility: clock in seconds, a plain sleep and a 64-bit string hash.
 */
package com.misara.cbb.common.data.util;

import java.nio.charset.StandardCharsets;

/**
 * Small data helpers.
 */
public final class DataUtil {
    private static final long FNV_OFFSET = 0xcbf29ce484222325L;

    private static final long FNV_PRIME = 0x100000001b3L;

    private DataUtil() {
    }

    /**
     * @return current time in seconds since the epoch
     */
    public static long currentTimeSecond() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Sleeps; an interrupt ends the sleep early and keeps the thread's interrupt flag.
     *
     * @param millis milliseconds
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 64-bit hash (FNV-1a over the UTF-8 bytes) of a text.
     *
     * @param text the text
     * @return the hash
     */
    public static long hashCode64(String text) {
        long hash = FNV_OFFSET;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hash ^= b & 0xff;
            hash *= FNV_PRIME;
        }
        return hash;
    }
}
