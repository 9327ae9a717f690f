/*
 * Looks up termination-point inventory for network devices through QueryInventoryUtil and reshapes
 * the returned rows. Each method builds a field list and a filter from TpNameIdEnum names, runs
 * one inventory query, and reads the row maps back by those same names. queryPortInfoByPortName
 * reduces CTP rows to one interface index, and queryTP returns raw rows for any resource type.
 * getDeviceAndPortMap groups CTP rows into PortInfo sets per device and keeps only devices known
 * to NeDataBuf. The class holds no mutable state.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.utraffic.cbb.alarm.bbcalling.PortInfo;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.TpNameIdEnum;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class TpInvQueryUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(TpInvQueryUtil.class);

    /**
     * Initial capacity of the filter map, which holds exactly two entries: the device id and the
     * port-name list.
     */
    private static final int QUERY_FILTER_SIZE = 2;

    /**
     * Passed to queryInvDataByIds as the number of ids per packet when the id set is split for
     * querying.
     */
    private static final int NUM_PER_PACKET = 150;

    private TpInvQueryUtil() {

    }

    /**
     * Returns the interface index of the named PON port on the device. It returns an empty string
     * when either argument is empty, when the query returns nothing, or when no row carries that
     * port name. If several rows match, the last one wins, and a matching row without an index
     * yields the text "null" through String.valueOf.
     */
    public static String queryPortInfoByPortName(String oltNeId, String ponPortName) {
        if (StringUtils.isEmpty(oltNeId) || StringUtils.isEmpty(ponPortName)) {
            return "";
        }
        Map<String, Object> filter = new HashMap<>(QUERY_FILTER_SIZE);
        filter.put(TpNameIdEnum.DEV_ID.getName(), oltNeId);
        List<String> ponPortNames = new ArrayList<>(1);
        ponPortNames.add(ponPortName);
        // The port name goes in as a one-element list, while the device id is a plain value.
        filter.put(TpNameIdEnum.PON_PORT_NAME.getName(), ponPortNames);
        List<String> fields = Arrays.asList(TpNameIdEnum.PROT_IF_INDEX.getName());
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvData(ResTypeIdEnum.CTP.getName(), fields, filter);
        if (CollectionUtils.isEmpty(rspData)) {
            LOGGER.warn("[queryPortInfoByPortName]add inv is empty");
            return "";
        }

        String ifIndex = "";
        for (Map<String, Object> invValue : rspData) {
            String portName = String.valueOf(invValue.get(TpNameIdEnum.PON_PORT_NAME.getName()));
            if (ponPortName.equals(portName)) {
                ifIndex = String.valueOf(invValue.get(TpNameIdEnum.PROT_IF_INDEX.getName()));
            }
        }
        return ifIndex;
    }

    /**
     * Returns every row of the given resource type whose device id equals devID, with the five
     * listed fields; an empty id returns an empty list without querying.
     */
    public static List<Map<String, Object>> queryTP(String devID, ResTypeIdEnum resType) {
        if (StringUtils.isEmpty(devID)) {
            return Collections.emptyList();
        }

        List<String> fields = Arrays.asList(TpNameIdEnum.UUID.getName(), TpNameIdEnum.SHOW_NAME.getName(),
            TpNameIdEnum.DEV_ID.getName(), TpNameIdEnum.NATIVE_NAME.getName(), TpNameIdEnum.PROT_IF_INDEX.getName());
        List<PerfInvFilterBody> wheres = new ArrayList<PerfInvFilterBody>();
        wheres.add(new PerfInvFilterBody(TpNameIdEnum.DEV_ID.getName(), TpNameIdEnum.DEV_ID.getName(), "=", devID));
        return QueryInventoryUtil.queryInvDataV2(resType.getName(), TpNameIdEnum.DEV_ID.getName(),
            wheres, fields);
    }

    /**
     * Groups the CTP rows of the given devices into sets of PortInfo, keyed by the cached device
     * UUID; an empty id set or an empty query result gives an empty map.
     */
    public static Map<String, Set<PortInfo>> getDeviceAndPortMap(Set<String> neUuids) {
        if (CollectionUtils.isEmpty(neUuids)) {
            LOGGER.warn("[getOntInfoByOlt] neUuids is empty!");
            return Collections.emptyMap();
        }
        List<String> fields = Arrays.asList(TpNameIdEnum.UUID.getName(), TpNameIdEnum.DEV_ID.getName(),
                TpNameIdEnum.NATIVE_NAME.getName(), TpNameIdEnum.SHOW_NAME.getName());
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataByIds(
                ResTypeIdEnum.CTP.getName(), neUuids, TpNameIdEnum.DEV_ID.getName(), fields, NUM_PER_PACKET);
        if (CollectionUtils.isEmpty(rspData)) {
            return Collections.emptyMap();
        }

        Map<String, Set<PortInfo>> deviceAndPortMap = new ConcurrentHashMap<>();
        for (Map<String, Object> invValue : rspData) {
            String devId = String.valueOf(invValue.get(TpNameIdEnum.DEV_ID.getName()));
            // Rows whose device is absent from the NeDataBuf cache are dropped, so the result can
            // lack devices that the query returned.
            NeBaseInfo neBaseInfo = NeDataBuf.instance().getNeInfoByUUID(devId);
            if (null == neBaseInfo) {
                continue;
            }
            String nativeName = String.valueOf(invValue.get(TpNameIdEnum.NATIVE_NAME.getName()));
            // The port type is derived from the native name; rows for which CommUtil yields no
            // type are skipped and create no map entry.
            String portType = CommUtil.getPortType(nativeName);
            if (StringUtils.isEmpty(portType)) {
                continue;
            }
            // The key is the UUID of the cached NeBaseInfo, whereas the PortInfo stores the raw
            // device id from the row.
            Set<PortInfo> ports = deviceAndPortMap.get(neBaseInfo.getUuid());
            if (ports == null) {
                ports = new HashSet<>();
                deviceAndPortMap.put(neBaseInfo.getUuid(), ports);
            }

            String uuid = String.valueOf(invValue.get(TpNameIdEnum.UUID.getName()));
            PortInfo portInfo = new PortInfo();
            portInfo.setMeId(devId);
            portInfo.setPortName(nativeName);
            portInfo.setPortId(uuid);
            portInfo.setPortType(portType);
            ports.add(portInfo);
        }
        return deviceAndPortMap;
    }
}
