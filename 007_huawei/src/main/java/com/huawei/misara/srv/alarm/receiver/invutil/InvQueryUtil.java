/*
 * Resolves the owning device ID for each resource UUID of a given resource type. getDevUuids first
 * checks the type ID against ResTypeIdEnum through getResNameByTypeId and rejects unknown types
 * with an empty map. It then queries the uuid and devID columns for rows matching the uuid set and
 * returns a uuid-to-devID map.
 */
package com.huawei.misara.srv.alarm.receiver.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.cbb.alarm.invmanage.QueryInventoryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 库存查询相关工具类
 *
 */
public final class InvQueryUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(InvQueryUtil.class);

    private static final int INV_QUERY_PACKAGE = 200;

    private InvQueryUtil() {

    }

    /**
     * 根据资源类型和uuid获取资源所属的设备
     *
     * @param resType 资源类型id
     * @param uuids uuid(resUuid)
     * @return Map(key-resUuid,value-devID)
     */
    public static Map<String, String> getDevUuids(String resType, Set<String> uuids) {
        // The resolved name is used only to validate and log; the query itself is sent with the
        // raw resType ID.
        String resTypeName = getResNameByTypeId(resType);
        if (StringUtils.isEmpty(resTypeName)) {
            LOGGER.error("[getDevUuids] return null ,unknow resType={}", resType);
            return Collections.emptyMap();
        }

        List<String> fields = Arrays.asList("uuid", "devID");
        List<Map<String, Object>> resultList =
            QueryInventoryUtil.queryInvDataByIds(resType, uuids, "uuid", fields, INV_QUERY_PACKAGE);

        if (CollectionUtils.isEmpty(resultList)) {
            LOGGER.error("[getDevUuids] resultList is null.resType={}", resTypeName);
            return Collections.emptyMap();
        }

        Map<String, String> res2DevIdMap = new HashMap<>();
        for (Map<String, Object> map : resultList) {
            String uuid = String.valueOf(map.get("uuid"));
            String devID = String.valueOf(map.get("devID"));
            // Duplicate uuids keep the last row's devID, and a missing devID is stored as the text
            // "null".
            res2DevIdMap.put(uuid, devID);
        }

        return res2DevIdMap;
    }

    /**
     * Returns null when ResTypeIdEnum.findType has no match, which the caller treats the same as
     * an empty name.
     */
    private static String getResNameByTypeId(String resType) {
        ResTypeIdEnum resTypeIdEnum = ResTypeIdEnum.findType(resType);
        if (resTypeIdEnum != null) {
            return resTypeIdEnum.getName();
        }
        return null;
    }
}
