/*
 * Applies a new fault to a stored record whose report status is 0. Recovered arrivals are ignored.
 * For an unrecovered arrival with an unseen CSN, its event time is compared with the stored
 * cleared time plus a per-fault delay interval from DelayConstants. If it arrives later, the new
 * fault gets report status 1 and the stored one gets 4, and the method returns true. Otherwise the
 * arrival is merged into the stored record, which goes back to report status 1 and UNRECOVERED.
 */
package com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.DelayConstants;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import org.apache.commons.lang3.StringUtils;

public class ZeroOfFaultStatus implements IStatusHandle {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(ZeroOfFaultStatus.class);

    @Override
    public boolean handleStatusWithNewFault(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        if (newFault.getStatus() == FaultStatusEnum.UNRECOVERED.getStatus()) {
            return handleWithUncleared(faultInDb, newFault);
        } else {
            return handleWithRecovered(faultInDb);
        }
    }

    private boolean handleWithUncleared(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        // Whole-token CSN match; a repeat returns false.
        if (StringUtils.isNotEmpty(faultInDb.getCsns()) &&
                ("," + faultInDb.getCsns() + ",").contains("," + newFault.getCsns() + ",")) {
            RUNLOGGER.warn("[ZeroOfFaultStatus][handleWithUncleared] repeat alarm.csn in db :{},new csn:{}",
                    faultInDb.getCsns(), newFault.getCsns());
            return false;
        }
        // Fault ids not in PROCESSING_DELAY_INTERVAL use 0, so any event strictly after the
        // cleared time is treated as a separate fault.
        long interval = DelayConstants.PROCESSING_DELAY_INTERVAL.containsKey(Integer.valueOf(newFault.getFaultId())) ?
                DelayConstants.PROCESSING_DELAY_INTERVAL.get(Integer.valueOf(newFault.getFaultId())).longValue() : 0L;
        // Strict comparison: cleared 5000 with interval 60000 gives 65000, so an event at 70000 is
        // separate and one at 65000 is merged.
        if (faultInDb.getClearedTime() + interval < newFault.getEventTime()) {
            // cleared longer than the delay interval ago: new fault reported separately with status 1,
            // db fault marked as 4
            newFault.setReportStatus(1);
            faultInDb.setReportStatus(4);
            return true;
        } else {
            // within the delay interval: merge new fault into db fault, state changed from 0 to 1
            String csnsNew = faultInDb.getCsns() + "," + newFault.getCsns();
            faultInDb.setCsns(csnsNew);

            // Values are joined with semicolons; the substring check stops re-adding a value, and
            // an empty stored value is replaced.
            if (StringUtils.isNotEmpty(faultInDb.getCurrentValue())
                    && !faultInDb.getCurrentValue().contains(newFault.getCurrentValue())) {
                faultInDb.setCurrentValue(faultInDb.getCurrentValue() + ";" + newFault.getCurrentValue());
            } else if (StringUtils.isEmpty(faultInDb.getCurrentValue())) {
                faultInDb.setCurrentValue(newFault.getCurrentValue());
            }

            faultInDb.setReportStatus(1);
            faultInDb.setStatus(FaultStatusEnum.UNRECOVERED.getStatus());
            // The times reset to 0 because the fault is active again.
            faultInDb.setClearedTime(0L);
            faultInDb.setExistTime(0L);

            RUNLOGGER.warn("[ZeroOfFaultStatus][handleWithUncleared] report status is 0 to 1: {}",
                    FaultHandleUtil.getInstance().getFaultQuadrupleKey(faultInDb));
            return true;
        }

    }

    /**
     * A recovery for an already cleared record changes nothing, so this returns false.
     */
    private boolean handleWithRecovered(FaultDetailLJ faultInDb) {
        // db_report_status is 0, recovered fault ignored
        RUNLOGGER.warn("[ZeroOfFaultStatus] history report status is 0 ,ignore:{}",
                FaultHandleUtil.getInstance().getFaultQuadrupleKey(faultInDb));
        return false;
    }

}
