/*
 * Fans out batches of reported faults and events to every FaultReportService that Spring injects.
 * It calls each service in list order with the same list. A null or empty batch is dropped before
 * any service is called.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.inf.FaultReportService;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaultReportHandler {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultReportHandler.class);

    @Autowired
    private List<FaultReportService> faultReportServiceList;

    public void handleReportFault(List<FaultDetailLJ> faultDetailLJList) {
        if (CollectionUtils.isEmpty(faultDetailLJList)) {
            return;
        }

        // Every service receives the same list instance, so any change one service makes to it is
        // seen by the services after it.
        for (FaultReportService faultReportService : faultReportServiceList) {
            faultReportService.handleReportFault(faultDetailLJList);
        }
    }

    /**
     * This is the same dispatch as handleReportFault, applied to event models instead of fault
     * details.
     */
    public void handleReportEvent(List<FaultReportModel> eventList) {
        if (CollectionUtils.isEmpty(eventList)) {
            return;
        }
        for (FaultReportService faultReportService : faultReportServiceList) {
            faultReportService.handleReportEvent(eventList);
        }
    }
}
