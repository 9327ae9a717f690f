/*
 * Stores a batch of fault reports split into unrecovered, updated and recovered lists. Unrecovered
 * reports are de-duplicated, passed through manual-recovery handling, inserted and fed to the
 * trend table. Updated and recovered reports are matched by csn against stored rows in
 * handlePonFaultMatchFaults. Matched ("couple") rows are updated through updateFaultByPon and
 * handed back in the caller's lists, while unmatched ("single") rows are inserted. handleData
 * collects every inserted row from the three paths into recordUnRecovered.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataUtils;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.utils.FaultTrendUtils;
import com.huawei.misara.srv.alarm.receiver.utils.BussinessImpactAnalyseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class PonFaultHandler extends FaultDataHandler {
    private static final OssLog LOGGER = OssLogFactory.getLogger(PonFaultHandler.class);

    /**
     * 上报的数据有未恢复的、更新的、恢复的
     */
    @Override
    public void handleData(FaultDataHandler.FaultProcessInner faultProcessInner, List<FaultDetail> recordUnRecovered,
        List<FaultDetail> recordUpdate, List<FaultDetail> recordRecovered) {
        // Order is unrecovered, then update, then recovered; only inserted rows land in
        // recordUnRecovered, while couple rows go to recordUpdate and recordRecovered.
        recordUnRecovered.addAll(handleUnrecoveredData(faultProcessInner.getUnrecovered()));
        recordUnRecovered.addAll(handleUpdateData(faultProcessInner.getUpdate(), recordUpdate));
        recordUnRecovered.addAll(handleRecoveredData(faultProcessInner.getRecovered(), recordRecovered));
    }

    @Override
    public List<FaultDetail> handleUnrecoveredData(List<FaultDetail> unrecovered) {
        if (CollectionUtils.isEmpty(unrecovered)) {
            return Collections.emptyList();
        }

        // distinct() relies on FaultDetail.equals and keeps the first occurrence in input order.
        List<FaultDetail> unrecoveredRemoveDup = unrecovered.stream().distinct().collect(Collectors.toList());

        LOGGER.warn("[handleUnrecoveredData] handle unrecoverdFault start with size:{}", unrecoveredRemoveDup.size());
        // The manual-recovery result is taken before the insert and passed as the second
        // trend-table argument.
        List<FaultDetail> manualRecoverSuccesss = FaultDataUtils.getInstance().handleManalRecoverData(unrecoveredRemoveDup);
        LOGGER.warn("[handleUnrecoveredData]start insert unrecoverd fault size:{},currentTime:{}", unrecoveredRemoveDup.size());
        List<FaultDetail> unRecovered = FaultDataUtils.getInstance().insertFault(unrecoveredRemoveDup);
        FaultTrendUtils.getInstance().updateTrendTable(unRecovered, manualRecoverSuccesss);
        LOGGER.warn("[handleUnrecoveredData]finish  insert unrecoverd fault size:{}", unRecovered.size());
        return unRecovered;
    }

    @Override
    public List<FaultDetail> handleUpdateData(List<FaultDetail> update, List<FaultDetail> coupleUpdata) {
        if (CollectionUtils.isEmpty(update)) {
            return Collections.emptyList();
        }

        // Updates are de-duplicated here, but the recovered path passes its list straight to
        // matching without this step.
        List<FaultDetail> updateRemoveDup = update.stream().distinct().collect(Collectors.toList());

        LOGGER.warn("[PonFaultHandler][handleUpdateData]handle Update Data start size:{},currentTime:{}",
            updateRemoveDup.size(), System.currentTimeMillis());
        List<FaultDetail> coupleUpdateList = new ArrayList<>();
        List<FaultDetail> singleUpdateList = new ArrayList<>();
        handlePonFaultMatchFaults(updateRemoveDup, coupleUpdateList, singleUpdateList);
        LOGGER.warn(
            "[PonFaultHandler][handleUpdateData]insertUpdateFault start.coupleSize:{},singleSize:{},currentTime:{}",
            coupleUpdateList.size(), singleUpdateList.size(), System.currentTimeMillis());
        List<FaultDetail> couple = FaultDataUtils.getInstance().updateFaultByPon(coupleUpdateList);
        // coupleUpdata is an output list, filled with the rows that updateFaultByPon returned.
        coupleUpdata.addAll(couple);
        // Severity is worked out only for single updates. Couple updates with emergency 0 or less
        // have already taken impact, severity and emergency from the stored row during matching.
        BussinessImpactAnalyseUtil.getInstance().handleFaultSeverity(Collections.emptyList(), singleUpdateList);
        List<FaultDetail> single = FaultDataUtils.getInstance().insertFault(singleUpdateList);
        FaultTrendUtils.getInstance().updateTrendTable(single, new ArrayList<FaultDetail>());
        LOGGER.warn("[PonFaultHandler][handleUpdateData]insertUpdateFault end.coupleSize:{},singleSize:{},currentTime:{}",
            couple.size(), single.size(), System.currentTimeMillis());
        return single;
    }

    @Override
    public List<FaultDetail> handleRecoveredData(List<FaultDetail> recovered, List<FaultDetail> coupleRecovered) {
        if (CollectionUtils.isEmpty(recovered)) {
            return Collections.emptyList();
        }

        List<FaultDetail> coupleRecoverList = new ArrayList<>();
        List<FaultDetail> singleRecoverList = new ArrayList<>();
        handlePonFaultMatchFaults(recovered, coupleRecoverList, singleRecoverList);
        LOGGER.warn(
            "[PonFaultHandler][handleRecoveredData]insertRecoverFault start.coupleSize:{},singleSize:{},currentTime:{}",
            coupleRecoverList.size(), singleRecoverList.size(), System.currentTimeMillis());
        List<FaultDetail> couple = FaultDataUtils.getInstance().updateFaultByPon(coupleRecoverList);
        // During matching, oldCsns held the stored row's csns; here it is replaced with the csns
        // on each row returned by updateFaultByPon, before the trend update.
        couple.forEach(e -> e.setOldCsns(e.getCsns()));
        coupleRecovered.addAll(couple);
        // Recovered couple rows go only in the second trend argument, while inserted single rows
        // below are passed as both arguments.
        FaultTrendUtils.getInstance().updateTrendTable(new ArrayList<>(), couple);
        List<FaultDetail> single = FaultDataUtils.getInstance().insertFault(singleRecoverList);
        FaultTrendUtils.getInstance().updateTrendTable(single, single);
        LOGGER.warn(
            "[PonFaultHandler][handleRecoveredData]insertRecoverFault end.coupleSize:{},singleSize:{},currentTime:{}",
            couple.size(), single.size(), System.currentTimeMillis());
        return single;
    }

    public void handlePonFaultMatchFaults(List<FaultDetail> faultDetails, List<FaultDetail> coupleList, List<FaultDetail> singleList) {
        LOGGER.warn("[PonFaultHandler][handlePonFaultMatchFaults]query data start.size:{},currentTime:{}",
            faultDetails.size(), System.currentTimeMillis());
        List<FaultDetail> faultList = FaultDataUtils.getInstance().getFaultDetailWithFaultCsn(faultDetails);
        LOGGER.warn("[PonFaultHandler][handlePonFaultMatchFaults]query data finished.size:{},currentTime:{}",
            faultList.size(), System.currentTimeMillis());
        // Both maps are keyed by csn, so a later stored row with the same csn replaces an earlier
        // one.
        Map<String, FaultDetail> faultMap = new HashMap<>(faultList.size());
        Map<String, FaultDetail> recoveredFaultMap = new HashMap<>(faultList.size());
        for (FaultDetail faultDetail : faultList) {
            if (faultDetail.getStatus() == 1) {
                recoveredFaultMap.put(faultDetail.getCsn(), faultDetail);
            }
            faultMap.put(faultDetail.getCsn(), faultDetail);
        }
        int recoveredCount = 0;
        int earlierCount = 0;
        // Each report ends in one of four ways: dropped because the stored row has status 1,
        // dropped because the stored row is newer, added to couple, or added to single.
        for (FaultDetail faultDetail : faultDetails) {
            FaultDetail recoveredDbDetail = recoveredFaultMap.get(faultDetail.getCsn());
            // A stored row with status 1 wins over every other check, so such reports go to
            // neither list and are only counted.
            if (recoveredDbDetail != null) {
                recoveredCount++;
                continue;
            }
            FaultDetail dbFaultDetail = faultMap.get(faultDetail.getCsn());
            if (dbFaultDetail != null) {
                // Example: a stored insertTime of 2000 against a report of 1500 skips the report.
                // Equal times pass, and the report is matched.
                if (dbFaultDetail.getInsertTime() > faultDetail.getInsertTime()) {
                    earlierCount++;
                    continue;
                }
                faultDetail.setFaultAlarmSN(dbFaultDetail.getFaultAlarmSN());
                faultDetail.setId(dbFaultDetail.getId());
                faultDetail.setOldCsns(dbFaultDetail.getCsns());
                faultDetail.setFaultObject(dbFaultDetail.getFaultObject());
                faultDetail.setFaultObjectId(dbFaultDetail.getFaultObjectId());
                faultDetail.setFaultPoint(dbFaultDetail.getFaultPoint());
                faultDetail.setFaultPointId(dbFaultDetail.getFaultPointId());
                faultDetail.setType(dbFaultDetail.getType());
                faultDetail.setSubType(dbFaultDetail.getSubType());
                // With an emergency of 0 or less, the report takes impact, severity and emergency
                // from the stored row; a positive emergency keeps all three of the report's own
                // values.
                if (faultDetail.getEmergency() <= 0) {
                    faultDetail.setImpact(dbFaultDetail.getImpact());
                    faultDetail.setSeverity(dbFaultDetail.getSeverity());
                    faultDetail.setEmergency(dbFaultDetail.getEmergency());
                }
                coupleList.add(faultDetail);
            } else {
                // With no stored row for this csn, the report is inserted as a new fault.
                singleList.add(faultDetail);
            }
        }
        LOGGER.warn("[processingFault]MatchFault finished.recoveredCount:{}, earlierCount:{}", recoveredCount,
            earlierCount);
    }
}
