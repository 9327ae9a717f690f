/*
 * Reads network-element (NE) records from inventory, with public methods selecting NE columns by
 * status, common UUID, UUID or IP address. Current-data lookups go through QueryInventoryUtil,
 * using either queryInvDataV2 with a filter body or queryInvDataByIds with a set of key values and
 * INV_QUERY_PACKAGE as the batch argument. getNEListFromInv and getNeInfoByCommUuid request the
 * same six columns and share getNeBaseInfos to build an IP-keyed NeBaseInfo map.
 * queryHisUuidByMcUuid instead queries history data through InventoryQuery, merges deleted and
 * added records, and flattens each record through addOneAttribute.
 */
package com.huawei.misara.srv.alarm.receiver.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.cbb.alarm.invmanage.InventoryQuery;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Condition;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.OperatorEnum;
import com.huawei.misara.srv.alarm.receiver.alarm.model.McUuidModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Ne查询工具类
 *
 */
public final class NeInvQueryUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(NeInvQueryUtil.class);

    /**
     * 库存分批查询时每批的数量。
     */
    private static final int INV_QUERY_PACKAGE = 1000;

    private NeInvQueryUtil() {

    }

    /**
     * 从库存获取网元列表
     *
     * @return 网元列表
     */
    public static Map<String, NeBaseInfo> getNEListFromInv() {
        // These six columns must match those read in getNeBaseInfos, which calls toString on three
        // of them.
        List<String> fields = Arrays.asList(NeNameIdEnum.SHOW_NAME.getName(), NeNameIdEnum.UUID.getName(),
            NeNameIdEnum.IP_ADDRESS.getName(), NeNameIdEnum.DEVICE_ROLE.getName(), NeNameIdEnum.TYPE_ID.getName(),
            NeNameIdEnum.COMMON_UUID.getName());

        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        // Only NEs whose status column equals "0" are returned; the filter carries the status
        // column's ID and name together.
        wheres.add(new PerfInvFilterBody(NeNameIdEnum.STATUS.getId(), NeNameIdEnum.STATUS.getName(), "=", "0"));

        List<Map<String, Object>> result = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.NE.getName(),
            NeNameIdEnum.STATUS.getId(), wheres, fields);
        return getNeBaseInfos(result);
    }

    /**
     * 根据网元的集中式划归uuid，获取网元基础信息List
     *
     * @param neMcIds 集中式划归uuid set
     * @return 网元基础信息s
     */
    public static Map<String, NeBaseInfo> getNeInfoByCommUuid(Set<String> neMcIds) {
        if (CollectionUtils.isEmpty(neMcIds)) {
            return Collections.emptyMap();
        }

        List<String> fields = Arrays.asList(NeNameIdEnum.SHOW_NAME.getName(), NeNameIdEnum.UUID.getName(),
            NeNameIdEnum.IP_ADDRESS.getName(), NeNameIdEnum.DEVICE_ROLE.getName(), NeNameIdEnum.TYPE_ID.getName(),
            NeNameIdEnum.COMMON_UUID.getName());

        // Matches the set against the common UUID column, but the result is keyed by IP address,
        // not by the UUIDs passed in.
        List<Map<String, Object>> result = QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.NE.getName(), neMcIds,
            NeNameIdEnum.COMMON_UUID.getName(), fields, INV_QUERY_PACKAGE);
        return getNeBaseInfos(result);
    }

    /**
     * Builds one NeBaseInfo per row keyed by IP. A row whose IP repeats replaces the earlier
     * entry, and a missing IP becomes the key "null".
     */
    private static Map<String, NeBaseInfo> getNeBaseInfos(List<Map<String, Object>> result) {
        if (CollectionUtils.isEmpty(result)) {
            return Collections.emptyMap();
        }

        Map<String, NeBaseInfo> neIp2BaseInfoMap = new HashMap<>(result.size());
        for (Map<String, Object> data : result) {
            NeBaseInfo baseInfo = new NeBaseInfo();

            String neIp = String.valueOf(data.get(NeNameIdEnum.IP_ADDRESS.getName()));
            // Show name, UUID and common UUID are read with toString, so each row must carry all
            // three or a NullPointerException is thrown. The other columns go through
            // String.valueOf instead.
            baseInfo.setShowName(data.get(NeNameIdEnum.SHOW_NAME.getName()).toString());
            baseInfo.setUuid(data.get(NeNameIdEnum.UUID.getName()).toString());
            baseInfo.setCommonUuid(data.get(NeNameIdEnum.COMMON_UUID.getName()).toString());
            baseInfo.setIp(neIp);

            Object deviceRole = data.get(NeNameIdEnum.DEVICE_ROLE.getName());
            // A null or empty role becomes "", otherwise its string form; for example, a role of
            // null gives "" rather than "null".
            baseInfo.setRole(deviceRole == null || "".equals(deviceRole) ? "" : String.valueOf(deviceRole));
            baseInfo.setDeviceTypeName(String.valueOf(data.get(NeNameIdEnum.TYPE_ID.getName())));

            neIp2BaseInfoMap.put(neIp, baseInfo);
        }

        return neIp2BaseInfoMap;
    }

    /**
     * 获取区域信息
     *
     * @param uuids 网元uuid
     * @return 区域信息
     */
    public static List<Map<String, Object>> queryAreaInfoByUuid(List<String> uuids) {
        // Null or empty input returns an immutable empty list without querying.
        if (CollectionUtils.isEmpty(uuids)) {
            return Collections.emptyList();
        }

        List<String> fields = Arrays.asList(NeNameIdEnum.AREA1.getName(), NeNameIdEnum.AREA2.getName(),
            NeNameIdEnum.AREA3.getName(), NeNameIdEnum.UUID.getName());

        // The list is copied into a set because queryInvDataByIds takes a Set, which also drops
        // duplicate UUIDs. Rows are returned as-is, with the three area columns and UUID.
        Set<String> uuidSet = new HashSet<>(uuids.size());
        uuidSet.addAll(uuids);

        return QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.NE.getName(), uuidSet, NeNameIdEnum.UUID.getName(),
            fields, INV_QUERY_PACKAGE);
    }

    /**
     * 根据网元ip获取网元uuid
     *
     * @param ipList 网元ip
     * @return 网元uuid及ip
     */
    public static List<Map<String, Object>> queryUuidByOltIp(List<String> ipList) {
        if (CollectionUtils.isEmpty(ipList)) {
            return Collections.emptyList();
        }

        List<String> fields = Arrays.asList(NeNameIdEnum.UUID.getName(), NeNameIdEnum.IP_ADDRESS.getName());

        Set<String> ipSet = new HashSet<>(ipList.size());
        ipSet.addAll(ipList);

        return QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.NE.getName(), ipSet,
            NeNameIdEnum.IP_ADDRESS.getName(), fields, INV_QUERY_PACKAGE);
    }

    /**
     * 根据ne的ip查询该ne的surecommuuid
     *
     * @param neIp 网元ip
     * @return ne的surecommuuid，查不到返回""
     */
    public static String getCommUuidByNeIp(String neIp) {
        // A null or empty IP returns "" without a query.
        if (StringUtils.isEmpty(neIp)) {
            LOGGER.warn("neIp is empty");
            return "";
        }

        List<String> fields = Collections.singletonList(NeNameIdEnum.COMMON_UUID.getName());
        // queryInvDataV2 is filtered to rows whose IP equals neIp exactly.
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.NE.getName(),
            NeNameIdEnum.IP_ADDRESS.getId(),
            Collections.singletonList(
                new PerfInvFilterBody(NeNameIdEnum.IP_ADDRESS.getId(), NeNameIdEnum.IP_ADDRESS.getName(), "=", neIp)),
            fields);

        if (CollectionUtils.isEmpty(rspData)) {
            LOGGER.warn("get uuid is empty, neIp is : {}.", neIp);
            return "";
        }

        String commonUuid = "";
        // Every row overwrites commonUuid, so when several NEs share the IP the last row's value
        // is returned. A row without the column gives "null".
        for (Map<String, Object> invData : rspData) {
            commonUuid = String.valueOf(invData.get(NeNameIdEnum.COMMON_UUID.getName()));
        }

        return commonUuid;
    }

    /**
     * 根据ne的ip查询网管设备唯一id和生成的ne唯一id
     *
     * @param ipList 网元ip
     * @return 根据ne的ip查询网管设备唯一id和生成的ne唯一id
     */
    public static Map<String, McUuidModel> getMcUuidModelByNeIp(Set<String> ipList) {
        if (CollectionUtils.isEmpty(ipList)) {
            return Collections.emptyMap();
        }

        List<String> fields = Arrays.asList(NeNameIdEnum.COMMON_UUID.getName(), NeNameIdEnum.IP_ADDRESS.getName(),
            NeNameIdEnum.DRSC_RESID.getName());

        // The result is keyed by IP address. Only resLocation, neUuid and nativeMeDn are set on
        // each model, leaving the other McUuidModel fields unset here.
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.NE.getName(), ipList,
            NeNameIdEnum.IP_ADDRESS.getName(), fields, INV_QUERY_PACKAGE);

        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptyMap();
        }

        Map<String, McUuidModel> mcData = new HashMap<>(rspData.size());
        for (Map<String, Object> invValue : rspData) {
            McUuidModel model = new McUuidModel();
            String ipAddress = String.valueOf(invValue.get(NeNameIdEnum.IP_ADDRESS.getName()));
            model.setResLocation(ipAddress);
            model.setNeUuid(String.valueOf(invValue.get(NeNameIdEnum.COMMON_UUID.getName())));
            model.setNativeMeDn(String.valueOf(invValue.get(NeNameIdEnum.DRSC_RESID.getName())));
            mcData.put(ipAddress, model);
        }

        return mcData;
    }

    /**
     * 查询网管设备唯一id下存量网元uuid
     *
     * @param mcUuids surecommuuid list
     * @return mcUuids下所有网元id
     */
    public static List<Map<String, Object>> queryHisUuidByMcUuid(List<String> mcUuids) {
        if (CollectionUtils.isEmpty(mcUuids)) {
            return Collections.emptyList();
        }

        // The history query is built from column IDs rather than names, with one IN condition on
        // the common UUID column matching any of mcUuids.
        InvDataAddReq req = new InvDataAddReq();
        req.setRestype(ResTypeIdEnum.NE);

        List<String> fields = Arrays.asList(NeNameIdEnum.IP_ADDRESS.getId(), NeNameIdEnum.UUID.getId(),
            NeNameIdEnum.COMMON_UUID.getId());
        req.setRetColumns(fields);
        Condition condition = new Condition();
        condition.setId(NeNameIdEnum.COMMON_UUID.getId());
        condition.setOperator(OperatorEnum.in);
        condition.setValue(mcUuids);
        List<Condition> filter = new ArrayList<>(1);
        filter.add(condition);
        req.setFilter(filter);

        InvDataAddRestRsp restRsp = InventoryQuery.queryDataHistoryBatch(req);
        // A null response returns an empty list after logging the request.
        if (restRsp == null) {
            LOGGER.warn("[getHisNeData]get empty from {} ", req);
            return Collections.emptyList();
        }

        Map<String, Map<String, List<String>>> invDeleteData = restRsp.getInvDeletedData();
        Map<String, Map<String, List<String>>> invAddedData = restRsp.getInvAddedData();
        // Capacity is the sum of both map sizes; MapUtils.size returns 0 for null.
        Map<String, Map<String, List<String>>> invData =
            new HashMap<>(MapUtils.size(invDeleteData) + MapUtils.size(invAddedData));

        if (MapUtils.isNotEmpty(invDeleteData)) {
            invData.putAll(invDeleteData);
        }

        // Added data is put after deleted data, so a key present in both keeps its added-record
        // value. For example, key k in both maps ends up with the map from invAddedData.
        if (MapUtils.isNotEmpty(invAddedData)) {
            invData.putAll(invAddedData);
        }

        if (MapUtils.isEmpty(invData)) {
            LOGGER.warn("[getHisNeData]get empty from {} ", restRsp);
            return Collections.emptyList();
        }

        // Only the values are kept: the outer keys are dropped, and each inner map, keyed by
        // column ID, becomes one result row.
        List<Map<String, List<String>>> resultList = new ArrayList<>(invData.values());
        List<Map<String, Object>> results = new ArrayList<>(resultList.size());

        for (Map<String, List<String>> map : resultList) {
            Map<String, Object> result = new HashMap<>();
            addOneAttribute(map, result, NeNameIdEnum.IP_ADDRESS);
            addOneAttribute(map, result, NeNameIdEnum.UUID);
            addOneAttribute(map, result, NeNameIdEnum.COMMON_UUID);
            results.add(result);
        }

        return results;
    }

    /**
     * 添加属性
     *
     * @param map map原始数据
     * @param result map列表
     * @param attributeName 指定属性枚举对象
     */
    private static void addOneAttribute(Map<String, List<String>> map, Map<String, Object> result,
        NeNameIdEnum attributeName) {
        // Copies the first value of the attribute's ID-keyed list into result under the
        // attribute's name. For example, {ipId: [a, b]} adds ipName=a. A missing or empty list
        // adds nothing, so result rows can lack keys.
        List<String> commonUuidDatas = map.get(attributeName.getId());
        if (!CollectionUtils.isEmpty(commonUuidDatas)) {
            result.put(attributeName.getName(), commonUuidDatas.get(0));
        }
    }

}
