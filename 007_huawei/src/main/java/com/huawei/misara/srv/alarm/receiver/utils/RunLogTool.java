/*
 * Collects run-log text per module and key in one shared instance and writes each batch as a
 * single warn line. addLog appends content and counts calls under the key module_key, and printLog
 * removes both map entries and logs them together. Both methods lock the instance, so the two maps
 * change together.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行日志合并工具: 按模块和关键字累积日志, 调用printLog或累积过多时一次打印
 */
public final class RunLogTool {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(RunLogTool.class);

    /**
     * On the fiftieth addLog for a key the batch prints, and the next call starts again at count
     * 1.
     */
    private static final int MAX_COUNT = 50;

    private static final RunLogTool INSTANCE = new RunLogTool();

    private final Map<String, StringBuilder> logMap = new HashMap<>();

    private final Map<String, Integer> countMap = new HashMap<>();

    private RunLogTool() {
    }

    /**
     * get instance
     *
     * @return RunLogTool
     */
    public static RunLogTool getInstance() {
        return INSTANCE;
    }

    /**
     * 累积一条日志
     *
     * @param module 模块
     * @param key 关键字
     * @param content 日志内容
     */
    public synchronized void addLog(String module, String key, String content) {
        String logKey = module + "_" + key;
        logMap.computeIfAbsent(logKey, k -> new StringBuilder()).append(content);
        int count = countMap.merge(logKey, 1, Integer::sum);
        if (count >= MAX_COUNT) {
            printLog(module, key);
        }
    }

    /**
     * 打印并清空累积的日志
     *
     * @param module 模块
     * @param key 关键字
     */
    public synchronized void printLog(String module, String key) {
        String logKey = module + "_" + key;
        StringBuilder builder = logMap.remove(logKey);
        Integer count = countMap.remove(logKey);
        // A key never added, or one that only got empty content, logs nothing but still loses its
        // count.
        if (builder != null && builder.length() > 0) {
            RUNLOGGER.warn("[{}][{}] count:{}, {}", module, key, count, builder.toString());
        }
    }
}
