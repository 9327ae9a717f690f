/*
 * Looks up network element records in the inventory by role, IP address or uuid, and maps each
 * returned row into either a path node or a node-info object. Every query requests the same column
 * list. The public methods only build a single filter condition and call the inventory query,
 * while the two private parsers map rows to objects, reading values by the same field names that
 * were requested. Each value read from a row is converted with String.valueOf, so these values end
 * up as strings.
 */
package com.huawei.utraffic.srv.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeNodeInfo;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ne库存数据查询工具类
 */
public final class NeInvQueryUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(NeInvQueryUtil.class);

    /**
     * Columns requested by every query in this class; the parsers read only fields from this list.
     */
    private static final List<String> NE_FIELDS = Arrays.asList(NeNameIdEnum.DEVICE_ROLE.getName(),
            NeNameIdEnum.SUB_DEVICE_ROLE.getName(), NeNameIdEnum.UUID.getName(), NeNameIdEnum.SHOW_NAME.getName(),
            NeNameIdEnum.IP_ADDRESS.getName(), NeNameIdEnum.SOURCE.getName(), NeNameIdEnum.TYPE_ID.getName(),
            NeNameIdEnum.PRODUCT_NAME.getName(), NeNameIdEnum.MANU_FACTURER.getName(),
            NeNameIdEnum.COMMON_UUID.getName());

    private NeInvQueryUtil()
    {

    }

    /**
     * 根据ne角色从ne库存中查找设备
     *
     * @param roleList 设备角色
     * @return 该类角色的设备
     */
    public static List<VideoPathNode> getNeInvByRoles(List<String> roleList)
    {
        // A null or empty role list returns an empty list without querying the inventory.
        if (CollectionUtils.isEmpty(roleList))
        {
            return Collections.emptyList();
        }

        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        // One "in" condition matches any role in the list, so all roles are fetched in a single
        // query.
        wheres.add(new PerfInvFilterBody(NeNameIdEnum.DEVICE_ROLE.getName(), NeNameIdEnum.DEVICE_ROLE.getName(), "in",
                roleList));
        // In each query of this class, the field named in the second argument is the same field
        // the filter uses.
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.NE.getName(),
                NeNameIdEnum.DEVICE_ROLE.getName(), wheres, NE_FIELDS);

        return parseNeInvRsp(rspData);
    }

    /**
     * Builds one path node per row, skipping rows whose role or uuid is empty; the rows that
     * remain keep their response order.
     */
    private static List<VideoPathNode> parseNeInvRsp(List<Map<String, Object>> rspData)
    {
        List<VideoPathNode> nodeList = new ArrayList<>(rspData.size());
        for (Map<String, Object> invValue : rspData)
        {
            String neIp = String.valueOf(invValue.get(NeNameIdEnum.IP_ADDRESS.getName()));
            String deviceRole = String.valueOf(invValue.get(NeNameIdEnum.DEVICE_ROLE.getName()));
            if (StringUtils.isEmpty(deviceRole))
            {
                // A row without a role is skipped, and its IP is logged so the row can be
                // identified.
                LOGGER.error("[getNeInfoByUuids]uuid is empty.neIp:{}", neIp);
                continue;
            }
            String subDeviceRole = String.valueOf(invValue.get(NeNameIdEnum.SUB_DEVICE_ROLE.getName()));
            // The three listed sub-roles replace the main role: a row with role AGG and sub-role
            // AggLSW is stored with role AggLSW. Any other sub-role leaves the main role
            // unchanged.
            if ("AccessLSW".equals(subDeviceRole) || "AggLSW".equals(subDeviceRole) || "PopLSW".equals(subDeviceRole))
            {
                deviceRole = subDeviceRole;
            }

            String devId = String.valueOf(invValue.get(NeNameIdEnum.UUID.getName()));
            if (StringUtils.isEmpty(devId))
            {
                LOGGER.error("[getNeInfoByUuids]uuid is empty");
                continue;
            }

            String showName = String.valueOf(invValue.get(NeNameIdEnum.SHOW_NAME.getName()));
            String source = String.valueOf(invValue.get(NeNameIdEnum.SOURCE.getName()));
            String typeId = String.valueOf(invValue.get(NeNameIdEnum.TYPE_ID.getName()));
            String productName = String.valueOf(invValue.get(NeNameIdEnum.PRODUCT_NAME.getName()));
            String manufacturer = String.valueOf(invValue.get(NeNameIdEnum.MANU_FACTURER.getName()));

            VideoPathNode node = new VideoPathNode();
            node.setUuid(devId);
            node.setNeRole(deviceRole);
            // The show name fills both the element name and the device name.
            node.setNeName(showName);
            node.setDeviceName(showName);
            node.setNeIp(neIp);
            node.setSource(source);
            node.setManufacturer(manufacturer);
            node.setCommonuuid(String.valueOf(invValue.get(NeNameIdEnum.COMMON_UUID.getName())));
            // Type id Common_NE is recorded as flag 1 and every other type id as 0, and the raw
            // type id is stored as well.
            if ("Common_NE".equals(typeId))
            {
                node.setCommonNE(1);
            }
            else
            {
                node.setCommonNE(0);
            }
            node.setType(typeId);
            node.setProductName(productName);
            // The inventory type is fixed at 1 for every node built by this parser.
            node.setInvType(1);
            // Creation time is the moment of parsing, not a value taken from the inventory.
            node.setCreateTime(System.currentTimeMillis());
            nodeList.add(node);
        }

        return nodeList;
    }

    /**
     * 根据neip地址从ne库存中查找设备
     *
     * @param neIp 设备ip地址
     * @return 设备对象
     */
    public static VideoPathNode getDeviceInfoByIp(String neIp)
    {
        // Returns null, not an empty node, both for an empty IP and for an IP with no inventory
        // rows.
        if (StringUtils.isEmpty(neIp))
        {
            return null;
        }

        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        wheres.add(new PerfInvFilterBody(NeNameIdEnum.IP_ADDRESS.getName(), NeNameIdEnum.IP_ADDRESS.getName(), "=",
                neIp));
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.NE.getName(),
                NeNameIdEnum.IP_ADDRESS.getName(), wheres, NE_FIELDS);

        if (CollectionUtils.isEmpty(rspData))
        {
            LOGGER.warn("[getDeviceInfoByIp]get inv is empty.{}", neIp);
            return null;
        }

        // A single node is reused across rows, so when several rows share the IP the last row's
        // values win; only name, uuid, role and IP are filled.
        VideoPathNode neNode = new VideoPathNode();
        for (Map<String, Object> invValue : rspData)
        {
            neNode.setDeviceName(String.valueOf(invValue.get(NeNameIdEnum.SHOW_NAME.getName())));
            neNode.setUuid(String.valueOf(invValue.get(NeNameIdEnum.UUID.getName())));
            neNode.setNeRole(String.valueOf(invValue.get(NeNameIdEnum.DEVICE_ROLE.getName())));
            neNode.setNeIp(String.valueOf(invValue.get(NeNameIdEnum.IP_ADDRESS.getName())));
        }

        return neNode;
    }

    /**
     * 根据ip地址查询设备
     *
     * @param neIp ip地址
     * @return 设备信息
     */
    public static List<NeNodeInfo> getNeInfoByNeIp(String neIp)
    {
        // An empty IP returns an empty list without a query; unlike getDeviceInfoByIp, every
        // matching row becomes its own object.
        if (StringUtils.isEmpty(neIp))
        {
            return Collections.emptyList();
        }

        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        wheres.add(new PerfInvFilterBody(NeNameIdEnum.IP_ADDRESS.getName(), NeNameIdEnum.IP_ADDRESS.getName(), "=",
                neIp));
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.NE.getName(),
                NeNameIdEnum.IP_ADDRESS.getName(), wheres, NE_FIELDS);

        return parseNeNodeInfoList(rspData);
    }

    /**
     * 根据设备uuid查询设备信息。
     *
     * @param devId 设备uuid
     * @return 设备信息
     */
    public static List<NeNodeInfo> getNeInfoByDevId(String devId)
    {
        // devId is not checked for emptiness and is passed into the equality filter as given.
        List<PerfInvFilterBody> wheres = new ArrayList<>(1);
        wheres.add(new PerfInvFilterBody(NeNameIdEnum.UUID.getName(), NeNameIdEnum.UUID.getName(), "=", devId));
        List<Map<String, Object>> rspData = QueryInventoryUtil.queryInvDataV2(ResTypeIdEnum.NE.getName(),
                NeNameIdEnum.UUID.getName(), wheres, NE_FIELDS);

        return parseNeNodeInfoList(rspData);
    }

    /**
     * Shared by the IP and uuid lookups. A null or empty response gives an empty list, and
     * otherwise each row maps to one object with no rows skipped.
     */
    private static List<NeNodeInfo> parseNeNodeInfoList(List<Map<String, Object>> rspData)
    {
        if (CollectionUtils.isEmpty(rspData))
        {
            LOGGER.warn("[getDeviceInfoByIp]get inv is empty.");
            return Collections.emptyList();
        }

        List<NeNodeInfo> neNodes = new ArrayList<>(rspData.size());
        for (Map<String, Object> invValue : rspData)
        {
            NeNodeInfo neNode = new NeNodeInfo();
            neNode.setUuid(String.valueOf(invValue.get(NeNameIdEnum.UUID.getName())));
            neNode.setIp(String.valueOf(invValue.get(NeNameIdEnum.IP_ADDRESS.getName())));
            neNode.setShowname(String.valueOf(invValue.get(NeNameIdEnum.SHOW_NAME.getName())));
            neNode.setRole(String.valueOf(invValue.get(NeNameIdEnum.DEVICE_ROLE.getName())));
            neNode.setDeviceName(String.valueOf(invValue.get(NeNameIdEnum.SHOW_NAME.getName())));
            neNode.setManufacturer(String.valueOf(invValue.get(NeNameIdEnum.MANU_FACTURER.getName())));

            String typeId = String.valueOf(invValue.get(NeNameIdEnum.TYPE_ID.getName()));
            neNode.setDeviceTypeName(typeId);
            // Same Common_NE rule as the path-node parser: 1 for that type id, 0 otherwise.
            if ("Common_NE".equals(typeId))
            {
                neNode.setIsCommonNE(1);
            }
            else
            {
                neNode.setIsCommonNE(0);
            }

            neNodes.add(neNode);
        }

        return neNodes;
    }
}
