/*
 * Provides static helpers for PON fault alarms and keeps no shared state apart from the logger.
 * They parse fault-point JSON into position objects and render a position as a location string.
 * They decide whether a location must come from that JSON, which is the case for fault source 5 or
 * cable reason "10". Other helpers pull broken-ONU ids for one OLT IP and PON port out of a
 * ';'-separated list, cut long ONU lists at a separator, and read the down weak ONU list from
 * append info in either key=value or JSON form. The cause parsers call isJsonFaultPoint first and
 * getFaultLocation only when it returns true.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPointLink;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPointNode;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPosition;
import com.huawei.misara.cbb.alarm.rootcause.CauseAppendInfo;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonConsistencyDetail;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonFaultPosition;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class PonFaultUtil {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(PonFaultUtil.class);

    /**
     * Largest length, in characters, that getCableBrokenOnuStr lets through unchanged.
     */
    private static final int CABLE_BROKEN_ONU_SIZE = 8000;

    private PonFaultUtil() {

    }

    /**
     * 解析对象
     *
     * @param faultPoint json
     * @return 返回对应解析对象，转换json出现异常 返回null
     */
    public static PonFaultPosition parse2CausePoint(String faultPoint) {
        // An empty or null string gives null without attempting a parse.
        if (StringUtils.isEmpty(faultPoint)) {
            return null;
        }
        PonFaultPosition causePoint;
        try {
            // An IllegalArgumentException from JsonUtil is logged and turned into null, while any
            // other exception type propagates.
            causePoint = JsonUtil.fromJson(faultPoint, PonFaultPosition.class);
        } catch (IllegalArgumentException e) {
            LOGGER.error("[parse2CausePoint] parse pon fault point from json get exception,{}", e);
            return null;
        }
        return causePoint;
    }


    /**
     * Get the location elements based on the faultPoint information.
     * <p>Fill in the location elements in sequence according to the structure of pon templates.
     * <p>Link Corresponding Format：endNodeA - endNodeZ;
     * <p>Node Corresponding Format：Node;
     *
     * @param faultPosition faultPosition parsed from faultPoint string
     * @return the location elements
     */
    public static String getFaultLocation(PonFaultPosition faultPosition) {
        // Links are written before nodes, and each piece ends in ';'. For example, a link from
        // "OLT1" to an unnamed node plus a node "SP1" gives "OLT1 - --;SP1;".
        StringBuilder pointBuilder = new StringBuilder();
        appendLink(faultPosition, pointBuilder);
        appendNode(faultPosition, pointBuilder);
        // Removes only the final ';', so the example becomes "OLT1 - --;SP1". When there are no
        // links and no nodes the result is "". A null faultPosition throws in appendLink.
        if (pointBuilder.length() > 0) {
            pointBuilder.deleteCharAt(pointBuilder.length() - 1);
        }
        return pointBuilder.toString();
    }

    /**
     * need parse cause data with json
     * <p>case1.match fault source
     * <p>case2.match fault reason
     *
     * @param faultSource fault source
     * @param faultReason fault reason
     * @return true means is faultPoint and need parse, false means no need parse faultPoint
     */
    public static boolean isJsonFaultPoint(int faultSource, String faultReason) {
        //接入侧 或者 根因故障指向光纤或者光缆，走json格式的处理方式
        return faultSource == 5 || isCableCause(faultReason);
    }

    private static void appendLink(PonFaultPosition causePoint, StringBuilder pointBuilder) {
        // Reads the position with no null check, so the caller must pass a parsed, non-null
        // position.
        List<FaultPointLink> link = causePoint.getLink();
        if (CollectionUtils.isEmpty(link)) {
            return;
        }
        for (FaultPointLink causePointLink : link) {
            //skip links whose A node or Z node is null
            FaultPointNode aNode = causePointLink.getANode();
            FaultPointNode zNode = causePointLink.getZNode();
            // A link missing either end node is dropped completely, with no placeholder written
            // for it.
            if (null == aNode || null == zNode) {
                continue;
            }
            // A missing or empty name is shown as "--" so that the "A - Z" shape stays intact.
            String aNodeName = StringUtils.isEmpty(aNode.getName()) ? "--" : aNode.getName();
            String zNodeName = StringUtils.isEmpty(zNode.getName()) ? "--" : zNode.getName();
            pointBuilder.append(aNodeName).append(" ").append("-")
                    .append(" ").append(zNodeName).append(";");
        }
    }

    private static void appendNode(PonFaultPosition causePoint, StringBuilder pointBuilder) {
        List<FaultPointNode> node = causePoint.getNode();
        if (CollectionUtils.isEmpty(node)) {
            return;
        }
        for (FaultPointNode pointNode : node) {
            // Each node in the list is written, and an unnamed node is shown as "--"; nodes have
            // no null check, unlike link ends.
            String pointNodeName = StringUtils.isEmpty(pointNode.getName()) ? "--" : pointNode.getName();
            pointBuilder.append(pointNodeName).append(";");
        }
    }

    public static boolean isCableIncident(String faultReason) {
        // True when faultReason is among PonFaultConstant's cable-offline codes. This is a wider
        // test than isCableCause, which accepts only "10".
        return PonFaultConstant.PON_OFFLINE_FAULT_WITH_CABLE.contains(faultReason);
    }

    public static boolean isJsonFormatPoint(String faultReason) {
        // Tests membership in PonFaultConstant's set of reasons whose point is in JSON form.
        return PonFaultConstant.PON_POINT_FAULT_WITH_JSON.contains(faultReason);
    }


    /**
     * pon根因是cable
     *
     * @param causeFaultReason fault reason
     * @return true if the cause fault reason is cable
     */
    public static boolean isCableCause(String causeFaultReason) {
        // Null-safe, so a null reason gives false. "10" is the same code that CABLE_CAUSE maps.
        return "10".equals(causeFaultReason);
    }

    /**
     * 国内标准解析json格式
     *
     * @param faultPoint faultPoint
     * @return 返回对应解析对象
     */
    public static FaultPosition parse2FaultPointbyJson(String faultPoint) {
        if (StringUtils.isEmpty(faultPoint)) {
            return null;
        }
        FaultPosition causePoint;
        try {
            // The position type here is FaultPosition, not PonFaultPosition. As in
            // parse2CausePoint, only an IllegalArgumentException is turned into null.
            causePoint = JsonUtil.fromJson(faultPoint, FaultPosition.class);
        } catch (IllegalArgumentException e) {
            LOGGER.error("[parse2FaultPoint] parse fault point from json get exception,{}", e);
            return null;
        }
        return causePoint;
    }

    public static List<String> getBrokenOnuWithCable(Object breakOnu, String ip, Object ponName) {
        if (Objects.isNull(breakOnu)) {
            return Collections.emptyList();
        }
        // The value is turned to text with String.valueOf and split on ';'. An input of ";" splits
        // to an empty array, which the next check catches.
        List<String> onuList = Arrays.asList(String.valueOf(breakOnu).split(";"));
        if (CollectionUtils.isEmpty(onuList)) {
            return Collections.emptyList();
        }
        // With ip "oltA" and ponName "0/1/2", the entry "oltA/0/1/2_3_7" matches and yields
        // ["3","7"]. A null ponName becomes the text "null".
        String ipPonName = ip + "/" + ponName + "_";
        for (String onuWithIpAndPon : onuList) {
            if (StringUtils.isNotEmpty(onuWithIpAndPon) && onuWithIpAndPon.startsWith(ipPonName)) {
                // Ids start after the entry's first underscore. That underscore ends the prefix
                // only when ip and ponName contain none.
                String onuIdStr = onuWithIpAndPon.substring(onuWithIpAndPon.indexOf("_") + 1);
                // Only the first matching entry is used, and any later entries for the same port
                // are ignored.
                return Arrays.asList(onuIdStr.split("_"));
            }
        }
        return Collections.emptyList();
    }

    public static String getCableCauseBrokenOnu(PonConsistencyDetail detail, String oltIp, String ponName) {
        // detail must be non-null. The ids are joined back with '_', so ["3","7"] becomes "3_7".
        List<String> brokenOnus = getBrokenOnuWithCable(detail.getBrokenOnu(), oltIp, ponName);
        if (CollectionUtils.isEmpty(brokenOnus)) {
            return "";
        }
        return String.join("_", brokenOnus);
    }

    /**
     * 如果长度超出8000，就截取到字符串切割完整
     *
     * @param brokenOnu broken onu string separated by ";"
     * @return broken onu string within the size limit
     */
    public static String getCableBrokenOnuStr(String brokenOnu) {
        // Null, empty, and strings of at most 8000 characters, including exactly 8000, are
        // returned unchanged.
        if (StringUtils.isEmpty(brokenOnu) || brokenOnu.length() <= CABLE_BROKEN_ONU_SIZE) {
            return brokenOnu;
        }
        String subBrokenOnu = brokenOnu.substring(0, CABLE_BROKEN_ONU_SIZE);
        // Cuts back to the last ';' within the first 8000 characters, which drops the partial
        // entry and that separator. For length 8005 with the last ';' at index 7990, the first
        // 7990 characters are kept. There must be a ';' in that prefix.
        return subBrokenOnu.substring(0, subBrokenOnu.lastIndexOf(";"));
    }

    /**
     * Containing this key with '=' is what selects key=value parsing over JSON parsing.
     */
    private static final String WEAK_ONUS_KEY = "involved_down_weak_onus=";
    private static final String WEAK_OPTICAL_SIGNAL_KEY = "involved_down_weak_onus";

    public static String handleAppendInfo(String appendInfo) {
        if (StringUtils.isEmpty(appendInfo)) {
            return StringUtils.EMPTY;
        }
        // A string containing no such key is treated as JSON.
        if (appendInfo.contains(WEAK_ONUS_KEY)) {
            return getWeakOnuWithStr(appendInfo);
        }
        return getWeakOnuWithJSON(appendInfo);
    }

    public static String getWeakOnuWithStr(String appendInfo) {
        String[] infos = appendInfo.split(";");
        for (String info : infos) {
            // The first ';' segment that mentions the key wins. Its text after the last '=' is
            // returned, so "a=1;involved_down_weak_onus=5_6" gives "5_6".
            if (info.contains(WEAK_OPTICAL_SIGNAL_KEY)) {
                String[] weakArr = info.split("=");
                return weakArr[weakArr.length - 1];
            }
        }
        return StringUtils.EMPTY;
    }

    public static String getWeakOnuWithJSON(String appendInfo) {
        CauseAppendInfo info = null;
        try {
            // A JSONException is logged with its message only and then leads to "" below.
            info = JSON.parseObject(appendInfo, CauseAppendInfo.class);
        } catch (JSONException e) {
            LOGGER.error("parse json to CauseAppendInfo error, msg is {}.", e.getMessage());
        }
        // A failed parse, or a missing or empty downWeakOnus value, gives "" rather than null.
        if (null == info || StringUtils.isEmpty(info.getDownWeakOnus())) {
            return StringUtils.EMPTY;
        }
        return info.getDownWeakOnus();
    }
}
