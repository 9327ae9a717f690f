/*
 * Lists the supported time granularities, each with a short flag, its length in seconds and its
 * length in minutes as text, and looks them up by flag.
 */
package com.misara.mbbcbb.qryolap.setting;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public enum Period {
    SECOND_1("1s", 1L, "1s"),
    MINUTE_1("1m", 60L, "1"),
    MINUTE_5("5m", 300L, "5"),
    MINUTE_15("15m", 15 * 60L, "15"),
    HOUR("h", 60 * 60L, "60"),
    DAY("d", 24 * 3600L, "1440"),
    WEEK("w", 24 * 3600 * 7L, "10080"),
    /**
     * Month and year use fixed lengths of 30 and 365 days, so MONTH is 2592000 seconds and 43200
     * minutes.
     */
    MONTH("M", 24 * 3600 * 30L, "43200"),
    YEAR("y", 24 * 3600 * 365L, "525600");

    // 粒度标识
    private final String flag;

    // 粒度间隔(单位:秒)
    private final long interval;

    // 粒度分钟数
    private final String periodName;

    Period(String flag, long interval, String periodName) {
        this.flag = flag;
        this.interval = interval;
        this.periodName = periodName;
    }

    /**
     * Matching is case-sensitive, so "M" gives MONTH and "m" matches nothing; a null or unknown
     * flag falls back to MINUTE_15.
     */
    public static Period getPeriod(String periodFlag) {
        return Stream
                .of(Period.values())
                .filter(v -> StringUtils.equals(v.getFlag(), periodFlag))
                .findFirst()
                .orElse(Period.MINUTE_15);
    }

    /**
     * Uses the same exact match as getPeriod, so true here means getPeriod will not fall back to
     * its default.
     */
    public static boolean isSupport(String periodFlag) {
        return Stream
                .of(Period.values())
                .anyMatch(v -> StringUtils.equals(v.getFlag(), periodFlag));
    }


    public String getFlag() {
        return flag;
    }

    public long getInterval() {
        return interval;
    }

    public String getPeriodName() {
        return periodName;
    }
}
