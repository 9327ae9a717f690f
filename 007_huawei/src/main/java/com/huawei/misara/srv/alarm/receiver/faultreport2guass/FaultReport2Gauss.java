/*
 * Reads batches of JSON fault reports from a stream topic and routes them to FaultReportHandler.
 * Reports whose fault id is in the multi-period set are passed on as raw events. Every other
 * report is turned into a FaultDetailLJ by a convertor chosen from its fault id. The constructor
 * sets the dataset and consumer group fields inherited from KafkaConnectFrameTask, and
 * handleTopicData is the override that receives each batch.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.FaultConvertorEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ReportConstants;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.inf.FaultConvertor;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectFrameTask;
import com.huawei.misara.srv.alarm.receiver.utils.LogTool;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaultReport2Gauss extends KafkaConnectFrameTask {

    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultReport2Gauss.class);

    private static final String DATASETNAME = "topic_frv_fault_report_gauss";

    private static final String GROUPID = "frv_fault_report_gauss";

    @Autowired
    private FaultReportHandler faultReportHandler;

    /**
     * Fills the inherited datasetName and groupid fields, so these values are in place before any
     * batch arrives.
     */
    public FaultReport2Gauss() {
        this.datasetName = DATASETNAME;
        this.groupid = GROUPID;
    }

    @Override
    protected void handleTopicData(List<StreamEvent<String, String>> metadataList) {
        // A null or empty batch returns before anything is logged or handed to the handler.
        if (CollectionUtils.isEmpty(metadataList)) {
            return;
        }
        LOGGER.warn("handle topic_fault_report_gauss with size {}", metadataList.size());
        List<FaultDetailLJ> faultDetailLJList = new ArrayList<>(metadataList.size());
        List<FaultReportModel> eventList = new ArrayList<>(metadataList.size());
        // Exceptions are caught inside the loop, so malformed JSON or a failed conversion drops
        // only that record and the rest of the batch still goes on.
        for (StreamEvent<String, String> metadata : metadataList) {
            try {
            String stringJson = metadata.getValue();
            FaultReportModel faultReportModel = JsonUtil.fromJson(stringJson, FaultReportModel.class);
            // Multi-period fault ids skip conversion and go to eventList as parsed.
            if (ReportConstants.FaultClassify.MULTI_PERIOD_FAULT_IDS.contains(faultReportModel.getFaultId())) {
                eventList.add(faultReportModel);
                continue;
            }
            FaultConvertor faultConvertor =
                    FaultConvertorEnum.getFaultConvertorWithFaultId(faultReportModel.getFaultId());
            // A null convertor means no convertor matched this fault id, and the record is dropped
            // with a warning.
            if (faultConvertor == null) {
                LOGGER.warn("create FaultConvertor failed.");
                continue;
            }
            FaultDetailLJ faultDetail = faultConvertor.convert2FaultDetail(faultReportModel);
            if (faultDetail == null) {
                LOGGER.warn("convert to FaultDetail failed.");
                continue;
            }
            faultDetailLJList.add(faultDetail);
            // Log entries build up per record and are printed once, after the loop.
            LogTool.getInstance().addLog("[topic_frv_fault_report_gauss]", getFaultLogMsg(faultDetail));
            } catch (Exception e) {
                LOGGER.warn("[topic_frv_fault_report_gauss]handle event failed, skip it.e:{}", e);
            }
        }
        LOGGER.warn("[topic_frv_fault_report_gauss]fault.size:{}", faultDetailLJList.size());
        LogTool.getInstance().printLog("[topic_frv_fault_report_gauss]");
        // Both lists may be empty here. They share one try, so if handleReportFault throws,
        // handleReportEvent is not called for this batch.
        try {
            faultReportHandler.handleReportFault(faultDetailLJList);
            faultReportHandler.handleReportEvent(eventList);
        } catch (Exception e) {
            LOGGER.warn("[Prediction]handle failed.e:{}", e);
        }
    }


    /**
     * Joins object id, point id, fault id, event time, cleared time and status with underscores,
     * for the per-record log entry.
     */
    private String getFaultLogMsg(FaultDetailLJ faultDetail) {
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_" + faultDetail.getFaultId()
                + "_" + faultDetail.getEventTime() + "_" + faultDetail.getClearedTime() + "_" + faultDetail.getStatus();
    }

}
