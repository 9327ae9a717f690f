/*
 * Turns device changes of a fault into alarm-merge operations and queues them for sending. The
 * first public addAlarmOperation compares the fault's new and old CSN lists and parses each newly
 * added CSN (hex or decimal) to a Long. If the fault has no alarm SN yet, the operation is parked
 * in the caller's map under matchKey; otherwise it is queued at once with the SN as root.
 * addDataStoreHouse then looks up current alarms by matchKey, writes their csn into the matching
 * fault details and parked operations, and queues those. handleAlarmOperation starts the thread
 * that keeps draining the queue through AlarmRestfulService.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmOperation;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * 处理告警操作数据
 *
 */
@Component
public class AlarmOperationHandle {
    
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmOperationHandle.class);
    
    /**
     * Static, so every instance writes to the same store; the constructor creates it once, using a
     * volatile read plus a locked recheck so concurrent constructions do not each build one.
     */
    private static volatile AlarmDataStoreHouse alarmDataStoreHouse = null;
    
    @Autowired
    private AlarmRestfulService alarmRestfulService;
    
    @Autowired
    private IncidentHandle incidentHandle;
    
    public AlarmOperationHandle(){
        if(alarmDataStoreHouse == null){
            synchronized (ImpactOnuHandle.class) {
                if(alarmDataStoreHouse == null){
                    alarmDataStoreHouse = new AlarmDataStoreHouse();
                }
            }
        }
    }
    
    //处理告警合并操作
    public void handleAlarmOperation(){
        // The loop never exits, and it has no sleep of its own, so any pause between passes comes
        // from inside sendAlarmOperationToCloudSop.
        Runnable consume = new Runnable() {
            
            @Override
            public void run() {
                while (true) {
                    alarmRestfulService.sendAlarmOperationToCloudSop();
                }
            }
        };
        
        // Each call starts another consumer thread, so calling this twice gives two threads
        // draining the same queue.
        Thread consumeTest = new Thread(consume);
        consumeTest.start();
    }
    
    //添加设备变化时告警合并的告警
    public void addAlarmOperation(String matchKey, Map<String, AlarmOperation> alarmMap, FaultDetail faultDetail) {
        // 判断设备csn是否有变化，只有新增的csn需要处理告警合并
        if (StringUtils.compare(faultDetail.getCsns(), faultDetail.getOldCsns()) == 0) {
            // Identical strings, including both null, mean no device change; a mere reorder such
            // as "1,2" vs "2,1" gets past this check but returns at the empty-list check below.
            return;
        }

        // Split on commas with no trimming, so " 2" and "2" count as different CSNs; e.g. csns
        // "1,2,0x1F" with old "1" leaves new CSNs [2, 0x1F].
        List<String> deviceCsns = Arrays.asList(faultDetail.getCsns().split(","));
        // Used only as a set of old CSNs for lookups; duplicate old entries collapse to one key.
        Map<String, String> oldDevCsnsMap = new HashMap<>(deviceCsns.size());
        if (StringUtils.isNotEmpty(faultDetail.getOldCsns())) {
            List<String> oldDevCsns = Arrays.asList(faultDetail.getOldCsns().split(","));
            oldDevCsns.forEach(e -> {
                String s = oldDevCsnsMap.put(e, e);
            });
        }

        // Keeps the order of the new list, and a CSN repeated there is kept twice if it is absent
        // from the old list.
        List<String> currentCsns = new ArrayList<>(deviceCsns.size());
        for (String csn : deviceCsns) {
            String oldCsn = oldDevCsnsMap.get(csn);
            if (oldCsn == null) {
                currentCsns.add(csn);
            }
        }

        if (CollectionUtils.isEmpty(currentCsns)) {
            return;
        }

        AlarmOperation alarmOperation = alarmMap.get(matchKey);
        List<Long> csns = new ArrayList<>(currentCsns.size());
        for(String csn : currentCsns){
            // Any value containing "0x" in any case is read as hex after dropping its first two
            // characters, e.g. "0X1f" becomes 31; text that is neither hex nor decimal throws
            // NumberFormatException to the caller.
            if(csn.toLowerCase(Locale.ENGLISH).contains("0x")){
                Long newcns = Long.parseLong(csn.substring(2),16);
                csns.add(newcns);
            }else{
                csns.add(Long.valueOf(csn));
            }
        }
        addAlarmOperation(matchKey,alarmMap, faultDetail, alarmOperation, csns);
    }

    private void addAlarmOperation(String matchKey, Map<String, AlarmOperation> alarmMap, FaultDetail faultDetail,
            AlarmOperation alarmOperation, List<Long> csns) {
        // 告警sn为空时先按matchKey暂存到map中，待查询到当前告警后再补充
        if (StringUtils.isEmpty(faultDetail.getFaultAlarmSN())) {
            // The first call for a matchKey parks an operation with matchKey as a placeholder root
            // and group id, to be replaced by the alarm's csn in the map-based addAlarmOperation;
            // later calls only append their CSNs to it.
            if (alarmOperation == null) {
                alarmOperation = new AlarmOperation();
                alarmOperation.setCsns(csns);
                alarmOperation.setRootCsn(matchKey);
                alarmOperation.setIdentifier(2);
                alarmOperation.setCorrGroupId(matchKey);
                alarmMap.put(matchKey, alarmOperation);
            } else {
                alarmOperation.getCsns().addAll(csns);
            }
        } else {
            // 已有告警sn，直接以sn作为合并根告警
            AlarmOperation alarmOperationSn = new AlarmOperation();
            alarmOperationSn.setCsns(csns);
            alarmOperationSn.setRootCsn(faultDetail.getFaultAlarmSN());
            alarmOperationSn.setIdentifier(2);
            alarmOperationSn.setCorrGroupId(faultDetail.getFaultAlarmSN());
            alarmDataStoreHouse.addAlarmOperationData(alarmOperationSn);
        }
    }
    
    /**
     * 根据合并ID等信息生成告警合并操作
     * 
     * @param alarmMap key:matchKey，value:AlarmOperation
     * @param currentAlarmList 需要查询当前告警的数据，如果为空需要自己去查询
     */
    public void addAlarmOperation(Map<String, AlarmOperation> alarmMap,List<Map<Object, String>> currentAlarmList){
        if(MapUtils.isEmpty(alarmMap)){
            return;
        }
        RUNLOGGER.warn("[AlarmTask]get alarm operation size:{}",alarmMap.size());
        List<Map<Object, String>> alarmList = new ArrayList<>();
        
        // With no alarms supplied, it queries by every parked matchKey itself, allowing up to 5
        // retry rounds.
        if(CollectionUtils.isEmpty(currentAlarmList)){
            List<String> alarmKeyList = new ArrayList<>(alarmMap.keySet());
            alarmList.addAll(alarmRestfulService.getCurrentAlarm(alarmKeyList, 5));
        } else {
            alarmList.addAll(currentAlarmList);
        }

        List<AlarmOperation> alarmOperations = new ArrayList<>(alarmList.size());
        // Only alarms whose matchKey has a parked operation are used; each matched operation takes
        // the alarm's csn as root and group id and leaves the map, so the map ends up holding only
        // the unmatched ones.
        for(Map<Object, String> alarm : alarmList){
            String matchKey = alarm.get("matchKey");
            AlarmOperation operation = alarmMap.get(matchKey);
            if(operation != null){
                operation.setRootCsn(alarm.get("csn"));
                operation.setCorrGroupId(alarm.get("csn"));
                alarmOperations.add(operation);
                alarmMap.remove(matchKey);
            }
        }
        // 查询不到当前告警的operation会继续留在map中
        RUNLOGGER.warn("[AlarmTask]get alarm operation end.alarmMap:{},currentSize:{},alarmOperations:{}",
                new Object[]{alarmMap.size(), alarmList.size(), alarmOperations.size()});
        // All matched operations are queued together as one list.
        alarmDataStoreHouse.addAlarmOperationData(alarmOperations);
    }
    
    /**
     * 
     * Description:填充faultDetail和alarmOperation
     *  
     * @param alarmMap 存储alarmOperation对象
     * @param alarmInfoList 告警列表
     * @param faultDetailMap 处理状态对象
     */
    public void addDataStoreHouse(Map<String, AlarmOperation> alarmMap,List<AlarmInfo> alarmInfoList,Map<String, FaultDetail> faultDetailMap){
        List<String> alarmKeyList = new ArrayList<>(alarmInfoList.size());
        alarmInfoList.forEach(e -> alarmKeyList.add(e.getMatchKey()));
        
        // Up to 100 retry rounds of 3 seconds each, so this can wait about 300 seconds for every
        // key to show up.
        List<Map<Object, String>> currentAlarmList = alarmRestfulService.getCurrentAlarm(alarmKeyList, 100);
        // Fault details are updated before the operations, and both get the same alarm list; if
        // that list is empty, addAlarmOperation runs its own 5-round query.
        addUpdateFaultDetail(faultDetailMap,currentAlarmList);
        addAlarmOperation(alarmMap,currentAlarmList);
    }

    //往内存中更新fault的告警sn，同时处理incident
    private void addUpdateFaultDetail(Map<String, FaultDetail> faultDetailMap,List<Map<Object, String>> currentAlarmList){
        List<FaultDetail> faultList = new ArrayList<>(currentAlarmList.size());
        // Each fault whose matchKey has a current alarm takes that alarm's csn as its alarm SN;
        // the list goes to the store and then to incident handling, even when it is empty.
        for(Map<Object,String> alarm : currentAlarmList){
            String matchKey = alarm.get("matchKey");
            FaultDetail detail = faultDetailMap.get(matchKey);
            if(detail != null){
                detail.setFaultAlarmSN(alarm.get("csn"));
                faultList.add(detail);
            }
        }
        RUNLOGGER.warn("[AlarmTask]update fault csn and crete incident start.faultMap:{},alarmsize:{},faultList:{}.",
                new Object[]{faultDetailMap.size(), currentAlarmList.size(), faultList.size()});
        alarmDataStoreHouse.addUpdateFaultData(faultList);
        incidentHandle.hanleNewFaultToTable(faultList);
        RUNLOGGER.warn("[AlarmTask]update fault alramSn end.alarmSize:{},updateQueue:{}.",faultList.size());
    }
    
}
