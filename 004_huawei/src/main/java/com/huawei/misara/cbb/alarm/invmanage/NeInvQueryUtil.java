/*
 * Looks up network element records in the inventory and reduces each result row to a map keyed by
 * element UUID. The two public lookups work the same way. Each builds a filter with one key whose
 * value is a list of the wanted values, asks QueryInventoryUtil.queryInvData for a fixed set of
 * fields of the NE resource type, then passes the rows to its own parser. The class holds no
 * shared state.
 */
package com.huawei.misara.cbb.alarm.invmanage;

import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 网元信息查询类
 *
 */
public final class NeInvQueryUtil {

    /**
     * The private constructor means the class is only used through its static methods.
     */
    private NeInvQueryUtil() {

    }

    /**
     * 从库存获取指定角色列表网元集合
     *
     * @param roleList 网元角色列表
     * @return 网元UUID到网元角色的映射
     */
    public static Map<String, String> getNeInvByRoles(Set<String> roleList) {
        // A null or empty set returns an immutable empty map without querying the inventory.
        if (CollectionUtils.isEmpty(roleList)) {
            return Collections.emptyMap();
        }
        Map<String, Object> filter = new HashMap<String, Object>(1);
        filter.put(NeNameIdEnum.DEVICE_ROLE.getName(), new ArrayList<>(roleList));
        // The sub-role field is requested along with the role so that the parser can replace the
        // device role with a more specific one.
        List<String> fields = Arrays.asList(NeNameIdEnum.UUID.getName(),
            NeNameIdEnum.DEVICE_ROLE.getName(), NeNameIdEnum.SUB_DEVICE_ROLE.getName());
        List<Map<String, Object>> rspData =
            QueryInventoryUtil.queryInvData(ResTypeIdEnum.NE.getName(), fields, filter);
        return parseNodeInvRsp(rspData);
    }

    private static Map<String, String> parseNodeInvRsp(List<Map<String, Object>> rspData) {
        Map<String, String> uuid2RoleMap = new HashMap<>();
        for (Map<String, Object> invValue : rspData) {
            String role = String.valueOf(invValue.get(NeNameIdEnum.DEVICE_ROLE.getName()));
            if (StringUtils.isEmpty(role)) {
                continue;
            }
            String subRole = String.valueOf(invValue.get(NeNameIdEnum.SUB_DEVICE_ROLE.getName()));
            // For example, a row with some device role and sub role "AggLSW" maps to "AggLSW". Any
            // other sub role keeps the device role.
            if ("AccessLSW".equals(subRole) || "AggLSW".equals(subRole) || "PopLSW".equals(subRole)) {
                role = subRole;
            }
            String uuid = String.valueOf(invValue.get(NeNameIdEnum.UUID.getName()));
            if (StringUtils.isEmpty(uuid)) {
                continue;
            }
            // If several rows share a UUID, the last row read sets its role.
            uuid2RoleMap.put(uuid, role);

        }
        return uuid2RoleMap;
    }

    /**
     * 获取networkElement的名称
     *
     * @param nodeIds networkElement唯一ID
     * @return networkElement的名称
     */
    public static Map<String, String> getNeInvByIds(Set<String> nodeIds) {
        // As with the role lookup, a null or empty set skips the query and returns an empty map.
        if (CollectionUtils.isEmpty(nodeIds)) {
            return Collections.emptyMap();
        }
        Map<String, Object> filter = new HashMap<String, Object>(1);
        filter.put(NeNameIdEnum.UUID.getName(), new ArrayList<>(nodeIds));
        List<String> fields = Arrays.asList(NeNameIdEnum.UUID.getName(),
                NeNameIdEnum.SHOW_NAME.getName());
        List<Map<String, Object>> rspData = QueryInventoryUtil
                .queryInvData(ResTypeIdEnum.NE.getName(), fields, filter);
        return parseInv(rspData);
    }

    private static Map<String, String> parseInv(List<Map<String, Object>> rspData) {
        Map<String, String> idsToNames = new HashMap<>();
        for (Map<String, Object> invValue : rspData) {
            String uuid = String.valueOf(invValue.get(NeNameIdEnum.UUID.getName()));
            if (StringUtils.isEmpty(uuid)) {
                continue;
            }
            String showName = String.valueOf(invValue.get(NeNameIdEnum.SHOW_NAME.getName()));
            // Each UUID maps to its show name, and a repeated UUID keeps the name from the last
            // row.
            idsToNames.put(uuid, showName);
        }
        return idsToNames;
    }

}
