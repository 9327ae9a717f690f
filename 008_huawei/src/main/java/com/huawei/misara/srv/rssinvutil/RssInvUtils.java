/*
 * Helpers for resource inventory data: they turn a numeric bandwidth into a label, fetch inventory
 * records by ID in pages and key each record by joined field values, mask sensitive fields with
 * "***", and normalize serial numbers to uppercase hex. Each method is static and stateless. getSn
 * relies on the private isHexSN and convertSN to choose and apply its conversion.
 */
package com.huawei.misara.srv.rssinvutil;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;
import com.misara.cbb.sdk.listutil.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

/**
 * RssInvUtils:RssInv工具类
 *
 */
public final class RssInvUtils {

    private static final OssLog LOGGER = OssLogFactory.getLogger(RssInvUtils.class);

    //1G带宽下限上限
    private static final int BANDTH_1G_DOWN_LIMIT = 960;
    private static final int BANDTH_1G_UP_LIMIT = 1100;
    //1.25G带宽下限上限
    private static final int BANDTH_1_POINT_25G_DOWN_LIMIT = 1210;
    private static final int BANDTH_1_POINT_25G_UP_LIMIT = 1310;
    //2.5G带宽下限上限
    private static final int BANDTH_2_POINT_25G_DOWN_LIMIT = 2410;
    private static final int BANDTH_2_POINT_25G_UP_LIMIT = 2610;
    //10G带宽下限
    private static final int BANDTH_10G_DOWN_LIMIT = 9930;

    private static final int PAGE_SIZE = 1000;

    /**
     * Keys are matched exactly and case-sensitively, so "SN" is not masked while "sn" is.
     */
    private static final List<String> ENCRYPTED_FILED = Arrays.asList("Onu_Scan_sn", "Onu_Scan_loid", "Onu_Scan_password",
            "Onu_Scan_aliasNameList", "loid", "alias", "pwd", "sn", "mac");

    /**
     * Matches eight lowercase two-digit hex groups joined by colons, such as
     * "aa:bb:cc:dd:ee:ff:00:11".
     */
    private static final String HEX_REG_EXP = "([a-f0-9]{2}:){7}[a-f0-9]{2}";

    private RssInvUtils() {

    }

    /**
     * 根据带宽，判断下行带宽值
     *
     * @param bandWith 带宽值
     * @return String 返回带宽
     */
    public static String getBandWith(double bandWith) {
        // The checks do not overlap, so at most one label is set. For example, 1000 gives "1G",
        // 1250 gives "1.25G", and 9930 gives "" because the 10G test uses a strict greater-than.
        String bandWithStr = "";
        if (BANDTH_1G_DOWN_LIMIT <= bandWith && bandWith <= BANDTH_1G_UP_LIMIT) {
            bandWithStr = "1G";
        }
        if (BANDTH_1_POINT_25G_DOWN_LIMIT <= bandWith && bandWith <= BANDTH_1_POINT_25G_UP_LIMIT) {
            bandWithStr = "1.25G";
        }
        if (BANDTH_2_POINT_25G_DOWN_LIMIT <= bandWith && bandWith <= BANDTH_2_POINT_25G_UP_LIMIT) {
            bandWithStr = "2.5G";
        }
        if (bandWith > BANDTH_10G_DOWN_LIMIT) {
            bandWithStr = "10G";
        }
        return bandWithStr;
    }

