/*
 * Runs as an endless consumer that takes fault batches from an AlarmDataStoreHouse, sorts them by
 * alarm status into new, update and clear lists, and sends each list through alarmRestfulService.
 * After a 30-second delay, and once the store yields properties, doTask starts the operation
 * handler once. It then calls handleAlarmData in a loop with no exit, logging any Throwable so one
 * bad batch does not stop it. Each batch is enriched by the McUuid, change, ODN type and
 * impacted-ONU handles, then processed as new, update and clear in that order. All three steps
 * share one AlarmOperation map, which is passed to addAlarmOperation last.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.process;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.alarm.common.AlarmUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmOperation;
import com.huawei.misara.srv.alarm.receiver.alarm.service.AlarmConstructHandle;
import com.huawei.misara.srv.alarm.receiver.alarm.service.AlarmOperationHandle;
import com.huawei.misara.srv.alarm.receiver.alarm.service.AlarmRestfulService;
import com.huawei.misara.srv.alarm.receiver.alarm.service.ChangeHandle;
import com.huawei.misara.srv.alarm.receiver.alarm.service.ImpactOnuHandle;
import com.huawei.misara.srv.alarm.receiver.alarm.service.IncidentHandle;
import com.huawei.misara.srv.alarm.receiver.alarm.service.McUuidHandle;
import com.huawei.misara.srv.alarm.receiver.alarm.service.OdnTypeHandle;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.change.service.ChangeDBMgrService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ExceptionUtils;
import com.huawei.misara.srv.alarm.receiver.utils.RunLogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * AlarmTask 父网元告警处理逻辑
 *
 */
