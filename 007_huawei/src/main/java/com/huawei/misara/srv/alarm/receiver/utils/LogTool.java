/*
 * Collects log text per key and writes it as one warn line once a key reaches 50 entries, or when
 * printLog is called for that key. The instance is a lazily created singleton with double-checked
 * locking on a volatile field. The maps are static, so every caller shares them, and addLog and
 * printLog take no lock.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * <p>
 * Log tool
 */
public class LogTool {
    /**
     * OssLogger
     */
    private static final OssLog LOGGER = OssLogFactory.getLogger(LogTool.class);
    private static final int CAPACITY = 10;
    /**
     * logMap holds the appended text and logSizeMap the entry count for each key, and deleteLog
     * removes both together.
     */
    private static Map<String, StringBuilder> logMap = new HashMap<>(CAPACITY);
    private static Map<String, Integer> logSizeMap = new HashMap<>(CAPACITY);
    private static volatile LogTool instance = null;

    /**
     * constructor
     */
    private LogTool() {
    }

    /**
     * get instance
     *
     * @return LogTool instance
     */
    public static LogTool getInstance() {
        if (null == instance) {
            synchronized (LogTool.class) {
                if (null == instance) {
                    instance = new LogTool();
                }
            }
        }
        return instance;
    }

    /**
     * add log
     *
     * @param key key
     * @param logContents log contents
     */
    public void addLog(String key, String logContents) {
        // Counts start at 0, so the 50th call for a key raises the count to 50, prints and clears
        // it, and the 51st call starts again at 1.
        Integer cnt = logSizeMap.computeIfAbsent(key, v -> 0);
        logSizeMap.put(key, cnt + 1);
        StringBuilder builder = logMap.computeIfAbsent(key, v -> new StringBuilder());
        // Entries are appended with no separator, so callers must add their own.
        builder.append(logContents);
        if (Optional.ofNullable(logSizeMap.get(key)).orElse(0) >= 50) {
            printLog(key);
        }
    }

    /**
     * print log
     *
     * @param key log key
     */
    public void printLog(String key) {
        // An unknown key, including one just printed and deleted, makes this a no-op.
        if (logMap.containsKey(key)) {
            LOGGER.warn("[LogTool][printLog]handle data with {} {}", key, logMap.get(key).toString());
            deleteLog(key);
        }
    }

    private void deleteLog(String key) {
        if (logMap.containsKey(key)) {
            logMap.remove(key);
        }
        if (logSizeMap.containsKey(key)) {
            logSizeMap.remove(key);
        }
    }
}
