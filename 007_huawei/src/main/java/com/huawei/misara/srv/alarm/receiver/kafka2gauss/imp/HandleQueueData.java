/*
 * Takes a batch of pending fault updates from an AlarmDataStoreHouse queue and writes them to the
 * database by alarm serial number. The store is created on the first call and kept in a static
 * field shared by all instances.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataUtils;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 功能描述
 * 处理更新故障队列中的数据
 */
@Component
public class HandleQueueData {

    private static final OssLog LOGGER = OssLogFactory.getLogger(HandleQueueData.class);

    private static volatile AlarmDataStoreHouse alarmDataStoreHouse;


    public void handleUpdateFaultQueue() {
        List<FaultDetail> faultList = new ArrayList<>();
        try {
            if (alarmDataStoreHouse == null) {
                alarmDataStoreHouse = new AlarmDataStoreHouse();
            }
            // Fills faultList in place with queued update records.
            alarmDataStoreHouse.batchTakeUpdateFaultData(faultList, 1, 500);
        } catch (InterruptedException e) {
            // An interrupt is logged, and the method goes on with whatever records were already
            // collected.
            LOGGER.warn("[processingFault]get fault data fail.{}", e);
        }

        // An empty batch ends the call without any database access.
        if (CollectionUtils.isEmpty(faultList)){
            return;
        }

        // Only the sizes of the batch and of the returned list are logged.
        List<FaultDetail> sucessList = FaultDataUtils.getInstance().updateFaultByAlarmSn(faultList);
        LOGGER.warn("[processingFault]handle queue end.faultList:{},singleSize:{}", faultList.size(), sucessList.size());
    }

}
