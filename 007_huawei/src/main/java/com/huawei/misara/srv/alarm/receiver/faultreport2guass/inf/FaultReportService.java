/*
 * Declares the two entry points for fault reports. One takes a list of trigger-style event models;
 * the other takes detection-style faults that already arrive as fault details.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.inf;

import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

import java.util.List;

public interface FaultReportService {

    /**
     * 处理event格式故障上报（触发式故障）
     *
     * @param events
     */
    void handleReportEvent(List<FaultReportModel> events);

    /**
     * 处理fault格式故障上报（检测式故障）
     *
     * @param faultDetails
     */

    void handleReportFault(List<FaultDetailLJ> faultDetails);
}
