/*
 * Turns client sort strings of the form field,direction;field,direction into ORDER BY text, either
 * by rewriting the orderBy of a PMSFaultFilter in place or by returning a column list. setOrderBys
 * goes through getOrderBys, which maps each field with fullDetailREsultMap and builds validated
 * OrderBy instances whose toString gives the field and the direction; a rejected field or
 * direction becomes a 400 ServiceException. formatOrderBy instead goes through formatOneOrder,
 * picks one of the two static maps by ponFlag, silently drops bad entries and falls back to
 * event_time DESC. The two maps are filled once in static blocks and only read afterwards.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import com.google.common.collect.ImmutableList;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class OrderBy {
    /**
     * 发生时间
     */
    private static final String EVENT_TIME = "eventTime";

    /**
     * 故障位置
     */
    private static final String FAULT_OBJECT = "faultObject";

    /**
     * 问题点描述
     */
    private static final String FAULT_POINT = "faultPoint";

    /**
     * 故障类型
     */
    private static final String FAULT_REASON = "faultReason";

    /**
     * 当前值
     */
    private static final String CURRENT_VALUE = "currentValue";

    /**
     * 恢复时间
     */
    private static final String CLEARED_TIME = "clearedTime";

    /**
     * 故障状态
     */
    private static final String STATUS = "status";

    /**
     * 严重等级
     */
    private static final String FAULT_LEVEL = "faultLevel";

    /**
     * 持续时长
     */
    private static final String EXIST_TIME = "existTime";

    /**
     * 故障ID
     */
    private static final String FAULT_ID = "faultId";

    /**
     * 故障频次
     */
    private static final String FAULT_FREQUENCY = "faultFrequency";
    /**
     * 故障来源
     */
    private static final String CATEGORY = "category";

    /**
     * 故障等级，实际对应于严重等级
     */
    private static final String SEVERITY = "severity";

    /**
     * 省
     */
    private static final String AREA_1 = "area1";

    /**
     * 地级市
     */
    private static final String AREA_2 = "area2";

    /**
     * 县区
     */
    private static final String AREA_3 = "area3";


    /**
     * Whitelist checked by the constructor after mapping; the lookup is exact and case-sensitive,
     * so a field is accepted only when it matches one of these sixteen names.
     */
    private static final List<String> SORT_FIELDS = ImmutableList.of(FAULT_OBJECT, FAULT_POINT, FAULT_REASON,
            CURRENT_VALUE, EVENT_TIME, CLEARED_TIME, STATUS, FAULT_LEVEL, EXIST_TIME, FAULT_ID, FAULT_FREQUENCY,
            CATEGORY, SEVERITY, AREA_1, AREA_2, AREA_3);

    /**
     * Only lower-case directions pass the constructor, so DESC or Asc from a client makes
     * setOrderBys fail with 400, while formatOrderBy accepts either case.
     */
    private static final List<String> SORT_TYPES = ImmutableList.of("desc", "asc");

    /**
     * NUMBER_TWO is the required part count of one field,direction pair; NUMBER_FOUR is only the
     * initial capacity of the list built in getOrderBys.
     */
    private static final int NUMBER_TWO = 2;

    private static final int NUMBER_FOUR = 4;

    /**
     * Maps client field names to the names used by setOrderBys, and by formatOrderBy when ponFlag
     * is 0; most keys map to themselves, but faultLevel becomes severity.
     */
    private static Map<String, String> fullDetailREsultMap = new HashMap<>();
    /**
     * Used by formatOrderBy for any non-zero ponFlag; maps client names to snake_case columns, for
     * example eventTime to event_time.
     */
    private static Map<String, String> fullPonDetailREsultMap = new HashMap<>();

    static {
        fullDetailREsultMap.put("faultObject", "faultObject");
        fullDetailREsultMap.put("faultPoint", "faultPoint");
        fullDetailREsultMap.put("faultReason", "faultReason");
        fullDetailREsultMap.put("faultFrequency", "faultFrequency");
        fullDetailREsultMap.put("eventTime", "eventTime");
        fullDetailREsultMap.put("clearedTime", "clearedTime");
        fullDetailREsultMap.put("existTime", "existTime");
        fullDetailREsultMap.put("faultLevel", "severity");
        fullDetailREsultMap.put("status", "status");
        fullDetailREsultMap.put("isSelfSupport", "isSelfSupport");
        fullDetailREsultMap.put("category", "category");
        fullDetailREsultMap.put("currentValue", "currentValue");
        fullDetailREsultMap.put("area1", "area1");
        fullDetailREsultMap.put("area2", "area2");
        fullDetailREsultMap.put("area3", "area3");
    }

    static {
        fullPonDetailREsultMap.put("oltName", "olt_name");
        fullPonDetailREsultMap.put("oltIp", "olt_ip");
        fullPonDetailREsultMap.put("ponName", "pon_name");
        fullPonDetailREsultMap.put("faultPoint", "fault_point");
        fullPonDetailREsultMap.put("eventTime", "event_time");
        fullPonDetailREsultMap.put("clearedTime", "cleared_time");
        fullPonDetailREsultMap.put("existTime", "exist_time");
        fullPonDetailREsultMap.put("currentValue", "current_value");
        fullPonDetailREsultMap.put("faultSource", "fault_source");
        fullPonDetailREsultMap.put("faultLevel", "fault_level");
        fullPonDetailREsultMap.put("faultReason", "fault_reason");
        fullPonDetailREsultMap.put("detailedInformation", "detailed_information");
        fullPonDetailREsultMap.put("status", "status");
        fullPonDetailREsultMap.put("rootCause", "root_cause");
        fullPonDetailREsultMap.put("ponType", "pon_type");
        fullPonDetailREsultMap.put("existBitError", "exist_bit_error");
        fullPonDetailREsultMap.put("fullOnuList", "full_onu_list");
        fullPonDetailREsultMap.put("onuId", "onu_id");
        fullPonDetailREsultMap.put("brokenOnu", "broken_onu");
        fullPonDetailREsultMap.put("onlineOnus", "online_onus");
        fullPonDetailREsultMap.put("appendInfo", "append_info");
        fullPonDetailREsultMap.put("recoveryOnus", "recovery_onus");
        fullPonDetailREsultMap.put("recoveryDetail", "recovery_detail");
        fullPonDetailREsultMap.put("rootCsns", "rootCsns");
        fullPonDetailREsultMap.put("area1", "area1");
        fullPonDetailREsultMap.put("area2", "area2");
        fullPonDetailREsultMap.put("area3", "area3");
    }

    private String field;

    private String type;

    public OrderBy(String field, String type) {
        // Both checks run on the already mapped name; an unmapped key arrives as null, which the
        // list does not contain, so it throws like any other unknown field.
        if (!SORT_FIELDS.contains(field) || !SORT_TYPES.contains(type)) {
            throw new IllegalArgumentException("illegal sort fields");
        }
        this.field = field;
        this.type = type;
    }

    @Override
    public String toString() {
        // Gives one ORDER BY term such as severity desc; setOrderBys joins these terms with a
        // comma and a space.
        return this.field + " " + this.type;
    }

    /**
     * Gen order by sql
     *
     * @param condition {@link PMSFaultFilter}
     * @throws ServiceException when orderBy is invalid
     */
    public static void setOrderBys(PMSFaultFilter condition) throws ServiceException {
        List<OrderBy> orderBys;

        try {
            // A client string that fails validation throws IllegalArgumentException from the
            // constructor, which is reported to the caller as a 400.
            orderBys = getOrderBys(condition.getOrderBy());
        } catch (IllegalArgumentException e) {
            throw new ServiceException("bad param: orderBy", 400);
        }
        // Overwrites the filter's own orderBy. Example: faultLevel,desc; eventTime,asc loses its
        // whitespace, maps to severity desc and eventTime asc, and is stored as severity desc,
        // eventTime asc. If no entry has exactly two parts, the list is empty and the stored
        // string is empty.
        condition.setOrderBy(orderBys.stream().map(OrderBy::toString).collect(Collectors.joining(", ")));
    }

    /**
     * The front-end transmission of the sort rules are converted into a database parsed rules
     *
     * @param orderBy The front-end sort rules passed
     * @param ponFlag ponFlag
     * @return Return the database to support the sort rules
     */
    public static String formatOrderBy(String orderBy, int ponFlag) {
        // The same default is used for both ponFlag values, in snake_case with upper-case DESC.
        String defalutOrder = "event_time DESC";
        if (StringUtils.isEmpty(orderBy)) {
            return defalutOrder;
        }
        StringBuilder columnsFormatted = new StringBuilder();
        // All whitespace is removed before splitting, so event Time , asc is read as
        // eventTime,asc.
        String[] columns = StringUtils.deleteWhitespace(orderBy).split(";");
        for (String item : columns) {
            String[] items = formatOneOrder(item, ponFlag);
            // formatOneOrder returns a one-element array for any rejected entry, so only valid
            // pairs are appended.
            if (items.length == NUMBER_TWO) {
                columnsFormatted.append(items[0]).append(' ')
                        .append(items[1]).append(", ");
            }
        }
        // Handling sort rules are empty
        if (StringUtils.isEmpty(columnsFormatted.toString())) {
            return defalutOrder;
        }
        // Cuts the trailing comma and space left by the last append. Example with ponFlag 1:
        // eventTime,asc;bogus,desc appends event_time asc and a separator, drops bogus, and
        // returns event_time asc.
        columnsFormatted.delete(columnsFormatted.length() - 2, columnsFormatted.length());
        return columnsFormatted.toString();
    }

    /**
     * The order of field format
     *
     * @param item    Sorting rules input by front end
     * @param ponFlag ponFlag
     * @return The sort rules for the database parsing are charged
     */
    private static String[] formatOneOrder(String item, int ponFlag) {
        // An entry with one part, or with more than two comma-separated parts, is rejected.
        String[] items = item.split(",");
        if (items.length != NUMBER_TWO) {
            return new String[]{""};
        }
        if (ponFlag == 0) {
            // An unknown key gives null here, which the isEmpty check below treats as a rejection.
            items[0] = fullDetailREsultMap.get(items[0]);
        } else {
            items[0] = fullPonDetailREsultMap.get(items[0]);
        }
        // The direction is compared ignoring case but returned as written, so desc stays lower
        // case in the output.
        if ((!"ASC".equalsIgnoreCase(items[1]) && !"DESC".equalsIgnoreCase(items[1])) || StringUtils.isEmpty(items[0])) {
            return new String[]{""};
        }
        return items;
    }

    /**
     * Get the sort order condition, if there is no sort rules, get the default rules
     *
     * @param orderByStr 排序rule
     * @return List <{@link OrderBy} >
     */
    private static List<OrderBy> getOrderBys(String orderByStr) {
        List<OrderBy> orderBys = new ArrayList<>(NUMBER_FOUR);

        if (StringUtils.isEmpty(orderByStr)) {
            // The default here uses the camelCase name eventTime, unlike the event_time default in
            // formatOrderBy.
            orderBys.add(new OrderBy(EVENT_TIME, "desc"));
            return orderBys;
        }
        String[] orderConditions = StringUtils.deleteWhitespace(orderByStr).split(";");
        for (String orderCondition : orderConditions) {
            String[] split = orderCondition.split(",");
            // Entries without exactly two parts are skipped rather than rejected, whereas an
            // unknown field or direction in a two-part entry throws.
            if (split.length == NUMBER_TWO) {
                split[0] = fullDetailREsultMap.get(split[0]);
                orderBys.add(new OrderBy(split[0], split[1]));
            }
        }
        return orderBys;
    }

    public String getField() {
        return this.field;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Unlike the constructor, the setters assign without checking SORT_FIELDS or SORT_TYPES.
     */
    public void setField(String field) {
        this.field = field;
    }

    public void setType(String type) {
        this.type = type;
    }
}
