/*
 * Batches log text per key in one shared instance. addLog appends entries separated by semicolons
 * and counts them. When a key reaches 50 entries, or when printLog is called, the buffer is
 * written as one warning and the key is removed from both maps. Both methods synchronize on the
 * instance, which guards the two plain HashMaps.
 */
package com.huawei.misara.cbb.alarm.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行日志合并：同一个key的日志内容先缓存，满一批或主动打印时合成一条输出
 */
public final class RunLogUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(RunLogUtil.class);

    private static final int LOG_SIZE = 50;

    private static final RunLogUtil INSTANCE = new RunLogUtil();

    private final Map<String, StringBuilder> logMap = new HashMap<>();

    private final Map<String, Integer> logSizeMap = new HashMap<>();

    private RunLogUtil() {
    }

    public static RunLogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 缓存一条日志内容
     *
     * @param key 日志key
     * @param contents 日志内容
     */
    public synchronized void addLog(String key, String contents) {
        logMap.computeIfAbsent(key, k -> new StringBuilder()).append(contents).append(';');
        // merge returns the updated count, so the 50th add for a key returns 50 and flushes it.
        int size = logSizeMap.merge(key, 1, Integer::sum);
        if (size >= LOG_SIZE) {
            printLog(key);
        }
    }

    /**
     * 输出并清除key下缓存的日志
     *
     * @param key 日志key
     */
    public synchronized void printLog(String key) {
        StringBuilder contents = logMap.remove(key);
        logSizeMap.remove(key);
        // The buffer is null when nothing was buffered for the key, so nothing is logged.
        if (contents != null) {
            LOGGER.warn("[printLog]log key is {},contents is {}", key, contents);
        }
    }
}
