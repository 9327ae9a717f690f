/*
 * Static helpers that pull values out of fault text. They read a key from comma-separated
 * key=value data, take the last four numeric segments of a slash path, find the trailing ONU
 * numbers of a current value, and compute the epoch time of the most recent daily statistics
 * point. On malformed text they return an empty result or the input unchanged instead of throwing.
 * The exception is the time helper, which throws when defaultTime is also invalid.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 故障字段解析工具
 */
public final class ParserUtil {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(ParserUtil.class);

    /**
     * 当前值末尾的ONU编号列表, 如 "detail_broken_onu:1,2,3" 中的 "1,2,3"
     */
    private static final Pattern TRAILING_ONUS = Pattern.compile("(?:^|[^\\w])(\\d+(?:,\\d+)*)$");

    /**
     * 当前值的分段分隔符
     */
    private static final String VALUE_SEPARATOR = "<>";

    /**
     * 框/槽/端口/ONU
     */
    private static final int FSPO_LENGTH = 4;

    private ParserUtil() {
    }

    /**
     * 从 "k1=v1,k2=v2" 格式的附加数据中取出一个属性值
     *
     * @param userData 附加数据
     * @param prop 属性名
     * @return 属性值, 没有时返回空串
     */
    public static String parseUserData(String userData, String prop) {
        if (StringUtils.isEmpty(userData) || StringUtils.isEmpty(prop)) {
            return "";
        }
        // Splits on every comma, so a value that contains a comma is cut at it: "a=1,2,b=3" gives
        // "1" for a.
        for (String item : userData.split(",")) {
            int index = item.indexOf('=');
            // index > 0 skips items with no '=' or with an empty key. The first matching key wins,
            // and keys are compared trimmed, so " b = 3" gives "3" for b.
            if (index > 0 && prop.equals(item.substring(0, index).trim())) {
                return item.substring(index + 1).trim();
            }
        }
        return "";
    }

    /**
     * 从故障点中取出 框/槽/端口/ONU, 如 "10.1.1.1/0/1/2/3/" 得到 "0/1/2/3"
     *
     * @param point 故障点
     * @return 框/槽/端口/ONU, 取不到时返回原值
     */
    public static String getFrameSlotPortOnu(String point) {
        if (StringUtils.isEmpty(point)) {
            return point;
        }
        List<String> parts = new ArrayList<>(Arrays.asList(StringUtils.strip(point.trim(), "/").split("/")));
        if (parts.size() < FSPO_LENGTH) {
            return point;
        }
        // Takes the last four parts whatever precedes them; in the five-part example these are 0,
        // 1, 2 and 3.
        List<String> fspo = parts.subList(parts.size() - FSPO_LENGTH, parts.size());
        for (String part : fspo) {
            // StringUtils.isNumeric rejects signs, decimal points and empty text, so "a/1/2/-3"
            // returns the original point.
            if (!StringUtils.isNumeric(part.trim())) {
                return point;
            }
        }
        // Spaces inside the kept parts are removed, so " 1" becomes "1" in the joined result.
        return String.join("/", fspo).replace(" ", "");
    }

    /**
     * 取出故障当前值(最后一段)末尾的断纤ONU编号
     *
     * @param currentValue 当前值
     * @return ONU编号列表
     */
    public static List<String> getBrokenOnus(String currentValue) {
        if (StringUtils.isEmpty(currentValue)) {
            return Collections.emptyList();
        }
        // Prefixing the separator lets substringAfterLast return the whole value when no "<>" is
        // present; "a<>b:1,2" gives "b:1,2".
        String lastValue = StringUtils.substringAfterLast(VALUE_SEPARATOR + currentValue.trim(), VALUE_SEPARATOR);
        // Spaces are removed first, so "1, 2" matches as "1,2". The list must end the text and
        // follow the start or a non-word character, so "onu:1,2,3" yields 1,2,3 while "onu12"
        // yields nothing.
        Matcher matcher = TRAILING_ONUS.matcher(lastValue.replace(" ", ""));
        if (!matcher.find()) {
            return Collections.emptyList();
        }
        // Arrays.asList returns a fixed-size list, so callers cannot add to the result.
        return Arrays.asList(matcher.group(1).split(","));
    }

    /**
     * 最近一次已经过去的每日统计时刻(HH:mm, 本地时区)的毫秒时间: 今天的时刻未到时取昨天的
     *
     * @param timeStr 统计时刻, 如 "20:00"
     * @param defaultTime timeStr不合法时使用的时刻
     * @return 毫秒
     */
    public static long lastDayUTCTime(String timeStr, String defaultTime) {
        LocalTime time;
        try {
            // StringUtils.trim(null) is null and LocalTime.parse(null) throws
            // NullPointerException, which is why that exception is caught together with parse
            // errors.
            time = LocalTime.parse(StringUtils.trim(timeStr));
        } catch (DateTimeParseException | NullPointerException e) {
            LOGGER.warn("[ParserUtil] invalid time {}, use {}", timeStr, defaultTime);
            // This fallback parse is not guarded, so an invalid defaultTime throws out of the
            // method.
            time = LocalTime.parse(defaultTime);
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime point = now.toLocalDate().atTime(time);
        // At 18:30 with "20:00", today's 20:00 is still ahead, so yesterday's is used; at 21:00
        // today's is returned. A time equal to now is kept.
        if (point.isAfter(now)) {
            point = point.minusDays(1);
        }
        // The local date-time is read in the JVM default zone before conversion to epoch
        // milliseconds.
        return point.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
