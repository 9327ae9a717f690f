/*
 * Turns one low receive optical power fault report into the fault attributes that
 * Event2FaultAdapterInf exposes. parserFaultModel reads the event and a ThresholdModel and stores
 * the results in instance fields, and the getters return them. Getters called before
 * parserFaultModel give 0 or null. Each call overwrites the fields, so an instance holds the
 * results of the last event it parsed.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault.impl;

import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault.inf.Event2FaultAdapterInf;
import com.huawei.misara.srv.alarm.receiver.incident.common.IncidentConstant.FaultPriority;
import com.huawei.misara.srv.alarm.receiver.utils.ParserUtil;

/**
 * 低接收光功率按准派单 校验适配器
 *
 */
public class SecPeakRxEventAdapter implements Event2FaultAdapterInf {

    // 低接收光功率子类型ID
    private static final int SUB_TYPE = 9;
    /**
     * Set to the constant SUB_TYPE on every parse rather than taken from the event.
     */
    private int subType;
    private String faultObjectId;
    private String faultPointId;
    private String currentValue;
    private String faultCauseKey;
    private int urgency;

    @Override
    public void parserFaultModel(FaultReportModel event, ThresholdModel thresholdModel) {
        subType = SUB_TYPE;
        faultObjectId = event.getNeIp();
        faultPointId = event.getLocation();
        // Prefixes the raw text found under the key r8003_i10020 in the collected indicator data
        // with "detail_1034,".
        currentValue = "detail_1034," +  ParserUtil.parseUserData(event.getCollectIndicator(), "r8003_i10020");
        // Joins object and point with a slash, so object "ne1" and point "p3" give "ne1/p3".
        faultCauseKey = faultObjectId + '/' + faultPointId;
        // The same text is parsed again as a double; non-numeric text makes Double.parseDouble
        // throw, after the fields above have already been overwritten.
        urgency = calcUrgency(Double.parseDouble(ParserUtil.parseUserData(event.getCollectIndicator(), "r8003_i10020")), thresholdModel);
    }

    /**
     * Checks thresholds from the highest tier down and returns the first one the value reaches,
     * counting equality as reaching it. With tiers of 30, 20 and 10, a value of 25 gives HIGH (2),
     * 10 gives MEDIUM (3) and 9.9 gives LOW (4).
     */
    private Integer calcUrgency(double indicator, ThresholdModel thresholdModel){
        if (indicator >= thresholdModel.getEmergencyVeryHigh()) {
            return FaultPriority.CRITICAL;
        } else if (indicator >= thresholdModel.getEmergencyHigh()) {
            return FaultPriority.HIGH;
        } else if (indicator >= thresholdModel.getEmergencyMedium()) {
            return FaultPriority.MEDIUM;
        } else {
            return FaultPriority.LOW;
        }
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public String getObjectId() {
        return faultObjectId;
    }

    @Override
    public String getFaultPointId() {
        return faultPointId;
    }

    @Override
    public String getCurrentValue() {
        return currentValue;
    }

    @Override
    public String getFaultCauseKey() {
        return faultCauseKey;
    }

    @Override
    public int getUrgency() {
        return urgency;
    }
}
