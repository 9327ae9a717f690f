/*
 * Routes one batch of fault records, split into unrecovered, recovered and update lists, through
 * database and trend-table updates. handleData drives the three paths in a fixed order and fills
 * the caller's result lists. Unrecovered faults are deduplicated, passed through manual-recovery
 * and delay handling, and then inserted. Recovered faults and overflow update faults are matched
 * against stored faults by the key from FaultDataUtils.getFaultDetailsKey.
 * handleCommonFaultMatchFaults is the shared matching step: it copies identity and object fields
 * from each stored fault onto its incoming match and collects the matched records.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataUtils;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.utils.FaultTrendUtils;
import com.huawei.misara.srv.alarm.receiver.predict.AbstractPrediction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述 告警对应的普通恢复、未恢复、更新故障处理器
 *
 */
@Component
public class CommonFaultHandler extends FaultDataHandler {

    private static final OssLog LOGGER = OssLogFactory.getLogger(CommonFaultHandler.class);

    /**
     * 功能描述
     * 存储更新的故障的功能id列表
     */
    private Set<Integer> commUpdateFaultIdSet;

    @Autowired
    private FaultDao faultDao;

    @Override
    public void handleData(FaultProcessInner faultProcessInner,
        List<FaultDetail> recordUnRecovered,
        List<FaultDetail> recordUpdate,
        List<FaultDetail> recordRecovered) {

        // Unrecovered faults are processed before recovered ones, and both results go into
        // recordUnRecovered. handleRecoveredData itself contributes an empty list and reports its
        // matched faults through recordRecovered instead.
        recordUnRecovered.addAll(handleUnrecoveredData(faultProcessInner.getUnrecovered()));
        recordUnRecovered.addAll(handleRecoveredData(faultProcessInner.getRecovered(), recordRecovered));
        // This calls the one-argument overload, so the two-argument handleUpdateData is not used
        // on this path.
        recordUpdate.addAll(handleUpdateData(faultProcessInner.getUpdate()));
        LOGGER.warn("recordUpdate size: {}", recordUpdate.size());
    }

    @Override
    public List<FaultDetail> handleUpdateData(List<FaultDetail> update, List<FaultDetail> coupleUpdata) {
        return null;
    }

    /**
     * 功能描述
     * 处理更新的故障
     *
     * 
     */
    public List<FaultDetail> handleUpdateData(List<FaultDetail> update) {
        // Only faults whose id is in OVER_FLOW_FAULT_ID are matched and written back. All other
        // update records pass through to the return value unchanged.
        List<FaultDetail> overflowList = update.stream().filter(
            item -> AbstractPrediction.OVER_FLOW_FAULT_ID.contains(item.getFaultId())).collect(Collectors.toList());
        List<FaultDetail> updateRecoverList = new ArrayList<>();
        handleCommonFaultMatchFaults(overflowList, updateRecoverList);
        // A database failure is logged and not rethrown, so the caller still receives the full
        // update list.
        try {
            faultDao.updateCurrentValueInsertTimeById(updateRecoverList);
        } catch (Exception e) {
            LOGGER.error("[processingFault]handleUpdateData sql failed.e:{}", e.getMessage());
        }
        LOGGER.warn("update overflow list success!");
        return update;
    }

    /**
     * 功能描述
     * 判断传入功能id是否是普通更新的功能id
     *
     */
    public boolean containsCommonUpdate(int faultId) {
        Set<Integer> faultSet = getCommonUpdateFaultSet();
        return faultSet.contains(faultId);
    }

    /**
     * Fills commUpdateFaultIdSet from OVER_FLOW_FAULT_ID on the first call and reuses it
     * afterwards. Later changes to that collection are not picked up.
     */
    private Set<Integer> getCommonUpdateFaultSet() {
        if (commUpdateFaultIdSet == null) {
            commUpdateFaultIdSet = new HashSet<>();
            commUpdateFaultIdSet.addAll(AbstractPrediction.OVER_FLOW_FAULT_ID);
        }
        return commUpdateFaultIdSet;
    }

    /**
     * 功能描述
     * 处理未恢复的故障告警
     *
     */
    @Override
    public List<FaultDetail> handleUnrecoveredData(List<FaultDetail> unrecovered) {
        if (CollectionUtils.isEmpty(unrecovered)) {
            return Collections.emptyList();
        }
        // distinct() relies on FaultDetail.equals and hashCode and keeps the first of equal
        // records in encounter order.
        List<FaultDetail> unrecoveredRemoveDup = unrecovered.stream().distinct().collect(Collectors.toList());
        LOGGER.warn("[handleUnrecoveredData] handle unrecoverdFault start with size:{}",unrecoveredRemoveDup.size());
        // Manual-recovery handling and delay filtering both read the same deduplicated list. Only
        // the filtered result from handleUnProduceData is inserted.
        List<FaultDetail> manualRecoverSuccesss = FaultDataUtils.getInstance().handleManalRecoverData(unrecoveredRemoveDup);
        LOGGER.warn("[handleUnrecoveredData]handle manual recovered fault size:{}",manualRecoverSuccesss.size());
        List<FaultDetail> unRecoveredRemoveDelay = FaultDataUtils.getInstance().handleUnProduceData(unrecoveredRemoveDup);
        LOGGER.warn("[handleUnrecoveredData]start insert unrecoverd fault size:{}",unRecoveredRemoveDelay.size());
        List<FaultDetail> unRecovered = FaultDataUtils.getInstance().insertFault(unRecoveredRemoveDelay);
        // The trend table receives the newly inserted faults and the manually recovered ones in a
        // single update.
        FaultTrendUtils.getInstance().updateTrendTable(unRecovered,manualRecoverSuccesss);
        LOGGER.warn("[handleUnrecoveredData]finish  insert unrecoverd fault size:{}",unRecovered.size());
        return unRecovered;
    }

