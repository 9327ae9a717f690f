/*
 * Pushes incremental inventory records to RSS through a sync handler chosen by resource role.
 * insertIncrementDataToRSS first converts the records with that handler, applies add or update
 * field handling, strips role-named keys and, for Ne_Scan, turns roles into JSON text.
 * insertIncrementRSSDataToRSS skips all of that and passes its records on as they are. Both paths
 * end in insertDataToRSS, which picks the add, update or delete sync call from the method string.
 */
package com.huawei.misara.srv.collect2rss.service;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.collect2rss.impl.AbstractSyncHandler;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 增量查询同步接口到rss
 *
 */
@Component
public class IncrementInvToRss {
    private static final OssLog LOGGER = OssLogFactory.getLogger(IncrementInvToRss.class);

    private static final String ADD = "ADD";

    private static final String UPDATE = "UPDATE";

    public void insertIncrementDataToRSS(List<Map<String, Object>> datas, String resRole, String method) {
        AbstractSyncHandler handler = SyncHandlerFactory.getSyncHandlerWithRole(resRole);
        // An unknown role is logged and dropped, so the records are not synced at all.
        if (handler == null) {
            LOGGER.error("[transformModelToCsv] resType :{} not exist", resRole);
            return;
        }
        List<Map<String, Object>> rssDatas = handler.changeModel(resRole, datas);
        // A null or empty conversion result stops here and no sync call is made.
        if (CollectionUtils.isEmpty(rssDatas)) {
            return;
        }

        // 新增时追加字段
        if (ADD.equals(method)) {
            rssDatas = handler.appendField(rssDatas);
        }

        // 修改时处理修改字段
        if (UPDATE.equals(method)) {
            handler.mdyField(rssDatas);
        }

        for (Map<String, Object> rssData : rssDatas) {
            // Drops every key whose name contains the role text, so for role Ne_Scan a key such as
            // Ne_Scan_id is removed.
            rssData.entrySet().removeIf(tmpEntry -> tmpEntry.getKey().contains(resRole));
        }

        // Matched without regard to case; each present roles value is replaced by its JSON string
        // form.
        if ("Ne_Scan".equalsIgnoreCase(resRole)) {
            int size = 0;
            for (Map<String, Object> neData : rssDatas) {
                if (neData.containsKey("roles")) {
                    neData.put("roles", JSON.toJSONString(neData.get("roles")));
                    size = size + 1;
                }
            }
            LOGGER.warn("[IncrementInvToRss]update roles format size: {}.", size);
        }
        insertDataToRSS(rssDatas, resRole, method, handler);
    }

    public void insertIncrementRSSDataToRSS(List<Map<String, Object>> datas, String resRole, String method) {
        AbstractSyncHandler handler = SyncHandlerFactory.getSyncHandlerWithRole(resRole);
        if (handler == null) {
            LOGGER.error("[transformModelToCsv] resType :{} not exist", resRole);
            return;
        }
        insertDataToRSS(datas, resRole, method, handler);
    }

    private void insertDataToRSS(List<Map<String, Object>> data, String resType, String method,
                                 AbstractSyncHandler handler) {
        if (ADD.equals(method)) {
            handler.syncAddedRes(resType, data);
        } else if (UPDATE.equals(method)) {
            handler.syncUpdateRes(resType, data);
        } else {
            handler.syncDeleteRes(resType, data);
        }
    }
}
