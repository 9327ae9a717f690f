/*
 * Helpers for the self-learning jobs: a REST lookup of the edge nodes linked to an access device,
 * MAC reformatting into dash-separated groups of four, and the polling interval for a device role.
 * neInterval expects the configuration map from SelfLearningThreadMgr.getKeyValue together with
 * the role set returned by getTenIntervalSupportNes, which is read from the TenInterval setting.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.AccessEdgeRelation;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;

/**
 * 用户设备自学习工具类
 */
public final class SelfLearningUtils {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(SelfLearningUtils.class);

    /**
     * 一秒
     */
    private static final int ONE_SECODN = 1000;

    /**
     * mac分段长度
     */
    private static final int MAC_LENGTH = 4;

    private SelfLearningUtils() {
    }

    /**
     * 通过meid查询接入网设备关联的边缘节点
     *
     * @param meid
     *            接入侧ne
     * @return 关联关系
     */
    public static List<AccessEdgeRelation> getAccessEdgeRelation(String meid) {
        RUN_LOGGER.info("[getAccessEdgeRelation] Start to get the access and edge relation.");

        // Returned unchanged on each failure path: a status other than 200, an empty body, or a
        // ServiceException.
        List<AccessEdgeRelation> neRelationList = new ArrayList<>();

        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        List<String> uuidList = new ArrayList<>();
        uuidList.add(meid);
        // The single meid is sent as a JSON array, e.g. meid "ne1" becomes uuids=["ne1"].
        restParametes.put("uuids", JsonUtil.toJson(uuidList));

        try {
            RestAdapter adapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response =
                adapter.get("/rest/videoexpanalyseservice/v1/neinvmgr/accessedgerelations", restParametes);
            if (response.getStatus() != HttpStatus.OK.value()) {
                RUN_LOGGER.error("[getAccessEdgeRelation] The rest return failed.meid:{}", meid);
                return neRelationList;
            }
            if (StringUtils.isEmpty(response.getResponseContent())) {
                RUN_LOGGER.error("[getAccessEdgeRelation]The rest content is null.meid:{}", meid);
                return neRelationList;
            }

            // The body is expected to be a JSON array of relation objects.
            neRelationList = JsonUtil.jsonToList(response.getResponseContent(), AccessEdgeRelation.class);
        }
        catch (ServiceException e) {
            RUN_LOGGER.error("[getAccessEdgeRelation]Exception when get relation.meid:{} ", meid);
        }
        return neRelationList;
    }

    /**
     * 将mac地址 由 a3:4f:ee:9e:7b:9e 转换成 a34f-ee9e-7b9e
     *
     * @param macAddress
     *            macAddress
     * @return 格式化后用户macAddress
     */
    public static String formatMacAddress(String macAddress) {
        if (macAddress == null || macAddress.isEmpty()) {
            return "";
        }
        // Only colons are removed; other separators such as '-' stay in and are counted as
        // characters in the grouping below.
        String newMacAddress = macAddress.replace(":", "").trim();
        StringBuilder formatMacAddress = new StringBuilder();
        char[] chars = newMacAddress.toCharArray();
        int count = 0;
        // For a3:4f:ee:9e:7b:9e, the 12 remaining characters get a dash after the 4th and the 8th,
        // giving a34f-ee9e-7b9e. The i check keeps a dash from following the final group. A length
        // not divisible by 4 leaves a shorter last group, e.g. abcdef gives abcd-ef.
        for (int i = 0; i < chars.length; i++) {
            formatMacAddress.append(chars[i]);
            count++;
            if (count == MAC_LENGTH && i != chars.length - 1) {
                count = 0;
                formatMacAddress.append('-');
            }
        }
        return formatMacAddress.toString();
    }

    /**
     * 根据网元角色计算采集间隔（毫秒）
     * 
     * @param pollLearningMap
     * @param tenIntervalSupportNes
     * @param neRole
     * @return int
     */
    public static int neInterval(Map<String, String> pollLearningMap, Set<String> tenIntervalSupportNes, String neRole) {
        int neInterval;
        // Roles in the ten-second set use OLTInterval and all other roles use NotOLTInterval. Both
        // are given in seconds and converted to milliseconds, e.g. "30" gives 30000. A missing key
        // keeps the default of 10000 or 60000 ms, while an empty or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (tenIntervalSupportNes.contains(neRole)) {
            neInterval = 10000;
            if (pollLearningMap.get("OLTInterval") != null) {
                neInterval = Integer.parseInt(pollLearningMap.get("OLTInterval")) * ONE_SECODN;
            }
        }
        else {
            neInterval = 60000;
            if (pollLearningMap.get("NotOLTInterval") != null) {
                neInterval = Integer.parseInt(pollLearningMap.get("NotOLTInterval")) * ONE_SECODN;
            }
        }
        return neInterval;

    }

    /**
     * 获取支持10秒采集的设备角色
     * 
     * @return 设备角色集合
     */
    public static Set<String> getTenIntervalSupportNes() {
        Set<String> tenIntervalNeList = new HashSet<>();
        // The value is a comma-separated list of roles; an empty or missing value falls back to
        // OLT alone.
        String tenIntervalValue = ConfigDaoUtil.getKeyValueCache("TenInterval");
        if (org.apache.commons.lang3.StringUtils.isEmpty(tenIntervalValue)) {
            tenIntervalNeList.add("OLT");
        }
        else {
            // Parts are not trimmed, so "OLT, ABC" yields " ABC" with a leading space, which will
            // not match the role "ABC" in neInterval.
            String[] arrayStr = tenIntervalValue.split(",");
            Collections.addAll(tenIntervalNeList, arrayStr);
        }
        return tenIntervalNeList;
    }

}