    /**
     * 功能描述
     * 处理普通恢复数据
     *
     */
    @Override
    public List<FaultDetail> handleRecoveredData(List<FaultDetail> recovered, List<FaultDetail> coupleRecovered) {
        // Null and empty input both return a fresh mutable list, and nothing is added to
        // coupleRecovered.
        if (CollectionUtils.isEmpty(recovered)) {
            return new ArrayList<>();
        }
        List<FaultDetail> recoveredRemoveDup = recovered.stream().distinct().collect(Collectors.toList());
        List<FaultDetail> coupleRecoverList = new ArrayList<>();
        // coupleRecoverList collects only recovered faults that found a stored counterpart.
        // Unmatched ones are dropped here.
        handleCommonFaultMatchFaults(recoveredRemoveDup, coupleRecoverList);
        LOGGER.warn("[CommonFaultHandler][handleRecoveredData]insertRecoverFault start.coupleSize:{}", coupleRecoverList.size());
        List<FaultDetail> couple = FaultDataUtils.getInstance().updateFault(coupleRecoverList);
        // Matched recovered faults go in the second argument with an empty first list. This is the
        // same slot handleUnrecoveredData uses for manually recovered faults.
        FaultTrendUtils.getInstance().updateTrendTable(new ArrayList<>(),couple);
        coupleRecovered.addAll(couple);
        // Always empty; results reach the caller solely through coupleRecovered.
        return new ArrayList<>();
    }

    /**
     * 功能描述
     * 故障处理普通匹配
     * 
     */
    public void handleCommonFaultMatchFaults(List<FaultDetail> faultDetails, List<FaultDetail> coupleRecoverList) {
        // Looks up stored faults for the incoming records. An empty result means nothing can
        // match, so the output list is left unchanged.
        List<FaultDetail> unrecoverdList = FaultDataUtils.getInstance().getFaultDetailWithFaultObjPointId(faultDetails);
        LOGGER.warn("[CommonFaultHandler][handleCommonFaultMatchFaults]query faultDetails:{},unrecoverdSize:{}", faultDetails.size(), unrecoverdList.size());
        if (CollectionUtils.isEmpty(unrecoverdList)) {
            return;
        }

        Map<String, FaultDetail> unRecoveredFaultMap = new HashMap<>();
        // Indexed by fault key. If two stored faults share a key, the later one in the query
        // result overwrites the earlier.
        unrecoverdList.forEach(e -> {
            FaultDetail detail = unRecoveredFaultMap.put(FaultDataUtils.getInstance().getFaultDetailsKey(e),
                    e);
        });

        Map<String, FaultDetail> coupleMatchFaultMap = new HashedMap<>();
        for (FaultDetail recoverFault : faultDetails) {
            FaultDetail unRecoverFault = unRecoveredFaultMap.get(
                    FaultDataUtils.getInstance().getFaultDetailsKey(recoverFault));
            if (Objects.isNull(unRecoverFault)) {
                continue;
            }

            String key = FaultDataUtils.getInstance().getFaultDetailsKey(recoverFault);
            // Only the first incoming fault per key is matched. Example: two incoming records with
            // key K and one stored fault with key K yield one entry in coupleRecoverList, and the
            // second record is skipped with its own fields intact.
            if (Objects.nonNull(coupleMatchFaultMap.get(key))) {
                continue;
            }

            // The incoming record is changed in place so that the later update targets the stored
            // fault's id and alarm serial number. The stored csns are kept as oldCsns.
            recoverFault.setFaultAlarmSN(unRecoverFault.getFaultAlarmSN());
            recoverFault.setId(unRecoverFault.getId());
            recoverFault.setOldCsns(unRecoverFault.getCsns());
            recoverFault.setFaultObject(unRecoverFault.getFaultObject());
            recoverFault.setFaultObjectId(unRecoverFault.getFaultObjectId());
            recoverFault.setFaultPoint(unRecoverFault.getFaultPoint());
            recoverFault.setFaultPointId(unRecoverFault.getFaultPointId());
            
            // A non-positive emergency is treated as unset, and impact, severity and emergency are
            // all taken from the stored fault. An emergency of 1 or more keeps all three incoming
            // values.
            if (recoverFault.getEmergency() <= 0) {
                recoverFault.setImpact(unRecoverFault.getImpact());
                recoverFault.setSeverity(unRecoverFault.getSeverity());
                recoverFault.setEmergency(unRecoverFault.getEmergency());
            }

            coupleRecoverList.add(recoverFault);
            coupleMatchFaultMap.put(key, recoverFault);
        }
    }
}
