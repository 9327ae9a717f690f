/*
 * Base class for converters that turn a FaultReportModel into a FaultDetailLJ. A subclass
 * implements convert2FaultDetail and calls convertCommonFields first. That method copies
 * identifiers, status and indicators, derives the reason and subtype from the fault ID, and sets
 * the time fields by status. An unknown status is logged and makes the conversion return null.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.inf;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ReportConstants;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

public abstract class FaultConvertor {

    private static OssLog LOGGER = OssLogFactory.getLogger(FaultConvertor.class);

    public abstract FaultDetailLJ convert2FaultDetail(FaultReportModel faultReportModel);

    private static final String REASON = "reason_";

    protected FaultDetailLJ convertCommonFields(FaultReportModel faultReportModel) {
        FaultDetailLJ faultDetail = new FaultDetailLJ();
        faultDetail.setFaultId(faultReportModel.getFaultId());
        faultDetail.setType(ReportConstants.NETWORK_TYPE);
        // The reason is "reason_" followed by the fault ID, for example "reason_1050".
        faultDetail.setFaultReason(REASON + faultReportModel.getFaultId());
        faultDetail.setResUuid(faultReportModel.getResUuid());
        faultDetail.setDevID(faultReportModel.getDevUuid());
        faultDetail.setCategory(1);//故障类别：1
        faultDetail.setUserData(faultReportModel.getExpandField());
        faultDetail.setStatus(faultReportModel.getStatus());
        faultDetail.setCollectIndicator(faultReportModel.getCollectIndicator());
        // Must come after setFaultId, because getSubType reads the ID back from the detail.
        faultDetail.setSubType(getSubType(faultDetail));

        // Status 2 and status 3 both stamp the collect time as the event time and the initial
        // event time. Status 1 stamps it as the cleared time. Any other value yields null.
        if (faultReportModel.getStatus() == 2) {// 告警中
            faultDetail.setEventTime(faultReportModel.getCollectTime());
            faultDetail.setInitialEventTime(faultReportModel.getCollectTime());
        } else if (faultReportModel.getStatus() == 1) {// 已恢复
            faultDetail.setClearedTime(faultReportModel.getCollectTime());
        } else if (faultReportModel.getStatus() == 3) {// 全恢复
            faultDetail.setEventTime(faultReportModel.getCollectTime());
            faultDetail.setInitialEventTime(faultReportModel.getCollectTime());
        } else {
            LOGGER.error("[convertCommonFields]convert to FaultDetail failed:{}", getFaultLogKey(faultReportModel));
            return null;
        }

        return faultDetail;
    }

    private int getSubType(FaultDetailLJ faultDetail) {
        // Yields 10 for fault 1050 and 0 for every unmapped ID.
        Integer subType = ReportConstants.SubType.FAULT_SUBTYPE_CONFIG.get(faultDetail.getFaultId());
        return subType != null ? subType : 0;
    }

    /**
     * Joins the NE IP, NE name, fault ID and collect time with underscores. The key is used only
     * in the error log.
     */
    private String getFaultLogKey(FaultReportModel reportModel) {
        return reportModel.getNeIp() + "_" + reportModel.getNeName() + "_" + reportModel.getFaultId() + "_"
                + reportModel.getCollectTime();
    }
}
