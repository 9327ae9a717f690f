/*
 * Stand-in for the SQM CBB map utility.
 */
package com.sqm.cbb.common.util;

import java.util.Map;

/**
 * Map helpers.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * @param map a map
     * @return whether it is null or has no entry
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
