/*
 * Marks updated faults with alarm status 3 and recovered faults with alarm status 2, and merges
 * them into one recovered list. It also picks out the updated faults whose fault id is in
 * PonFaultConstant.PON_MULITI_ONT_FAULT. With no unrecovered faults and no picked updates, the
 * recovered list goes to a class-wide AlarmDataStoreHouse. Otherwise all three lists go to
 * PonFaultProcessUtil.handleRelationByFault.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.PonFaultProcessUtil;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HandleRelationForFault {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(HandleRelationForFault.class);

    @Autowired
    private PonFaultProcessUtil ponFaultProcessUtil;

    /**
     * Static, so every instance shares one store house; it is created on the first call that takes
     * the store-house path.
     */
    private volatile static AlarmDataStoreHouse alarmDataStoreHouse = null;

    public void handleRelation(List<FaultDetail> unRecovered, List<FaultDetail> updateData, List<FaultDetail> recoveredData) {
        // All three lists must be non-null, because size() is called on them before any emptiness
        // check.
        LOGGER.warn("[processingFault]handleRelation start.unRecovered:{},updateData:{},recoveredData:{}", unRecovered.size(),
            updateData.size(), recoveredData.size());
        // After this point, the alarm status set below is the only mark of which input list each
        // recovered entry came from.
        List<FaultDetail> recovered = new ArrayList<>(updateData.size() + recoveredData.size());
        if (CollectionUtils.isNotEmpty(updateData)) {
            updateData.forEach(e -> e.setAlarmStatus(3));
            recovered.addAll(updateData);
        }
        if (CollectionUtils.isNotEmpty(recoveredData)) {
            recoveredData.forEach(e -> e.setAlarmStatus(2));
            recovered.addAll(recoveredData);
        }

        List<FaultDetail> updateRelList = new ArrayList<>(updateData.size());
        for (FaultDetail faultDetail : updateData) {
            if (PonFaultConstant.PON_MULITI_ONT_FAULT.contains(faultDetail.getFaultId())) {
                updateRelList.add(faultDetail);
            }
        }

        // Example: no unrecovered faults and four updates with no multi-ONT ids take this path;
        // even empty inputs reach addAlarmData, with an empty list.
        if (CollectionUtils.isEmpty(unRecovered) && CollectionUtils.isEmpty(updateRelList)) {
            if (alarmDataStoreHouse == null) {
                alarmDataStoreHouse = new AlarmDataStoreHouse();
            }
            alarmDataStoreHouse.addAlarmData(recovered);
            return;
        }
        ponFaultProcessUtil.handleRelationByFault(unRecovered, recovered, updateRelList);
        LOGGER.warn("[processingFault]handleRelation end.updateRelList:{}", updateRelList.size());
    }
}
