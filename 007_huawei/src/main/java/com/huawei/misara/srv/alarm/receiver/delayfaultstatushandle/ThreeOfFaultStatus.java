/*
 * Applies a new fault to a stored record whose report status is 3. An unrecovered arrival with an
 * unseen CSN reopens the record by appending its CSN and current value and setting report status 2
 * and status UPDATE. A repeat CSN is ignored. Any other arrival is ignored and returns false, so
 * the caller leaves the record untouched.
 */
package com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import org.apache.commons.lang3.StringUtils;

public class ThreeOfFaultStatus implements IStatusHandle {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(ThreeOfFaultStatus.class);

    @Override
    public boolean handleStatusWithNewFault(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        if (newFault.getStatus() == FaultStatusEnum.UNRECOVERED.getStatus()) {
            return handleWithUncleared(faultInDb, newFault);
        } else {
            return handleWithRecovered(faultInDb);
        }
    }

    private boolean handleWithUncleared(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        // Comma-wrapped whole-token match: ",12,34," contains ",34," but not ",3,".
        if (StringUtils.isNotEmpty(faultInDb.getCsns()) &&
                ("," + faultInDb.getCsns() + ",").contains("," + newFault.getCsns() + ",")) {
            RUNLOGGER.warn("[ThreeOfFaultStatus][handleWithUncleared] repeat alarm.csn in db :{},new csn:{}",
                    faultInDb.getCsns(), newFault.getCsns());
            return false;
        }
        // 3 if db_report_status == 3, change alarm csn, status changed from 3 to 2, send to kafka
        String csnsNew = faultInDb.getCsns() + "," + newFault.getCsns();
        faultInDb.setCsns(csnsNew);

        // Moves to report status 2 rather than 1; the times are reset to 0 because the fault is
        // active again.
        faultInDb.setReportStatus(2);
        faultInDb.setStatus(FaultStatusEnum.UPDATE.getStatus());
        faultInDb.setExistTime(0L);
        faultInDb.setClearedTime(0L);

        // Values are joined with semicolons; the substring check stops re-adding a value, and an
        // empty stored value is replaced.
        if (StringUtils.isNotEmpty(faultInDb.getCurrentValue())
                && !faultInDb.getCurrentValue().contains(newFault.getCurrentValue())) {
            faultInDb.setCurrentValue(faultInDb.getCurrentValue() + ";" + newFault.getCurrentValue());
        } else if (StringUtils.isEmpty(faultInDb.getCurrentValue())) {
            faultInDb.setCurrentValue(newFault.getCurrentValue());
        }

        RUNLOGGER.warn("[ThreeOfFaultStatus][handleWithUncleared] report status changed from 3 to 2:{}",
                FaultHandleUtil.getInstance().getFaultQuadrupleKey(faultInDb));
        return true;
    }

    /**
     * Recovered arrivals leave a status 3 record unchanged; false means no write.
     */
    private boolean handleWithRecovered(FaultDetailLJ faultInDb) {
        // 3 no need to change，ignore
        RUNLOGGER.warn("[ThreeOfFaultStatus][handleWithRecovered] history report status is 3 ,ignore:{}",
                FaultHandleUtil.getInstance().getFaultQuadrupleKey(faultInDb));
        return false;
    }
}
