/*
 * Maps Ethernet port names to their hwPortNetworkRole value. It queries ACCESSETH inventory
 * records whose neIpPortName is in the given set, with INV_QUERY_PACKAGE as the batch argument.
 * Rows are folded into a name-to-role map, and the last row wins when names repeat.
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

/**
 * ETHVlan子接口库存查询相关工具类
 *
 */
public final class EthInvQueryUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(EthInvQueryUtil.class);

    private static final int INV_QUERY_PACKAGE = 500;

    private EthInvQueryUtil() {

    }

    /**
     * 获取端口的NetworkRole标识
     * 
     * @param neIpPortNameList 端口名称Set
     * @return 根据端口名称set获取端口的NetworkRole
     */
    public static Map<String, String> getEthPortNetworkRoleByUuids(Set<String> neIpPortNameList) {
        // The set must not be null, since isEmpty is called directly on it. An empty set returns a
        // new mutable map, while an empty query result returns an immutable one.
        if (neIpPortNameList.isEmpty()) {
            return new HashMap<>();
        }
        List<String> fields = Arrays.asList("neIpPortName", "hwPortNetworkRole");
        List<Map<String, Object>> resultList =
                QueryInventoryUtil.queryInvDataByIds(ResTypeIdEnum.ACCESSETH.getName(), neIpPortNameList, "neIpPortName",
                        fields, INV_QUERY_PACKAGE);

        if (CollectionUtils.isEmpty(resultList)) {
            LOGGER.error("[getDevUuids] resultList is null.resType={}", ResTypeIdEnum.ACCESSETH.getName());
            return Collections.emptyMap();
        }

        Map<String, String> roleMap = new HashMap<>();
        for (Map<String, Object> map : resultList) {
            String neIpPortName = String.valueOf(map.get("neIpPortName"));
            // A row without a role stores the text "null" through String.valueOf rather than being
            // skipped.
            String hwPortNetworkRole = String.valueOf(map.get("hwPortNetworkRole"));
            roleMap.put(neIpPortName, hwPortNetworkRole);
        }

        return roleMap;
    }

}
