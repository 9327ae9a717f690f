/*
 * Gathers static helpers for the alarm receiver. It turns comma-separated key=value user data into
 * maps and back, and fetches configuration lists from two REST endpoints through RestfulProxy. It
 * also turns underscore-joined root-cause codes and cause=param proposals into localized text via
 * ResourceUtil, and parses ids and numbers with fallbacks. Root causes flow from rootCauseProcess
 * or parseRcForOdnTopo into parseCause, which maps each code through rootCauseDeduplication before
 * lookup. getUserKey wraps getApplicationConfig in a blocking retry loop, and the only shared
 * state is the constant fields.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPointLink;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.cloudsop.proactivemaintainservice.model.VideoKeyValue;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 部分配置工具类
 */
public abstract class CommonUtils {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(CommonUtils.class);

    /**
     * Fault ids for which rootCauseProcess drops every RC4 code from the list; the list is
     * unmodifiable, so it cannot change at runtime.
     */
    private static final List<Integer> UNTABLE_OPTICAL_LINE_FAULTID
            = Collections.unmodifiableList(Arrays.asList(5003, 5004));

    /**
     * Required token count for a key=value or name_number split; the methods use it either as a
     * minimum or as an exact match.
     */
    private static final int ARR_LEN_TWO = 2;

    /**
     * Seconds getUserKey sleeps between retries, so seven retries add about seventy seconds of
     * blocking.
     */
    private static final int TIMEOUT_TEN_SECS = 10;

    /**
     * Query parameter name shared by both config requests.
     */
    private static final String KEY = "key";

    /**
     * Parse key value.
     *
     * @param userData user data
     * @return Map<String, Object>
     */
    public static Map<String, Object> parseKeyValue(String userData) {
        LOGGER.info("[parseKeyValue] start to run this function");

        // userData must not be empty
        if (StringUtils.isEmpty(userData)) {
            return Collections.emptyMap();
        }

        // Values are stored as String even though the map type says Object; a later duplicate key
        // overwrites an earlier one.
        final Map<String, Object> map = new HashMap<>();
        final String[] items = userData.split(",");
        for (String item : items) {
            // Tokens without '=' are skipped and any text after a second '=' is dropped, so
            // "a=1,b,c=2=3" gives {a=1, c=2}.
            final String[] kv = item.split("=");
            if (kv.length >= ARR_LEN_TWO) {
                map.put(kv[0], kv[1]);
            }
        }

        return map;
    }

    /**
     * parse userData Map to str
     *
     * @param userDataMap userDataMap
     * @return userDataStr
     */
    public static String parseUserDataStr(Map<String, Object> userDataMap) {
        LOGGER.info("[parseUserDataStr] start to run this function.");

        StringBuilder userData = new StringBuilder();

        // Pairs come out in the map's iteration order, so a HashMap input has no fixed order; this
        // is the reverse of parseKeyValue.
        for (Map.Entry<String, Object> entry : userDataMap.entrySet()) {
            userData.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
        }
        // Removes the trailing comma, for example "a=1,b=2," becomes "a=1,b=2"; an empty map gives
        // "".
        if (userData.length() > 0) {
            userData.deleteCharAt(userData.length() - 1);
        }

        return userData.toString();
    }

