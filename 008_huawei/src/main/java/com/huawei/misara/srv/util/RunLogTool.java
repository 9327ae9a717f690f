/*
 * Buffers log fragments per key in two static maps, one holding the text and one the count of
 * fragments, shared by every caller of the single instance. addLog appends each fragment and, once
 * a key reaches the limit, hands off to printLog, which writes all buffered text as one warning
 * and then clears that key.
 */
package com.huawei.misara.srv.util;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.util.RunLogUtil;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * RunLogTool class
 */
public final class RunLogTool {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RunLogUtil.class);
    private static final int INIT_SIZE = 10;
    private static Map<String, StringBuilder> logMap = new HashMap<>(INIT_SIZE);
    private static Map<String, Integer> logSizeMAP = new HashMap<>(INIT_SIZE);
    private static final int LOG_SIZE = 50;

    private RunLogTool() {
    }

    private static class LazyHolder {
        private static final RunLogTool INSTANCE = new RunLogTool();
    }

    /**
     * get single instance
     *
     * @return RunLogTool
     */
    public static RunLogTool getInstance() {
        return RunLogTool.LazyHolder.INSTANCE;
    }

    /**
     * add Log
     *
     * @param key         log key
     * @param logContents log contents
     */
    public void addLog(String key, String logContents) {
        // computeIfAbsent stores 0 on a key's first use, so cnt is never null here.
        Integer cnt = logSizeMAP.computeIfAbsent(key, varLogId -> 0);
        logSizeMAP.put(key, cnt + 1);
        StringBuilder builder = logMap.computeIfAbsent(key, varLogId -> new StringBuilder());
        builder.append(logContents).append(';');
        // For example, the fiftieth addLog for a key raises its count to 50 and flushes it.
        if (Optional.ofNullable(logSizeMAP.get(key)).orElse(0) >= LOG_SIZE) {
            printLog(key);
        }
    }

    /**
     * print log by key
     *
     * @param key log key
     */
    public void printLog(String key) {
        // A key with nothing buffered is ignored; calling this directly flushes before the limit.
        if (logMap.containsKey(key)) {
            LOGGER.warn("[printLog]log key is {},contents is {}", key, logMap.get(key).toString());
            deleteLog(key);
        }
    }

    /**
     * delete log information according to key
     *
     * @param key log key
     */
    private void deleteLog(String key) {
        // Removing both entries restarts the key with a zero count and an empty builder.
        logMap.remove(key);
        logSizeMAP.remove(key);
    }
}
