/*
 * Sorts one batch of fault records into U2000 faults, common updates, other common faults and PON
 * faults, and sends each group to its handler; every handler appends to the same three output
 * lists of process, update and recovered data. U2000 faults are grouped by fault id, stripped of
 * entries the database already holds as cleared, saved in a batch with a per-row fallback, and
 * written to the trend table. U2000 update records are matched against stored unrecovered rows, so
 * they are either updated in place or inserted as new rows. Rogue ONT faults (id 1050) whose
 * detection has not finished are run through detection in co-deployment. After all handlers run, a
 * consistency check follows, and the three output lists are queued as one timestamped
 * classification in a static store shared by every instance.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.alarm.model.FaultClassification;
import com.huawei.misara.srv.alarm.receiver.broadband.business.FaultTypeMgr;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.impl.RogueONTDetectService;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTDetail;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTDetectErrorCode;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.CommonFaultHandler;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.FaultDataConsistCheck;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.FaultDataHandler;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.PonFaultHandler;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.utils.FaultTrendUtils;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.OperateLogUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose only public instance entry point is processingFault; the two static
 * parseUserData helpers need no instance.
 */
@Component
public class FaultDataProcessUtil {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultDataProcessUtil.class);

    /**
     * Fallback returned by the one-argument parseUserData when the user data is empty or has no
     * uuid entry.
     */
    private static final String USER_DATA = "111111";

    /**
     * User-data key that handleUpdateRogueFault reads on the stored row and sets to ONE on the
     * incoming row once detection has finished.
     */
    private static final String ROGUE_ONT_DETECT_FINISHED = "finishedRogueOntDetect";

    /**
     * String.valueOf(null) yields this text, so comparing against it is how a missing user-data
     * key is detected.
     */
    private static final String NULL = "null";

    private static final String ONE = "1";

    private static final String UNDERLINE = "_";

    /**
     * User-data key read by getRogueONTDetail; a missing or unparseable value falls back to
     * RSSI_INVALID.
     */
    private static final String LAST_UPDATE_RSSI = "lastUpdateRssi";

    /**
     * Underscore-separated list in user data; getRogueONTDetail uses its element count as the
     * number of impacted users.
     */
    private static final String BROKEN_ONU = "broken_onu";

    /**
     * Underscore-separated list whose element count is the offline-user numerator in
     * getRogueONTDetail.
     */
    private static final String BROKEN_ONU_OFFLINE = "broken_onu_offline";

    /**
     * RSSI placed in the detection detail when lastUpdateRssi cannot be parsed as a float.
     */
    private static final float RSSI_INVALID = -29F;

    /**
     * Offline ratio used when either user list is missing from the user data.
     */
    private static final float OFFLINE_USER_PERCENTAGE_INVALID = 0F;

    /**
     * Static, so every instance of this bean shares one store; processingFault creates it on first
     * use.
     */
    private static volatile AlarmDataStoreHouse alarmDataStoreHouse;

    @Autowired
    private FaultDao faultDao;

    @Autowired
    private CommonFaultHandler commonFaultHandler;

    @Autowired
    private PonFaultHandler ponFaultHandler;

    @Autowired
    private FaultDataConsistCheck faultDataConsistCheck;

    @Autowired
    private RogueONTDetectService rogueONTDetectService;

    /**
     * Carries the PON caller's three input lists by reference; processingFault hands them
     * unchanged to ponFaultHandler and sizes its output lists from them, so none may be null.
     */
    public static class PonFaultProcessInner {
        List<FaultDetail> ponProcessing;

        List<FaultDetail> ponUpdate;

        List<FaultDetail> ponRecovered;

        public PonFaultProcessInner(
                List<FaultDetail> ponProcessing, List<FaultDetail> ponUpdate, List<FaultDetail> ponRecovered) {
            this.ponProcessing = ponProcessing;
            this.ponUpdate = ponUpdate;
            this.ponRecovered = ponRecovered;
        }

        public List<FaultDetail> getPonProcessing() {
            return this.ponProcessing;
        }

        public List<FaultDetail> getPonUpdate() {
            return this.ponUpdate;
        }

        public List<FaultDetail> getPonRecovered() {
            return this.ponRecovered;
        }
    }

    /**
     * Steps run in a fixed order: common faults, U2000 faults, PON faults, consistency check, then
     * queueing. Each step appends to the same processData, updateData and recoveredData lists. The
     * processing, u2000UpdateList and recovered arguments must be mutable, because the U2000
     * entries and common updates are removed from them in place. Only the recovered list is
     * returned; process and update data reach the rest of the system only through the queued
     * FaultClassification.
     */
    public List<FaultDetail> processingFault(List<FaultDetail> processing, List<FaultDetail> u2000UpdateList,
            List<FaultDetail> recovered, PonFaultProcessInner ponFaultProcess) {
        List<FaultDetail> u2000Processing = processing
                .stream()
                .filter(fault -> FaultTypeMgr.instance().containsU2000FaultId(fault.getFaultId()))
                .collect(Collectors.toList());
        List<FaultDetail> u2000Recovered = recovered
                .stream()
                .filter(fault -> FaultTypeMgr.instance().containsU2000FaultId(fault.getFaultId()))
                .collect(Collectors.toList());
        // Removing the U2000 entries here leaves processing and recovered holding only the common
        // faults that commonFaultHandler receives below; removeAll drops every element equal to
        // one in the filtered list.
        processing.removeAll(u2000Processing);
        recovered.removeAll(u2000Recovered);

        // Any update whose fault id the common handler does not claim stays in u2000UpdateList and
        // goes down the U2000 path, whether or not it is a U2000 fault id.
        List<FaultDetail> commonUpdateList = u2000UpdateList
                .stream()
                .filter(item -> this.commonFaultHandler.containsCommonUpdate(item.getFaultId()))
                .collect(Collectors.toList());

        u2000UpdateList.removeAll(commonUpdateList);
        LOGGER.warn("remove commonUpdate detail from u2000updateList,size : {}", commonUpdateList.size());

        // The sums are capacity hints only; the lists start empty and grow as the handlers append.
        List<FaultDetail> processData = new ArrayList(processing.size() + ponFaultProcess.getPonProcessing().size());
        List<FaultDetail> updateData = new ArrayList(u2000UpdateList.size() + ponFaultProcess.getPonUpdate().size());
        List<FaultDetail> recoveredData = new ArrayList(recovered.size() + ponFaultProcess.getPonRecovered().size());

        LOGGER.warn("handle common fault start");
        this.commonFaultHandler.handleData(
                new FaultDataHandler.FaultProcessInner(processing, commonUpdateList, recovered), processData,
                updateData, recoveredData);
        LOGGER.warn("handle common fault finish");

        LOGGER.warn("handle U2000 fault start");
        // The U2000 path appends its updates and recoveries straight into updateData and
        // recoveredData, and returns its process list for the caller to add.
        List<FaultDetail> u2000processingData = this.handleWithU2000Fault(u2000Processing, u2000UpdateList,
                u2000Recovered, updateData, recoveredData);
        if (CollectionUtils.isNotEmpty(u2000processingData)) {
            processData.addAll(u2000processingData);
        }
        LOGGER.warn("handle U2000 fault finish");

        LOGGER.warn("handle pon fault start");
        this.ponFaultHandler.handleData(
                new FaultDataHandler.FaultProcessInner(
                        ponFaultProcess.getPonProcessing(), ponFaultProcess.getPonUpdate(),
                        ponFaultProcess.getPonRecovered()),
                processData, updateData, recoveredData);
        LOGGER.warn("handle pon fault finish");

        LOGGER.warn("check data consist start");
        this.faultDataConsistCheck.checkDataConsistency();
        LOGGER.warn("check data consist finish");

        LOGGER.warn("handle relation start");
        if (alarmDataStoreHouse == null) {
            alarmDataStoreHouse = new AlarmDataStoreHouse();
        }

        // This timestamp tags the queued classification and is logged, so a log line can be
        // matched to its queue entry.
        long millis = System.currentTimeMillis();
        FaultClassification queueModel =
                new FaultClassification(millis, processData, updateData, recoveredData);
        alarmDataStoreHouse.addRelationsQueueData(Collections.singletonList(queueModel));
        LOGGER.warn("handle relation to queue end, update time is {}.", millis);
        return recoveredData;
    }

    /**
     * Returns an empty list when all three inputs are empty, so no database query runs. Otherwise
     * processing and recovered entries are merged and grouped by fault id. The groups are reduced
     * to cacheFaults, which are saved, and the update list is handled separately. The result is
     * the newly saved and newly inserted faults that count as process data.
     */
    private List<FaultDetail> handleWithU2000Fault(List<FaultDetail> processing, List<FaultDetail> updateList,
            List<FaultDetail> recovered, List<FaultDetail> updateData, List<FaultDetail> recoveredData) {
        if (CollectionUtils.isEmpty(processing) && CollectionUtils.isEmpty(recovered)
                && CollectionUtils.isEmpty(updateList)) {
            return Collections.emptyList();
        }

        LOGGER.warn("[processingFault]start handle u2000 fault.processing:{},updateList:{},recovered:{}",
                CollectionUtils.size(processing), CollectionUtils.size(updateList), CollectionUtils.size(recovered));

        List<FaultDetail> u2000FaultDetails = new ArrayList<>();
        u2000FaultDetails.addAll(processing);
        u2000FaultDetails.addAll(recovered);
        // distinct removes entries equal under FaultDetail's equals, so a record present in both
        // processing and recovered is handled once.
        List<FaultDetail> faultDetails = u2000FaultDetails
                .stream()
                .distinct()
                .collect(Collectors.toList());

        Map<Integer, List<FaultDetail>> faultDetailGroup =
                faultDetails.stream().collect(Collectors.groupingBy(FaultDetail::getFaultId));

        List<FaultDetail> cacheFaults = new ArrayList<>();

        this.batchHandleU2000Fault(faultDetailGroup, cacheFaults);

        // saveFaultAndTrendById appends updates and recoveries to the shared lists and returns
        // only the rows that updateU2000FaultTrend classed as process faults (id 0).
        List<FaultDetail> processData =
                new ArrayList<>(this.saveFaultAndTrendById(cacheFaults, updateData, recoveredData));

        List<FaultDetail> unRogueOntDetectFaults = new ArrayList<>();
        // unRogueOntDetectFaults is filled inside this call with matched 1050 updates whose stored
        // row lacks the finished flag; the returned list holds only inserted updates.
        List<FaultDetail> processData1 = handleUpdateFault(updateList, updateData, unRogueOntDetectFaults);
        if (CollectionUtils.isNotEmpty(processData1)) {
            processData.addAll(processData1);
        }
        if (CollectionUtils.isNotEmpty(processData)) {
            // Both the saved process faults and the inserted updates are scanned, so a fault with
            // id 1050 reaching processData from either source is queued for detection.
            for (FaultDetail faultDetail : processData) {
                // 1050 is the rogue ONT fault
                if (faultDetail.getFaultId() == 1050) {
                    unRogueOntDetectFaults.add(faultDetail);
                }
            }
        }

        handleRogueOnt(unRogueOntDetectFaults);

        return processData;
    }

    /**
     * For each fault-id group, entries that already match a cleared database row are removed from
     * the group's list in place, and the remainder is sorted by time. Stored unrecovered rows are
     * then loaded once per group. Every remaining entry that noNeedProcess does not skip is passed
     * to both the processing handler and the recovered handler, with the same unrecovered list;
     * both may append to the shared cacheFaults.
     */
    private void batchHandleU2000Fault(Map<Integer, List<FaultDetail>> faultDetailGroup,
            List<FaultDetail> cacheFaults) {
        FaultU2000ProcessUtil instance = FaultU2000ProcessUtil.getInstance();
        for (Map.Entry<Integer, List<FaultDetail>> entry : faultDetailGroup.entrySet()) {
            List<FaultDetail> value = entry.getValue();
            if (CollectionUtils.isEmpty(value)) {
                continue;
            }
            List<FaultDetail> clearedFaultDetails = this.getClearFaultDetails(value);
            // The fault id is not needed to match here, because every entry in value has the same
            // fault id.
            removeUncleared(value, clearedFaultDetails);
            List<FaultDetail> sortedFaultDetails = instance.sortFaultDetailsByTime(value);

            // Queried once per group, after sorting, so both handlers compare each entry against
            // the same snapshot of stored rows.
            List<FaultDetail> unClearFaultDetails = getUnClearFaultDetails(sortedFaultDetails);

            for (FaultDetail faultDetail : sortedFaultDetails) {
                if (noNeedProcess(faultDetail)) {
                    LOGGER.warn("[processingFault]noNeedProcessFault,id:{},eventtime:{},cleartime:{}",
                            faultDetail.getFaultId(), faultDetail.getEventTime(), faultDetail.getClearedTime());
                    continue;
                }
                instance.handleWithU2000ProcessingFault(unClearFaultDetails, faultDetail, cacheFaults);
                instance.handleWithU2000RecoveredFault(unClearFaultDetails, faultDetail, cacheFaults);
            }
        }
    }

    /**
     * Does nothing outside co-deployment, so the user data is neither rewritten nor persisted
     * there. In co-deployment the detection config is read once and the same time counter is
     * shared by every fault in the batch. Each fault's user data is rebuilt from the map that
     * detectRogueOnt received, then all are persisted in one updateUserData call.
     */
    private void handleRogueOnt(List<FaultDetail> faultDetails) {
        LOGGER.warn("unRogueOntDetectFaults size:{}", faultDetails.size());
        if (CollectionUtils.isEmpty(faultDetails)) {
            return;
        }
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        if (coDeployScenario) {
            List<KeyValueEntry> keyValueEntryList = rogueONTDetectService.getRogueONTDetectConfig();
            AtomicInteger time = new AtomicInteger(0);
            for (FaultDetail faultDetail : faultDetails) {
                Map<String, Object> userDataMap = CommonUtils.parseKeyValue(faultDetail.getUserData());
                RogueONTDetail rogueOntDetail = getRogueONTDetail(faultDetail, userDataMap);
                int errorCode =
                        rogueONTDetectService.detectRogueOnt(keyValueEntryList, userDataMap, rogueOntDetail, time);
                // The map is written back even when errorCode reports a failure, so whatever
                // detectRogueOnt put into it is stored.
                faultDetail.setUserData(CommonUtils.parseUserDataStr(userDataMap));
                LOGGER.warn("detect rogue ont finished. errorCode:{}, errorMsg:{}", errorCode,
                        RogueONTDetectErrorCode.getErrorCodeMap().get(errorCode));
            }
            List<FaultDetail> updateUserDataSuccess = FaultDataUtils.getInstance().updateUserData(faultDetails);
            LOGGER.warn("update userData success size:{}", updateUserDataSuccess.size());
        }
    }

    /**
     * Builds the detection input from the fault's object id (as NE IP), point id (as PON port) and
     * parsed user data. Example: broken_onu "a_b_c_d" and broken_onu_offline "a_b" give 2 / 4 =
     * 0.5 as the offline percentage.
     */
    RogueONTDetail getRogueONTDetail(FaultDetail faultDetail, Map<String, Object> userDataMap) {
        LOGGER.debug("getRogueONTDetail start.");
        RogueONTDetail rogueOntDetail = new RogueONTDetail();
        rogueOntDetail.setNeIp(faultDetail.getFaultObjectId());
        rogueOntDetail.setPonPort(faultDetail.getFaultPointId());
        float rssi = RSSI_INVALID;
        try {
            // A missing key becomes the text "null", which Float.parseFloat rejects with
            // NumberFormatException, so the catch below also covers an absent key.
            rssi = Float.parseFloat(String.valueOf(userDataMap.get(LAST_UPDATE_RSSI)));
        } catch (NumberFormatException e) {
            LOGGER.error("rssi is valid");
        }
        rogueOntDetail.setRssi(rssi);
        String impactUser = String.valueOf(userDataMap.get(BROKEN_ONU));
        String offlineUser = String.valueOf(userDataMap.get(BROKEN_ONU_OFFLINE));
        int offlineUsersNum = 0;
        int impactUsersNum = 0;
        // If either list is missing, both counts stay 0 in the log line below and the ratio is set
        // to the invalid value.
        if (NULL.equals(impactUser) || NULL.equals(offlineUser)) {
            rogueOntDetail.setOfflineUsersPercentage(OFFLINE_USER_PERCENTAGE_INVALID);
        } else {
            offlineUsersNum = offlineUser.split(UNDERLINE).length;
            impactUsersNum = impactUser.split(UNDERLINE).length;
            rogueOntDetail.setOfflineUsersPercentage((float) offlineUsersNum / (float) impactUsersNum);
        }
        LOGGER.warn("offlineUser num:{}, impactUser num:{}, rssi:{}", offlineUsersNum, impactUsersNum, rssi);
        return rogueOntDetail;
    }

    /**
     * Returns an empty list without querying when there are no updates. Otherwise updates that
     * match a stored unrecovered row become couple updates, which overwrite that row; the rest
     * become single updates, which are inserted. Fault ids that update impact are first split off
     * by handleUpdateFaultImpact. Inserted rows are returned as process data, and updated rows go
     * to updateData.
     */
    private List<FaultDetail> handleUpdateFault(List<FaultDetail> faultDetails,
            List<FaultDetail> updateData, List<FaultDetail> unRogueOntDetectFaults) {
        if (CollectionUtils.isEmpty(faultDetails)) {
            return Collections.emptyList();
        }
        List<FaultDetail> coupleUpdateList = new ArrayList<>();
        List<FaultDetail> singleUpdateList = new ArrayList<>();
        this.handleMatchRecoveredFaults(faultDetails, coupleUpdateList, singleUpdateList, unRogueOntDetectFaults);
        LOGGER.warn("add update rogueOnt fault to detect list:{}", unRogueOntDetectFaults.size());

        this.handleUpdateFaultImpact(coupleUpdateList, singleUpdateList, updateData);

        LOGGER.warn("[processingFault]insertUpdateFault start.coupleSize:{},singleSize:{},currentTime:{}",
                coupleUpdateList.size(), singleUpdateList.size(), System.currentTimeMillis());

        List<FaultDetail> couple = FaultDataUtils.getInstance().updateFault(coupleUpdateList);
        updateData.addAll(couple);

        List<FaultDetail> single = FaultDataUtils.getInstance().insertFault(singleUpdateList);
        // Inserted updates enter the trend table as new process faults, with nothing recovered.
        FaultTrendUtils.getInstance().updateTrendTable(single, new ArrayList<>());

        LOGGER.warn("[processingFault]insertUpdateFault end.coupleSize:{},singleSize:{},currentTime:{}", couple.size(),
                single.size(), System.currentTimeMillis());
        return single;
    }

    /**
     * Removes the fault ids listed in FAULT_ID_UPDATE_IMPACT from both lists in place, so the
     * plain update and insert that follow in handleUpdateFault never see them. Only the coupled
     * ones are then written, through updateFaultImpact. An operation log is written comparing the
     * requested rows with the ones that succeeded.
     */
    private void handleUpdateFaultImpact(List<FaultDetail> coupleUpdateList, List<FaultDetail> singleUpdateList,
            List<FaultDetail> updateData) {
        if (CollectionUtils.isEmpty(coupleUpdateList) && CollectionUtils.isEmpty(singleUpdateList)) {
            return;
        }
        List<FaultDetail> updateFaultImpactCouple = coupleUpdateList.stream()
                .filter(item -> Constants.FAULT_ID_UPDATE_IMPACT.contains(item.getFaultId()))
                .collect(Collectors.toList());
        List<FaultDetail> updateFaultImpactSingle = singleUpdateList.stream()
                .filter(item -> Constants.FAULT_ID_UPDATE_IMPACT.contains(item.getFaultId()))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(updateFaultImpactCouple)) {
            coupleUpdateList.removeAll(updateFaultImpactCouple);
        }
        if (CollectionUtils.isNotEmpty(updateFaultImpactSingle)) {
            singleUpdateList.removeAll(updateFaultImpactSingle);
        }
        LOGGER.warn("[processingFault]handleUpdateFaultImpact start.coupleSize:{},singleSize:{},currentTime:{}",
                coupleUpdateList.size(), singleUpdateList.size(), System.currentTimeMillis());
        List<FaultDetail> couple = FaultDataUtils.getInstance().updateFaultImpact(updateFaultImpactCouple);
        updateData.addAll(couple);

        OperateLogUtil.getInstance().writeUpdateFaultSysLogByBatch(updateFaultImpactCouple, couple);
    }

    /**
     * Only status-2 entries are looked up. Entries are deduplicated by object id, point id, event
     * time and fault id concatenated, so each distinct occurrence is queried once before the DAO
     * returns the ones already stored as cleared.
     */
    private List<FaultDetail> getClearFaultDetails(List<FaultDetail> detailsByFaultId) {
        Set<String> set = new HashSet<>(detailsByFaultId.size());
        List<FaultDetail> queryFaultDetails = new ArrayList<>(detailsByFaultId.size());
        for (FaultDetail item : detailsByFaultId) {
            if (item.getStatus() != 2
                    || set.contains(item.getFaultObjectId() + item.getFaultPointId() + item.getEventTime()
                            + item.getFaultId())) {
                continue;
            }
            set.add(item.getFaultObjectId() + item.getFaultPointId() + item.getEventTime() + item.getFaultId());
            queryFaultDetails.add(item);
        }
        return this.faultDao.getClearedFaultByEventtime(queryFaultDetails);
    }

    /**
     * Returns early without change when nothing is cleared. Otherwise every entry whose object id,
     * point id and event time match a cleared row is removed from the list in place, whatever its
     * status.
     */
    private void removeUncleared(List<FaultDetail> detailsByFaultId, List<FaultDetail> clearedFaultDetails) {
        if (CollectionUtils.isEmpty(clearedFaultDetails)) {
            return;
        }
        Set<String> clearedSet = new HashSet<>(clearedFaultDetails.size());
        for (FaultDetail faultDetail : clearedFaultDetails) {
            clearedSet.add(faultDetail.getFaultObjectId() + faultDetail.getFaultPointId() + faultDetail.getEventTime());
        }

        Iterator<FaultDetail> it = detailsByFaultId.iterator();
        while (it.hasNext()) {
            FaultDetail faultDetail = it.next();
            if (clearedSet.contains(
                    faultDetail.getFaultObjectId() + faultDetail.getFaultPointId() + faultDetail.getEventTime())) {
                it.remove();
            }
        }
    }

    /**
     * Skips a fault only when its fault id is multi-source, its status is 2, a latest recovered
     * row exists for the same object, point and fault id, and its event time lies inside that
     * row's event-to-cleared window, bounds included. Example: stored window 1000 to 2000; event
     * time 1500 is skipped, 2500 is processed. One DAO query runs for each fault that passes the
     * first two checks.
     */
    private boolean noNeedProcess(FaultDetail faultDetail) {
        if (!FaultTypeMgr.instance().isMultiSource(faultDetail.getFaultId())) {
            return false;
        }
        if (faultDetail.getStatus() != 2) {
            return false;
        }
        FaultDetail faultRecovered = this.faultDao.getLatestFaultRecovered(faultDetail.getFaultObjectId(),
                faultDetail.getFaultPointId(), faultDetail.getFaultId());
        if (Objects.isNull(faultRecovered)) {
            return false;
        }

        if (faultDetail.getEventTime() >= faultRecovered.getEventTime()
                && faultDetail.getEventTime() <= faultRecovered.getClearedTime()) {
            LOGGER.warn("[processingFault]no need to process,fault object {}", faultDetail.getFaultObject());
            return true;
        }
        return false;
    }

    /**
     * The first entry for each object id and point id pair in sorted order is kept, so the DAO is
     * queried once per pair.
     */
    private List<FaultDetail> getUnClearFaultDetails(List<FaultDetail> sortedFaultDetails) {
        Set<String> set = new HashSet<>(sortedFaultDetails.size());
        List<FaultDetail> queryFaultDetails = new ArrayList<>(sortedFaultDetails.size());
        for (FaultDetail item : sortedFaultDetails) {
            if (set.contains(item.getFaultObjectId() + item.getFaultPointId())) {
                continue;
            }
            set.add(item.getFaultObjectId() + item.getFaultPointId());
            queryFaultDetails.add(item);
        }
        return this.faultDao.getFaultDetailWithFaultObjPointId(queryFaultDetails);
    }

    /**
     * Classifies saved faults by id and status. Id 0 goes to process faults. A positive id with
     * status 2 goes to updateData. An id of 0 or more with status 1 is a couple recovery, also
     * added to recoveredData when its fault id is positive. The checks are independent: for
     * example, id 0 with status 1 is both a process fault and a couple recovery. A negative id
     * falls into no list. Both lists feed the trend table, and only the process faults are
     * returned.
     */
    private List<FaultDetail> updateU2000FaultTrend(List<FaultDetail> faultDetails, List<FaultDetail> updateData,
            List<FaultDetail> recoveredData) {
        if (CollectionUtils.isEmpty(faultDetails)) {
            return Collections.emptyList();
        }

        List<FaultDetail> processFaults = new ArrayList<>();
        List<FaultDetail> coupleRecoverFaults = new ArrayList<>();

        for (FaultDetail fault : faultDetails) {
            if (fault.getId() == 0L) {
                processFaults.add(fault);
            }
            if (fault.getId() > 0L && fault.getStatus() == 2) {
                updateData.add(fault);
            }
            if (fault.getId() >= 0L && fault.getStatus() == 1) {
                coupleRecoverFaults.add(fault);
                if (fault.getFaultId() > 0) {
                    recoveredData.add(fault);
                }
            }
        }

        LOGGER.warn("[processingFault]handle u2k process fault size:{},couple recover size:{}.", processFaults.size(),
                coupleRecoverFaults.size());
        FaultTrendUtils.getInstance().updateTrendTable(processFaults, coupleRecoverFaults);

        return processFaults;
    }

    /**
     * Loads stored rows for the incoming object and point ids and indexes them by
     * getFaultDetailsKey; if several stored rows share a key, the last one loaded wins. An
     * incoming update with no stored match becomes single. The first update for a matched key
     * inherits the stored row's id, alarm SN, object, point and csns, and becomes couple. Later
     * updates with the same key are dropped from both lists. When no stored rows come back, every
     * update is single.
     */
    private void handleMatchRecoveredFaults(List<FaultDetail> faultDetails, List<FaultDetail> coupleRecoverList,
            List<FaultDetail> singleRecoverList, List<FaultDetail> unRogueOntDetectFaults) {
        // Raw HashedMap used only to record keys already coupled, so only the first update per key
        // is kept.
        HashedMap map = new HashedMap();
        List<FaultDetail> unrecoverdList = this.faultDao.getFaultDetailWithFaultObjPointId(faultDetails);
        LOGGER.warn("[processingFault]query data.faultDetails:{},unrecoverdSize:{}", faultDetails.size(),
                unrecoverdList.size());
        if (CollectionUtils.isNotEmpty(unrecoverdList)) {
            Map<String, FaultDetail> unRecoveredFaultMap = new HashMap<>();
            unrecoverdList.forEach(e -> unRecoveredFaultMap.put(FaultDataUtils.getInstance().getFaultDetailsKey(e),
                    e));
            for (FaultDetail recoverFault : faultDetails) {
                FaultDetail unRecoverFault =
                        unRecoveredFaultMap.get(FaultDataUtils.getInstance().getFaultDetailsKey(recoverFault));
                if (Objects.isNull(unRecoverFault)) {
                    singleRecoverList.add(recoverFault);
                    continue;
                }
                String key = FaultDataUtils.getInstance().getFaultDetailsKey(recoverFault);
                if (Objects.nonNull(map.get(key))) {
                    continue;
                }
                recoverFault.setFaultAlarmSN(unRecoverFault.getFaultAlarmSN());
                recoverFault.setId(unRecoverFault.getId());
                recoverFault.setFaultObject(unRecoverFault.getFaultObject());
                recoverFault.setFaultObjectId(unRecoverFault.getFaultObjectId());
                recoverFault.setFaultPoint(unRecoverFault.getFaultPoint());
                recoverFault.setFaultPointId(unRecoverFault.getFaultPointId());
                recoverFault.setOldCsns(unRecoverFault.getCsns());
                // Impact, severity and emergency are taken from the stored row only when the
                // incoming emergency is 0 or less; a positive incoming emergency keeps all three
                // incoming values.
                if (recoverFault.getEmergency() <= 0) {
                    recoverFault.setImpact(unRecoverFault.getImpact());
                    recoverFault.setSeverity(unRecoverFault.getSeverity());
                    recoverFault.setEmergency(unRecoverFault.getEmergency());
                }
                handleUpdateRogueFault(recoverFault, unRecoverFault, unRogueOntDetectFaults);
                coupleRecoverList.add(recoverFault);
                map.put(key, recoverFault);
            }
        } else {
            singleRecoverList.addAll(faultDetails);
        }
    }

    /**
     * Acts only on fault id 1050. If the stored row's user data lacks the finished flag, the
     * update is queued for detection. Otherwise the flag is copied as ONE into the incoming user
     * data, so the row written by the update does not lose it.
     */
    void handleUpdateRogueFault(FaultDetail recoverFault, FaultDetail unRecoverFault,
            List<FaultDetail> unRogueOntDetectFaults) {
        if (recoverFault.getFaultId() == 1050) {
            Map<String, Object> userDataMap = CommonUtils.parseKeyValue(unRecoverFault.getUserData());
            String finishedRogueOntDetect = String.valueOf(userDataMap.get(ROGUE_ONT_DETECT_FINISHED));
            if (StringUtils.isEmpty(finishedRogueOntDetect) || NULL.equals(finishedRogueOntDetect)) {
                unRogueOntDetectFaults.add(recoverFault);
            } else {
                Map<String, Object> recoverFaultUserDataMap = CommonUtils.parseKeyValue(recoverFault.getUserData());
                recoverFaultUserDataMap.put(ROGUE_ONT_DETECT_FINISHED, ONE);
                recoverFault.setUserData(CommonUtils.parseUserDataStr(recoverFaultUserDataMap));
            }
        }
    }

    /**
     * Reads comma-separated key=value pairs by joining them with line separators and loading them
     * with Properties syntax. StringUtils.split drops empty tokens between adjacent commas.
     * Example: "uuid=abc,x=1" yields "abc"; input without a non-empty uuid yields USER_DATA.
     */
    public static String parseUserData(String userdata) {
        if (StringUtils.isEmpty(userdata)) {
            return USER_DATA;
        }
        String[] propsArray = StringUtils.split(userdata, ',');
        if (propsArray == null) {
            return USER_DATA;
        }
        Properties properties = new Properties();
        try {
            // If loading fails, whatever Properties had read before the error is still used for
            // the lookup below.
            properties.load(new StringReader(StringUtils.join(propsArray, System.lineSeparator())));
        } catch (IOException e) {
            LOGGER.error("[processingFault]userdata parase failed.userdata = {}", userdata);
        }
        try {
            if (StringUtils.isEmpty(properties.getProperty("uuid"))) {
                return USER_DATA;
            }
            return properties.getProperty("uuid");
        } catch (NumberFormatException e) {
            LOGGER.error("[processingFault]Can't get uuid, userdata = {}", userdata);
            return USER_DATA;
        }
    }

    /**
     * Same parsing as the one-argument form, but it returns the named property and falls back to
     * an empty string. Example: "uuid=abc,x=1" with prop "x" yields "1".
     */
    public static String parseUserData(String userdata, String prop) {
        if (StringUtils.isEmpty(userdata)) {
            return "";
        }
        String[] propsArray = StringUtils.split(userdata, ',');
        if (null == propsArray) {
            return "";
        }
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(StringUtils.join(propsArray, "\n")));
        } catch (IOException e) {
            LOGGER.error("[processingFault]userdata parase failed.userdata = {}", userdata);
        }
        try {
            if (StringUtils.isEmpty(properties.getProperty(prop))) {
                return "";
            }
            return properties.getProperty(prop);
        } catch (NumberFormatException e) {
            LOGGER.error("[processingFault]Can't get uuid, userdata = {}", userdata);
            return "";
        }
    }

    /**
     * Tries one batch save first; on any exception it retries each fault alone and keeps only
     * those that succeed, then passes the survivors to updateU2000FaultTrend. Rows that fail both
     * ways are logged and left out of the trend table and every output list.
     */
    private List<FaultDetail> saveFaultAndTrendById(List<FaultDetail> faultDetails, List<FaultDetail> updateData,
            List<FaultDetail> recoveredData) {
        if (CollectionUtils.isEmpty(faultDetails)) {
            return Collections.emptyList();
        }

        LOGGER.warn("[processingFault]save fault batch size:{}", faultDetails.size());

        boolean isSuccess = true;
        List<FaultDetail> successFaults = new ArrayList<>();
        try {
            this.faultDao.saveBatchFaultById(faultDetails);
            successFaults.addAll(faultDetails);
        } catch (Exception e) {
            LOGGER.warn("[processingFault]batch save u2000 fault failed,size:{}.e:{}", faultDetails.size(), e);
            isSuccess = false;
        }

        if (!isSuccess) {
            // Reset so the retry result holds only rows confirmed by single saves.
            successFaults = new ArrayList<>();
            for (FaultDetail faultDetail : faultDetails) {
                try {
                    this.faultDao.saveSingleFaultById(faultDetail);
                    successFaults.add(faultDetail);
                } catch (Exception e) {
                    LOGGER.error("[processingFault]detail sql update failed with fault info. {};{};{};{};{}",
                            faultDetail.getFaultObject(), faultDetail.getFaultPoint(), faultDetail.getFaultId(),
                            faultDetail.getEventTime(), faultDetail.getStatus());
                    LOGGER.error("[processingFault]save single fault by id failed {}", e);
                }
            }
        }

        LOGGER.warn("[processingFault]save batch faults success size:{}", successFaults.size());

        return this.updateU2000FaultTrend(successFaults, updateData, recoveredData);
    }
}
