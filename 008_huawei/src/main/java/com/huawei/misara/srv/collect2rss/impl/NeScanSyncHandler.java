/*
 * Enriches and normalizes device records from a scan sync by changing each map in place.
 * appendField fills derived fields on newly added records, while mdyField only reformats mac and
 * roles on modified records. Before appendField touches any record, it calls
 * addDeviceTypeNameIdMap, which fills a shared static device-type name-to-id map from the database
 * while that map is empty. Filling the map can block until the DAO bean is available.
 */
package com.huawei.misara.srv.collect2rss.impl;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.videoexpanalyseservice.model.DeviceTypeNameId;
import com.huawei.misara.srv.common.dao.DeviceTypeNameIdDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.pathview.VideoExpAnalyseServiceActivator;
import com.huawei.misara.srv.util.CommonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 设备信息同步处理类
 *
 */
@Component
public class NeScanSyncHandler extends AbstractSyncHandler {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(NeScanSyncHandler.class);
    private static final int GET_BEAN_WAIT_TIME = 10;
    private static final int DEFAUL_TYPE_ID = 100;
    private static final String SCAN_PERFIX = "Ne_Scan_";
    /**
     * Shared by all instances and filled only while empty, so once it holds entries it is never
     * reloaded.
     */
    private static Map<String, String> deviceTypeNam2IdMap = new HashMap<>();
    @Autowired
    private DeviceTypeNameIdDBMgr deviceTypeNameIdDBMgr;

    @Override
    public List<Map<String, Object>> appendField(List<Map<String, Object>> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return Collections.emptyList();
        }
        // Only the first record is logged, to keep the line short.
        LOGGER.warn("[ScanSync]ne append info start. dataList size={}! dataList:{}", dataList.size(),
                CollectionUtil.isEmpty(dataList) ? "[]" : dataList.get(0));
        // An exception on one record stops the loop, but the partly updated list is still
        // returned.
        try {
            addDeviceTypeNameIdMap();
            dataList.forEach(data -> {
                // Example: resId 123 gives "NE=123"; a missing resId gives "NE=null" through
                // string concatenation.
                data.put("nativeId", "NE=" + data.get(SCAN_PERFIX + "resId"));
                data.put("container", "true");
                data.put("ownerId", DEFAUL_TYPE_ID);
                // "AA:BB:CC" becomes "AA-BB-CC"; an empty mac stays empty, and a missing mac
                // becomes the text "null" through String.valueOf.
                data.put("mac", "".equals(data.get("mac")) ? "" : String.valueOf(data.get("mac")).replace(":", "-"));
                // A non-empty role is wrapped in a one-element list.
                data.put("roles", "".equals(data.get("roles")) ? "" : Collections.singletonList(data.get("roles")));
                String devTypeId = deviceTypeNam2IdMap.get(String.valueOf(data.get(SCAN_PERFIX + "devBigTypeName")));
                // An unknown type name or an empty id falls back to the Integer 100; otherwise the
                // String id from the map is stored.
                data.put("typeId", StringUtils.isEmpty(devTypeId) ? DEFAUL_TYPE_ID : devTypeId);
                Object realProductVersion = data.get(SCAN_PERFIX + "realProductVersion");
                // The product version is used only when the real version is exactly the empty
                // string; a null real version stays null.
                data.put("interfaceId", "".equals(realProductVersion) ? data.get(SCAN_PERFIX + "productVersion") : realProductVersion);
            });
        } catch (Exception e) {
            LOGGER.error("ne append info error", e);
        }
        LOGGER.warn("[ScanSync]ne append info end. dataList size={}! dataList:{}", dataList.size(),
                CollectionUtil.isEmpty(dataList) ? "[]" : dataList.get(0));
        return dataList;
    }

    @Override
    public void mdyField(List<Map<String, Object>> dataList) {
        CommonUtil.filterData(dataList);
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        LOGGER.warn("[ScanSync]ne modify info start. dataList size={}! dataList:{}", dataList.size(),
                CollectionUtil.isEmpty(dataList) ? "[]" : dataList.get(0));
        try {
            dataList.forEach(data -> {
                // Only keys already present are rewritten, so a modification never gains fields it
                // did not carry.
                if (data.containsKey("mac")) {
                    data.put("mac", "".equals(data.get("mac")) ? "" : String.valueOf(data.get("mac")).replace(":", "-"));
                }
                if (data.containsKey("roles")) {
                    data.put("roles", "".equals(data.get("roles")) ? "" :
                            Collections.singletonList(data.get("roles")));
                }
            });
        } catch (Exception e) {
            LOGGER.error("ne modify info error", e);
        }
        LOGGER.warn("[ScanSync]ne modify info end. dataList size={}! dataList:{}", dataList.size(),
                CollectionUtil.isEmpty(dataList) ? "[]" : dataList.get(0));
    }

    private void addDeviceTypeNameIdMap() {
        if (MapUtils.isEmpty(deviceTypeNam2IdMap)) {
            // Retries the bean lookup, sleeping 10 seconds after every attempt, including the
            // successful one. An interrupt is only logged, and the loop goes on.
            while (null == deviceTypeNameIdDBMgr) {
                deviceTypeNameIdDBMgr = VideoExpAnalyseServiceActivator.getBean(DeviceTypeNameIdDBMgr.class);
                try {
                    TimeUnit.SECONDS.sleep(GET_BEAN_WAIT_TIME);
                } catch (InterruptedException e) {
                    LOGGER.error("[RssSyncService] sleep for get bean.");
                }
            }
            List<DeviceTypeNameId> deviceTypeNameIds = deviceTypeNameIdDBMgr.getAllDeviceTypeNameId();
            // An empty result leaves the map empty, so the next appendField call queries again.
            if (CollectionUtils.isEmpty(deviceTypeNameIds)) {
                return;
            }
            // If two rows share a type name, the later row's id wins.
            deviceTypeNameIds.forEach(data -> deviceTypeNam2IdMap.put(data.getDeviceTypeName(), data.getDeviceTypeId()));
        }
    }
}