    /**
     * 根据ID查询RSSINV
     *
     * @param resType          资源类型
     * @param listUuid         ID集合
     * @param filterProperties 查询过滤参数
     * @param propertyList     设置返回值参数
     * @param keyList          filterProperties在返回值的key集合
     * @return Map<String, Map<String, Object>> 查询结果集合
     */
    public static Map<String, Map<String, Object>> queryRssByIds(String resType, Set<String> listUuid,
        String filterProperties, List<String> propertyList, List<String> keyList) {

        //参数为空返回空信息
        if (listUuid.isEmpty() || resType.isEmpty() || filterProperties.isEmpty() || propertyList.isEmpty()) {
            // Returns an immutable empty map here, unlike the mutable HashMap that is built below.
            LOGGER.warn("query RSS inventory failed !");
            return Collections.emptyMap();
        }

        Map<String, Map<String, Object>> result = new HashMap<>();
        //拆分set参数
        List<List<String>> pageList = ListUtil.getInstance().splitList(new ArrayList<>(listUuid), PAGE_SIZE);
        for (List<String> page : pageList) {
            //封装参数
            Map<String, Object> filterMap = new HashMap<>();
            // The chunk of IDs is filed under filterProperties, which acts as the filter key of
            // the query.
            filterMap.put(filterProperties, page);
            //查询RSS
            List<Map<String, Object>> rssInv = RSSInvQueryUtil.getResourceFromRSSByPost(
                resType, propertyList, filterMap, new HashMap<>());
            //为空跳过
            if (CollectionUtils.isEmpty(rssInv)) {
                continue;
            }
            //生成map集合
            for (Map<String, Object> data : rssInv) {
                if (data.isEmpty()) {
                    continue;
                }
                // The result key is the values of keyList concatenated with no separator. With
                // keyList ["ne","port"] and values "A" and "1", the key is "A1". A missing value
                // appends "null", and a later record with the same key replaces the earlier one.
                StringBuilder keyStr = new StringBuilder();
                for (String key : keyList) {
                    keyStr.append(data.get(key));
                }
                result.put(keyStr.toString(), data);
            }
        }
        return result;
    }

    /**
     * loid passwd等敏感参数掩码处理
     *
     * @param dataMap 处理前数据集合
     * @return Map 处理后数据集合
     */
    public static Map<String, Object> encryptedFiled(Map<String, Object> dataMap) {
        // Builds a new map and leaves the caller's map unchanged.
        Map<String, Object> encryptedDataMap = new HashMap<>();
        dataMap.forEach((key, value) -> {
            if (ENCRYPTED_FILED.contains(key)) {
                encryptedDataMap.put(key, "***");
            } else {
                encryptedDataMap.put(key, value);
            }
        });
        return encryptedDataMap;
    }

    /**
     * 获取收集sn信息
     *
     * @param snObj sn Object对象
     * @return String sn
     */
    public static String getSn(Object snObj) {
        // Null and the empty string both give "". Any other object is turned into text through
        // String.valueOf.
        if (snObj == null || "".equals(snObj)) {
            return "";
        }
        String snStr = String.valueOf(snObj);
        // Text that contains the colon-hex pattern anywhere loses its colons, so
        // "aa:bb:cc:dd:ee:ff:00:11" gives "AABBCCDDEEFF0011". Any other text is hex-encoded
        // character by character.
        if (!isHexSN(snStr)) {
            return convertSN(snStr).toUpperCase(Locale.ENGLISH);
        } else {
            return snStr.replace(":", "").toUpperCase(Locale.ENGLISH);
        }
    }

    /**
     * 判断字符串是否为hex 格式
     *
     * @param snStr 字符串
     * @return true or false
     */
    private static boolean isHexSN(String snStr) {
        // find() accepts the pattern as a substring, so a longer string with extra text still
        // counts as hex.
        Pattern p = Pattern.compile(HEX_REG_EXP);
        Matcher m = p.matcher(snStr);
        return m.find();
    }

    /**
     * sn转换，转换前sn 为acsii码，
     *
     * @param asciiSn acsii 码
     * @return String 转换后值
     */
    private static String convertSN(String asciiSn) {
        StringBuilder sb = new StringBuilder();
        char[] snArr = asciiSn.toCharArray();
        for (char temp : snArr) {
            // 十六进制
            if (temp != ':') {
                // Each character becomes its char code in hex, left-padded to two digits. For
                // example, "AB" gives "4142" and a tab gives "09". Colons are dropped, and codes
                // above 0xFF produce more than two digits.
                String item = Integer.toHexString(temp);
                if (item.length() == 1) {
                    sb.append('0');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
