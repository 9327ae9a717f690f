/*
 * Converts a batch of PON optical root-cause records into fault records and passes them to the
 * fault processing utility. For each root cause, its fault-reason code picks an adapter class name
 * from Constant.RCTYPE_PARSE. The bean of that class parses the root cause, and its getters fill a
 * new FaultDetail. Faults switched off by a threshold row are dropped. The rest are split by
 * status and update list into new, updated and recovered groups, and only new faults get inventory
 * and business-impact enrichment before all three groups go to processingFault.
 */
package com.huawei.misara.srv.alarm.receiver.rootcause2fault;

import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.OnuSingleFaultHandler;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.rootcause2fault.constant.Constant;
import com.huawei.misara.srv.alarm.receiver.rootcause2fault.inf.RC2FaultAdapterInf;
import com.huawei.misara.srv.alarm.receiver.utils.BussinessImpactAnalyseUtil;
import com.huawei.misara.srv.alarm.receiver.utils.LogTool;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RootCauseToFaultAdapter {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RootCauseToFaultAdapter.class);

    /**
     * Fixed severity value that transformRootCause2Fault writes on every fault it builds.
     */
    private static final int EMERGENCY_LOW_FOUR = 4;

    @Autowired
    private FaultTopoServiceImpl faultTopoService;

    @Autowired
    private FaultDataProcessUtil faultDataProcessUtil;

    @Autowired
    private AlarmThreshodDao alarmThreshodDao;

    @Autowired
    private OnuSingleFaultHandler onuSingleFaultHandler;

    /**
     * Synchronized, so two batches sent to this bean run one after the other and never interleave
     * their adapter parse and getter calls.
     */
    public synchronized void adapterToFault(List<PonOpticalModel> rootCauses) {
        // A null or empty batch returns before any threshold query is made.
        if (CollectionUtils.isEmpty(rootCauses)) {
            return;
        }

        LOGGER.warn("root cause transform to fault size:{}", rootCauses.size());
        // Thresholds are loaded once per batch and only for fault ids 1058 and 1059, so a fault
        // with any other id is never suppressed by restrainFault.
        Map<Integer, List<ThresholdModel>> alarmPlatThresholdMap =
                queryThresholdWithFaultIdsToList(
                        Sets.newHashSet(
                                1058,
                                1059
                        ));

        LOGGER.warn("get threshold success");
        List<FaultDetail> faultDetails = new ArrayList<>(rootCauses.size());
        for (PonOpticalModel rootCause : rootCauses) {
            LogTool.getInstance().addLog("rootCause", getRCLogMessage(rootCause));
            try {
                // The root cause's fault reason is the lookup key, for example "1" gives the
                // PonModuleAdapter class name.
                String adapter = Constant.RCTYPE_PARSE.get(rootCause.getFaultReason());
                RC2FaultAdapterInf alarmAdapter = (RC2FaultAdapterInf) AlarmReceiverActivator
                        .getBean(Class.forName(adapter));
                // Parsing must come before transformRootCause2Fault, because that method reads
                // every fault field from this adapter's getters.
                alarmAdapter.parserFaultModel(rootCause);

                FaultDetail faultDetail = transformRootCause2Fault(rootCause, alarmAdapter);
                // A suppressed fault is logged and left out of all three output groups.
                if (restrainFault(faultDetail, alarmPlatThresholdMap)) {
                    LOGGER.warn("fault witch off.{}", getRC2FaultLogMessage(faultDetail));
                    continue;
                }
                LogTool.getInstance().addLog("rootCause2Fault", getRC2FaultLogMessage(faultDetail));

                faultDetails.add(faultDetail);
            } catch (ClassNotFoundException e) {
                // Only this root cause is skipped, and the loop goes on with the rest of the
                // batch.
                LOGGER.error("root cause transform to fault failed.csn:{},e:{}", rootCause.getCsn(), e);
            }
        }
        // The entries gathered under each key during the loop are printed once, after it ends.
        LogTool.getInstance().printLog("rootCause");
        LogTool.getInstance().printLog("rootCause2Fault");
        // New faults are unrecovered and have no update list, and only these go through
        // appendInventory and computeBussinessAnalyse.
        List<FaultDetail> ponProcessing = faultDetails
                .stream()
                .filter(t -> t.getStatus() == FaultStatusEnum.UNRECOVERED.getStatus() && StringUtils.isEmpty(t.getUpdateList()))
                .collect(Collectors.toList());
        appendInventory(ponProcessing);
        computeBussinessAnalyse(ponProcessing);
        // Unrecovered faults with an update list, which transformRootCause2Fault marks when the
        // root cause carries one.
        List<FaultDetail> updatePon = faultDetails
                .stream()
                .filter(t -> t.getStatus() == FaultStatusEnum.UNRECOVERED.getStatus() && StringUtils.isNotEmpty(t.getUpdateList()))
                .collect(Collectors.toList());
        // Recovered faults, whatever their update list; a fault with any other status falls into
        // none of the groups and is not passed on.
        List<FaultDetail> ponRecovered = faultDetails
                .stream()
                .filter(t -> t.getStatus() == FaultStatusEnum.RECOVERED.getStatus())
                .collect(Collectors.toList());

        // One shared empty list fills all three non-PON group arguments.
        List<FaultDetail> noList = new ArrayList<>();
        LOGGER.warn("handle rc to fault with size:ponProcessing:{} updatePon:{} ponRecovered:{}",
                ponProcessing.size(), updatePon.size(), ponRecovered.size());
        faultDataProcessUtil.processingFault(
                noList,
                noList,
                noList,
                new FaultDataProcessUtil.PonFaultProcessInner(ponProcessing, updatePon, ponRecovered)
        );
    }

    // 计算业务影响
    private void computeBussinessAnalyse(List<FaultDetail> ponProcessing) {
        BussinessImpactAnalyseUtil.getInstance().handlePonFaultSeverity(ponProcessing);
    }

    private void appendInventory(List<FaultDetail> fds) {
        // An empty first list is passed, so only the PON faults reach the ONU single-fault
        // handler.
        onuSingleFaultHandler.handleOnuSingleFault(new ArrayList<>(), fds);
    }

    private FaultDetail transformRootCause2Fault(PonOpticalModel rootCause
            , RC2FaultAdapterInf alarmAdapter) {
        FaultDetail fd = new FaultDetail();
        fd.setType(Constant.FaultMainType.NETWORK);
        fd.setSubType(Constant.NetworkFaultSubType.PON_LIGHT_PATH);
        fd.setFaultObject(alarmAdapter.getFaultObjectName());
        fd.setFaultPoint(alarmAdapter.getFaultPointName());
        fd.setFaultObjectId(alarmAdapter.getFaultObjectId());
        fd.setFaultPointId(alarmAdapter.getFaultPointId());
        fd.setFaultId(alarmAdapter.getFaultId());
        fd.setCurrentValue(alarmAdapter.getCurrentValue());
        fd.setUserData(alarmAdapter.getUserData());
        fd.setFaultCauseKey(alarmAdapter.getFaultCauseKey());
        // Built from the fault id, for example id 1058 gives "reason_1058".
        fd.setFaultReason("reason_" + fd.getFaultId());
        fd.setStatus(rootCause.getStatus());
        fd.setSeverity(EMERGENCY_LOW_FOUR);
        fd.setEventTime(rootCause.getEventTime());
        fd.setClearedTime(rootCause.getClearedTime());
        // A cleared time of 0 means not cleared, and existTime is then left unset; event 1000 and
        // cleared 4000 give 3000.
        if (fd.getClearedTime() != 0) {
            fd.setExistTime(fd.getClearedTime()-fd.getEventTime());
        }
        fd.setCategory(Constant.FaultCategory.FAULT);
        fd.setCsn(rootCause.getCsn());
        fd.setInsertTime(System.currentTimeMillis());
        fd.setDevID(faultTopoService.getNeUuidByIp(rootCause.getOltIp()));
        fd.setArea1(rootCause.getArea1());
        fd.setArea2(rootCause.getArea2());
        fd.setArea3(rootCause.getArea3());
        if (rootCause.getStatus() == FaultStatusEnum.UNRECOVERED.getStatus() && !StringUtils.isEmpty(rootCause
                .getUpdateList())) {
            // Only this fixed marker is stored; the root cause's own update-list text is not
            // copied.
            fd.setUpdateList("update_list=current_value");
        }
        // Floors the severity indicator to an int, for example 3.7 becomes 3.
        fd.setEmergency((int) Math.floor(rootCause.getSeverityIndicator()));

        // 影响范围为断开的ONU个数
        fd.setImpact(rootCause.getBrokenOnu().split("_").length);

        fd.setResourceName("111111");

        return fd;
    }

    /**
     * Joins the root-cause fields with "_" and ends with ";" for the rootCause log.
     */
    private String getRCLogMessage(PonOpticalModel fd) {
        return fd.getCsn() +
                "_" +
                fd.getCurrentValue() +
                "_" +
                fd.getEventTime() +
                "_" +
                fd.getStatus() +
                "_" +
                fd.getClearedTime() +
                "_" +
                fd.getUpdateList() +
                "_" +
                fd.getSeverityIndicator() +
                ";";
    }

    /**
     * Uses the same field order as getRCLogMessage but ends with emergency instead of the severity
     * indicator, so the two log lines can be set side by side.
     */
    private String getRC2FaultLogMessage(FaultDetail fd) {
        return fd.getCsn() +
                "_" +
                fd.getCurrentValue() +
                "_" +
                fd.getEventTime() +
                "_" +
                fd.getStatus() +
                "_" +
                fd.getClearedTime() +
                "_" +
                fd.getUpdateList() +
                "_" +
                fd.getEmergency() +
                ";";
    }

    /**
     * 返回true 表示抑制
     */
    private boolean restrainFault(FaultDetail fd
            , Map<Integer, List<ThresholdModel>> thresholdMap) {
        // A fault id with no threshold rows is never suppressed.
        if (!thresholdMap.containsKey(fd.getFaultId())) {
            return false;
        }

        List<ThresholdModel> thresholdModels = thresholdMap.get(fd.getFaultId());
        if (CollectionUtils.isEmpty(thresholdModels)) {
            return false;
        }

        // Only the first row for the fault id is checked, and an isOn of 1 keeps the fault.
        if (1 == thresholdModels.get(0).getIsOn()) {
            return false;
        }

        // When the switch is off, only faults that occur after the row's update time are
        // suppressed; with updatetime 5000, event 6000 is suppressed and event 5000 is kept.
        return fd.getEventTime() > thresholdModels.get(0).getUpdatetime();
    }

    /**
     * 根据故障类型查询开关阈值及时间
     */
    private Map<Integer, List<ThresholdModel>> queryThresholdWithFaultIdsToList(Set<Integer> faultIds) {
        // Copies the id set into a list for the DAO query, and an empty set returns an empty map
        // without querying.
        List<Integer> parameterIds = new ArrayList<>(faultIds);
        Map<Integer, List<ThresholdModel>> map = new HashMap<>();
        if (CollectionUtils.isEmpty(parameterIds)) {
            return map;
        }
        List<ThresholdModel> list = alarmThreshodDao.getThresholdByTypelist(parameterIds);
        if (CollectionUtils.isNotEmpty(list)) {
            // Groups the rows by fault id, so ids with no rows are simply absent from the map.
            map = list.stream().collect(Collectors.groupingBy(ThresholdModel::getFaultId));
        }
        return map;
    }
}
