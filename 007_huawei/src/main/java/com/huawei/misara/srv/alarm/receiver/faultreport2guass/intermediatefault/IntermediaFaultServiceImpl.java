/*
 * Reconciles incoming intermediate-fault details with the fault rows already stored through
 * delayFaultDao, and runs the batch jobs that move those stored rows through their report
 * statuses. handleReportFault splits a batch by status and matches each detail to stored rows by
 * the key faultObjectId_faultPointId_faultId. A detail with no stored match is inserted with an
 * initial report status. A matched stored row is changed by a handler chosen from the pair
 * (incoming status, stored report status), then queued for a database update, for Kafka, or for
 * both. handleImFault, recoverAbnormalFault and the recovery entry points reprocess stored rows by
 * report status, using per-fault-id handlers from ImFaultHandlerEnum and threshold models keyed
 * faultId_indicatorEnum. Every write goes through the DelayFaultDbMgr singleton, and every Kafka
 * send goes through faultFromTopic2Gauss.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.cbb.alarm.util.TimeUtil;
import com.huawei.misara.srv.alarm.receiver.delayfault.dao.DelayFaultDao;
import com.huawei.misara.srv.alarm.receiver.delayfault.service.DelayFaultDbMgr;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ReportConstants;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.inf.FaultReportService;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.inf.IntermediaFaultHandler;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.ImFaultHandlerEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.ImFaultUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.MulticycleFaultUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultFromTopic2Gauss;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.predict.AbstractPrediction;
import com.huawei.misara.srv.alarm.receiver.utils.LoggerExceptionHandler;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 中故障上报处理
 */