    /***
     * get config by key
     * @param key key
     * @param keyList keyList
     * @return  KeyValueEntry
     */
    public static List<KeyValueEntry> getApplicationConfig(String key, String keyList) {
        // Both query parameters are optional; when both are empty the request goes out with no
        // filter. Every failure path (null response, non-200 status, ServiceException) returns an
        // empty list rather than null.
        final RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            if (StringUtils.isNotEmpty(key)) {
                restParametes.put(KEY, key);
            }
            if (StringUtils.isNotEmpty(keyList)) {
                restParametes.put("keyList", keyList);
            }
            final RestfulResponse res = RestfulProxy.get("/rest/applicationcollectorservice/v1/config", restParametes);
            if (res == null) {
                LOGGER.error("[getConfigByKey]query response is null.");
                return Collections.emptyList();
            }
            if (res.getStatus() != 200) {
                LOGGER.error("[getConfigByKey]query response status: {}", res.getStatus());
                return Collections.emptyList();
            }
            return JsonUtil.jsonToList(res.getResponseContent(), KeyValueEntry.class);
        } catch (ServiceException e) {
            LOGGER.error("[getConfigByKey]query failed.{}", e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * 获取视频所需配置
     *
     * @param key key
     * @return List<VideoKeyValue>
     */
    public static List<VideoKeyValue> getVideoConfigs(String key) {
        // Unlike getApplicationConfig, a null response or a non-200 status returns null here,
        // while a ServiceException returns an empty list, so callers must handle both.
        final RestfulParametes restParas = new RestfulParametes();
        restParas.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            restParas.put(KEY, key);
            final RestfulResponse res = RestfulProxy.get("/rest/videoexpanalyseservice/v1/config", restParas);
            if (res == null) {
                LOGGER.error("[getVideoConfigs]getVideoConfigs response is null.");
                return null;
            }
            if (res.getStatus() != 200) {
                LOGGER.error("[getVideoConfigs]getVideoConfigs {} Error.{}", key, res.getStatus());
                return null;
            }
            return JsonUtil.jsonToList(res.getResponseContent(), VideoKeyValue.class);
        } catch (ServiceException e) {
            LOGGER.error("[ getVideoConfigs]getVideoConfigs {} exception.{}", e);
            return Collections.emptyList();
        }

    }

    /**
     * root cause deduplication
     *
     * @param description 根因描述
     * @return 根因描述
     */
    public static String rootCauseDeduplication(String description) {
        LOGGER.info("[rootCauseDeduplication] start to run this function");
        if (StringUtils.isEmpty(description)) {
            return description;
        }
        // Only RC6 and RC8, in any case, are rewritten to "rc5"; every other code keeps its
        // original case, and parseCause uppercases the result afterwards.
        String dsc = description;
        if ("RC8".equals(description.toUpperCase(Locale.ENGLISH)) || (
                "RC6".equals(description.toUpperCase(Locale.ENGLISH)))) {
            dsc = "RC5".toLowerCase(Locale.ENGLISH);
        }
        return dsc;
    }

    /**
     * Root cause process.
     *
     * @param rcs rcs
     * @param faultId fault id
     * @return String
     */
    public static String rootCauseProcess(String rcs, int faultId) {
        LOGGER.info("[rootCauseProcess] start to run this function");
        if (StringUtils.isEmpty(rcs)) {
            return rcs;
        }

        // For fault ids 5003 and 5004 every RC4 token is removed in any case; for other ids all
        // tokens pass. For example, "RC4_RC2" with 5003 becomes ["RC2"], and "RC4" alone becomes
        // an empty list, so parseCause returns "".
        List<String> rcList = Arrays.stream(rcs.split("_"))
                .filter(item -> !UNTABLE_OPTICAL_LINE_FAULTID.contains(faultId)
                        || !"RC4".equalsIgnoreCase(item))
                .collect(Collectors.toList());

        return parseCause(rcList, rcs);
    }

    /**
     * parse the cause for odn topo
     *
     * @param rcs  root cause
     * @return root cause after process
     */
    public static String parseRcForOdnTopo(String rcs) {
        LOGGER.info("[parseRcForOdnTopo] start to run this function");
        if (StringUtils.isEmpty(rcs)) {
            return rcs;
        }
        // 根因列表
        List<String> rcList = Arrays.stream(rcs.split("_")).collect(Collectors.toList());

        return parseCause(rcList, rcs);
    }

    private static String parseCause(List<String> rcList, String rcs) {
        LOGGER.info("[parseCause] start to run this function");
        // With one code, the message key is just that code uppercased, without the RC6/RC8
        // mapping. With several codes, each is mapped and uppercased into a set, so "rc6_RC5"
        // collapses to one RC5 message with no separator.
        if (StringUtils.isEmpty(rcs) || CollectionUtils.isEmpty(rcList)) {
            return "";
        }

        if (rcList.size() == 1) {
            return ResourceUtil.getMessage(rcList.get(0).toUpperCase(Locale.ENGLISH));
        }
        StringBuilder result = new StringBuilder();
        Set<String> rcSet = new HashSet<>(rcList.size());
        int index = 0;
        rcList.forEach(rc -> rcSet.add(
                rootCauseDeduplication(rc.toUpperCase(Locale.ENGLISH)).toUpperCase(Locale.ENGLISH)));
        // Messages are joined with a localized "OR" between them, in HashSet iteration order
        // rather than input order. The index comparison keeps a separator from following the last
        // entry.
        for (String rc : rcSet) {
            index++;
            result.append(ResourceUtil.getMessage(rc));
            if (rcSet.size() > index) {
                result.append(' ').append(ResourceUtil.getMessage("OR")).append(' ');
            }
        }

        return result.toString();
    }

    /**
     * Gets treat suggestion by proposes.
     *
     * @param rootCauseProposes root cause proposes
     * @return the treat suggestion by proposes
     */
    public static String getTreatSuggestionByProposes(String rootCauseProposes) {

        if (StringUtils.isEmpty(rootCauseProposes)) {
            return "";
        }

        // 光线缆段级定位提示
        if (rootCauseProposes.contains("link")) {
            PonFaultPosition position = null;
            try {
                position = JSON.parseObject(rootCauseProposes, PonFaultPosition.class);
            } catch (JSONException e) {
                LOGGER.error("parse json to PonFaultPosition error, msg is {}.", e.getMessage());
            }
            if (position != null && CollectionUtils.isNotEmpty(position.getLink())) {
                List<FaultPointLink> link = position.getLink();
                // The cable hint spans the A node of the first link to the Z node of the last
                // link.
                final String[] arr = {link.get(0).getANode().getName(), link.get(link.size() - 1).getZNode().getName()};
                return ResourceUtil.getMessage("suggestion.cable", arr);
            }
        }

        // Spaces are removed before splitting, so parameter values cannot hold spaces. Each ';'
        // entry must split into exactly two parts on '=', for example "RC_3={portNum:2}", or it is
        // ignored.
        final String[] causeProposesList = rootCauseProposes.replaceAll(" ", "").split(";");
        // The set removes duplicate suggestions, and its order decides the join order. A cause
        // name not of the form x_n adds an empty string entry.
        Set<String> treatSuggestion = new HashSet<>(causeProposesList.length);
        for (String cause : causeProposesList) {
            final String[] causeSuggestList = cause.split("=");
            if (causeSuggestList.length == ARR_LEN_TWO) {
                String suggestionParam = setSuggestionParam(getSuggestionStr(causeSuggestList[0]), causeSuggestList[1]);
                treatSuggestion.add(suggestionParam);
            }
        }
        return String.join(";", treatSuggestion);
    }

    /**
     * Gets suggestion str.
     *
     * @param causeNum cause num
     * @return the suggestion str
     */
    private static String getSuggestionStr(String causeNum) {
        LOGGER.info("[getSuggestionStr] start to run this function");
        // Needs exactly one underscore; the part after it picks the message key, so "RC_3" looks
        // up "TS3".
        String[] causeList = causeNum.split("_");
        if (causeList.length == ARR_LEN_TWO) {
            return ResourceUtil.getMessage("TS" + causeList[1]);
        }
        return "";
    }

    /**
     * 处理参数替换并返回处理建议
     *
     * @param message 处理建议模板
     * @param param   {portNum:2,ontNum:1}
     * @return 处理建议
     */
    private static String setSuggestionParam(String message, String param) {
        // Inputs of two characters or fewer, such as "{}", leave the template unchanged.
        if (param.length() <= 2) {
            return message;
        }
        // Strips the first and last characters as the enclosing braces. For example,
        // "{portNum:2,ontNum:1}" yields portNum=2 and ontNum=1, which replace "{portNum}" and
        // "{ontNum}" in the template.
        String subParam = param.substring(1, param.length() - 1);
        final String[] params = subParam.split(",");
        Map<String, String> hashMap = new HashMap<>(params.length);
        for (String s : params) {
            final String[] strings = s.split(":");
            if (strings.length == ARR_LEN_TWO) {
                hashMap.put(strings[0], strings[1]);
            }
        }
        String subMessage = message;
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            subMessage = subMessage.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return subMessage;
    }

    /**
     * get user key
     *
     * @return key
     */
    public static String getUserKey() {
        // Makes one initial call, then up to seven more, each after a ten-second sleep. That is at
        // most eight calls and about seventy seconds of blocking before null is returned.
        List<KeyValueEntry> keyValueEntryList = getApplicationConfig("uSID", null);
        int size = 0;
        while (CollectionUtils.isEmpty(keyValueEntryList)) {
            try {
                TimeUnit.SECONDS.sleep(TIMEOUT_TEN_SECS);
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop continues with the next attempt.
                LOGGER.error("[AlarmTask]sleep for get scence is error.", e.getMessage());
            }
            size++;
            keyValueEntryList = getApplicationConfig("uSID", null);
            if (size == 7) {
                break;
            }
        }
        if (CollectionUtils.isNotEmpty(keyValueEntryList)) {
            // Only the first entry's value is used; any further entries are ignored.
            return keyValueEntryList.get(0).getAttrValue();
        }
        return null;
    }

    /**
     * parse the broken ont by cause
     *
     * @param brokenOnus the broken onus
     * @return list of the item
     */
    public static List<String> parseBrokenOntbyCause(String brokenOnus) {
        if (StringUtils.isEmpty(brokenOnus)) {
            LOGGER.error("the broken onu is empty");
            return Collections.emptyList();
        }

        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove items.
        final String[] onuList = brokenOnus.split("_");
        return Arrays.asList(onuList);
    }

    /**
     * get the ip by faultobject id
     *
     * @param faultObjectId faultObject id
     * @return the ip
     */
    public static String getIpByFaultObjectId(String faultObjectId) {
        if (StringUtils.isEmpty(faultObjectId)) {
            return "";
        }

        // Takes the text before the first '/'; with no '/' the whole id is returned, and a leading
        // '/' gives "".
        final String[] idArray = faultObjectId.split("/");
        return idArray[0];
    }

    /**
     * parse str to long
     *
     * @param source     str
     * @param defaultVal default value
     * @return return the value of type is long
     */
    public static long parseStr2Long(String source, long defaultVal) {
        if (StringUtils.isEmpty(source)) {
            return defaultVal;
        }
        try {
            // The input is not trimmed, so " 5" falls back to defaultVal, as does any value
            // outside the long range.
            return Long.parseLong(source);
        } catch (NumberFormatException e) {
            LOGGER.error("parse long:{} get exception.", source);
        }

        return defaultVal;
    }

    /**
     * parse str to int
     *
     * @param source     str
     * @param defaultVal default value
     * @return return the value of type is int
     */
    public static int parseStr2Int(String source, int defaultVal) {
        if (StringUtils.isEmpty(source)) {
            return defaultVal;
        }
        try {
            // Values outside the int range or with surrounding spaces throw NumberFormatException
            // here and return defaultVal.
            return Integer.parseInt(source);
        } catch (NumberFormatException e) {
            LOGGER.error("parse int:{} get exception.", source);
        }

        return defaultVal;
    }
}
