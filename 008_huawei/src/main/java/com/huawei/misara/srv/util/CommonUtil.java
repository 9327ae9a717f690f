package com.huawei.misara.srv.util;

import java.text.Normalizer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * common util
 */
public final class CommonUtil {
    private static final int KEY_VALUE_LENGTH = 2;
    private static final String EMPTY = "";
    private static final String DEFAULT_VENDORID = "--";

    private CommonUtil() {}

    public static String getONUShowName(String accessPort, String neName, String onuId) {
        String regEx = "(\\d)*/(\\d)*/(\\d)*";
        Pattern pattern = Pattern.compile(regEx);
        accessPort = Normalizer.normalize(accessPort, Normalizer.Form.NFKC);
        Matcher matcher = pattern.matcher(accessPort);
        String numerStr = "";
        if (matcher.find()) {
            // get /0/0/1 from GPON R001 Frame/Slot/Port/Onu{/0/0/1}
            numerStr = matcher.group();
            return neName + "/" + numerStr + "/" + onuId;
        }
        return "";
    }

    /**
     * convert list to string
     *
     * @param list source list
     * @return join char
     */
    public static String list2String(List<String> list) {
        return objectList2String(list);
    }

    /**
     * convert long list to string
     *
     * @param list long list
     * @return join char
     */
    public static String listLong2String(List<Long> list) {
        return objectList2String(list);
    }

    /**
     * convert int list to string
     *
     * @param list int list
     * @return join char
     */
    public static String listInt2String(List<Integer> list) {
        return objectList2String(list);
    }

    private static String objectList2String(List<?> list) {
        if (list.isEmpty()) {
            return EMPTY;
        }
        return list.stream().map(str -> "'" + str + "'").collect(Collectors.joining(",", "(", ")"));
    }

    /**
     * add single quotation marks on a string
     *
     * @param str string
     * @return new string
     */
    public static String addStringFormat(String str) {
        return str.isEmpty() ? EMPTY : "'" + str + "'";
    }

    /**
     * remove null data
     *
     * @param data source data
     */
    public static void filterData(List<Map<String, Object>> data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        for (Map<String, Object> rssModel : data) {
            Iterator<Map.Entry<String, Object>> it = rssModel.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                Object value = entry.getValue();
                if (value == null || EMPTY.equals(value) || DEFAULT_VENDORID.equals(value)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * get key value
     *
     * @param userData userData
     * @return value
     */
    public static Map<String, Object> parseKeyValue(String userData) {
        if (StringUtils.isEmpty(userData)) {
            return Collections.emptyMap();
        }

        Map<String, Object> map = new HashMap<>();
        String[] items = userData.split(",");
        for (String item : items) {
            String[] keyValue = item.split("=");

            // userData format is "key1=value1,key2=value2", so if the length is 2,we can get key and value
            if (keyValue.length >= KEY_VALUE_LENGTH) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        return map;
    }
}
