/*
 * Adds an ODN type to new and updated fault records by querying the type service once for each
 * distinct OLT IP and port. getOdnQueryInfo merges both lists and asks getOdnInfo to build an
 * IP/port query for each eligible fault. It removes duplicate queries by their "ip/port" key and
 * fills faultMap, which maps each fault's match key to that ip/port key. handleOdnTypeInfo sends
 * the remaining queries in one batch and indexes the results by the same "ip/port" key. addOdnType
 * then follows faultMap and that index to write the type into each fault's extend map, so faultMap
 * must be filled before it runs.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnQueryInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnQueryInfos;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnTypeResult;
import com.huawei.misara.srv.alarm.receiver.alarm.common.AlarmUtil;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IOdnTypeService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Optical distribution network type processor.
 */
@Component
public class OdnTypeHandle {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(OdnTypeHandle.class);

    @Autowired
    IOdnTypeService odnTypeService;

    public void handleOdnTypeInfo(List<FaultDetail> newAlarmList, List<FaultDetail> updateAlarmList) {
        // Returns only when both lists are empty; one empty list alone does not stop processing.
        if (CollectionUtils.isEmpty(newAlarmList) && CollectionUtils.isEmpty(updateAlarmList)) {
            return;
        }

        Map<String, String> faultMap = new HashMap<String, String>(newAlarmList.size() + updateAlarmList.size());
        // Besides returning the deduplicated queries, this call fills faultMap, which addOdnType
        // later needs to link faults to results.
        Map<String, OdnQueryInfo> odnKeyMap = getOdnQueryInfo(newAlarmList, updateAlarmList, faultMap);
        if (MapUtils.isEmpty(odnKeyMap)) {
            return;
        }

        List<OdnQueryInfo> odnQueryInfoList = new ArrayList<OdnQueryInfo>(odnKeyMap.values());
        OdnQueryInfos odnQueryInfos = new OdnQueryInfos();
        // Stamps the batch with the current epoch time in milliseconds.
        odnQueryInfos.setTime(System.currentTimeMillis());
        odnQueryInfos.setOdnQueryInfoList(odnQueryInfoList);
        List<OdnTypeResult> odnTypeResultList = odnTypeService.queryOdnType(odnQueryInfos);
        RUNLOGGER.warn("[OdnType]query odn end.odnKeyMap:{},result:{}.", odnKeyMap.size(), odnTypeResultList.size());

        if (CollectionUtils.isEmpty(odnTypeResultList)) {
            return;
        }

        Map<String, OdnTypeResult> odnTypeResultMap = new HashMap<String, OdnTypeResult>(odnTypeResultList.size());
        for (OdnTypeResult odnTypeResult : odnTypeResultList) {
            String key = odnTypeResult.getOltIp() + "/" + odnTypeResult.getOltPort();
            odnTypeResultMap.put(key, odnTypeResult);
        }

        // Faults in both lists are changed in place; nothing is returned.
        addOdnType(newAlarmList, faultMap, odnTypeResultMap);
        addOdnType(updateAlarmList, faultMap, odnTypeResultMap);
    }

    private void addOdnType(List<FaultDetail> faultDetailList, Map<String, String> faultMap,
        Map<String, OdnTypeResult> odnTypeResultMap) {
        if (CollectionUtils.isEmpty(faultDetailList)) {
            return;
        }

        for (FaultDetail faultDetail : faultDetailList) {
            // Faults with no eligible query have no faultMap entry and are skipped, as are faults
            // whose port had no result.
            String odnTypeKey = faultMap.get(AlarmUtil.buildMatchKey(faultDetail));
            if (odnTypeKey == null) {
                continue;
            }

            OdnTypeResult result = odnTypeResultMap.get(odnTypeKey);
            if (result == null) {
                continue;
            }

            String odnType = result.getOndType();
            // Null or empty types are ignored, leaving any existing odnType entry as it was.
            if (StringUtils.isNotEmpty(odnType)) {
                faultDetail.getExtendMap().put("odnType", odnType);
            }
        }
    }

    private OdnQueryInfo getOdnInfo(FaultDetail faultDetail) {
        String deviceMoc = String.valueOf(faultDetail.getExtendMap().get("moc"));
        // Faults on network elements or cards get no query; a missing moc becomes the text "null"
        // and does not match here.
        if ("network-element".equals(deviceMoc) || "card".equals(deviceMoc)) {
            return null;
        }

        if (faultDetail.getUserData().contains("8003")) {
            return null;
        }

        Object resServiceType = faultDetail.getExtendMap().get("resServiceType");
        // resServiceType is compared as text, so both the number 6 and the string "6" exclude an
        // ltp fault.
        if ("ltp".equals(deviceMoc) && resServiceType != null
            && String.valueOf(6).equals(String.valueOf(resServiceType))) {
            return null;
        }

        OdnQueryInfo odnQueryInfo = new OdnQueryInfo();
        odnQueryInfo.setOltIp(String.valueOf(faultDetail.getExtendMap().get("devIp")));
        String location = String.valueOf(faultDetail.getExtendMap().get("fault_location"));
        // For example, an onu location "0/1/2/5" becomes "0/1/2".
        if ("onu".equals(deviceMoc)) {
            // drop the last path segment so the location points at the OLT port
            location = location.substring(0, location.lastIndexOf("/"));
        }

        odnQueryInfo.setOltPort(location);
        return odnQueryInfo;
    }

    private Map<String, OdnQueryInfo> getOdnQueryInfo(List<FaultDetail> newAlarmList, List<FaultDetail> updateAlarmList,
        Map<String, String> faultMap) {
        // New faults come first, then updated ones, so a match key shared by both ends up mapped
        // from the updated fault.
        List<FaultDetail> faultList = new ArrayList<FaultDetail>(newAlarmList.size() + updateAlarmList.size());
        if (CollectionUtils.isNotEmpty(newAlarmList)) {
            faultList.addAll(newAlarmList);
        }
        if (CollectionUtils.isNotEmpty(updateAlarmList)) {
            faultList.addAll(updateAlarmList);
        }

        Map<String, OdnQueryInfo> odnQueryMap = new HashMap<String, OdnQueryInfo>(faultList.size());

        for (FaultDetail faultDetail : faultList) {
            OdnQueryInfo odnQueryInfo = getOdnInfo(faultDetail);
            if (odnQueryInfo == null) {
                continue;
            }

            String key = odnQueryInfo.getOltIp() + "/" + odnQueryInfo.getOltPort();
            OdnQueryInfo odnQuery = odnQueryMap.get(key);
            // The first query seen for a key is kept; later faults on the same OLT port reuse it,
            // so each port is queried once.
            if (odnQuery == null) {
                odnQueryMap.put(key, odnQueryInfo);
            }

            // Every eligible fault is recorded, including those whose query was a duplicate, so
            // all of them receive the shared result.
            faultMap.put(AlarmUtil.buildMatchKey(faultDetail), key);
        }

        RUNLOGGER.warn("[AlarmTask]get odn query info.faultList:{},odnQueryMap:{}", faultList.size(), odnQueryMap.size());
        return odnQueryMap;
    }
}
