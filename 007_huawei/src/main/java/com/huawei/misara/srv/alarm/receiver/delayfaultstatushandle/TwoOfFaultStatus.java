/*
 * Applies a new fault to a stored record whose report status is 2. An unrecovered arrival with an
 * unseen CSN appends its CSN and current value, keeps report status 2, and marks status UPDATE so
 * the change is still reported. Other arrivals append to the recovered CSN list. When
 * FaultHandleUtil.compareCsns finds the raised and recovered lists match, the record moves to
 * report status 3 with status RECOVERED and a computed existence time. A CSN already in the list
 * it would join is rejected with false.
 */
package com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import org.apache.commons.lang3.StringUtils;

public class TwoOfFaultStatus implements IStatusHandle {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(TwoOfFaultStatus.class);

    @Override
    public boolean handleStatusWithNewFault(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        if (newFault.getStatus() == FaultStatusEnum.UNRECOVERED.getStatus()) {
            return handleWithUncleared(faultInDb, newFault);
        } else {
            return handleWithRecovered(faultInDb, newFault);
        }
    }

    private boolean handleWithUncleared(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        // Whole-token test: the commas on both sides stop "3" matching inside "34".
        if (StringUtils.isNotEmpty(faultInDb.getCsns()) &&
                ("," + faultInDb.getCsns() + ",").contains("," + newFault.getCsns() + ",")) {
            RUNLOGGER.warn("[TwoOfFaultStatus][handleWithUncleared] repeat alarm.csn in db :{},new csn:{}",
                    faultInDb.getCsns(), newFault.getCsns());
            return false;
        }
        // 2 if db_report_status == 2, change alarm csn, send to kafka
        String csnsNew = faultInDb.getCsns() + "," + newFault.getCsns();
        // Report status is not touched here, so it stays 2.
        faultInDb.setCsns(csnsNew);

        if (StringUtils.isNotEmpty(faultInDb.getCurrentValue())
                && !faultInDb.getCurrentValue().contains(newFault.getCurrentValue())) {
            faultInDb.setCurrentValue(faultInDb.getCurrentValue() + ";" + newFault.getCurrentValue());
        } else if (StringUtils.isEmpty(faultInDb.getCurrentValue())) {
            faultInDb.setCurrentValue(newFault.getCurrentValue());
        }

        // UPDATE rather than UNRECOVERED marks a change to a fault that was already reported; the
        // times reset because the fault is active again.
        faultInDb.setStatus(FaultStatusEnum.UPDATE.getStatus());
        faultInDb.setClearedTime(0L);
        faultInDb.setExistTime(0L);
        RUNLOGGER.warn("[TwoOfFaultStatus][handleWithUncleared] report status not changed but need send to kafka:{}",
                FaultHandleUtil.getInstance().getFaultQuadrupleKey(faultInDb));

        return true;
    }

    private boolean handleWithRecovered(FaultDetailLJ faultInDb, FaultDetailLJ clearFault) {
        // Checked against the recovered list, not the raised one, so a CSN may appear once in
        // each.
        if (StringUtils.isNotEmpty(faultInDb.getRecoveredCsns()) &&
                ("," + faultInDb.getRecoveredCsns() + ",").contains("," + clearFault.getCsns() + ",")) {
            RUNLOGGER.warn("[TwoOfFaultStatus][handleWithRecovered] repeat alarm.csn in db :{},new csn:{}",
                    faultInDb.getRecoveredCsns(), clearFault.getCsns());
            return false;
        }
        // db_report_status == 2, add new fault csns to db recovered csns
        String csnsNew = StringUtils.isEmpty(faultInDb.getRecoveredCsns()) ? clearFault.getCsns() :
                faultInDb.getRecoveredCsns() + "," + clearFault.getCsns();
        faultInDb.setRecoveredCsns(csnsNew);

        // The record leaves status 2 only when every raised CSN has a matching recovery.
        if (FaultHandleUtil.getInstance().compareCsns(faultInDb.getCsns(), faultInDb.getRecoveredCsns())) {
            // db_uncleared_csns equals db_recovered_csns change status from 2 to 3, send to kafka
            RUNLOGGER.warn("[TwoOfFaultStatus][handleWithRecovered] report status changed from 2 to 3:{}",
                    FaultHandleUtil.getInstance().getFaultQuadrupleKey(faultInDb));
            faultInDb.setReportStatus(3);
            faultInDb.setStatus(FaultStatusEnum.RECOVERED.getStatus());
            faultInDb.setUpdateTime(System.currentTimeMillis());
            faultInDb.setClearedTime(clearFault.getClearedTime());
            // Uses the cleared time set on the line above, e.g. event 1000 and cleared 4000 give
            // 3000.
            faultInDb.setExistTime(faultInDb.getClearedTime() - faultInDb.getEventTime());
        }
        // Returns true whenever a new recovered CSN was added, even without a status change.
        return true;
    }
}
