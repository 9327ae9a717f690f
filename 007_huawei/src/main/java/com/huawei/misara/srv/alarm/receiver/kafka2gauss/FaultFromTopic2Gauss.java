/*
 * Consumes batches of fault events from a Kafka dataset and prepares them for the shared fault
 * processing flow. Each batch first runs the aging, consistency-check and update-queue maintenance
 * steps, and these run even when the batch is empty. Each event's JSON is then parsed, and the
 * fault is dropped by the threshold rule or stamped with its insert time and device id. The
 * surviving faults go through correlation and are split into six lists, PON versus access and by
 * status. The uncleared lists get area, ONU single-fault and severity data before
 * FaultDataProcessUtil receives all six lists.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss;

import com.google.common.collect.Sets;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultCorrelationService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.FaultDataAgingHandler;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.FaultDataConsistCheck;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.HandleQueueData;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.OnuSingleFaultHandler;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectFrameTask;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.utils.BussinessImpactAnalyseUtil;
import com.huawei.misara.srv.alarm.receiver.utils.FaultAreaUtils;
import com.huawei.misara.srv.alarm.receiver.utils.LogTool;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 从topic读取ont,onu,pon告警并分类处理
 *
 */
@Component
public class FaultFromTopic2Gauss extends KafkaConnectFrameTask {

    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultFromTopic2Gauss.class);

    /**
     * Copied into the inherited datasetName field by the constructor; the aging handler is also
     * given this value on every batch.
     */
    private static final String DATASETNAME = "topic_frv_data_20025_gauss";

    private static final String GROUPID = "fault_gaussdb_20025";

    /**
     * The literal text "null", not a null reference; processPonFault treats an update list with
     * this text the same as an empty one.
     */
    private static final String UPDATE_LIST = "null";

    @Autowired
    private FaultDataProcessUtil faultDataProcessUtil;

    @Autowired
    private FaultDataAgingHandler faultDataAgingHandler;

    @Autowired
    private HandleQueueData handleQueueData;

    @Autowired
    private FaultDataConsistCheck faultDataConsistCheck;

    @Autowired
    private AlarmThreshodDao alarmThreshodDao;

    @Autowired
    private FaultTopoServiceImpl faultTopoService;

    @Autowired
    private OnuSingleFaultHandler onuSingleFaultHandler;

    @Autowired
    private IFaultCorrelationService faultCorrelationService;

    /**
     * 构造函数
     */
    public FaultFromTopic2Gauss() {
        // Both values go into inherited fields, so every instance uses the same dataset and
        // consumer group.
        this.datasetName = DATASETNAME;
        this.groupid = GROUPID;
    }

    /**
     * 处理topic推送的数据
     *
     * @param streamEvents streamEvents
     */
    @Override
    protected void handleTopicData(List<StreamEvent<String, String>> streamEvents) {
        if (CollectionUtils.isNotEmpty(streamEvents)) {
            LOGGER.warn("[processingFault]handle topic_20025 with size {}", streamEvents.size());
        }
        // The maintenance steps run before the empty check, so a poll with no events still ages
        // and checks data. One try block covers all three, so an exception in an earlier step
        // skips the later ones for this batch.
        try {
            // 告警老化机制
            faultDataAgingHandler.faultDataAgeingMechanism(datasetName);
            // 数据一致性检查
            faultDataConsistCheck.isNeedDataConsistencyHandler();
            // 处理更新告警队列
            handleQueueData.handleUpdateFaultQueue();
        } catch (Exception e) {
            LOGGER.warn("[processingFault]handle failed.e:{}", e);
        }
        // Covers null as well as an empty list; there is nothing to parse, and the maintenance
        // above has already run.
        if (CollectionUtils.isEmpty(streamEvents)) {
            return;
        }
        // Failures are only logged, so the base task's loop never sees an exception from event
        // handling.
        try {
            handleFaultDetail(streamEvents);
        } catch (Exception e) {
            LOGGER.warn("[processingFault]handle failed.e:{}", e);
        }
    }

    private void handleFaultDetail(List<StreamEvent<String, String>> streamEvents) {
        List<FaultDetail> faultList = new ArrayList<>(streamEvents.size());
        // Thresholds are read once per batch, for fault ids 1020, 1049 and 1050 only, so
        // restrainFault can only drop faults with these ids.
        Map<Integer, List<ThresholdModel>> alarmPlatThresholdMap =
            queryThresholdWithFaultIdsToList(Sets.newHashSet(1020, 1049, 1050));
        for (StreamEvent<String, String> metadata : streamEvents) {
            // The try is per event, so a malformed event is logged and skipped while the rest of
            // the batch continues.
            try {
            String stringJson = metadata.getValue();
            FaultDetailLJ fdLJ = JsonUtil.fromJson(stringJson, FaultDetailLJ.class);
            if (fdLJ == null) {
                LOGGER.error("fdLJ is null, continue, stringJson is {}", stringJson);
                continue;
            }
            // These reason checks only add a log line and do not change how the event is handled.
            if ("reason_5007".equals(fdLJ.getFaultReason())
                || "reason_5008".equals(fdLJ.getFaultReason())) {
                LOGGER.warn("transform ont bip_error LjModel:{}", fdLJ.toString());
            }

            if ("reason_5009".equals(fdLJ.getFaultReason())
                || "reason_5010".equals(fdLJ.getFaultReason())) {
                LOGGER.warn("opticalAtten LjModel:{}", fdLJ.toString());
            }
            FaultDetail fd = fdLJ.toLocalModel();
            // Suppressed faults are dropped before the insert time and device id are set, so they
            // cost no lookups.
            if (restrainFault(fd, alarmPlatThresholdMap)) {
                continue;
            }
            fd.setInsertTime(System.currentTimeMillis());

            // 设置neuuid
            String ip = onuSingleFaultHandler.getIpAddress(fd.getFaultObjectId());
            // The device id is resolved in two steps: fault object id to IP address, then IP
            // address to network element UUID.
            fd.setDevID(faultTopoService.getNeUuidByIp(ip));

            faultList.add(fd);
            } catch (Exception e) {
                LOGGER.warn("[processingFault]handle event failed, skip it.e:{}", e);
            }
        }
        // Correlation sees the whole parsed batch before it is classified, so anything it changes
        // on the FaultDetail objects is visible in handleFault.
        faultCorrelationService.handleCorrelationFault(faultList);
        // 告警分类处理
        handleFault(faultList);
    }

    private void handleFault(List<FaultDetail> faultList) {
        // Each of the six lists is sized for the whole batch, because any one of them could
        // receive every fault.
        int size = faultList.size();
        List<FaultDetail> processing = new ArrayList<>(size);
        List<FaultDetail> ponProcessing = new ArrayList<>(size);
        List<FaultDetail> update = new ArrayList<>(size);
        List<FaultDetail> updatePon = new ArrayList<>(size);
        List<FaultDetail> recovered = new ArrayList<>(size);
        List<FaultDetail> ponRecovered = new ArrayList<>(size);

        faultList.forEach(fd -> {
            // Membership of the fault id in PON_FAULT decides which classifier runs, and each
            // classifier fills only its own three lists.
            if (PonFaultConstant.PON_FAULT.contains(fd.getFaultId())) {
                processPonFault(fd, ponRecovered, ponProcessing, updatePon);
            } else {
                processAccessFault(fd, recovered, update, processing);
            }
        });
        // Runs after classification, so the log buffers filled by addLog during the forEach are
        // printed for this batch.
        logPrintMethod();
        // Only the uncleared and PON update lists are enriched; recovered faults and access
        // updates reach processingFault unchanged.
        appendModel(processing, ponProcessing, updatePon);
        faultDataProcessUtil.processingFault(processing, update, recovered,
            new FaultDataProcessUtil.PonFaultProcessInner(ponProcessing, updatePon, ponRecovered));
    }

    /**
     * The order is area info on the merged uncleared lists, then ONU single-fault handling, then
     * business impact and severity; updatePon gets area info only.
     */
    private void appendModel(List<FaultDetail> processing, List<FaultDetail> ponProcessing,
                             List<FaultDetail> updatePon) {
        // 设置地址信息
        FaultAreaUtils.getInstance().setAreaInfo(getAddAreaFaults(processing, ponProcessing, updatePon));
        // 处理ONU单点告警
        onuSingleFaultHandler.handleOnuSingleFault(processing, ponProcessing);
        // 设置业务影响和告警等级
        BussinessImpactAnalyseUtil.getInstance().handleFaultSeverity(processing, ponProcessing);
    }

    /**
     * The six category names must match the keys passed to addLog in processAccessFault and
     * processPonFault.
     */
    private void logPrintMethod() {
        LogTool.getInstance().printLog("uncleared");
        LogTool.getInstance().printLog("update");
        LogTool.getInstance().printLog("cleared");
        LogTool.getInstance().printLog("unclearPon");
        LogTool.getInstance().printLog("clearedPon");
        LogTool.getInstance().printLog("updatePon");
    }

    /**
     * Groups the DAO rows by fault id. An empty id set returns an empty map without calling the
     * DAO, and a DAO result of null or empty also returns an empty map, so no fault is suppressed.
     */
    private Map<Integer, List<ThresholdModel>> queryThresholdWithFaultIdsToList(Set<Integer> faultIds) {
        List<Integer> parameterIds = new ArrayList<>(faultIds);
        Map<Integer, List<ThresholdModel>> map = new HashMap<>();
        if (CollectionUtils.isEmpty(parameterIds)) {
            return map;
        }
        List<ThresholdModel> list = alarmThreshodDao.getThresholdByTypelist(parameterIds);
        if (CollectionUtils.isNotEmpty(list)) {
            map = list.stream().collect(Collectors.groupingBy(ThresholdModel::getFaultId));
        }
        return map;
    }

    /**
     * Only the first threshold row for the fault id counts. Example: with isOn 0 and updatetime
     * 1000, an event at time 1500 is suppressed and one at 900 is kept; with isOn 1 nothing is
     * suppressed.
     */
    private boolean restrainFault(FaultDetail fd, Map<Integer, List<ThresholdModel>> thresholdMap) {
        if (!thresholdMap.containsKey(fd.getFaultId())) {
            return false;
        }
        List<ThresholdModel> thresholdModels = thresholdMap.get(fd.getFaultId());
        if (CollectionUtils.isEmpty(thresholdModels)) {
            return false;
        }
        if (1 == thresholdModels.get(0).getIsOn()) {
            return false;
        }
        // An event time equal to updatetime is not greater, so such a fault is kept.
        return fd.getEventTime() > thresholdModels.get(0).getUpdatetime();
    }

    private void processAccessFault(FaultDetail fd, List<FaultDetail> recovered, List<FaultDetail> update,
                                    List<FaultDetail> processing) {
        // Status 1 goes to recovered and status 2 to processing. Any other status goes to update
        // and is rewritten to 2 before its log entry is built, so the log shows 2.
        if (fd.getStatus() == 1) {
            recovered.add(fd);
            LogTool.getInstance().addLog("cleared", getLogMessage(fd));
        } else if (fd.getStatus() == 2) {
            processing.add(fd);
            LogTool.getInstance().addLog("uncleared", getLogMessage(fd));
        } else {
            update.add(fd);
            fd.setStatus(2);
            LogTool.getInstance().addLog("update", getLogMessage(fd));
        }
    }

    /**
     * 对pon相关的告警，分类插入，处理
     *
     * @param fd             fd
     * @param ponRecovered   ponRecovered
     * @param ponProcessing  ponProcessing
     * @param updatePon      updatePon
     */
    private void processPonFault(FaultDetail fd, List<FaultDetail> ponRecovered, List<FaultDetail> ponProcessing,
                                 List<FaultDetail> updatePon) {
        // A cleared PON fault is checked first, so status 1 wins even when an update list is
        // present.
        if (fd.getStatus() == 1) {
            ponRecovered.add(fd);
            LogTool.getInstance().addLog("clearedPon", getLogMessage(fd));
        } else if (!StringUtils.isEmpty(fd.getUpdateList()) && !fd.getUpdateList().equals(UPDATE_LIST)) {
            updatePon.add(fd);
            LogTool.getInstance().addLog("updatePon", getLogMessage(fd));
        } else {
            ponProcessing.add(fd);
            LogTool.getInstance().addLog("unclearPon", getLogMessage(fd));
        }
    }

    private List<FaultDetail> getAddAreaFaults(List<FaultDetail> processing, List<FaultDetail> ponProcessing,
                                               List<FaultDetail> updatePon) {
        // When all three lists are empty it returns an immutable empty list and builds no copy.
        if (CollectionUtils.isEmpty(processing) && CollectionUtils.isEmpty(ponProcessing)
            && CollectionUtils.isEmpty(updatePon)) {
            return Collections.emptyList();
        }
        // The capacity is the sum of the three sizes; CollectionUtils.size gives 0 for null, so
        // this sum is safe even if a list is null.
        List<FaultDetail> unclearedList = new ArrayList<>(CollectionUtils.size(processing)
            + CollectionUtils.size(ponProcessing) + CollectionUtils.size(updatePon));
        if (CollectionUtils.isNotEmpty(processing)) {
            unclearedList.addAll(processing);
        }
        if (CollectionUtils.isNotEmpty(ponProcessing)) {
            unclearedList.addAll(ponProcessing);
        }
        if (CollectionUtils.isNotEmpty(updatePon)) {
            unclearedList.addAll(updatePon);
        }
        return unclearedList;
    }

    private String getLogMessage(FaultDetail fd) {
        // The PON log key holds csn, current value, update list, alarm csn list and insert time.
        // The access key below is identified by fault object and fault point, for example
        // obj_pt_type_sub_faultId_eventTime_status_clearedTime;
        if (PonFaultConstant.PON_FAULT.contains(fd.getFaultId())) {
            return fd.getCsn() + "_" + fd.getType() + "_" + fd.getSubType() + "_" + fd.getFaultId() + "_"
                + fd.getCurrentValue() + "_" + fd.getEventTime() + "_" + fd.getStatus() + "_" + fd.getClearedTime()
                + "_" + fd.getUpdateList() + "_" + fd.getAlarmCsnList() + "_" + fd.getInsertTime() + ";";
        }
        return fd.getFaultObjectId() + "_" + fd.getFaultPointId() + "_" + fd.getType() + "_" + fd.getSubType() + "_"
            + fd.getFaultId() + "_" + fd.getEventTime() + "_" + fd.getStatus() + "_" + fd.getClearedTime() + ";";
    }
}
