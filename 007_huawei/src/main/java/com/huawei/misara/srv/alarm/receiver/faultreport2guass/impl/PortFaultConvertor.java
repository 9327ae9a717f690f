/*
 * Converts a port fault report into a fault detail. The shared fields come from
 * convertCommonFields; then the network element name and IP become the fault object, and the
 * report location fills both fault point fields.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.impl;

import com.huawei.misara.srv.alarm.receiver.faultreport2guass.inf.FaultConvertor;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

public class PortFaultConvertor extends FaultConvertor {
    @Override
    public FaultDetailLJ convert2FaultDetail(FaultReportModel faultReportModel) {
        FaultDetailLJ faultDetailLJ = convertCommonFields(faultReportModel);
        // Null means the status was not 1, 2 or 3, and it is passed on unchanged.
        if (faultDetailLJ == null) {
            return null;
        }

        faultDetailLJ.setFaultObject(faultReportModel.getNeName());
        faultDetailLJ.setFaultPoint(faultReportModel.getLocation());
        faultDetailLJ.setFaultObjectId(faultReportModel.getNeIp());
        faultDetailLJ.setFaultPointId(faultReportModel.getLocation());

        return faultDetailLJ;
    }
}
