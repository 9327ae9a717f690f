/*
 * Decides, once per local day and per dataset, whether a one-hour processing window has just
 * opened, keeping per-dataset state in a shared map. isHandleHistoryFault computes local midnight
 * with getZero, shifts it by the given offset, and reads and updates the status (1 pending, 0
 * handled) through the lock-guarded getter and setter.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AgingDataUtil,判断当前时间是否为老化时间段
 */
public final class AgingDataUtil {
    /**
     * 一小时
     */
    private static final long THIRTY_MIN = 60 * 60 * 1000;

    /**
     * 一天
     */
    private static final Long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 各个表老化状态
     */
    private static volatile Map<String, Integer> tableAgingStatus = new ConcurrentHashMap<>();

    /**
     * 锁
     */
    private static Object lock = new Object();

    private AgingDataUtil() {
    }

    public static AgingDataUtil getInstance() {
        return AgingData.INSTANCE;
    }

    /**
     * 懒加载类
     */
    private static class AgingData {
        private static final AgingDataUtil INSTANCE = new AgingDataUtil();
    }

    /**
     * 设置老化各个表状态
     *
     * @param datasetName datasetName
     * @param status status
     */
    private static void setAgingTableStatus(String datasetName, int status) {
        // Writes use the same lock as reads, so an update and a lookup never interleave.
        synchronized (lock) {
            tableAgingStatus.put(datasetName, status);
        }
    }

    /**
     * 获取老化表状态
     *
     * @param datasetName datasetName
     * @return 老化状态，未记录时为1
     */
    private static int getAgingTableStatus(String datasetName) {
        synchronized (lock) {
            // A dataset with no recorded status counts as pending, so the first window it reaches
            // is handled.
            int status = 1;
            if (datasetName == null || tableAgingStatus.isEmpty()) {
                return status;
            }
            Integer intObj = tableAgingStatus.get(datasetName);
            if (intObj != null) {
                status = intObj;
            }
            return status;
        }
    }

    /**
     * 获取参数时间当天的0点时间戳
     *
     * @param current current
     * @return long
     */
    public static long getZero(long current) {
        // Subtracts the time elapsed since local midnight using the zone's raw offset, which
        // excludes daylight saving; with a +8h offset, 93,600,000 ms (26:00 UTC on day 0) gives
        // 57,600,000 ms, which is 00:00 local on day 1.
        return current - (current + TimeZone.getDefault().getRawOffset()) % DAY;
    }

    /**
     * 是否做溯源处理
     *
     * @param dataSetName 表名称
     * @param current     当前时间
     * @param prophetInterval 相对0点的偏移时间
     * @return boolean
     */
    public static boolean isHandleHistoryFault(String dataSetName, long current, long prophetInterval) {
        long zero = getZero(current);
        // The window starts at midnight plus prophetInterval; with a 2h interval it runs between
        // 02:00 and 03:00 local, both ends excluded.
        zero += prophetInterval;

        // 时间窗口起点顺延1h作为终点
        long one = zero + THIRTY_MIN;

        // 当前时间在时间窗口内，且该表尚未老化
        if (current > zero && current < one && getAgingTableStatus(dataSetName) == 1) {
            // 表示已经老化处理
            setAgingTableStatus(dataSetName, 0);
            // Only the first qualifying call in the window returns true; later calls in the same
            // window see status 0 and fall through.
            return true;
        }

        // 超出时间窗口后重置老化状态
        if (current > one) {
            // The reset to pending happens only on a call after the window end on the same day;
            // calls before the window start change nothing.
            setAgingTableStatus(dataSetName, 1);
            return false;
        }
        return false;
    }
}