@Service
public class IntermediaFaultServiceImpl implements FaultReportService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(IntermediaFaultServiceImpl.class);

    /**
     * Evaluates to 1,209,600,000 ms, which still fits in an int; recoverOverflowFault widens it to
     * long when subtracting it from the current time.
     */
    private static final int TWO_WEEK_MILLIS_SECOND = 1000 * 3600 * 24 * 7 * 2;

    /**
     * Fault ids that skip the waiting-produce state on first arrival, but only when the detail
     * also carries csns; handleSingleListWithProcess checks this list.
     */
    private static final List<Integer> FAST_PRODUCE_FAULT = Collections.unmodifiableList(Arrays.asList(1050));

    /**
     * Used only by sendToKafka, as the single outlet for Kafka messages.
     */
    @Autowired
    private FaultFromTopic2Gauss faultFromTopic2Gauss;

    /**
     * All reads of stored delay-fault rows go through this DAO, while all writes go through
     * DelayFaultDbMgr.getInstance().
     */
    @Autowired
    private DelayFaultDao delayFaultDao;

    /**
     * Used only by recoverOverflowFault, which reads from the general fault table rather than the
     * delay-fault rows.
     */
    @Autowired
    private FaultDao faultDao;

    @Autowired
    private FaultDataProcessUtil faultDataProcessUtil;

    /**
     * Source of the ThresholdModel rows that queryThresholdModels turns into the map passed to
     * every handler.
     */
    @Autowired
    private AlarmThreshodDao alarmThreshodDao;

    /**
     * 处理待生产、待更新、待恢复的中故障
     */
    public void handleImFault() {
        // Picks up the stored rows that are waiting to be produced, updated or recovered; below
        // they are dispatched by report status 7, then 2 and 6, then 5.
        List<FaultDetailLJ> faultDetailLJList = delayFaultDao.getWaitingProduceOrUpdate();
        if (CollectionUtils.isEmpty(faultDetailLJList)) {
            LOGGER.warn("intermedia fault is empty.");
            return;
        }

        // Grouping by report status lets each status branch below get its own sub-list, and a
        // status with no rows simply has no key.
        Map<Integer, List<FaultDetailLJ>> reportStatus2Map = faultDetailLJList.stream()
                .collect(Collectors.groupingBy(FaultDetailLJ::getReportStatus, Collectors.toList()));

        // The status 7 rows are recovered on a background thread, so handleImFault returns without
        // waiting for them while the update and produce steps run.
        if (reportStatus2Map.containsKey(7)) {
            handleWaitRecoverFaultInThread(reportStatus2Map.get(7));
        }

        // Report statuses 6 and 2 are both waiting for an impact update; ListUtils.union
        // concatenates the two lists, with the status 6 rows first.
        if (reportStatus2Map.containsKey(6) || reportStatus2Map.containsKey(2)) {
            List<FaultDetailLJ> updateList = ListUtils.union(reportStatus2Map.getOrDefault(6, Collections.emptyList()),
                    reportStatus2Map.getOrDefault(2, Collections.emptyList()));
            // Each branch has its own try block, so an exception in the update step is logged and
            // the produce step still runs.
            try {
                handleWaitUpdateFault(updateList);
            } catch (Exception e) {
                LOGGER.error("[handleImFault]handleWaitUpdateFault get exception:{}", e);
            }
        }

        if (reportStatus2Map.containsKey(5)) {
            try {
                handleWaitProducedFault(reportStatus2Map.get(5));
            } catch (Exception e) {
                LOGGER.error("[handleImFault]handleWaitProducedFault get exception:{}", e);
            }
        }
    }

    /**
     * 恢复异常故障及烟花故障
     */
    public void recoverAbnormalFault() {
        // The DAO result is dereferenced for its size without a null check, so this method relies
        // on the DAO returning a list, possibly empty.
        List<FaultDetailLJ> unRecoveredFault = delayFaultDao.getUnrecoveredWithReportStatus();
        LOGGER.warn("[recoverAbnormalFault] unRecovered Fault size:{}", unRecoveredFault.size());
        // handleUnRecoveredAbnormalFault only returns from itself when the list is empty, so
        // recoverOverflowFault still runs on every call.
        handleUnRecoveredAbnormalFault(unRecoveredFault);
        recoverOverflowFault();
    }

    /**
     * 恢复烟花故障
     */
    public void recoverOverflowFault() {
        List<Integer> overFlowFaultId = AbstractPrediction.OVER_FLOW_FAULT_ID;
        long now = System.currentTimeMillis();
        // The cutoff is two weeks before now: with now = 2,000,000,000,000 it is
        // 1,998,790,400,000, and it is passed to the DAO as the insert-time bound.
        long insertTime = now - TWO_WEEK_MILLIS_SECOND;
        List<FaultDetail> clearList = faultDao.getFaultDetailWithInsertTime(overFlowFaultId,insertTime);
        // Each fetched row is closed at this moment: with eventTime 500 ms before now, existTime
        // comes out as 500.
        for (FaultDetail detail : clearList) {
            detail.setStatus(1);
            detail.setClearedTime(now);
            detail.setExistTime(now - detail.getEventTime());
        }
        // Only the third argument carries rows, so processingFault receives these details as its
        // clear list, with every other list and the PonFaultProcessInner lists empty.
        faultDataProcessUtil.processingFault(Collections.emptyList(),
                Collections.emptyList(), clearList, new FaultDataProcessUtil.PonFaultProcessInner(
                        Collections.emptyList(), Collections.emptyList(), Collections.emptyList()));
    }

    /**
     * Closes the stored unrecovered rows that share a triple key with the given details, using the
     * supplied manual clear time. A null or empty input returns before any database access.
     */
    public void manualRecoveryFault(List<FaultDetail> recovered, long manualClearTime) {
        if (CollectionUtils.isEmpty(recovered)) {
            return;
        }

        List<FaultDetailLJ> dbList = delayFaultDao.getUnrecoveredFaultWithTripleKey(recovered);
        for (FaultDetailLJ lj : dbList) {
            lj.setStatus(1);
            lj.setReportStatus(4);
            // existTime and lastEventTime are read back from the row after setClearTime, so they
            // agree with whatever clear time it stored; moving these lines above it would break
            // that.
            ImFaultUtil.setClearTime(lj, manualClearTime);
            lj.setExistTime(lj.getClearedTime() - lj.getEventTime());
            lj.setLastEventTime(lj.getClearedTime());
            lj.setUpdateTime(System.currentTimeMillis());
        }

        // All matched rows are written in one batch update.
        DelayFaultDbMgr.getInstance().updateFault(dbList);
    }

    /**
     * 设备移除后恢复其未恢复的故障
     *
     * @param oltIPs oltIP
     */
    public void recoveryDeviceDisconnection(List<String> oltIPs) {
        // A null or empty list of OLT IPs does nothing, and so does an IP list that matches no
        // unrecovered rows.
        if (CollectionUtils.isEmpty(oltIPs)) {
            return;
        }
        LOGGER.warn("start to recover fault, the reason is device removed.{}", oltIPs.size());
        List<FaultDetailLJ> dbList = delayFaultDao.getUnrecoveredFaultWithOltIp(oltIPs);
        if (CollectionUtils.isEmpty(dbList)) {
            return;
        }

        // Passing false means rows in report status 2 or 6 always go to 3 with a rounded clear
        // time, never to the multicycle state 7; all other rows go to 4.
        setRecoverStatus(dbList, System.currentTimeMillis(), false);

        LOGGER.warn("[IntermediaFaultService]recover device removed fault device removed.{}", dbList.size());
        DelayFaultDbMgr.getInstance().updateFault(dbList);
    }

    /**
     * 处理待生产的多周期故障
     *
     * @param waitProducedFault waitProducedFault
     */
    private void handleWaitProducedFault(List<FaultDetailLJ> waitProducedFault){
        // Runs only for stored rows in report status 5, as dispatched from handleImFault.
        if (CollectionUtils.isEmpty(waitProducedFault)){
            return;
        }
        LOGGER.warn("[handleUnProducedFault]start to produce Fault.size:{}", waitProducedFault.size());
        // Rows are grouped by faultId so the handler and the multicycle check are resolved once
        // per id instead of once per row.
        Map<Integer, List<FaultDetailLJ>> map = waitProducedFault.stream()
            .collect(Collectors.groupingBy(FaultDetailLJ::getFaultId));

        // The thresholds for all fault ids in the batch are fetched in a single DAO call and
        // shared by every handler call below.
        Map<String, ThresholdModel> thresholdModelMap = queryThresholdModels(map.keySet());
        List<FaultDetailLJ> updateDbList = new ArrayList<>();

        for (Map.Entry<Integer, List<FaultDetailLJ>> entry : map.entrySet()) {
            Integer faultId = entry.getKey();
            List<FaultDetailLJ> waitProduceList = entry.getValue();
            IntermediaFaultHandler faultHandler = ImFaultHandlerEnum
                    .getImFaultHandler(faultId);
            // An id is produced only if it has a handler and is a multicycle type; rows of any
            // other id are not written back, so their stored report status stays 5.
            if (faultHandler != null
                    && MulticycleFaultUtil.getInstance()
                        .isMultiTypeFault(faultId)) {
                updateDbList.addAll(MulticycleFaultUtil.getInstance()
                    .handleMultiProduceFault(waitProduceList, thresholdModelMap, faultHandler));
            }
        }

        LOGGER.warn("[handleUnProducedFault]update db Fault.size:{}", updateDbList.size());

        // Only the rows returned by handleMultiProduceFault are persisted.
        DelayFaultDbMgr.getInstance().updateFault(updateDbList);
    }

    private void handleWaitRecoverFaultInThread(List<FaultDetailLJ> waitRecoverFault) {
        if (CollectionUtils.isEmpty(waitRecoverFault)) {
            return;
        }

        Runnable runnable = () ->
                handleWaitRecoverFault(waitRecoverFault);
        // This replaces the default uncaught-exception handler for every thread in the JVM, not
        // only for the worker started here.
        Thread.setDefaultUncaughtExceptionHandler(new LoggerExceptionHandler());
        // A fresh single-thread executor is built on each call; shutdown after execute lets the
        // queued task finish and then lets the thread end, without blocking the caller.
        ScheduledThreadPoolExecutor es = new ScheduledThreadPoolExecutor(1);
        es.execute(runnable);
        es.shutdown();
    }

    /**
     * Runs on the worker thread started by handleWaitRecoverFaultInThread, over the stored rows in
     * report status 7.
     */
    private void handleWaitRecoverFault(List<FaultDetailLJ> waitRecoverFault) {
        LOGGER.warn("[handleWaitRecoverFault]start to calculate multicycle recovery Fault.size:{}",
                waitRecoverFault.size());
        // Non-multicycle fault ids are dropped before grouping, so only a missing handler can skip
        // a group below.
        Map<Integer, List<FaultDetailLJ>> map = waitRecoverFault.stream()
                .filter(fd -> MulticycleFaultUtil.getInstance().isMultiTypeFault(fd.getFaultId()))
                .collect(Collectors.groupingBy(FaultDetailLJ::getFaultId));

        Map<String, ThresholdModel> thresholdModelMap = queryThresholdModels(map.keySet());
        List<FaultDetailLJ> updateDbList = new ArrayList<>(waitRecoverFault.size());

        // One timestamp is shared by every handler call, so all rows recovered in this run are
        // judged against the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        for (Map.Entry<Integer, List<FaultDetailLJ>> entry : map.entrySet()) {
            Integer faultId = entry.getKey();
            List<FaultDetailLJ> waitRecoverList = entry.getValue();
            IntermediaFaultHandler faultHandler = ImFaultHandlerEnum
                    .getImFaultHandler(faultId);
            if (faultHandler != null) {
                // The handler decides which rows in its group have finished their multicycle
                // recovery, and only those come back for the database update.
                updateDbList.addAll(MulticycleFaultUtil.getInstance()
                        .handleMultiRecoveryFault(waitRecoverList, thresholdModelMap, faultHandler, currentTimeMillis));
            }
        }

        LOGGER.warn("[handleWaitRecoverFault]end to calculate multicycle recovery Fault.size:{}", updateDbList.size());

        DelayFaultDbMgr.getInstance().updateFault(updateDbList);
    }

    /**
     * 处理异常数据
     *
     * @param unRecoveredFault unRecoveredFault
     */
    private void handleUnRecoveredAbnormalFault(List<FaultDetailLJ> unRecoveredFault) {
        // Called from recoverAbnormalFault with stored rows that are unrecovered and have a report
        // status.
        if (CollectionUtils.isEmpty(unRecoveredFault)) {
            return;
        }
        Map<Integer, List<FaultDetailLJ>> map = unRecoveredFault.stream().collect(Collectors.groupingBy(FaultDetailLJ::getFaultId));

        Map<String, ThresholdModel> thresholdModelMap = queryThresholdModels(map.keySet());
        List<FaultDetailLJ> recoveredFault = new ArrayList<>(unRecoveredFault.size());

        long currentTimeMillis = System.currentTimeMillis();
        for (Map.Entry<Integer, List<FaultDetailLJ>> entry : map.entrySet()) {
            Integer faultId = entry.getKey();
            List<FaultDetailLJ> waitProduceList = entry.getValue();
            IntermediaFaultHandler faultHandler = ImFaultHandlerEnum.getImFaultHandler(faultId);

            if (faultHandler != null) {
                // Each handler returns the subset of its rows that it judges recovered, using the
                // thresholds and the shared current time.
                recoveredFault.addAll(faultHandler.recoveredFault(waitProduceList, thresholdModelMap, currentTimeMillis));
            }
        }

        // Passing true lets multicycle rows in report status 2 or 6 enter state 7 with
        // recover-count info, instead of being closed at once.
        setRecoverStatus(recoveredFault, currentTimeMillis, true);
        LOGGER.warn("recover abnormal fault.size:{}", recoveredFault.size());

        DelayFaultDbMgr.getInstance().updateFault(recoveredFault);
    }

    /**
     * Marks each row as recovered (status 1) and chooses its next report status. Rows in report
     * status 2 or 6 are handled by setPropWithReportStatus; all others become 4 with the clear
     * time set to currentTimeMillis. For example, a row in report status 5 with eventTime = now -
     * 60,000 ends with report status 4 and existTime 60,000.
     */
    private void setRecoverStatus(List<FaultDetailLJ> recoveredFault
            , long currentTimeMillis, boolean isNeedMultiRecover) {
        for (FaultDetailLJ lj : recoveredFault) {
            lj.setStatus(1);
            if (lj.getReportStatus() == 2 || lj.getReportStatus() == 6) {
                setPropWithReportStatus(lj, isNeedMultiRecover, currentTimeMillis);
            } else {
                lj.setReportStatus(4);
                ImFaultUtil.setClearTime(lj, currentTimeMillis);
                lj.setExistTime(lj.getClearedTime() - lj.getEventTime());
            }
            // On the report status 7 path no clear time is set in this method, so lastEventTime
            // takes whatever clearedTime the row already held.
            lj.setLastEventTime(lj.getClearedTime());
            lj.setUpdateTime(currentTimeMillis);
        }
    }

    private void setPropWithReportStatus(FaultDetailLJ lj, boolean isNeedMultiRecover, long currentTimeMillis) {
        // A row enters 7 only when the caller asks for multicycle recovery and the fault id is a
        // multicycle type; otherwise it becomes 3.
        if (isNeedMultiRecover && MulticycleFaultUtil.getInstance().isMultiTypeFault(lj.getFaultId())) {
            lj.setReportStatus(7);
            MulticycleFaultUtil.getInstance().setRecoverCountInfo(lj);
        } else {
            lj.setReportStatus(3);
            // The clear time stored on this path is the value TimeUtil.getLastFifteenEndTime
            // derives from currentTimeMillis, not the raw current time, and existTime is measured
            // to that value.
            ImFaultUtil.setClearTime(lj, TimeUtil.getLastFifteenEndTime(currentTimeMillis));
            lj.setExistTime(lj.getClearedTime() - lj.getEventTime());
        }
    }

    /**
     * 处理中故障
     *
     * @param faultDetailLJList faultDetailLJList
     */
    @Override
    public void handleReportFault(List<FaultDetailLJ> faultDetailLJList) {
        // Entry point for incoming batches. Only fault ids in ITM_FAULT_IDS are kept, and the
        // remaining details are split by status.
        if (CollectionUtils.isEmpty(faultDetailLJList)) {
            return;
        }
        LOGGER.warn("[handleReportFault]handle fault(s) size: {}", faultDetailLJList.size());

        // 只处理中故障数据
        List<FaultDetailLJ> imFaultList = faultDetailLJList.stream()
                .filter(fd -> ReportConstants.FaultClassify.ITM_FAULT_IDS.contains(fd.getFaultId()))
                .collect(Collectors.toList());

        // Status 2 is processed first, then 3, then 1. Each call queries the database afresh and
        // writes its own changes before returning, so a later group sees rows inserted or updated
        // by an earlier one. A status with no details gives a null list, which
        // handleIntermediaFaultWithStatus accepts.
        Map<Integer, List<FaultDetailLJ>> status2FaultMap = imFaultList.stream()
                .collect(Collectors.groupingBy(FaultDetailLJ::getStatus));
        handleIntermediaFaultWithStatus(status2FaultMap.get(2), 2);
        handleIntermediaFaultWithStatus(status2FaultMap.get(3), 3);
        handleIntermediaFaultWithStatus(status2FaultMap.get(1), 1);
    }

    @Override
    public void handleReportEvent(List<FaultReportModel> faultReportModelList) {
        // Report events are accepted but ignored by this implementation.
        LOGGER.info("nothing to do");
    }

    /**
     * Sets report status 2 and a common update time on every given row, then writes them all in
     * one batch.
     */
    private void updateReportStatus(List<FaultDetailLJ> faultDetailLJList, long currentTimeMillis) {
        LOGGER.warn("[updateReportStatus] update delay fault report status to 2, fault.size:{}", faultDetailLJList.size());
        faultDetailLJList.forEach(fd -> {
            fd.setReportStatus(2);
            fd.setUpdateTime(currentTimeMillis);
        });

        DelayFaultDbMgr.getInstance().updateFault(faultDetailLJList);
    }

    /**
     * Runs the whole flow for one incoming status: filter out stale details, match them to stored
     * rows by triple key, route each to the single or the matched path, fast-produce where needed,
     * then write and send.
     */
    private void handleIntermediaFaultWithStatus(List<FaultDetailLJ> details, int status) {
        LOGGER.warn("[handleIntermediaFaultWithStatus] handle status :{}, fault(s) size:{}",status, CollectionUtils.size(details));
        // For statuses 2 and 3 this drops details already cleared by a stored recovered row;
        // status 1 details pass unchanged.
        List<FaultDetailLJ> filterDetails = filterFault(details, status);
        if (CollectionUtils.isEmpty(filterDetails)) {
            return;
        }
        LOGGER.warn("[handleIntermediaFaultWithStatus]handel filter fault(s) size:{}", filterDetails.size());

        // Loads every stored row that shares a triple key with any detail and indexes them by that
        // key; one key can map to several stored rows.
        List<FaultDetailLJ> coupleList = delayFaultDao.getDetailWithTripleKey(filterDetails);
        Map<String, List<FaultDetailLJ>> coupleMap = new HashMap<>(CollectionUtils.size(coupleList));
        for (FaultDetailLJ fault : coupleList) {
            List<FaultDetailLJ> list = coupleMap.computeIfAbsent(getFaultKey(fault), k -> new ArrayList<>());
            list.add(fault);
        }

        List<FaultDetailLJ> singleList = new ArrayList<>(filterDetails.size());
        List<FaultDetailLJ> fastProduceList = new ArrayList<>(filterDetails.size());
        List<FaultDetailLJ> updateDbList = new ArrayList<>(filterDetails.size());
        List<FaultDetailLJ> kafkaList = new ArrayList<>(filterDetails.size());

        // A detail with no stored match takes the single path. Otherwise every stored row with its
        // key is updated from it, so one detail can change several stored rows.
        filterDetails.forEach(newDetail -> {
            List<FaultDetailLJ> couple = coupleMap.get(getFaultKey(newDetail));
            if (CollectionUtils.isEmpty(couple)) {
                handleSingleList(newDetail, status, singleList, fastProduceList);
                return;
            }
            couple.forEach(faultIndb -> handleCoupleList(faultIndb, newDetail, status, updateDbList, kafkaList));
        });
        // 处理快速生产故障
        handleFastProduceFault(singleList, fastProduceList);
        // The fast-produce step appended its results to singleList, so those rows are inserted
        // together with the other new rows.
        handleData2Db(singleList, updateDbList, kafkaList);
    }

    private void handleData2Db(List<FaultDetailLJ> singleList, List<FaultDetailLJ> updateDbList,
                               List<FaultDetailLJ> kafkaList) {
        // Inserts run before updates, and the Kafka send runs last.
        LOGGER.info("[handleData2Db] start to run this function");
        //插入数据库
        insertList(singleList);
        //更新数据库
        if (CollectionUtils.isNotEmpty(updateDbList)) {
            DelayFaultDbMgr.getInstance().updateFault(updateDbList);
        }
        //发送至kafka
        if (CollectionUtils.isNotEmpty(kafkaList)) {
            sendToKafka(kafkaList);
            LOGGER.warn("send to topic 20025 kafka success, size:{}", kafkaList.size());
        }
    }

    private void insertList(List<FaultDetailLJ> singleList) {
        if (CollectionUtils.isEmpty(singleList)) {
            return;
        }
        // distinct relies on FaultDetailLJ.equals, so it drops only the duplicates that method
        // recognises.
        List<FaultDetailLJ> insertList = singleList.stream().distinct().collect(Collectors.toList());
        // The stored rows are checked again right before inserting. If none share a key, the whole
        // list is inserted; otherwise only the details whose key has no stored row are inserted.
        List<FaultDetailLJ> coupleList = delayFaultDao.getDetailWithTripleKey(insertList);
        if (CollectionUtils.isEmpty(coupleList)) {
            LOGGER.warn("[insertList] insertList.size:{}", insertList.size());
            DelayFaultDbMgr.getInstance().insertFault(insertList);
            return;
        }
        Map<String, List<FaultDetailLJ>> dbMap = new HashMap<>(CollectionUtils.size(coupleList));
        for (FaultDetailLJ fault : coupleList) {
            List<FaultDetailLJ> list = dbMap.computeIfAbsent(getFaultKey(fault), k -> new ArrayList<>());
            list.add(fault);
        }
        List<FaultDetailLJ> resInsertList = new ArrayList<>(singleList.size());
        insertList.forEach(fd -> {
            if (CollectionUtils.isEmpty(dbMap.get(getFaultKey(fd)))) {
                resInsertList.add(fd);
            }
        });
        LOGGER.warn("[insertList] resInsertList.size:{}", resInsertList.size());
        DelayFaultDbMgr.getInstance().insertFault(resInsertList);
    }

    /**
     * Produces the fast-produce candidates and appends the produced rows to singleList for
     * insertion.
     */
    private void handleFastProduceFault(List<FaultDetailLJ> singleList, List<FaultDetailLJ> waitProducedList) {
        // 待快速生产的故障在此处执行生产
        if (CollectionUtils.isEmpty(waitProducedList)) {
            return;
        }

        singleList.addAll(fastProduceFault(waitProducedList));
    }

    /**
     * Groups the candidates by fault id and asks each id's handler to produce them, using
     * thresholds fetched once for all ids.
     */
    private List<FaultDetailLJ> fastProduceFault(List<FaultDetailLJ> waitProducedList) {
        LOGGER.warn("[handleFastProduceFault]start to fast produce Fault.size:{}", waitProducedList.size());
        Map<Integer, List<FaultDetailLJ>> faultMap = waitProducedList.stream()
                .collect(Collectors.groupingBy(FaultDetailLJ::getFaultId));

        List<FaultDetailLJ> fastProducedList = new ArrayList<>(waitProducedList.size());

        Map<String, ThresholdModel> thresholdModelMap = queryThresholdModels(faultMap.keySet());
        for (Map.Entry<Integer, List<FaultDetailLJ>> entry : faultMap.entrySet()) {
            Integer faultId = entry.getKey();
            List<FaultDetailLJ> waitProduceFaults = entry.getValue();
            IntermediaFaultHandler faultHandler = ImFaultHandlerEnum.getImFaultHandler(faultId);
            if (faultHandler != null) {
                // Candidates whose fault id has no handler are not returned, and since they were
                // never added to singleList they are not inserted.
                fastProducedList.addAll(faultHandler.fastProduceFault(waitProduceFaults, thresholdModelMap));
            }
        }

        LOGGER.warn("[handleFastProduceFault]fast produce Fault.size:{}", fastProducedList.size());

        return fastProducedList;
    }

    /**
     * 过滤已经恢复的故障
     *
     * @param faultDetailLJList faultDetailLJList
     * @param status            status
     * @return 过滤后的结果
     */
    private List<FaultDetailLJ> filterFault(List<FaultDetailLJ> faultDetailLJList, int status) {
        // Status 1 details, and a null or empty list, are returned as they are without a database
        // query.
        if (status == 1 || CollectionUtils.isEmpty(faultDetailLJList)) {
            return faultDetailLJList;
        }

        // Fetches stored rows that are already recovered and reported for the same keys, indexed
        // by triple key for filterCoupleFault.
        List<FaultDetailLJ> reportedFault = delayFaultDao.getRecoveredReportedFault(faultDetailLJList);
        Map<String, List<FaultDetailLJ>> coupleMap = new HashMap<>(reportedFault.size());
        for (FaultDetailLJ fault : reportedFault) {
            List<FaultDetailLJ> list = coupleMap.computeIfAbsent(getFaultKey(fault), k -> new ArrayList<>());
            list.add(fault);
        }

        return faultDetailLJList.stream()
                .filter(fd -> filterCoupleFault(fd, coupleMap))
                .collect(Collectors.toList());
    }

    /**
     * Keeps a new detail unless some recovered stored row with its key was cleared at or after the
     * detail's event time. For example, a stored clearedTime of 1,000 drops a detail with
     * eventTime 900 or 1,000 but keeps one with eventTime 1,100.
     */
    private boolean filterCoupleFault(FaultDetailLJ newFault, Map<String, List<FaultDetailLJ>> coupleMap) {
        List<FaultDetailLJ> coupleList = coupleMap.get(getFaultKey(newFault));
        if (CollectionUtils.isEmpty(coupleList)) {
            return true;
        }
        for (FaultDetailLJ faultDetailLJ : coupleList) {
            if (faultDetailLJ.getClearedTime() >= newFault.getEventTime()) {
                LOGGER.warn("[filterInsertFault] fault already recovered. {}", getFaultKey(newFault));
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatches a detail with no stored row on its status: 1 is a recovery, 2 is unrecovered, 3
     * is an update; any other value is only logged.
     */
    private void handleSingleList(FaultDetailLJ newDetail, int status, List<FaultDetailLJ> singleList, List<FaultDetailLJ> fastProduceList) {
        switch (status) {
            case 1:
                //恢复告警,插入数据库并进行多周期计算
                handleSingleListWithRecover(newDetail, singleList);
                break;
            case 2:
                handleSingleListWithProcess(newDetail, singleList, fastProduceList);
                break;
            case 3:
                handleSingleListWithUpdate(newDetail, singleList);
                break;
            default:
                LOGGER.error("[handleSingleList]uncorrect status!", getFaultLogKey(newDetail));
                break;
        }
    }

    /**
     * Stamps insertTime, then sends a detail either to fast produce with report status 1, or to
     * the insert list with report status 5, where the handleImFault produce step later picks it
     * up.
     */
    private void handleSingleListWithProcess(FaultDetailLJ newDetail, List<FaultDetailLJ> singleList
            , List<FaultDetailLJ> fastProduceList) {
        //未恢复告警,快速告警或者普通告警,执行不同的逻辑
        LOGGER.warn("[handleSingleList][UNRECOVERED] an new unRecovered fault with no history data:{}", getFaultLogKey(newDetail));

        long currentTimeMillis = System.currentTimeMillis();
        newDetail.setInsertTime(currentTimeMillis);
        // Fast produce needs both a listed fault id and non-empty csns; a listed id without csns
        // follows the ordinary status 5 path.
        if (FAST_PRODUCE_FAULT.contains(newDetail.getFaultId()) && StringUtils.isNotEmpty(newDetail.getCsns())) {
            newDetail.setReportStatus(1);
            fastProduceList.add(newDetail);
        } else {
            //普通故障, 以待生产状态入库
            newDetail.setReportStatus(5);
            singleList.add(newDetail);
        }
    }

    /**
     * A recovery with no stored row is inserted already closed (report status 4), with its csns
     * copied into recoveredCsns so later duplicate recoveries are recognised.
     */
    private void handleSingleListWithRecover(FaultDetailLJ newDetail, List<FaultDetailLJ> singleList) {
        //无历史数据的恢复告警,插入数据库并进行多周期计算逻辑
        LOGGER.warn("[handleSingleList][RECOVERED] an new recovered fault with no history data:{}", getFaultLogKey(newDetail));

        newDetail.setRecoveredCsns(newDetail.getCsns());
        newDetail.setReportStatus(4);
        newDetail.setInsertTime(System.currentTimeMillis());
        if (MulticycleFaultUtil.getInstance().isMultiTypeFault(newDetail.getFaultId())) {
            MulticycleFaultUtil.getInstance().setRecoverCountInfo(newDetail);
        }

        singleList.add(newDetail);
    }

    /**
     * 无历史数据的更新告警,以未恢复、待生产状态入库
     *
     * @param newDetail newDetail
     * @param singleList singleList
     */
    private void handleSingleListWithUpdate(FaultDetailLJ newDetail, List<FaultDetailLJ> singleList) {
        // The detail is stored as unrecovered (status 2) and waiting to be produced (report status
        // 5), so it re-enters the produce flow like a new fault.
        LOGGER.warn("[handleSingleList][UPDATE] an new update fault with no history data:{}", getFaultLogKey(newDetail));
        newDetail.setReportStatus(5);
        newDetail.setStatus(2);
        newDetail.setInsertTime(System.currentTimeMillis());
        singleList.add(newDetail);
    }

    /**
     * Routes on the incoming status (2 unrecovered, 1 recovered, 3 update); any other status
     * leaves the stored row untouched.
     */
    private void handleCoupleList(FaultDetailLJ faultIndb, FaultDetailLJ newDetail, int status,
                                  List<FaultDetailLJ> updateDbList, List<FaultDetailLJ> kafkaList) {
        LOGGER.info("[handleCoupleList] start to run this function");
        if (status == 2) {
            handleFaultWithUnRecoveredFault(faultIndb, newDetail, updateDbList, kafkaList);
        } else if (status == 1) {
            handleFaultWithRecoveredFault(faultIndb, newDetail, updateDbList);
        } else if (status == 3) {
            handleFaultWithUpdateFault(faultIndb, newDetail, kafkaList, updateDbList);
        }
    }

    /**
     * Runs over the stored rows in report status 2 or 6. Each fault id's handler recomputes the
     * business impact and returns only the rows whose impact changed.
     */
    private void handleWaitUpdateFault(List<FaultDetailLJ> updateImpactList) {
        //待更新业务影响的故障,重新计算业务影响,有变化的发送至kafka
        if (CollectionUtils.isEmpty(updateImpactList)) {
            return;
        }
        LOGGER.warn("[updateFaultImpact]update business impact List.size:{}", updateImpactList.size());
        Map<Integer, List<FaultDetailLJ>> faultId2FaultDetails = updateImpactList.stream()
                .collect(Collectors.groupingBy(FaultDetailLJ::getFaultId));
        List<FaultDetailLJ> retImpactList = new ArrayList<>(updateImpactList.size());
        Map<String, ThresholdModel> thresholdModelMap = queryThresholdModels(faultId2FaultDetails.keySet());
        long currentTimeMillis = System.currentTimeMillis();
        for (Map.Entry<Integer, List<FaultDetailLJ>> entry : faultId2FaultDetails.entrySet()) {
            Integer faultId = entry.getKey();
            IntermediaFaultHandler faultHandler = ImFaultHandlerEnum.getImFaultHandler(faultId);
            if (faultHandler != null) {
                retImpactList.addAll(faultHandler.updateFaultImpact(entry.getValue(), thresholdModelMap, currentTimeMillis));
            }
        }
        LOGGER.warn("[updateFaultImpact]update business impact changed List.size:{}", retImpactList.size());
        // Every row, changed or not, is set back to report status 2 and written; only the changed
        // rows are then marked status 3 and sent to Kafka.
        updateReportStatus(updateImpactList, currentTimeMillis);
        if (CollectionUtils.isNotEmpty(retImpactList)) {
            retImpactList.forEach(fd -> fd.setStatus(3));
            sendToKafka(retImpactList);
        }
    }

    /**
     * Chooses the handler from the stored row's report status; a stored row in report status 4, or
     * any unlisted value, is left as it is.
     */
    private void handleFaultWithUnRecoveredFault(FaultDetailLJ faultInDb, FaultDetailLJ newFault
            , List<FaultDetailLJ> updateList, List<FaultDetailLJ> kafkaList) {
        //根据库中故障的报告状态处理未恢复告警
        switch (faultInDb.getReportStatus()) {
            case 1:
                handleStatusOneWithUnRecovered(faultInDb, newFault, updateList, kafkaList);
                break;
            case 2:
                handleStatusTwoWithUnRecovered(faultInDb, newFault, updateList, kafkaList);
                break;
            case 3:
                handleStatusThreeWithUnRecovered(faultInDb, newFault, updateList, kafkaList);
                break;
            case 5:
                handleStatusFiveWithUnRecovered(faultInDb, newFault, updateList);
                break;
            case 6:
                handleStatusSixWithUnRecovered(faultInDb, newFault, updateList, kafkaList);
                break;
            case 7:
                handleWaitingRecoveryWithUnRecovered(faultInDb, newFault, updateList, kafkaList);
                break;
            default:
                break;
        }
    }

    /**
     * Stored rows in report status 3 and 7 share a handler, as do 2 and 6; a row already in report
     * status 4 is ignored.
     */
    private void handleFaultWithRecoveredFault(FaultDetailLJ faultInDb, FaultDetailLJ recoveredFault, List<FaultDetailLJ> updateList) {
        // 根据库中故障的报告状态处理恢复告警
        switch (faultInDb.getReportStatus()){
            case 1:
                handleStatusOneWithRecovered(faultInDb, recoveredFault, updateList);
                break;
            case 2:
            case 6:
                handleStatusTwoOrSixWithRecovered(faultInDb, recoveredFault, updateList);
                break;
            case 3:
            case 7:
                handleWaitReportOrRecoverWithRecovered(faultInDb, recoveredFault, updateList);
                break;
            case 5:
                handleStatusFiveWithRecovered(faultInDb, recoveredFault, updateList);
                break;
            default:
                break;
        }
    }

    /**
     * Stored rows in report status 3 or 7 only produce a log line; 5 and 6 share the
     * indicator-only handler.
     */
    private void handleFaultWithUpdateFault(FaultDetailLJ faultInDb, FaultDetailLJ newFault,
        List<FaultDetailLJ> kafkaList, List<FaultDetailLJ> updateDbList) {
        //根据库中故障的报告状态处理更新告警
        LOGGER.info("[handleFaultWithUpdateFault] start to run this function");
        switch (faultInDb.getReportStatus()) {
            case 1:
                handleStatusOneWithUpdate(faultInDb, newFault, updateDbList, kafkaList);
                break;
            case 2:
                handleStatusTwoWithUpdate(faultInDb, newFault, updateDbList);
                break;
            case 3:
            case 7:
                handleWaitReportOrRecoveryWithUpdate(faultInDb);
                break;
            case 5:
            case 6:
                handleStatusOtherWithUpdate(faultInDb, newFault, updateDbList);
                break;
            default:
                break;
        }
    }

    /**
     * True only when both strings are non-empty and every comma-separated csn of the new one
     * appears in the stored one. For example, stored A,B,C and new B,C gives true, new B,D gives
     * false, and an empty new value gives false, so it never suppresses the merge.
     */
    private boolean isContainCsns(String dbCsns, String newCsns) {
        return StringUtils.isNotEmpty(dbCsns) && StringUtils.isNotEmpty(newCsns)
                && Arrays.asList(dbCsns.split(",")).containsAll(Arrays.asList(newCsns.split(",")));
    }

    /**
     * The stored row stays in report status 1 when csns are merged; with no new csns, a non-empty
     * collect indicator moves it to 6 and queues it for Kafka, and with neither nothing changes.
     */
    private void handleStatusOneWithUnRecovered(FaultDetailLJ faultInDb, FaultDetailLJ newFault, List<FaultDetailLJ> updateList, List<FaultDetailLJ> kafkaList) {
        if (isContainCsns(faultInDb.getCsns(), newFault.getCsns())) {
            return;
        }
        if (StringUtils.isNotEmpty(newFault.getCsns())) {
            faultInDb.setCsns(getCsns(faultInDb, newFault));
        } else {
            if (StringUtils.isNotEmpty(newFault.getCollectIndicator())) {
                faultInDb.setCollectIndicator(newFault.getCollectIndicator());
                faultInDb.setReportStatus(6);
                kafkaList.add(faultInDb);
            } else {
                return;
            }
        }
        faultInDb.setUpdateTime(System.currentTimeMillis());
        faultInDb.setLastEventTime(newFault.getEventTime());
        LOGGER.warn("[handleFaultWithUnRecoveredFault] report status is 1 and no need changed: {}", getFaultLogKey(faultInDb));
        updateList.add(faultInDb);
    }

    /**
     * New csns are merged and sent to Kafka while report status stays 2; an indicator alone moves
     * the row to 6; with neither, the row is not updated.
     */
    private void handleStatusTwoWithUnRecovered(FaultDetailLJ faultInDb, FaultDetailLJ newFault, List<FaultDetailLJ> updateList, List<FaultDetailLJ> kafkaList) {
        if (isContainCsns(faultInDb.getCsns(), newFault.getCsns())) {
            return;
        }
        if (StringUtils.isNotEmpty(newFault.getCsns())) {
            faultInDb.setCsns(getCsns(faultInDb, newFault));
            kafkaList.add(faultInDb);
            LOGGER.warn("[handleFaultWithUnRecoveredFault] report status not changed but need send to kafka:{}", getFaultLogKey(faultInDb));
        } else {
            if (StringUtils.isNotEmpty(newFault.getCollectIndicator())) {
                faultInDb.setCollectIndicator(newFault.getCollectIndicator());
                faultInDb.setLastEventTime(newFault.getEventTime());
                faultInDb.setReportStatus(6);
                kafkaList.add(faultInDb);
                LOGGER.warn("[handleFaultWithUnRecoveredFault] report status change from 2 to 6 and send to kafka:{}", getFaultLogKey(faultInDb));
            } else {
                return;
            }
        }
        faultInDb.setUpdateTime(System.currentTimeMillis());
        updateList.add(faultInDb);
    }

    /**
     * Reopens a stored row in report status 3: status back to unrecovered, clear and exist times
     * reset to 0, and report status back to 2. Unless the csns are already contained, the row is
     * always both sent and updated.
     */
    private void handleStatusThreeWithUnRecovered(FaultDetailLJ faultInDb, FaultDetailLJ newFault, List<FaultDetailLJ> updateList, List<FaultDetailLJ> kafkaList) {
        if (isContainCsns(faultInDb.getCsns(), newFault.getCsns())) {
            return;
        }
        faultInDb.setCsns(getCsns(faultInDb, newFault));
        faultInDb.setReportStatus(2);
        faultInDb.setStatus(2);
        faultInDb.setExistTime(0L);
        faultInDb.setClearedTime(0L);
        faultInDb.setLastEventTime(newFault.getEventTime());
        faultInDb.setUpdateTime(System.currentTimeMillis());
        if (StringUtils.isNotEmpty(newFault.getCollectIndicator())) {
            faultInDb.setCollectIndicator(newFault.getCollectIndicator());
        }
        LOGGER.warn("[handleFaultWithUnRecoveredFault] report status changed from 3 to 2:{}", getFaultLogKey(faultInDb));
        kafkaList.add(faultInDb);
        updateList.add(faultInDb);
    }

    /**
     * For a row still waiting to be produced, only csns or the indicator are updated; nothing goes
     * to Kafka.
     */
    private void handleStatusFiveWithUnRecovered(FaultDetailLJ faultInDb, FaultDetailLJ newFault, List<FaultDetailLJ> updateList) {
        if (isContainCsns(faultInDb.getCsns(), newFault.getCsns())) {
            return;
        }
        if (StringUtils.isNotEmpty(newFault.getCsns())) {
            faultInDb.setCsns(getCsns(faultInDb, newFault));
        } else {
            if (StringUtils.isNotEmpty(newFault.getCollectIndicator())) {
                faultInDb.setCollectIndicator(newFault.getCollectIndicator());
                faultInDb.setUpdateTime(System.currentTimeMillis());
            } else {
                return;
            }
        }
        faultInDb.setLastEventTime(newFault.getEventTime());
        LOGGER.info("[handleFaultWithUnRecoveredFault] report status is 5 and no need changed: {}", getFaultLogKey(faultInDb));
        updateList.add(faultInDb);
    }

    /**
     * Unlike the indicator-only case, merged csns are sent to Kafka; either way, report status
     * stays 6.
     */
    private void handleStatusSixWithUnRecovered(FaultDetailLJ faultInDb, FaultDetailLJ newFault, List<FaultDetailLJ> updateList, List<FaultDetailLJ> kafkaList) {
        if (isContainCsns(faultInDb.getCsns(), newFault.getCsns())) {
            return;
        }
        if (StringUtils.isNotEmpty(newFault.getCsns())) {
            faultInDb.setCsns(getCsns(faultInDb, newFault));
            kafkaList.add(faultInDb);
        } else {
            if (StringUtils.isNotEmpty(newFault.getCollectIndicator())) {
                faultInDb.setCollectIndicator(newFault.getCollectIndicator());
                faultInDb.setUpdateTime(System.currentTimeMillis());
            } else {
                return;
            }
        }
        faultInDb.setLastEventTime(newFault.getEventTime());
        LOGGER.warn("[handleFaultWithUnRecoveredFault] report status is 6 and no need changed: {}", getFaultLogKey(faultInDb));
        updateList.add(faultInDb);
    }

    /**
     * A row waiting for multicycle recovery is reopened as report status 6, and its recover count
     * is cleared so a later recovery starts counting again.
     */
    private void handleWaitingRecoveryWithUnRecovered(FaultDetailLJ faultInDb, FaultDetailLJ newFault
            , List<FaultDetailLJ> updateList, List<FaultDetailLJ> kafkaList) {
        if (isContainCsns(faultInDb.getCsns(), newFault.getCsns())) {
            return;
        }
        faultInDb.setCsns(getCsns(faultInDb, newFault));
        faultInDb.setReportStatus(6);
        faultInDb.setStatus(2);
        faultInDb.setExistTime(0L);
        faultInDb.setClearedTime(0L);
        faultInDb.setLastEventTime(newFault.getEventTime());
        faultInDb.setUpdateTime(System.currentTimeMillis());
        MulticycleFaultUtil.getInstance().clearRecoverCount(faultInDb);
        if (StringUtils.isNotEmpty(newFault.getCollectIndicator())) {
            faultInDb.setCollectIndicator(newFault.getCollectIndicator());
        }
        LOGGER.warn("[handleFaultWithUnRecoveredFault] report status changed from 7 to 6:{}", getFaultLogKey(faultInDb));
        kafkaList.add(faultInDb);
        updateList.add(faultInDb);
    }

    /**
     * Containment is checked against recoveredCsns, so a recovery is applied once per new csn set;
     * the row is then closed as report status 4 with the incoming clear time.
     */
    private void handleStatusOneWithRecovered(FaultDetailLJ faultInDb, FaultDetailLJ clearFault, List<FaultDetailLJ> updateList) {
        if (isContainCsns(faultInDb.getRecoveredCsns(), clearFault.getCsns())) {
            return;
        }
        faultInDb.setRecoveredCsns(getRecoverCsns(faultInDb, clearFault));
        LOGGER.warn("[updateFaultWithRecoveredFault] report status changed from 1 to 4:{}", getFaultLogKey(faultInDb));
        faultInDb.setReportStatus(4);
        faultInDb.setStatus(1);
        long currentTimeMillis = System.currentTimeMillis();
        ImFaultUtil.setClearTime(faultInDb, clearFault.getClearedTime());
        faultInDb.setUpdateTime(currentTimeMillis);
        faultInDb.setLastEventTime(clearFault.getClearedTime());
        faultInDb.setExistTime(faultInDb.getClearedTime() - faultInDb.getEventTime());
        updateList.add(faultInDb);
    }

    /**
     * On recovery, multicycle fault ids wait in report status 7 with recover-count info; other ids
     * are closed as report status 3 with the incoming clear time.
     */
    private void handleStatusTwoOrSixWithRecovered(FaultDetailLJ faultInDb, FaultDetailLJ clearFault, List<FaultDetailLJ> updateList) {
        if (isContainCsns(faultInDb.getRecoveredCsns(), clearFault.getCsns())) {
            return;
        }
        faultInDb.setRecoveredCsns(getRecoverCsns(faultInDb, clearFault));
        long currentTimeMillis = System.currentTimeMillis();
        faultInDb.setUpdateTime(currentTimeMillis);
        faultInDb.setStatus(1);
        faultInDb.setLastEventTime(clearFault.getClearedTime());
        if (MulticycleFaultUtil.getInstance().isMultiTypeFault(faultInDb.getFaultId())) {
            LOGGER.warn("[updateFaultWithRecoveredFault] report status changed from {} to 7:{}",faultInDb.getReportStatus(), getFaultLogKey(faultInDb));
            faultInDb.setReportStatus(7);
            MulticycleFaultUtil.getInstance().setRecoverCountInfo(faultInDb);
        } else {
            LOGGER.warn("[updateFaultWithRecoveredFault] report status changed from {} to 3:{}",faultInDb.getReportStatus(), getFaultLogKey(faultInDb));
            faultInDb.setReportStatus(3);
            ImFaultUtil.setClearTime(faultInDb, clearFault.getClearedTime());
            faultInDb.setExistTime(faultInDb.getClearedTime() - faultInDb.getEventTime());
        }
        updateList.add(faultInDb);
    }

    /**
     * Closes a row still waiting to be produced as report status 4; unlike the report status 1
     * path, lastEventTime is left unchanged.
     */
    private void handleStatusFiveWithRecovered(FaultDetailLJ faultInDb, FaultDetailLJ clearFault, List<FaultDetailLJ> updateList) {
        if (isContainCsns(faultInDb.getRecoveredCsns(), clearFault.getCsns())) {
            return;
        }
        faultInDb.setRecoveredCsns(getRecoverCsns(faultInDb, clearFault));
        LOGGER.warn("[updateFaultWithRecoveredFault] report status changed from 5 to 4:{}", getFaultLogKey(faultInDb));
        faultInDb.setReportStatus(4);
        faultInDb.setStatus(1);
        long currentTimeMillis = System.currentTimeMillis();
        ImFaultUtil.setClearTime(faultInDb, clearFault.getClearedTime());
        faultInDb.setUpdateTime(currentTimeMillis);
        faultInDb.setExistTime(faultInDb.getClearedTime() - faultInDb.getEventTime());
        updateList.add(faultInDb);
    }

    /**
     * The incoming detail must carry recoveredCsns to be applied, but its csns are what gets
     * merged; only recoveredCsns and the update time change, so report status stays 3 or 7.
     */
    private void handleWaitReportOrRecoverWithRecovered(FaultDetailLJ faultInDb, FaultDetailLJ clearFault, List<FaultDetailLJ> updateList){
        // 针对同一告警带有不同csn恢复的情况进行处理
        if (StringUtils.isEmpty(clearFault.getRecoveredCsns())
                || isContainCsns(faultInDb.getRecoveredCsns(), clearFault.getCsns())) {
            LOGGER.warn("[handleWaitReportOrRecoverWithRecovered]discard recovery fault: {}", getFaultLogKey(clearFault));
            return;
        }
        LOGGER.warn("[updateFaultWithRecoveredFault]report status is {} and no need changed, but recoverd alarm comes:{}",
                faultInDb.getReportStatus(), getFaultLogKey(faultInDb));
        faultInDb.setRecoveredCsns(getRecoverCsns(faultInDb, clearFault));
        faultInDb.setUpdateTime(System.currentTimeMillis());
        updateList.add(faultInDb);
    }

    /**
     * The collect indicator is copied as is, even when empty, and the row moves from report status
     * 1 to 6 and is both updated and sent.
     */
    private void handleStatusOneWithUpdate(FaultDetailLJ faultInDb, FaultDetailLJ newFault, List<FaultDetailLJ> updateDbList, List<FaultDetailLJ> kafkaList) {
        faultInDb.setCollectIndicator(newFault.getCollectIndicator());
        faultInDb.setLastEventTime(newFault.getEventTime());
        faultInDb.setUpdateTime(System.currentTimeMillis());
        faultInDb.setReportStatus(6);
        LOGGER.warn("[handleFaultWithUnRecoveredFault] report status 1 to 6 and sendKafka: {}", getFaultLogKey(faultInDb));
        updateDbList.add(faultInDb);
        kafkaList.add(faultInDb);
    }

    /**
     * Same changes as the report status 1 update, but the row goes only to the database, not to
     * Kafka.
     */
    private void handleStatusTwoWithUpdate(FaultDetailLJ faultInDb, FaultDetailLJ newFault, List<FaultDetailLJ> updateDbList) {
        LOGGER.info("[handleStatusTwoWithUpdate] start to run this function");
        faultInDb.setCollectIndicator(newFault.getCollectIndicator());
        faultInDb.setLastEventTime(newFault.getEventTime());
        faultInDb.setUpdateTime(System.currentTimeMillis());
        faultInDb.setReportStatus(6);
        updateDbList.add(faultInDb);
    }

    /**
     * Updates for rows in report status 3 or 7 are only logged.
     */
    private void handleWaitReportOrRecoveryWithUpdate(FaultDetailLJ faultInDb) {
        LOGGER.warn("[updateFaultWithUpdateFault] history report status is {},ignore:{}", faultInDb.getReportStatus(), getFaultLogKey(faultInDb));
    }

    /**
     * Writes only when the new indicator is non-empty and differs from the stored one; report
     * status stays 5 or 6.
     */
    private void handleStatusOtherWithUpdate(FaultDetailLJ faultInDb, FaultDetailLJ newFault, List<FaultDetailLJ> updateDbList) {
        if (StringUtils.isEmpty(newFault.getCollectIndicator())
                    || StringUtils.equals(faultInDb.getCollectIndicator(), newFault.getCollectIndicator())) {
            return;
        }
        faultInDb.setCollectIndicator(newFault.getCollectIndicator());
        faultInDb.setLastEventTime(newFault.getEventTime());
        faultInDb.setUpdateTime(System.currentTimeMillis());
        LOGGER.info("[handleFaultWithUnRecoveredFault] report status is 5 or 6 and no need changed: {}", getFaultLogKey(faultInDb));
        updateDbList.add(faultInDb);
    }

    /**
     * Serialises each row to JSON and hands the whole batch to faultFromTopic2Gauss in a single
     * call; an empty list sends nothing.
     */
    private void sendToKafka(List<FaultDetailLJ> kafkaList) {
        LOGGER.info("[sendToKafka] start to run this function");
        if (CollectionUtils.isEmpty(kafkaList)) {
            return;
        }
        List<String> contents = new ArrayList<>();
        for (FaultDetailLJ fault : kafkaList) {
            contents.add(JsonUtil.toJson(fault));
        }
        faultFromTopic2Gauss.sendDataToGaussKafka(contents);
    }

    /**
     * Appends the new csns to the stored ones without removing duplicates. For example, stored A,B
     * and new B,C give A,B,B,C; if either side is empty, the other is returned unchanged.
     */
    private String getCsns(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        LOGGER.info("[getCsns] start to run this function");
        if (StringUtils.isEmpty(faultInDb.getCsns())) {
            return newFault.getCsns();
        }
        if (StringUtils.isEmpty(newFault.getCsns())) {
            return faultInDb.getCsns();
        }
        return faultInDb.getCsns() + "," + newFault.getCsns();
    }

    /**
     * Same merge as getCsns but into recoveredCsns, taking the csns of the clearing detail.
     */
    private String getRecoverCsns(FaultDetailLJ faultInDb, FaultDetailLJ clearFault) {
        LOGGER.info("[getRecoverCsns] start to run this function");
        if (StringUtils.isEmpty(faultInDb.getRecoveredCsns())) {
            return clearFault.getCsns();
        }
        if (StringUtils.isEmpty(clearFault.getCsns())) {
            return faultInDb.getRecoveredCsns();
        }
        return faultInDb.getRecoveredCsns() + "," + clearFault.getCsns();
    }

    /**
     * Returns an empty mutable map for no ids or no rows. Collectors.toMap throws
     * IllegalStateException if two models share a faultId_indicatorEnum key.
     */
    private Map<String, ThresholdModel> queryThresholdModels(Set<Integer> faultIds) {
        Map<String, ThresholdModel> map = new HashMap<>();
        if (CollectionUtils.isEmpty(faultIds)) {
            return map;
        }
        List<ThresholdModel> list = alarmThreshodDao.getThresholdByTypelist(new ArrayList<>(faultIds));
        if(CollectionUtils.isNotEmpty(list)) {
            map = list.stream().collect(Collectors.toMap(this::getThresholdKey, Function.identity()));
        }
        return map;
    }

    /**
     * For example, faultId 12 with indicator X gives the key 12_X, the form handlers use to look
     * up thresholds.
     */
    private String getThresholdKey(ThresholdModel thresholdModel){
        return thresholdModel.getFaultId() + "_" + thresholdModel.getIndicatorEnum();
    }

    /**
     * The triple key that matches new details to stored rows, to recovered rows and to the rows
     * about to be inserted.
     */
    private String getFaultKey(FaultDetailLJ faultDetail) {
        LOGGER.info("[getFaultKey] start to run this function");
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_" + faultDetail.getFaultId();
    }

    /**
     * Adds eventTime and status to the triple key; it appears only in log messages.
     */
    private String getFaultLogKey(FaultDetailLJ faultDetail) {
        LOGGER.info("[getFaultLogKey] start to run this function");
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_" + faultDetail.getFaultId() + "_" + faultDetail.getEventTime() + "_" + faultDetail.getStatus();
    }
}
