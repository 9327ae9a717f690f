/*
 * Applies a fault recovery event to the matching open fault record. handleWithU2000RecoveredFault
 * is the entry point: it drops null or not-recovered events, then uses kqiStatus and u2000Status
 * to pick one of three paths (only the kqi side recovered, only the u2000 side recovered, or
 * both). Each path finds the open record with FaultU2000CommonUtil.filterUnRecoveredFaultsByType,
 * searching unClearFaultDetails and cacheFaults, and checks its status and event time. It then
 * changes that record in place: status and cleared time for the recovered side, oldCsns from csns,
 * the formatted recover time, and the overall status when the fault id is multi-source. Only the
 * u2000-only path adds the incoming event itself to cacheFaults.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.broadband.business.FaultTypeMgr;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;

import java.util.List;
import java.util.Objects;

/**
 * Holds no state of its own apart from the single instance, so every effect of a call lands on the
 * FaultDetail objects and the cacheFaults list that the caller passes in.
 */
public final class FaultU2000RecoverUtil {

    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultU2000RecoverUtil.class);

    /**
     * A u2000Status of 3 counts as still open here, together with STATUS_PROCESS (2); the value
     * equals Constants.STATUS_UPDATE.
     */
    private static final int U2000_STATUS_UPDATING = 3;

    private static volatile FaultU2000RecoverUtil instance;

    /**
     * Creates the single instance lazily on first call; later calls return the same object.
     */
    public static synchronized FaultU2000RecoverUtil getInstance() {
        if (instance == null) {
            synchronized (FaultU2000RecoverUtil.class) {
                if (instance == null) {
                    instance = new FaultU2000RecoverUtil();
                }
            }
        }
        return instance;
    }

    private FaultU2000RecoverUtil() {

    }

    /**
     * 处理kqi和u2000的故障恢复事件
     *
     * @param unClearFaultDetails 未恢复的故障
     * @param fault  正在恢复的故障
     * @param cacheFaults 要插入的故障
     */
    public void handleWithU2000RecoveredFault(List<FaultDetail> unClearFaultDetails, FaultDetail fault,
        List<FaultDetail> cacheFaults) {

        if (Objects.isNull(fault)) {
            return;
        }

        // Only events whose overall status is STATUS_RECOVERD (1) go on; an event that is in
        // process or updating is ignored.
        if (fault.getStatus() != Constants.STATUS_RECOVERD) {
            return;
        }

        /* 只有kqi恢复 */
        boolean isKqiRecover = fault.getKqiStatus() == Constants.STATUS_RECOVERD
            && fault.getU2000Status() == 0;

        /* 只有u2000恢复 */
        boolean isU2000Recover = fault.getKqiStatus() == 0
            && fault.getU2000Status() == Constants.STATUS_RECOVERD;

        /* 手动释放场景 u2000手动释放，kqi手动解决 */
        boolean isManualRecover = fault.getKqiStatus() == Constants.STATUS_RECOVERD
            && fault.getU2000Status() == Constants.STATUS_RECOVERD;

        // The three flags need different status pairs, so at most one handler runs. For example,
        // kqiStatus 1 with u2000Status 0 takes the kqi path. A pair such as kqiStatus 2 with
        // u2000Status 1 matches none and does nothing.
        if (isKqiRecover) {
            handleOnlyKqiRecoverFault(unClearFaultDetails, fault, cacheFaults);
        }

        if (isU2000Recover) {
            handleOnlyU2000RecoverFault(unClearFaultDetails, fault, cacheFaults);
        }

        if (isManualRecover) {
            handleManualRecoverFault(unClearFaultDetails, fault, cacheFaults);
        }
    }

    private void handleManualRecoverFault(List<FaultDetail> unClearFaultDetails, FaultDetail fault,
        List<FaultDetail> cacheFaults) {

        // The lookup result is changed in place, so later reads of the list that holds it see the
        // recovered values.
        FaultDetail unRecoverFault = FaultU2000CommonUtil.getInstance().filterUnRecoveredFaultsByType(
            fault, unClearFaultDetails, cacheFaults);

        if (Objects.isNull(unRecoverFault)) {
            LOGGER.warn("[processingFault]ManualRecover no fault will be recover,handle only end.");
            return;
        }

        // Only an exact kqi event time match is accepted; unlike the single-side paths, the
        // record's current statuses are not checked first.
        if (unRecoverFault.getKqiEventTime() != fault.getKqiEventTime()) {
            LOGGER.warn("[processingFault]ManualRecover event time is not same,ManualRecover recover failed.{}",
                getLogMessage(unRecoverFault));
            return;
        }

        unRecoverFault.setKqiStatus(Constants.STATUS_RECOVERD);
        unRecoverFault.setKqiClearedTime(fault.getKqiClearedTime());
        unRecoverFault.setU2000Status(Constants.STATUS_RECOVERD);
        unRecoverFault.setU2000ClearedTime(fault.getU2000ClearedTime());
        // Copies the current csns into oldCsns before the recover time is formatted. The statuses
        // and cleared times must be set before orModeProcess, because that method reads them.
        unRecoverFault.setOldCsns(unRecoverFault.getCsns());
        FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
        orModeProcess(unRecoverFault);
    }

    private void handleOnlyKqiRecoverFault(List<FaultDetail> unClearFaultDetails, FaultDetail fault,
        List<FaultDetail> cacheFaults) {

        /* 查找要恢复的故障 */
        FaultDetail unRecoverFault = FaultU2000CommonUtil.getInstance().filterUnRecoveredFaultsByType(
            fault, unClearFaultDetails, cacheFaults);

        if (Objects.isNull(unRecoverFault)) {
            LOGGER.warn("[processingFault]no fault will be recover,handle only end.");
            return;
        }

        // Only a record whose kqiStatus is STATUS_PROCESS (2) can be kqi-recovered; a record at 0
        // or already at 1 is rejected with a warning.
        if (unRecoverFault.getKqiStatus() != Constants.STATUS_PROCESS) {
            LOGGER.warn("[processingFault]kqi status is not un recover,kqi recover failed.{}", 
                getLogMessage(unRecoverFault));
            return;
        }

        if (unRecoverFault.getKqiEventTime() != fault.getKqiEventTime()) {
            LOGGER.warn("[processingFault]kqi event time is not same,kqi recover failed.{}",
                getLogMessage(unRecoverFault));
            return;
        }

        unRecoverFault.setKqiStatus(Constants.STATUS_RECOVERD);
        unRecoverFault.setKqiClearedTime(fault.getKqiClearedTime());
        unRecoverFault.setOldCsns(unRecoverFault.getCsns());
        FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
        orModeProcess(unRecoverFault);
    }

    /**
     * For multi-source fault ids, recovery of either side closes the whole fault and sets
     * clearedTime and existTime. For example, eventTime 1000 and kqiClearedTime 1600 give
     * clearedTime 1600 and existTime 600. Other fault ids keep their overall status.
     */
    private void orModeProcess(FaultDetail unRecoverFault) {
        /* 不是多源故障，不需要修改. */
        if (!FaultTypeMgr.instance().isMultiSource(unRecoverFault.getFaultId())) {
            return;
        }

        // The kqi side is checked first, so when both sides are recovered the kqi cleared time
        // wins.
        if (unRecoverFault.getKqiStatus() == Constants.STATUS_RECOVERD) {
            unRecoverFault.setStatus(Constants.STATUS_RECOVERD);
            unRecoverFault.setClearedTime(unRecoverFault.getKqiClearedTime());
            unRecoverFault.setExistTime(unRecoverFault.getClearedTime() - unRecoverFault.getEventTime());
            return;
        }

        if (unRecoverFault.getU2000Status() == Constants.STATUS_RECOVERD) {
            unRecoverFault.setStatus(Constants.STATUS_RECOVERD);
            unRecoverFault.setClearedTime(unRecoverFault.getU2000ClearedTime());
            unRecoverFault.setExistTime(unRecoverFault.getClearedTime() - unRecoverFault.getEventTime());
        }
    }

    private void handleOnlyU2000RecoverFault(List<FaultDetail> unClearFaultDetails,
        FaultDetail fault, List<FaultDetail> cacheFaults) {

        FaultDetail unRecoverFault = FaultU2000CommonUtil.getInstance().filterUnRecoveredFaultsByType(
            fault, unClearFaultDetails, cacheFaults);

        // Unlike the other two paths, a missing open record is not only logged: the recovery event
        // itself is queued in cacheFaults.
        if (Objects.isNull(unRecoverFault)) {
            LOGGER.warn("[processingFault]no fault found , insert recovered.");
            cacheFaults.add(fault);
            return;
        }

        // The u2000 side accepts a record that is in process (2) or updating (3); any other
        // u2000Status rejects the event.
        if (unRecoverFault.getU2000Status() != Constants.STATUS_PROCESS
         && unRecoverFault.getU2000Status() != U2000_STATUS_UPDATING) {
            LOGGER.warn("[processingFault]u2k status is not un recover,kqi recover failed.{}",
                getLogMessage(unRecoverFault));
            return;
        }

        // Compares u2000 start times. Open 100 vs event 200: the event is queued in cacheFaults
        // and the open record is also closed. Open 200 vs event 200: only the open record is
        // closed. Open 300 vs event 200: nothing changes apart from the log line.
        if (unRecoverFault.getU2000EventTime() < fault.getU2000EventTime()) {
            /* 3、未恢复故障的u2000开始时间早于恢复上报的故障时间，恢复故障加入待插入列表 */
            LOGGER.warn("[processingFault]u2k event time is less than recover fault .{}", 
                getLogMessage(unRecoverFault));
            cacheFaults.add(fault);
            U2000UnrecoveredParaSetting(fault, unRecoverFault);
        } else if (unRecoverFault.getU2000EventTime() == fault.getU2000EventTime()) {
            /* 4、u2000故障时间与恢复时间相等，说明是同一故障恢复，修改数据库 */
            LOGGER.warn("[processingFault]u2k event time is the same as  recover fault .{}", 
                getLogMessage(unRecoverFault));
            U2000UnrecoveredParaSetting(fault, unRecoverFault);
        } else {
            /* 5、未恢复故障的u2000开始时间晚于恢复上报的故障时间，不会更新 */
            LOGGER.warn("[processingFault]u2k event time is greater  than  recover fault .{}",
                getLogMessage(unRecoverFault));
        }
    }

    /**
     * The closing step shared by both u2000 branches; it writes only u2000 fields and leaves the
     * kqi status and times as they were.
     */
    private void U2000UnrecoveredParaSetting(FaultDetail fault, FaultDetail unRecoverFault) {

        unRecoverFault.setU2000Status(Constants.STATUS_RECOVERD);
        unRecoverFault.setU2000ClearedTime(fault.getU2000ClearedTime());
        unRecoverFault.setOldCsns(unRecoverFault.getCsns());
        FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
        orModeProcess(unRecoverFault);
    }
    
    /**
     * Joins the object id, fault id, event time, status and cleared time into one string for the
     * warning logs; it is never used for matching.
     */
    private String getLogMessage(FaultDetail model) {
        return model.getFaultObjectId() + "_" + model.getFaultObjectId() 
            + "_" + model.getFaultId() + model.getEventTime() +
                "_" + model.getStatus() + "_" + model.getClearedTime();
    }
}
