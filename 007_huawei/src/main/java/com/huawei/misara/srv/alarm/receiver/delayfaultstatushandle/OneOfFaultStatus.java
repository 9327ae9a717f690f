/*
 * Applies a newly arrived fault to a stored fault record whose report status is 1, changing the
 * stored record in place and returning whether it needs updating. An unrecovered arrival appends
 * its CSN to the stored CSN list and keeps the record at status 1. Any other arrival appends its
 * CSN to the recovered list. Once FaultHandleUtil.compareCsns finds both lists match, the record
 * moves to report status 0 and RECOVERED. A CSN already in the list it would join is treated as a
 * repeat and rejected.
 */
package com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import org.apache.commons.lang3.StringUtils;

public class OneOfFaultStatus implements IStatusHandle {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(OneOfFaultStatus.class);

    @Override
    public boolean handleStatusWithNewFault(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        // Only UNRECOVERED counts as a raise; every other status value, including UPDATE, is
        // handled as a clearance.
        if (newFault.getStatus() == FaultStatusEnum.UNRECOVERED.getStatus()) {
            return handleWithUncleared(faultInDb, newFault);
        } else {
            return handleWithRecovered(faultInDb, newFault);
        }
    }

    private boolean handleWithUncleared(FaultDetailLJ faultInDb, FaultDetailLJ newFault) {
        // Repeat check against the raised CSN list; false tells the caller nothing needs writing.
        if (StringUtils.isNotEmpty(faultInDb.getCsns()) && containsCsn(faultInDb.getCsns(), newFault.getCsns())) {
            RUNLOGGER.warn("[OneOfFaultStatus][handleWithUncleared] repeat alarm.csn in db :{},new csn:{}",
                    faultInDb.getCsns(), newFault.getCsns());
            return false;
        }
        // 1 if db_report_status == 1, change alarm csn
        String csnsNew = faultInDb.getCsns() + "," + newFault.getCsns();
        faultInDb.setCsns(csnsNew);

        // Reopening resets cleared and existence times to 0, so a record that was partly cleared
        // is treated as active again.
        faultInDb.setReportStatus(1);
        faultInDb.setStatus(FaultStatusEnum.UNRECOVERED.getStatus());
        faultInDb.setClearedTime(0L);
        faultInDb.setExistTime(0L);

        // Current values are joined with semicolons. A value already contained as a substring is
        // not added again, and an empty stored value is simply replaced.
        if (StringUtils.isNotEmpty(faultInDb.getCurrentValue())
                && !faultInDb.getCurrentValue().contains(newFault.getCurrentValue())) {
            faultInDb.setCurrentValue(faultInDb.getCurrentValue() + ";" + newFault.getCurrentValue());
        } else if (StringUtils.isEmpty(faultInDb.getCurrentValue())) {
            faultInDb.setCurrentValue(newFault.getCurrentValue());
        }

        RUNLOGGER.warn("[OneOfFaultStatus][handleWithUncleared] report status is 1,no need change:{}",
                FaultHandleUtil.getInstance().getFaultQuadrupleKey(faultInDb));
        return true;
    }

    /**
     * The CSN of clearFault goes into the recovered list; the status only changes once every
     * raised CSN has been matched.
     */
    private boolean handleWithRecovered(FaultDetailLJ faultInDb, FaultDetailLJ clearFault) {

        if (StringUtils.isNotEmpty(faultInDb.getRecoveredCsns()) &&
                containsCsn(faultInDb.getRecoveredCsns(), clearFault.getCsns())) {
            RUNLOGGER.warn("[OneOfFaultStatus][handleWithRecovered] repeat alarm.csn in db :{},new csn:{}",
                    faultInDb.getCsns(), clearFault.getCsns());
            return false;
        }
        // db_report_status == 1, add new fault csns to db recovered csns
        String csnsNew = StringUtils.isEmpty(faultInDb.getRecoveredCsns()) ? clearFault.getCsns() :
                faultInDb.getRecoveredCsns() + "," + clearFault.getCsns();
        faultInDb.setRecoveredCsns(csnsNew);

        if (FaultHandleUtil.getInstance().compareCsns(faultInDb.getCsns(), faultInDb.getRecoveredCsns())) {
            // db_uncleared_csns equals db_recovered_csns, change status from 1 to 0, send to kafka
            RUNLOGGER.warn("[OneOfFaultStatus][handleWithRecovered] report status changed from 1 to 0:{}",
                    FaultHandleUtil.getInstance().getFaultQuadrupleKey(faultInDb));
            faultInDb.setReportStatus(0);
            faultInDb.setStatus(FaultStatusEnum.RECOVERED.getStatus());
            faultInDb.setClearedTime(clearFault.getClearedTime());
            faultInDb.setUpdateTime(System.currentTimeMillis());
            // Existence time is cleared time minus event time, using the cleared time set just
            // above, e.g. event 1000 and cleared 4000 give 3000.
            faultInDb.setExistTime(faultInDb.getClearedTime() - faultInDb.getEventTime());
        }
        // Returns true even when not all CSNs are recovered, because the recovered list itself
        // changed and must be saved.
        return true;
    }

    /**
     * Wrapping both sides in commas makes this a whole-token match: in "12,34" the CSN "3" is not
     * found, though "34" is.
     */
    private static boolean containsCsn(String csns, String csn) {
        return ("," + csns + ",").contains("," + csn + ",");
    }
}
