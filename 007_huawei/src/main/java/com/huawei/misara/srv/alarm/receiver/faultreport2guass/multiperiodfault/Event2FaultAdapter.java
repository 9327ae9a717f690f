/*
 * Turns a batch of fault report events into FaultDetail records. For each event, adapterToFault
 * picks the handler registered for its fault id and lets it parse the event with the matching
 * threshold. transformEvent2Fault then combines values read back from that handler with fields
 * copied from the event. Events without a handler are logged and skipped, so the result can be
 * shorter than the input.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.cbb.alarm.util.RunLogUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ReportConstants;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault.inf.Event2FaultAdapterInf;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ParserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class Event2FaultAdapter {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(Event2FaultAdapter.class);

    /**
     * 事件转故障
     * 
     * @param events
     * @param thresholds
     * @return
     */
    public List<FaultDetail> adapterToFault(List<FaultReportModel> events,
            Map<String, ThresholdModel> thresholds) {
        // A null or empty batch yields a new empty list and logs nothing.
        if (CollectionUtils.isEmpty(events)) {
            return new ArrayList<>();
        }
        List<FaultDetail> res = new ArrayList<>(events.size());

        for (FaultReportModel event : events) {
            // Every event is added to the event2fault run log, including ones skipped below, and
            // that log is printed once after the loop.
            RunLogUtil.getInstance().addLog("event2fault", event.getCsn());
            // Each handler is a single instance held by the factory enum, and the getters used in
            // transformEvent2Fault take no event. So parserFaultModel must run first, and its
            // results are read before the next event is parsed.
            Event2FaultAdapterInf handler = EventTransformFactory
                    .getSyncHandlerWithResIdType(event.getFaultId()).orElse(null);
            if (handler == null) {
                LOGGER.error("[adapterToFault] csn :{} not exist handler", event.getCsn());
                continue;
            }
            handler.parserFaultModel(event, getThreshold(event, thresholds));
            FaultDetail faultDetail = transformEvent2Fault(event, handler);
            res.add(faultDetail);
        }
        RunLogUtil.getInstance().printLog("event2fault");
        return res;
    }


    private FaultDetail transformEvent2Fault(FaultReportModel event, Event2FaultAdapterInf eventAdapter) {
        FaultDetail faultDetail = new FaultDetail();
        faultDetail.setSubType(eventAdapter.getSubType());
        faultDetail.setFaultObjectId(eventAdapter.getObjectId());
        faultDetail.setFaultPointId(eventAdapter.getFaultPointId());
        faultDetail.setCurrentValue(eventAdapter.getCurrentValue());
        faultDetail.setFaultCauseKey(eventAdapter.getFaultCauseKey());
        faultDetail.setEmergency(eventAdapter.getUrgency());
        faultDetail.setFaultObject(event.getNeName());
        faultDetail.setFaultPoint(event.getLocation());
        faultDetail.setFaultId(event.getFaultId());
        // Type 2 and category 1 are fixed for every fault built here, and the reason key is
        // derived from the id; for example, fault id 1034 gives reason_1034.
        faultDetail.setType(2);
        faultDetail.setFaultReason("reason_" + event.getFaultId());
        faultDetail.setResUuid(event.getResUuid());
        faultDetail.setDevID(event.getDevUuid());
        faultDetail.setCategory(1);
        faultDetail.setStatus(event.getStatus());
        faultDetail.setUserData(event.getExpandField());
        // Status 2 sets only the event time, while status 1 also sets the cleared time from
        // initClearedTime. Any other status leaves both times unset but still returns the record.
        if (event.getStatus() == 2) {
            faultDetail.setEventTime(event.getCollectTime());
        } else if (event.getStatus() == 1) {
            faultDetail.setEventTime(event.getCollectTime());
            faultDetail.setClearedTime(event.getInitClearedTime());
        } else {
            LOGGER.info("[transformEvent2Fault] no update status");
        }
        return faultDetail;
    }

    private ThresholdModel getThreshold(FaultReportModel event,
            Map<String, ThresholdModel> thresholds) {
        // The threshold is found in two steps. For typeid T and fault id 1034, the key T_1034 is
        // mapped through ReportConstants to a threshold key, and that key is looked up in
        // thresholds; when nothing matches, the handler receives null.
        String typeId = ParserUtil.parseUserData(event.getExpandField(), "typeid");
        int faultId = event.getFaultId();
        return thresholds.get(ReportConstants.getResRoleMap().get(typeId + "_" + faultId));
    }


}
