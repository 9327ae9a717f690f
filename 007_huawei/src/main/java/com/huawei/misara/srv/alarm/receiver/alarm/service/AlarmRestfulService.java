/*
 * Wraps the REST calls of the alarm flow: posting merge operations, polling current alarms and
 * putting alarms. sendAlarmOperationToCloudSop takes up to ALARM_PER_SIZE queued operations from
 * its store and posts each one separately to the operation-jobs endpoint. getCurrentAlarm
 * re-queries the FM service every 3 seconds until the result count equals the key count or the
 * round limit is reached. sendBatchAlarmToMisara splits alarms into chunks of 100 and puts each
 * chunk to the alarms endpoint. Send failures are only logged; no result or retry is returned to
 * callers.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmOperation;
import com.huawei.misara.srv.alarm.receiver.broadband.externalservice.FMAlarmRestfulService;
import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmRestfulService {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmRestfulService.class);

    /**
     * 一次上报的告警最大个数
     */
    private static final int ALARM_PER_SIZE = 100;

    /**
     * Built on first use by the sending method rather than injected.
     */
    private volatile AlarmDataStoreHouse alarmDataStoreHouse = null;

    @Autowired
    private FMAlarmRestfulService fmAlarmService;

    public void sendAlarmOperationToCloudSop() {
        List<AlarmOperation> alarmInfoList = new ArrayList<>();
        try {
            // Lazy creation without a lock; in these files the method is called from the consumer
            // thread's loop.
            if (alarmDataStoreHouse == null) {
                alarmDataStoreHouse = new AlarmDataStoreHouse();
            }
            // On interruption the exception is logged and the method goes on with whatever the
            // list holds.
            alarmDataStoreHouse.batchTakeAlarmOperationData(alarmInfoList, 1, ALARM_PER_SIZE);
        } catch (InterruptedException e) {
            RUNLOGGER.warn("[AlarmOperation]get data fail.{}", e);
        }

        // An empty take returns quietly, so idle passes of the consumer loop log nothing.
        if (CollectionUtils.isEmpty(alarmInfoList)) {
            return;
        }

        RUNLOGGER.warn("[AlarmOperation]get operation alarm to cloudsop start.operation size:{}",
                alarmInfoList.size());

        // One POST per operation; the body is [{"params":{"CORR":"<operation as JSON>"}}], with
        // the operation serialized into a string and then nested inside the outer JSON.
        for (AlarmOperation operation : alarmInfoList) {
            Map<Object, String> corrParam = new HashMap<>(1);
            corrParam.put("CORR", JsonUtil.toJson(operation));

            Map<Object, Map<Object, String>> params = new HashMap<>(1);
            params.put("params", corrParam);

            List<Map<Object, Map<Object, String>>> paramList = new ArrayList<>(1);
            paramList.add(params);
            String json = JsonUtil.toJson(paramList);
            RUNLOGGER.warn("[AlarmOperation]handle alarm Operation to cloudsop json.{}", json);
            sendAlarmToCloudSop(json);
        }

        RUNLOGGER.warn("[AlarmOperation]handle alarm Operation to cloudsop end.{}", alarmInfoList.size());
    }

    /**
     * Only 200 and 202 count as success; a null response, another status or a ServiceException is
     * logged and swallowed.
     */
    public void sendAlarmToCloudSop(String jsonAlarms) {
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.setRawData(jsonAlarms);
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            RestfulResponse rsp = RestfulProxy.post("/rest/fault/v1/operation-jobs", restfulParametes);

            if (null == rsp) {
                RUNLOGGER.warn("[AlarmOperation]sendAlarmToMisaRa:send alarm rsp is null.");
                return;
            }

            if (rsp.getStatus() != 200 && rsp.getStatus() != 202) {
                RUNLOGGER.warn("[AlarmOperation]sendAlarmToCloudSop:send alarm status = {}", rsp.getStatus());
                return;
            }
        } catch (ServiceException e) {
            RUNLOGGER.error("[AlarmOperation]sendAlarmToCloudSop:Failed to send alarm");
        }
    }

    /**
     * 轮询查询当前告警，直到查到的告警数与告警key数一致或达到查询轮数
     * 
     * @param alarmKeyList 总告警数据
     * @param loopSize 查询轮数
     * @return 查询到的当前告警
     */
    public List<Map<Object, String>> getCurrentAlarm(List<String> alarmKeyList, int loopSize) {
        if (CollectionUtils.isEmpty(alarmKeyList)) {
            return Collections.emptyList();
        }
        
        // This first query is not counted as a round.
        List<Map<Object, String>> currentList = fmAlarmService.getCurrentAlarms(alarmKeyList);
        int size = 0;
        // Only the counts are compared, not which keys came back; with loopSize 5 it makes at most
        // 6 queries with 15 seconds of sleep, and with loopSize 0 or below it repeats until the
        // counts match.
        while (alarmKeyList.size() != currentList.size()) {
            try {
                // An interrupt is logged and the next query still runs.
                TimeUnit.SECONDS.sleep(3L);
            } catch (InterruptedException e) {
                RUNLOGGER.error("[AlarmTask]sleep for query current vaule is error.");
            }

            size++;
            currentList = fmAlarmService.getCurrentAlarms(alarmKeyList);

            if (size == loopSize) {
                break;
            }
        }
        
        RUNLOGGER.warn("[AlarmTask]get alarm current.alarmKey:{},currentAlarm:{},size:{}",
                new Object[]{alarmKeyList.size(), currentList.size(), size});
        return currentList;
    }

    public void sendBatchAlarmToMisara(List<AlarmInfo> alarmInfoList) {
        if (CollectionUtils.isEmpty(alarmInfoList)) {
            return;
        }
        RUNLOGGER.warn("[AlarmGenerator]start to sendAlarms.size:{}", alarmInfoList.size());

        // Example: 250 alarms give packetNum 2 and chunks [0,100), [100,200), [200,250); an exact
        // multiple such as 200 ends with an empty chunk, sent as an empty JSON array.
        int alarmRptBatchNum = 100;
        int packetNum = alarmInfoList.size() / alarmRptBatchNum;

        for (int i = 0; i <= packetNum; i++) {
            int beginPos = i * alarmRptBatchNum;
            int endPos;
            if (i == packetNum) {
                endPos = alarmInfoList.size();
            } else {
                endPos = beginPos + alarmRptBatchNum;
            }
            String json = JsonUtil.toJson(alarmInfoList.subList(beginPos, endPos));
            sendAlarmToMisaRa(json);
        }
        RUNLOGGER.warn("AlarmGenerator pushNotifications end.{}", alarmInfoList.size());
    }

    /**
     * Same response handling as sendAlarmToCloudSop, but as a PUT to the alarms endpoint.
     */
    private void sendAlarmToMisaRa(String jsonAlarms) {
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.setRawData(jsonAlarms);
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            RestfulResponse rsp = RestfulProxy.put("/rest/fault/v1/alarms", restfulParametes);

            if (null == rsp) {
                RUNLOGGER.warn("[AlarmGenerator]sendAlarmToMisaRa:send alarm rsp is null.");
                return;
            }

            if (rsp.getStatus() != 200 && rsp.getStatus() != 202) {
                RUNLOGGER.warn("[AlarmGenerator]sendAlarmToMisaRa:send alarm status = {}", rsp.getStatus());
                return;
            }
        } catch (ServiceException e) {
            RUNLOGGER.error("[AlarmGenerator]sendAlarmToMisaRa:Failed to send alarm");
        }
    }
}
