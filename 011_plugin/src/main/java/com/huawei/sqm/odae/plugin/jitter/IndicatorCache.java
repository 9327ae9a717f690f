/*
 * Keeps the last indicator values and timestamp for each id and period pair, so that consecutive
 * records can be differenced. The map returned by get is the live cache entry, and it is replaced
 * with an empty map when a record arrives off schedule.
 */
package com.huawei.sqm.odae.plugin.jitter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum IndicatorCache {
    INSTANCE;
    private static final Logger LOGGER = LoggerFactory.getLogger(IndicatorCache.class);
    private final transient Map<String, Info> cache = new ConcurrentHashMap<>();

    public Map<String, Double> get(String id, long period, long periodDiff, long time) {
        Info info = cache.computeIfAbsent(id + '_' + period, k -> new Info());
        // Distance from the expected next time: with period 300 and lastTime 1000, time 1300 gives
        // 0 and keeps the map, while time 1700 gives 400 and clears it when periodDiff is below
        // 400.
        long diff = Math.abs(time - info.lastTime - period);
        if (diff > periodDiff) {
            LOGGER.warn("clear buff,id:{}, time:{}, lastTime:{}, period:{}, diff:{}",
                    id, time, info.lastTime, period, diff);
            info.indicators = new HashMap<>();
        }
        info.lastTime = time;
        return info.indicators;
    }

    private static class Info {
        private Map<String, Double> indicators = new HashMap<>();
        private long lastTime;
    }
}
