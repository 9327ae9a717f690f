/*
 * Contract for an adapter that turns a fault report and its thresholds into fault attributes. In
 * the shown implementation, the getters return what parserFaultModel last stored.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault.inf;

import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;

/**
 *
 * 各类别低功率校验适配器接口
 */
public interface Event2FaultAdapterInf {

    /**
     * Fills the adapter's state from the event and thresholds; the getters read that state.
     */
    void parserFaultModel(FaultReportModel event, ThresholdModel thresholdModel);

    int getSubType();

    String getObjectId();

    String getFaultPointId();

    String getCurrentValue();

    String getFaultCauseKey();

    int getUrgency();
}
