/*
 * Checks faults against change records, keyed by device IP, and does so only in co-deployment
 * scenarios. doChangeData reads every unrecovered fault in pages of 1000 and picks out faults
 * whose Invalid change ended after the fault and whose validity window closed within the last
 * seven minutes; it gives them alarm status 3 and passes them to the shared AlarmDataStoreHouse.
 * handleChangeData takes new and updated alarms instead and writes the ChangeId of the first
 * matching change record into each fault's extendMap. Both paths get the change map and the
 * validity time from ChangeDBMgrService. Both skip fault ids listed in NO_NEED_CHANE_FAULT.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.common.AlarmUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.common.ChangeUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.change.service.ChangeDBMgrService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChangeHandle {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(ChangeHandle.class);

    @Autowired
    private ChangeDBMgrService changeDBMgrService;

    @Autowired
    private FaultDao faultDao;

    /**
     * One store is shared by every ChangeHandle instance; volatile lets other threads see the
     * reference once the constructor publishes it.
     */
    private volatile static AlarmDataStoreHouse alarmDataStoreHouse = null;

    /**
     * Double-checked locking, so the shared store is created once even when several instances are
     * built at the same time.
     */
    public ChangeHandle() {
        if (alarmDataStoreHouse == null) {
            synchronized (ChangeHandle.class) {
                if (alarmDataStoreHouse == null) {
                    alarmDataStoreHouse = new AlarmDataStoreHouse();
                }
            }
        }
    }

    public void doChangeData() {
        RUNLOGGER.info("[addAlarmData] start to doChangeData.");
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        RUNLOGGER.warn("[doChangeTask]do change data task start.deployScenario:{}", coDeployScenario);

        // Outside co-deployment no fault is read and nothing is sent to the store.
        if (!coDeployScenario) {
            return;
        }

        Map<String, List<ChangeRecord>> changeMap = changeDBMgrService.getAllChangeData();
        if (MapUtils.isEmpty(changeMap)) {
            return;
        }

        // With no unrecovered faults the paging loop would run zero times, so the method returns
        // before reading the validity time.
        int total = faultDao.getUnRecoveredFaultCount();
        if (total == 0) {
            return;
        }

        // Ceiling division gives the page count: a total of 2500 gives 2500 % 1000 = 500, so 2 + 1
        // = 3 pages, while 2000 gives exactly 2.
        long count = (total % 1000 == 0) ? total / 1000 : (total / 1000 + 1);
        int dataSize = 0;
        // The validity time is read once and used for every page, so every page is judged against
        // the same window.
        long changeValidTime = changeDBMgrService.getChangeVilidTime();
        for (int i = 0; i < count; i++) {
            // Page numbers passed to the DAO start at 1, hence i + 1.
            List<FaultDetail> faultList = faultDao.getUnRecoveredFaultByPackage(1000, i + 1, "id");
            dataSize += faultList.size();

            handleChangeByPackage(changeMap, changeValidTime, faultList);
        }

        RUNLOGGER.warn("[doChangeTask]do change data.total:{},FaultDetails:{},changeValidTime:{},changeMap:{}",
            total, dataSize, changeValidTime, changeMap.size());

        RUNLOGGER.info("[addAlarmData] end to doChangeData.");
    }

    /**
     * Sorts one page into skipped faults, faults with no change on their device, and faults to
     * resubmit, then passes the resubmit list to the store in a single call.
     */
    private void handleChangeByPackage(Map<String, List<ChangeRecord>> changeMap, long changeValidTime, List<FaultDetail> faultList) {
        RUNLOGGER.info("[addAlarmData] start to handleChangeByPackage.");
        if (CollectionUtils.isEmpty(faultList)) {
            return;
        }

        List<FaultDetail> alarmList = new ArrayList<>(faultList.size());
        int noNeedSize = 0;
        int noChangeSize = 0;
        for (FaultDetail detail : faultList) {
            if (AlarmConstant.NO_NEED_CHANE_FAULT.contains(detail.getFaultId())) {
                noNeedSize++;
                continue;
            }

            // The device IP taken from the fault object id is the key into changeMap; no entry
            // means no change was recorded for that device.
            String devIp = AlarmUtil.getIpAddress(detail.getFaultObjectId());
            List<ChangeRecord> records = changeMap.get(devIp);
            if (records == null) {
                noChangeSize++;
                continue;
            }
            checkChangeData(detail, devIp, records, changeValidTime, alarmList);
        }

        addAlarmData(alarmList);
        RUNLOGGER.warn("[doChangeTask]do change end.noNeed:{},noChange:{},faults:{},changeMap:{},alarms:{}",
            noNeedSize, noChangeSize, faultList.size(), changeMap.size(), alarmList.size());

        RUNLOGGER.info("[addAlarmData] end to handleChangeByPackage.");
    }

    /**
     * Every collected fault gets alarm status 3 and keeps its current csns in oldCsns before the
     * batch goes to the shared store; an empty list leaves the store untouched.
     */
    private void addAlarmData(List<FaultDetail> faultList) {
        RUNLOGGER.info("[addAlarmData] start to run.");

        if (CollectionUtils.isNotEmpty(faultList)) {
            faultList.forEach(e -> {
                e.setAlarmStatus(3);

                // 备份原有的事件标示
                e.setOldCsns(e.getCsns());
            });
            alarmDataStoreHouse.addAlarmData(faultList);
        }
        RUNLOGGER.info("[addAlarmData] end to run.");
    }

    /**
     * Adds the fault to resultList only when no record suppresses it and at least one Invalid
     * record's validity window has closed within the last seven minutes.
     */
    private void checkChangeData(FaultDetail detail, String devIp, List<ChangeRecord> records, long changeValidTime,
        List<FaultDetail> resultList) {
        RUNLOGGER.info("[checkChangeData] start to checkChangeData.");
        AlarmUtil.buildLocation(detail);
        String faultLocation = ChangeUtil.getFaultLocation(detail);

        // The time is taken once, so every record is compared against the same instant.
        long currentTime = System.currentTimeMillis();
        boolean filterFlag = false;
        boolean updateFlag = false;
        for (ChangeRecord changeRecord : records) {
            String changeLocation = ChangeUtil.getChangeLocation(devIp, changeRecord);
            if (ChangeUtil.checkFilterFault(detail, faultLocation, changeRecord, changeLocation)) {
                continue;
            }

            // 有效状态一定在当前时间范围内
            if (changeRecord.getStatus().equals("Valid")) {
                // A matching Valid record suppresses the fault completely, even if an earlier
                // record had already set updateFlag.
                filterFlag = true;
                break;
            }

            // 无效事件一定在变更结束，有效期之前
            if (!changeRecord.getStatus().equals("Invalid")) {
                continue;
            }
            // The transition time is parsed as epoch milliseconds; a non-numeric value throws
            // NumberFormatException, which is not caught here.
            long changeEndTime = Long.parseLong(changeRecord.getStatusTransitionTime());
            // A change that ended at or before the fault's event time cannot account for the
            // fault.
            if (changeEndTime <= detail.getEventTime()) {
                continue;
            }
            // Still inside the validity window means the fault is suppressed; with end 1,000,000,
            // valid 600,000 and now 1,500,000, 1,500,000 < 1,600,000, so the fault is filtered.
            if (currentTime < (changeEndTime + changeValidTime)) {
                filterFlag = true;
                break;
            }
            // There is no break here, so a later record can still suppress the fault through
            // filterFlag.
            if (checkUpdateFault(changeValidTime, currentTime, changeEndTime)) {
                updateFlag = true;
            }
        }

        // 标识在变更中
        if (filterFlag) {
            return;
        }

        // 需要进行恢复的告警
        if (updateFlag) {
            // The needChange marker makes handleData skip this fault later.
            detail.getExtendMap().put("needChange", 0);
            resultList.add(detail);
        }
        RUNLOGGER.info("[checkChangeData] end to checkChangeData.");
    }

    private boolean checkUpdateFault(long changeValidTime, long currentTime, long changeEndTime) {
        // Seven minutes is 420,000 ms; with end 1,000,000 and valid 600,000, a current time in
        // (1,600,000, 2,020,000] qualifies.
        long times = 7 * 60 * 1000;
        return (currentTime > (changeEndTime + changeValidTime)) && (currentTime <= (changeEndTime + changeValidTime + times));
    }

    /**
     * Merges both lists and tags each fault with a ChangeId; it returns early when both lists are
     * empty or the deployment is not co-deployment.
     */
    public void handleChangeData(List<FaultDetail> newAlarmList, List<FaultDetail> updateAlarmList) {
        RUNLOGGER.info("[checkChangeData] start to handleChangeData.");
        if (CollectionUtils.isEmpty(newAlarmList) && CollectionUtils.isEmpty(updateAlarmList)) {
            return;
        }

        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        RUNLOGGER.warn("[AlarmTask]handle change data start.isCoDeploy:{}", coDeployScenario);

        if (!coDeployScenario) {
            return;
        }

        // CollectionUtils.size counts a null list as 0, so the capacity is correct when one list
        // is null.
        List<FaultDetail> faultDetails = new ArrayList<>(CollectionUtils.size(newAlarmList) + CollectionUtils.size(updateAlarmList));
        if (CollectionUtils.isNotEmpty(newAlarmList)) {
            faultDetails.addAll(newAlarmList);
        }

        if (CollectionUtils.isNotEmpty(updateAlarmList)) {
            faultDetails.addAll(updateAlarmList);
        }

        long changeValidTime = changeDBMgrService.getChangeVilidTime();
        Map<String, List<ChangeRecord>> changeMap = changeDBMgrService.getAllChangeData();

        RUNLOGGER.warn("[AlarmTask]get Change data.FaultDetails:{},changeValidTime:{},changeMap:{}",
            faultDetails.size(), changeValidTime, changeMap.size());

        if (MapUtils.isEmpty(changeMap)) {
            return;
        }
        handleData(faultDetails, changeValidTime, changeMap);

        RUNLOGGER.info("[checkChangeData] end to handleChangeData.");
    }

    private void handleData(List<FaultDetail> faultDetails, long changeValidTime, Map<String, List<ChangeRecord>> changeMap) {
        RUNLOGGER.info("[checkChangeData] start to handleChangeData.");
        for (FaultDetail detail : faultDetails) {
            // Faults marked by checkChangeData carry needChange, and any value of that key makes
            // this loop skip them.
            Object noNeedChange = detail.getExtendMap().get("needChange");
            if (noNeedChange != null) {
                continue;
            }

            if (AlarmConstant.NO_NEED_CHANE_FAULT.contains(detail.getFaultId())) {
                continue;
            }

            String devIp = AlarmUtil.getIpAddress(detail.getFaultObjectId());
            List<ChangeRecord> records = changeMap.get(devIp);
            if (records == null) {
                continue;
            }
            addChangeData(detail, devIp, records, changeValidTime);
        }

        RUNLOGGER.info("[checkChangeData] end to handleChangeData.");
    }

    /**
     * Records are tried in list order, and the first one that qualifies stores its ChangeId and
     * ends the loop, so at most one ChangeId is written.
     */
    private void addChangeData(FaultDetail detail, String devIp, List<ChangeRecord> records, long changeValidTime) {
        RUNLOGGER.info("[checkChangeData] start to handleChangeData.");
        for (ChangeRecord changeRecord : records) {
            if (ChangeUtil.filterFault(detail, changeRecord)) {
                continue;
            }

            String faultLocation = ChangeUtil.getFaultLocation(detail);
            String changeLocation = ChangeUtil.getChangeLocation(devIp, changeRecord);

            if (ChangeUtil.filterFaultByLocation(detail, faultLocation, changeRecord, changeLocation)) {
                continue;
            }

            long faultEventTime = detail.getEventTime();
            // The start time is parsed for every record, Valid ones included, and throws
            // NumberFormatException if it is not numeric.
            long changeStartTime = Long.parseLong(changeRecord.getStartTime());

            if ("Valid".equals(changeRecord.getStatus())) {
                // 开始时间大于故障时间: 过滤该故障
                if (changeStartTime > faultEventTime) {
                    continue;
                }
                detail.getExtendMap().put("ChangeId", changeRecord.getChangeId());
                break;
            }

            long changeEndTime = Long.parseLong(changeRecord.getStatusTransitionTime());
            // For records that are not Valid, ChangeUtil decides from the fault time and the start
            // and end times whether the fault falls within the change.
            if (ChangeUtil.checkAddChangeId(detail, faultEventTime, changeStartTime, changeEndTime)) {
                detail.getExtendMap().put("ChangeId", changeRecord.getChangeId());
                break;
            }

            boolean checkTimeLimit = checkTimeLimit(changeValidTime, faultEventTime, changeStartTime, changeEndTime);
            // Only alarms with status 3 or 4 can be tagged through the time-limit check.
            if ((detail.getAlarmStatus() == 3 || detail.getAlarmStatus() == 4) && checkTimeLimit) {
                detail.getExtendMap().put("ChangeId", changeRecord.getChangeId());
                break;
            }
        }

        RUNLOGGER.info("[checkChangeData] end to handleChangeData.");
    }

    /**
     * True when the fault happened in [start, end) and the validity window is still open: with
     * start 100, event 200, end 300 and valid 50, the current time must be at most 350.
     */
    private boolean checkTimeLimit(long changeValidTime, long faultEventTime, long changeStartTime, long changeEndTime) {
        return (changeStartTime <= faultEventTime) && (faultEventTime < changeEndTime)
            && (System.currentTimeMillis() <= (changeEndTime + changeValidTime));
    }
}