@Component
public class AlarmTask extends AbstractAlarmTask {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmTask.class);
    private static final int TIMEOUT_THIRTY_SECS = 30;
    /**
     * Set before the first handleAlarmOperation call and never reset, so that call happens at most
     * once for this instance. The field is volatile so the write is seen by other threads.
     */
    private volatile boolean  consumerThreadCreated = false;
    /**
     * Created lazily on the first doTask call and reused by every later batch.
     */
    private AlarmDataStoreHouse alarmDataStoreHouse = null;


    @Autowired
    private AlarmConstructHandle alarmConstructHandle;
    @Autowired
    private AlarmOperationHandle alarmOperationHandle;
    @Autowired
    private ChangeDBMgrService   changeDBMgrService;
    @Autowired
    private OdnTypeHandle        odnTypeHandle;
    @Autowired
    private ImpactOnuHandle impactOnuHandle;

    @Autowired
    private ChangeHandle changeHandle;
    @Autowired
    private McUuidHandle mcUuidHandle;

    @Autowired
    private IncidentHandle incidentHandle;
    @Autowired
    private AlarmRestfulService alarmRestfulService;

    @Override
    public void doTask() {
        RUNLOGGER.warn("[AlarmTask]start to send alarm to cloudSoup.");

        try {
            // Delays the first batch by 30 seconds. An interrupt only ends the wait early and is
            // logged, and processing still goes on.
            TimeUnit.SECONDS.sleep(TIMEOUT_THIRTY_SECS);
        } catch (InterruptedException e) {
            RUNLOGGER.warn("[AlarmTask]AlarmTask sleep error!e:{}", e);
        }

        if (alarmDataStoreHouse == null) {
            alarmDataStoreHouse = new AlarmDataStoreHouse();
        }

        Properties properties = alarmDataStoreHouse.getProperties();
        // Polls with no pause until the store yields non-null properties, because every handler
        // below receives them.
        while (properties == null) {
            properties = alarmDataStoreHouse.getProperties();
        }
        RUNLOGGER.warn("[AlarmTask]get properties size:{}.", properties.size());
        while (true) {
            // Starts handleAlarmOperation before the first batch. The call sits outside the try,
            // so an exception from it would leave doTask and end the loop.
            if (!consumerThreadCreated) {
                consumerThreadCreated = true;
                RUNLOGGER.warn("[AlarmOperation]handle alarm to operation.flag:{}", consumerThreadCreated);
                alarmOperationHandle.handleAlarmOperation();
            }

            // A Throwable from a batch is passed to ExceptionUtils and logged, and the loop moves
            // on to the next batch.
            try {
                handleAlarmData(properties);
            } catch (Throwable t) {
                ExceptionUtils.handleThrowable(t);
                RUNLOGGER.error("[AlarmTask]task of failed one.{}", t);
            }
        }
    }

    private void handleAlarmData(Properties properties) {
        List<FaultDetail> alarmDirectList = new ArrayList<>();
        addAlarmData(alarmDirectList);
        List<FaultDetail> clearAlarmList = new ArrayList<>();
        List<FaultDetail> newAlarmList = new ArrayList<>();
        List<FaultDetail> updateAlarmList = new ArrayList<>();
        // Builds the location first, then sorts by alarm status: 1 is new, 2 is clear, and any
        // other value, for example 3, is an update.
        for (FaultDetail direct : alarmDirectList) {
            AlarmUtil.buildLocation(direct);
            if(direct.getAlarmStatus() == 1){
                newAlarmList.add(direct);
            }else if(direct.getAlarmStatus() == 2){
                clearAlarmList.add(direct);
            }else {
                updateAlarmList.add(direct);
            }
        }

        // An empty batch returns here without calling any handle or the REST service.
        if(newAlarmList.size() != 0
                || updateAlarmList.size() != 0
                || clearAlarmList.size() != 0){
            RUNLOGGER.warn("[AlarmTask]get alarm.newAlarm:{},updateAlarm:{},clearAlarm:{}",
                    newAlarmList.size(), updateAlarmList.size(), clearAlarmList.size());
        }else{
            return;
        }

        // Enrichment runs before any AlarmInfo is built. McUuid data goes to new alarms only, the
        // other three handles see the new and update lists, and clear alarms get none.
        mcUuidHandle.handleMcUuidData(newAlarmList);
        changeHandle.handleChangeData(newAlarmList, updateAlarmList);
        odnTypeHandle.handleOdnTypeInfo(newAlarmList, updateAlarmList);
        impactOnuHandle.handleImpactOnu(newAlarmList, updateAlarmList);

        // Sized to the whole batch. Each of the three handlers passes this map to
        // constructAlarmInfo, and addAlarmOperation receives it only after all three have run.
        Map<String, AlarmOperation> alarmMap = new HashMap<>(alarmDirectList.size());
        handleNewAlarm(newAlarmList, alarmMap, properties);
        handleUpdateAlarm(updateAlarmList, alarmMap, properties);
        handleClearAlarm(clearAlarmList, alarmMap, properties);
        alarmOperationHandle.addAlarmOperation(alarmMap, null);
    }

    private void addAlarmData(List<FaultDetail> alarmList) {
        // An interruption is logged, not rethrown, so handleAlarmData goes on with whatever the
        // list holds.
        try {
            alarmDataStoreHouse.batchTakeAlarmData(alarmList, 1, 500);
        } catch (InterruptedException e) {
            RUNLOGGER.warn("[AlarmTask]get data fail.{}", e);
        }
    }

    /**
     * handleNewAlarm 产生新告警
     * @param newAlarmList  newAlarmList
     * @param alrmMap alrmMap
     * @param properties properties
     */
    private void handleNewAlarm(List<FaultDetail> newAlarmList, Map<String, AlarmOperation> alrmMap,
                                Properties properties) {
        if (CollectionUtils.isEmpty(newAlarmList)) {
            return;
        }
        // distinct relies on FaultDetail.equals, so only equal objects collapse. The summary log
        // below still counts the list before deduplication.
        List<FaultDetail> newAlarmRemoveDup = newAlarmList.stream().distinct().collect(Collectors.toList());
        List<AlarmInfo> alarmInfoList = new ArrayList<>(newAlarmRemoveDup.size());
        Map<String, FaultDetail> faultDetailMap = new HashMap<>(newAlarmRemoveDup.size());
        for (FaultDetail direct : newAlarmRemoveDup){
            RunLogTool.getInstance().addLog(
                    "AlarmTask",
                    "handleNewAlarm",
                    AlarmUtil.extractUploadFaultMsg(direct));

            // A fault whose status is 1 is logged under noNeedNewAlarm with the digit 5 appended
            // and is not sent. For example, three new faults with one at status 1 log newAlarm:3,
            // sendAlarm:2.
            if(direct.getStatus() == 1){
                RunLogTool.getInstance().addLog(
                        "AlarmTask",
                        "noNeedNewAlarm",
                        new StringBuilder().append(AlarmUtil.getLogKey(direct))
                                .append(5).append(
                                ";").toString()
                );
                continue;
            }
            // Built with kind 1 and the shared alrmMap. A null result skips the fault without any
            // log entry.
            AlarmInfo alarmInf = alarmConstructHandle.constructAlarmInfo(
                    direct,
                    1,
                    alrmMap,
                    properties);
            if(alarmInf == null){
                continue;
            }
            alarmConstructHandle.addReSetAdditionInformation(alarmInf);

            // The returned position is used only in the log line below.
            int position = alarmConstructHandle.updateAdditionalInform(direct, alarmInf);

            alarmInfoList.add(alarmInf);
            // Keyed by match key, so two kept faults with the same key leave only the later one in
            // this map, while both stay in alarmInfoList.
            faultDetailMap.put(AlarmUtil.buildMatchKey(direct), direct);
            RunLogTool.getInstance().addLog(
                    "AlarmTask",
                    "newAlarm",
                    AlarmUtil.getLogKey(direct) + "_" +
                            alarmInf.getIdentifier() + "_" +
                            position + ";"
            );
        }
        // Flushes the entries the loop gathered under noNeedNewAlarm and newAlarm.
        RunLogTool.getInstance().printLog(
                "AlarmTask",
                "noNeedNewAlarm"
        );
        RunLogTool.getInstance().printLog(
                "AlarmTask",
                "newAlarm"
        );
        // All kept alarms go out in one batch call, which is made even when the list is empty.
        alarmRestfulService.sendBatchAlarmToMisara(alarmInfoList);
        RUNLOGGER.warn("[AlarmTask]send cloudSlop end.newAlarm:{},sendAlarm:{}.",
                newAlarmList.size(), alarmInfoList.size());

        // Runs after the send, using the same alarm list and the fault map of the kept alarms.
        alarmOperationHandle.addDataStoreHouse(alrmMap, alarmInfoList,faultDetailMap);
    }

    /**
     * handleUpdateAlarm 更新告警
     * @param updateAlarmList 已经存在的告警
     * @param alarmMap 告警map
     * @param properties 缓存数据
     */
    private void handleUpdateAlarm(List<FaultDetail> updateAlarmList,
                                   Map<String, AlarmOperation> alarmMap,
                                   Properties properties) {
        if (CollectionUtils.isEmpty(updateAlarmList)) {
            return;
        }
        List<FaultDetail> updateAlarmRemoveDup = updateAlarmList.stream().distinct().collect(Collectors.toList());
        // Old additional information is fetched once for the deduplicated list before the loop,
        // and checkIsNeedUpdate compares against it.
        Map<String, Map<Object, String>> oldAdditionalMap =
                alarmConstructHandle.getAlamInformation(updateAlarmRemoveDup);
        List<AlarmInfo> alarmInfoList = new ArrayList<>(updateAlarmRemoveDup.size());
        List<FaultDetail> updateIncidentList = new ArrayList<>(updateAlarmRemoveDup.size());
        for (FaultDetail direct : updateAlarmRemoveDup){
            RunLogTool.getInstance().addLog(
                    "AlarmTask",
                    "handleUpdateAlarm",
                    AlarmUtil.extractUploadFaultMsg(direct));

            if(direct.getStatus() == 1){
                RunLogTool.getInstance().addLog(
                        "AlarmTask",
                        "noNeedAlarm",
                        new StringBuilder().append(AlarmUtil.getLogKey(direct))
                                .append(5).append(
                                ";").toString()
                );
                continue;
            }
            // Built with kind 7. Unlike new alarms, no reset information is added, and
            // addExtParams is applied only to alarms that pass the check below.
            AlarmInfo alarmInf = alarmConstructHandle.constructAlarmInfo(
                    direct,
                    7,
                    alarmMap,
                    properties);
            if(alarmInf == null){
                continue;
            }
            int position = alarmConstructHandle.updateAdditionalInform(direct, alarmInf);

            boolean sign = alarmConstructHandle.checkIsNeedUpdate(oldAdditionalMap, direct,
                    alarmInf, position);

            // A true result from checkIsNeedUpdate drops the alarm, logged under noNeedAlarm with
            // _7, so it is neither sent nor written to the incident table.
            if(sign){
                RunLogTool.getInstance().addLog(
                        "AlarmTask",
                        "noNeedAlarm",
                        new StringBuilder().append(AlarmUtil.getLogKey(direct)).append("_")
                                .append(7).append(";").toString()
                );
                continue;
            }
            alarmConstructHandle.addExtParams(alarmInf);
            alarmInfoList.add(alarmInf);
            // Kept in step with alarmInfoList, so the incident table gets exactly the faults that
            // are sent.
            updateIncidentList.add(direct);
            RunLogTool.getInstance().addLog(
                    "AlarmTask",
                    "updateAlarm",
                    AlarmUtil.getLogKey(direct) + "_" +
                            alarmInf.getIdentifier() + "_" +
                            position + ";"
            );

        }
        RunLogTool.getInstance().printLog(
                "AlarmTask",
                "handleUpdateAlarm"
        );
        RunLogTool.getInstance().printLog(
                "AlarmTask",
                "updateAlarm"
        );
        RunLogTool.getInstance().printLog(
                "AlarmTask",
                "noNeedAlarm"
        );
        alarmRestfulService.sendBatchAlarmToMisara(alarmInfoList);
        incidentHandle.hanleUpdateFaultToTable(updateIncidentList);
    }

    /**
     * handleClearAlarm 清除告警
     * @param clearAlarmList 已经存在的告警
     * @param alarmMap 告警map
     * @param properties 缓存数据
     */
    private void handleClearAlarm(List<FaultDetail> clearAlarmList,
                                  Map<String, AlarmOperation> alarmMap,
                                  Properties properties) {
        if (CollectionUtils.isEmpty(clearAlarmList)) {
            return;
        }
        List<FaultDetail> clearAlarmRemoveDup = clearAlarmList.stream().distinct().collect(Collectors.toList());
        Map<String, Map<Object, String>> oldAdditionalMap =
                alarmConstructHandle.getAlamInformation(clearAlarmRemoveDup);
        List<AlarmInfo> alarmInfoList = new ArrayList<>(clearAlarmRemoveDup.size());
        List<FaultDetail> clearIncidentList = new ArrayList<>(clearAlarmRemoveDup.size());
        // There is no status filter here, so every deduplicated clear fault is built with kind 2.
        for (FaultDetail direct : clearAlarmRemoveDup){
            RunLogTool.getInstance().addLog(
                    "AlarmTask",
                    "handleClearAlarm",
                    AlarmUtil.extractUploadFaultMsg(direct));

            AlarmInfo alarmInf = alarmConstructHandle.constructAlarmInfo(
                    direct,
                    2,
                    alarmMap,
                    properties);
            if(alarmInf == null){
                continue;
            }
            String key = AlarmUtil.buildMatchKey(direct);
            // The old record under the same match key supplies nativeMeDn. A fault with no old
            // record is logged as an error and is neither sent nor cleared in the incident table.
            Map<Object, String> oldCurrent = oldAdditionalMap.get(key);
            if(oldCurrent == null){
                RUNLOGGER.error("[AlarmTask]get old current error.{}", key);
                continue;
            }
            alarmInf.setNativeMeDn(oldCurrent.get("nativeMeDn"));

            RunLogTool.getInstance().addLog(
                    "AlarmTask",
                    "clearAlarm",
                    AlarmUtil.getLogKey(direct) + "_" +
                            alarmInf.getIdentifier() + ";"
            );
            alarmInfoList.add(alarmInf);
            clearIncidentList.add(direct);
        }
        RunLogTool.getInstance().printLog(
                "AlarmTask",
                "handleClearAlarm"
        );
        RunLogTool.getInstance().printLog(
                "AlarmTask",
                "clearAlarm"
        );
        // Only faults that passed both null checks are sent and then cleared in the incident
        // table.
        alarmRestfulService.sendBatchAlarmToMisara(alarmInfoList);
        incidentHandle.hanleClearFaultToTable(clearIncidentList);
    }

    @Override
    public String getTaskName() {
        // The name that run writes into its start and end log lines.
        return "AlarmTask";
    }
}
