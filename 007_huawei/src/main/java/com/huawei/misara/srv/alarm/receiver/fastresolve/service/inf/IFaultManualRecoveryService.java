/*
 * Declares one operation that manually recovers the faults in a ManualClearFaultList and returns
 * the outcome as a FaultDetailRet.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.ManualClearFaultList;

public interface IFaultManualRecoveryService {

    /**
     * 告警手动恢复
     * @param manualClearFaultList
     * @return
     */
    FaultDetailRet manualRecovery(ManualClearFaultList manualClearFaultList);
}
