/*
 * Reads termination-point and PON records from the inventory service through QueryInventoryUtil
 * and turns the returned rows into UUID sets, lookup maps or model objects. Each row is a map
 * keyed by the field names taken from TpNameIdEnum or PonNameIdEnum. Each public method builds a
 * field list and one or more filter bodies, calls queryInvDataV2 or the batched queryInvDataByIds,
 * and hands the rows to a private parser. The two port-listing methods merge the rows of two
 * separate queries into one list before parsing. The class holds no mutable state, and its last
 * two methods pass straight through to FtpInvQueryUtil.
 */
package com.huawei.misara.srv.invutil;

import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.PonNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.TpNameIdEnum;
import com.huawei.utraffic.srv.invutil.FtpInvQueryUtil;
import com.huawei.utraffic.srv.pathview.groupfault.model.PortInfoModel;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;
import com.huawei.misara.srv.pathview.topoaudit.model.AbnormalPortModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public final class TpInvQueryUtil {
    /**
     * Batch size passed to queryInvDataByIds, so large ID sets are queried this many IDs at a
     * time.
     */
    private static final int INV_QUERY_PACKAGE = 1000;

    /**
     * Initial list capacity for the two filters built in getUuidByDevIpAndPortName.
     */
    private static final int QUERY_FILTER_TWO = 2;

    /**
     * IF_TYPE value matched by the first query in getCtpAllEthAndImportPort.
     */
    private static final String ETH_TYPE = "6";

    private TpInvQueryUtil() {
    }

    /**
     * Returns the UUIDs of every record of the given type whose STATUS equals "0", or an empty set
     * when nothing matches. A missing UUID field becomes the string "null" through String.valueOf.
     */
    public static Set<String> getPortUuids(ResTypeIdEnum resType) {
        List<String> fields = Arrays.asList(TpNameIdEnum.UUID.getName());
        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        wheres.add(new PerfInvFilterBody(TpNameIdEnum.STATUS.getName(), TpNameIdEnum.STATUS.getName(), "=", "0"));
        // The second argument is the expression that combines filters by the first constructor
        // argument of each filter body, as the two-filter link in getUuidByDevIpAndPortName shows;
        // here it names the single STATUS filter.
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(resType.getName(),
                TpNameIdEnum.STATUS.getName(), wheres, fields);
        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptySet();
        }
        Set<String> portUuid = new HashSet<>();
        for (Map<String, Object> invData : rspData) {
            portUuid.add(String.valueOf(invData.get(TpNameIdEnum.UUID.getName())));
        }
        return portUuid;
    }

    /**
     * Merges two queries, rows with IF_TYPE equal to ETH_TYPE and rows whose SOURCE is "user",
     * then parses them. A row matching both filters is fetched twice, and the HashSet collapses
     * the copies only as far as AbnormalPortModel's equals and hashCode allow.
     */
    public static Set<AbnormalPortModel> getCtpAllEthAndImportPort(ResTypeIdEnum resType) {
        List<String> fields = Arrays.asList(
                TpNameIdEnum.UUID.getName(),
                TpNameIdEnum.DEV_ID.getName(),
                TpNameIdEnum.SOURCE.getName(),
                TpNameIdEnum.IF_TYPE.getName(),
                TpNameIdEnum.SHOW_NAME.getName()
        );

        List<PerfInvFilterBody> ethWheres = new ArrayList<>(1);
        ethWheres.add(new PerfInvFilterBody(TpNameIdEnum.IF_TYPE.getName(), TpNameIdEnum.IF_TYPE.getName(), "=",
                ETH_TYPE));
        List<Map<String, Object>> rspData = new ArrayList<>();
        rspData.addAll(QueryInventoryUtil.queryInvDataV2(resType.getName(), TpNameIdEnum.IF_TYPE.getName(), ethWheres, fields));

        List<PerfInvFilterBody> sourceWheres = new ArrayList<>(1);
        sourceWheres.add(new PerfInvFilterBody(TpNameIdEnum.SOURCE.getName(), TpNameIdEnum.SOURCE.getName(), "=", "user"));
        rspData.addAll(QueryInventoryUtil.queryInvDataV2(resType.getName(), TpNameIdEnum.SOURCE.getName(), sourceWheres, fields));
        return parseCtpPortModel(rspData);
    }

    /**
     * Rows from the "user" source are always kept; any other row is dropped when its IF_TYPE is
     * "250". An IF_TYPE "6" row with another source is kept, while an IF_TYPE "250" row with that
     * source is skipped.
     */
    private static Set<AbnormalPortModel> parseCtpPortModel(List<Map<String, Object>> rspData) {
        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptySet();
        }
        Set<AbnormalPortModel> portInfoList = new HashSet<>();
        for (Map<String, Object> invValue : rspData) {
            String uuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
            String meId = String.valueOf(invValue.get(TpNameIdEnum.DEV_ID.getName()));
            AbnormalPortModel port = new AbnormalPortModel();
            String source = String.valueOf(invValue.get(TpNameIdEnum.SOURCE.getName()));
            String ifType = String.valueOf(invValue.get(TpNameIdEnum.IF_TYPE.getName()));
            if (!("user".equals(source))) {
                if ("250".equals(ifType)) {
                    continue;
                }
            }
            port.setUuid(uuid);
            port.setPortName(String.valueOf(invValue.get(TpNameIdEnum.SHOW_NAME.getName())));
            port.setMeId(meId);
            port.setSource(String.valueOf(invValue.get(TpNameIdEnum.SOURCE.getName())));
            portInfoList.add(port);
        }
        return portInfoList;
    }

    /**
     * Same two-query merge as getCtpAllEthAndImportPort, except the first query selects rows whose
     * OPER_STATUS is "1" and OPER_STATUS is also fetched so the parser can check it.
     */
    public static Set<AbnormalPortModel> getftpAllUpPortAndImportPort(ResTypeIdEnum resType) {
        List<String> fields = Arrays.asList(
                TpNameIdEnum.UUID.getName(),
                TpNameIdEnum.DEV_ID.getName(),
                TpNameIdEnum.OPER_STATUS.getName(),
                TpNameIdEnum.SOURCE.getName(),
                TpNameIdEnum.IF_TYPE.getName(),
                TpNameIdEnum.SHOW_NAME.getName()
        );

        List<PerfInvFilterBody> statusWheres = new ArrayList<>(1);
        statusWheres.add(new PerfInvFilterBody(TpNameIdEnum.OPER_STATUS.getName(),
                TpNameIdEnum.OPER_STATUS.getName(), "=", "1"));
        List<Map<String, Object>> rspData = new ArrayList<>();
        rspData.addAll(QueryInventoryUtil.queryInvDataV2(resType.getName(),
                TpNameIdEnum.OPER_STATUS.getName(), statusWheres, fields));

        List<PerfInvFilterBody> sourceWheres = new ArrayList<>(1);
        sourceWheres.add(new PerfInvFilterBody(TpNameIdEnum.SOURCE.getName(),
                TpNameIdEnum.SOURCE.getName(), "=", "user"));
        rspData.addAll(QueryInventoryUtil.queryInvDataV2(resType.getName(),
                TpNameIdEnum.SOURCE.getName(), sourceWheres, fields));
        return parsePortModel(rspData);
    }

    /**
     * Non-user rows must have OPER_STATUS "1" and an IF_TYPE other than "250" to be kept; "user"
     * rows bypass both checks. A user row with status "2" and type "250" is kept, while a non-user
     * row with status "1" and type "250" is dropped.
     */
    private static Set<AbnormalPortModel> parsePortModel(List<Map<String, Object>> rspData) {
        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptySet();
        }
        Set<AbnormalPortModel> portInfoList = new HashSet<>();
        for (Map<String, Object> invValue : rspData) {
            String uuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
            String meId = String.valueOf(invValue.get(TpNameIdEnum.DEV_ID.getName()));
            AbnormalPortModel port = new AbnormalPortModel();
            String operStatus = String.valueOf(invValue.get(TpNameIdEnum.OPER_STATUS.getName()));
            String source = String.valueOf(invValue.get(TpNameIdEnum.SOURCE.getName()));
            String ifType = String.valueOf(invValue.get(TpNameIdEnum.IF_TYPE.getName()));
            if (!("user".equals(source))) {
                if (!"1".equals(operStatus) || "250".equals(ifType)) {
                    continue;
                }
            }
            port.setUuid(uuid);
            port.setPortName(String.valueOf(invValue.get(TpNameIdEnum.SHOW_NAME.getName())));
            port.setMeId(meId);
            port.setSource(String.valueOf(invValue.get(TpNameIdEnum.SOURCE.getName())));
            portInfoList.add(port);
        }
        return portInfoList;
    }

    /**
     * Returns port details for the given UUIDs, or an empty list without querying when the set is
     * null or empty. Only IDs that exist in the inventory produce a model.
     */
    public static List<PortInfoModel> getPortInfoByUuIdList(ResTypeIdEnum resType, Set<String> portIdList) {
        if (CollectionUtils.isEmpty(portIdList)) {
            return Collections.emptyList();
        }
        List<String> fields = Arrays.asList(
                TpNameIdEnum.UUID.getName(),
                TpNameIdEnum.DEV_ID.getName(),
                TpNameIdEnum.IF_TYPE.getName(),
                TpNameIdEnum.SHOW_NAME.getName(),
                TpNameIdEnum.DESCRIPTION.getName(),
                TpNameIdEnum.SOURCE.getName(),
                TpNameIdEnum.NATIVE_NAME.getName()
        );
        // IDs are matched against the UUID field.
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(resType.getName(), portIdList,
                TpNameIdEnum.UUID.getName(), fields, INV_QUERY_PACKAGE);
        return getPortInfoModels(rspData);
    }

    /**
     * Looks up a PON record by device IP and show name and returns its UUID. Returns an empty
     * string when either input is empty or no record matches. When several records match, only the
     * first row's UUID is returned.
     */
    public static String getUuidByDevIpAndPortName(String devIp, String portName) {
        if (StringUtils.isEmpty(portName) || StringUtils.isEmpty(devIp)) {
            return "";
        }
        List<String> fields = Arrays.asList(PonNameIdEnum.UUID.getName());
        List<PerfInvFilterBody> wheres = new ArrayList<>(QUERY_FILTER_TWO);
        wheres.add(new PerfInvFilterBody("devIP", PonNameIdEnum.DEV_IP.getName(), "=", devIp));
        wheres.add(new PerfInvFilterBody("showName", PonNameIdEnum.SHOW_NAME.getName(), "=", portName));
        // Both filters must hold; the names in this link are the first constructor arguments of
        // the two filter bodies above.
        String whereLink = "devIP and showName";
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.PON.getName(), whereLink,
                wheres, fields);
        if (CollectionUtils.isEmpty(rspData)) {
            return "";
        }
        return String.valueOf(rspData.get(0).get(PonNameIdEnum.UUID.getName()));
    }

    /**
     * Builds one map that holds two kinds of entries: COMMON_UUID to UUID for each port, and
     * DEV_UUID to DEV_ID for each port's device. Ports of the same device write the same device
     * key again, so each device appears once. Callers must know which kind of key they look up.
     */
    public static Map<String, String> getPortUuidMapByPortUuidList(ResTypeIdEnum resType, Set<String> portUuidList) {
        if (CollectionUtils.isEmpty(portUuidList)) {
            return Collections.emptyMap();
        }
        List<String> fields = Arrays.asList(
                TpNameIdEnum.UUID.getName(),
                TpNameIdEnum.COMMON_UUID.getName(),
                TpNameIdEnum.DEV_ID.getName(),
                TpNameIdEnum.DEV_UUID.getName()
        );
        // Unlike getPortInfoByUuIdList, the given IDs are matched against COMMON_UUID rather than
        // UUID.
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(resType.getName(), portUuidList,
                TpNameIdEnum.COMMON_UUID.getName(), fields, INV_QUERY_PACKAGE);
        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptyMap();
        }
        // Sized to the row count although up to two entries are added per row; the HashMap grows
        // as needed.
        Map<String, String> commonUuidMap = new HashMap<>(rspData.size());
        for (Map<String, Object> invValue : rspData) {
            String uuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
            String commonUuid = String.valueOf(invValue.get(TpNameIdEnum.COMMON_UUID.getName()));
            commonUuidMap.put(commonUuid, uuid);
            String devId = String.valueOf(invValue.get(TpNameIdEnum.DEV_ID.getName()));
            String devUuid = String.valueOf(invValue.get(TpNameIdEnum.DEV_UUID.getName()));
            commonUuidMap.put(devUuid, devId);
        }
        return commonUuidMap;
    }

    /**
     * Maps each row to a PortInfoModel in row order. Every field except IF_TYPE goes through
     * String.valueOf, so a missing value becomes the string "null".
     */
    private static List<PortInfoModel> getPortInfoModels(List<Map<String, Object>> rspData) {
        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptyList();
        }
        List<PortInfoModel> portInfos = new ArrayList<>(rspData.size());
        for (Map<String, Object> invValue : rspData) {
            String devId = String.valueOf(invValue.get(TpNameIdEnum.DEV_ID.getName()));
            // A missing IF_TYPE becomes an empty string rather than "null", so the parseInt below
            // is skipped and typeId stays unset. A non-numeric value still makes parseInt throw
            // NumberFormatException.
            String ifType = Objects.toString(invValue.get(TpNameIdEnum.IF_TYPE.getName()), "");
            String showName = String.valueOf(invValue.get(TpNameIdEnum.SHOW_NAME.getName()));
            String uuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
            String description = String.valueOf(invValue.get(TpNameIdEnum.DESCRIPTION.getName()));
            String source = String.valueOf(invValue.get(TpNameIdEnum.SOURCE.getName()));
            String nativeName = String.valueOf(invValue.get(TpNameIdEnum.NATIVE_NAME.getName()));

            PortInfoModel model = new PortInfoModel();
            model.setUuid(uuid);
            if (StringUtils.isNotEmpty(ifType)) {
                model.setTypeId(Integer.parseInt(ifType));
            }
            model.setName(showName);
            model.setDescripton(description);
            model.setMeId(devId);
            model.setSource(source);
            model.setNativeShowName(nativeName);
            portInfos.add(model);
        }
        return portInfos;
    }

    /**
     * Fetches the CTP record whose UUID equals resId and copies device name, device IP and device
     * ID from the first row onto a new node. Returns null when no row matches.
     */
    private static VideoPathNode queryDeviceInfoByResId(long resId) {
        List<String> fields =
                Arrays.asList(
                        TpNameIdEnum.DEV_NAME.getName(),
                        TpNameIdEnum.DEV_IP.getName(),
                        TpNameIdEnum.OPER_STATUS.getName(),
                        TpNameIdEnum.DEV_ID.getName(),
                        TpNameIdEnum.IF_TYPE.getName(),
                        TpNameIdEnum.SHOW_NAME.getName()
                );
        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        wheres.add(new PerfInvFilterBody(TpNameIdEnum.UUID.getName(), TpNameIdEnum.UUID.getName(), "=", String.valueOf(resId)));
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.CTP.getName(),
                TpNameIdEnum.UUID.getName(), wheres, fields);
        if (CollectionUtils.isEmpty(rspData)) {
            return null;
        }
        Map<String, Object> entry = rspData.get(0);
        VideoPathNode node = new VideoPathNode();
        node.setDeviceName(String.valueOf(entry.get(TpNameIdEnum.DEV_NAME.getName())));
        node.setNeIp(String.valueOf(entry.get(TpNameIdEnum.DEV_IP.getName())));
        // The node's uuid holds the device ID, not the port UUID that was queried.
        node.setUuid(String.valueOf(entry.get(TpNameIdEnum.DEV_ID.getName())));
        return node;
    }

    /**
     * Accepts only resource types 8003, 8004 and 11013; any other type returns null without a
     * query. A null from the lookup is passed through. Type 11013 gets role "OTHER", and 8003 or
     * 8004 get role "OLT", so 8004 with a found record yields an OLT node.
     */
    public static VideoPathNode queryDeviceInfoByResId(int resTypeId, long resId) {
        if (resTypeId != 8003
                && resTypeId != 8004
                && resTypeId != 11013) {
            return null;
        }
        VideoPathNode node = queryDeviceInfoByResId(resId);
        if (node == null) {
            return null;
        }
        if (resTypeId == 11013) {
            node.setNeRole("OTHER");
        } else {
            node.setNeRole("OLT");
        }
        return node;
    }

    /**
     * Passes the arguments unchanged to FtpInvQueryUtil.getFtpLink and returns its result.
     */
    public static Map<String, List<String>> getFtpLink(List<String> resIds, boolean isSrcNode) {
        return FtpInvQueryUtil.getFtpLink(resIds, isSrcNode);
    }

    /**
     * Passes the arguments unchanged to FtpInvQueryUtil.getIfMembers and returns its result.
     */
    public static Set<String> getIfMembers(List<String> resIds, boolean isSrcNode) {
        return FtpInvQueryUtil.getIfMembers(resIds, isSrcNode);
    }
}
