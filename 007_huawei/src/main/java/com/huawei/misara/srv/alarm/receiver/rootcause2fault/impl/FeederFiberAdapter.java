/*
 * Turns a PON optical root-cause model into the fault fields that RC2FaultAdapterInf exposes.
 * parserFaultModel reads the model and fills every instance field, and each getter only returns
 * its stored value. Callers must call parserFaultModel first: until then the String getters return
 * null and getFaultId returns 0. Each call overwrites the previous values, so one instance holds
 * one model's fields at a time.
 */
package com.huawei.misara.srv.alarm.receiver.rootcause2fault.impl;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.rootcause2fault.inf.RC2FaultAdapterInf;
import com.huawei.misara.srv.alarm.receiver.rootcause2fault.rcutils.RootCauseParseUtils;

import org.springframework.stereotype.Component;

/**
 * Feeder Fiber Adapter
 */
@Component
public class FeederFiberAdapter implements RC2FaultAdapterInf {
    /**
     * Fault ID given to every model this adapter parses, whatever the model's content.
     */
    private static final int FAULT_ID = 1059;

    // 故障对象名称
    private String faultObjectName;

    // 故障点名称
    private String faultPointName;

    // 故障ID
    private int faultId;

    // 故障对象唯一标识
    private String faultObjectId;

    // 故障点ID
    private String faultPointId;

    // 保留字段
    private String userData;

    // 故障规格
    private String currentValue;

    // 上报故障原因关键字
    private String faultCauseKey;


    /**
     * parse the fault model into the alarmIndex adapter
     *
     * @param rootCause fault model
     */
    @Override
    public void parserFaultModel(PonOpticalModel rootCause) {
        faultObjectName = rootCause.getOltName();
        faultPointName = rootCause.getFaultPoint();
        faultId = FAULT_ID;
        faultObjectId = rootCause.getOltIp();
        // The point ID reuses the fault point name, so getFaultPointId and getFaultPointName
        // return the same string.
        faultPointId = faultPointName;
        // Comma-separated key=value pairs. fault_cause_key is built from faultObjectId and
        // faultPointId, so those two must be assigned above this line. Values are concatenated as
        // they are, so a null from any model getter appears as the text null.
        userData = "ip=" + rootCause.getOltIp() + ","
                + "fault_cause_key=" + faultObjectId + "/" + faultPointId + ","
                + "broken_onu=" + rootCause.getBrokenOnu() + ","
                + "root_cause_type=" + rootCause.getFaultReason() + ","
                + "associate_rc=" + rootCause.getRootCause() + ","
                + "fault_location=" + rootCause.getPonName();
        // RootCauseParseUtils derives this value from the model, using the feeder fiber location
        // description key.
        currentValue = RootCauseParseUtils
                .getCurrentValueForMultiOnts(rootCause, "detail_feeder_fiber_location_desc");
        // Same OLT IP and fault point pair as fault_cause_key in userData; an IP of A and a point
        // of P give A/P.
        faultCauseKey = faultObjectId + "/" + faultPointId;
    }

    @Override
    public String getFaultObjectName() {
        return faultObjectName;
    }

    @Override
    public String getFaultPointName() {
        return faultPointName;
    }

    @Override
    public int getFaultId() {
        return faultId;
    }

    @Override
    public String getFaultObjectId() {
        return faultObjectId;
    }

    @Override
    public String getFaultPointId() {
        return faultPointId;
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public String getCurrentValue() {
        return currentValue;
    }

    @Override
    public String getFaultCauseKey() {
        return faultCauseKey;
    }
}
