/*
 * Reads batches of stream events from the bandwidth aggregation dataset, parses each JSON value
 * into an OltUpperPeakBandwith and writes the batch through FaultProcessUtil. handleTopicData
 * overrides a KafkaConnectFrameTask hook and passes the parsed list to handleOltUpperPeak, which
 * removes exact duplicates and inserts the rest.
 */
package com.huawei.misara.srv.alarm.receiver.bandwithagg;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.OltUpperPeakBandwith;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectFrameTask;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 将OLT上行峰值带宽数据写入Gauss
 *
 */
@Component
public class BandwithAgg2Gauss extends KafkaConnectFrameTask {

    private static final OssLog LOGGER = OssLogFactory.getLogger(BandwithAgg2Gauss.class);

    @Autowired
    private FaultProcessUtil faultProcessUtil;

    private static final String DATASETNAME = "topic_data_8003_bandwith_agg";
    private static final String GROUPID = "fault_gaussdb_olt_upper_peak";

    /**
     * Fills the inherited datasetName and groupid fields with this class's constants when the bean
     * is built.
     */
    public BandwithAgg2Gauss() {
        datasetName = DATASETNAME;
        groupid = GROUPID;
    }

    @Override
    protected void handleTopicData(List<StreamEvent<String, String>> tMetadataFuture) {
        if (CollectionUtils.isEmpty(tMetadataFuture)) {
            return;
        }
        LOGGER.warn("[processingFault]handle topic_8003_bandwith_agg with size {}", tMetadataFuture.size());
        ArrayList<OltUpperPeakBandwith> oltUpperPeakBandwiths = new ArrayList<>(tMetadataFuture.size());
        for (StreamEvent<String, String> metadata : tMetadataFuture) {
            // String.valueOf turns a null value into the text null, and parsing sits outside any
            // try, so an exception from fromJson leaves this method.
            String stringJson = String.valueOf(metadata.getValue());
            OltUpperPeakBandwith oltUpperPeakBandwith = JsonUtil.fromJson(stringJson, OltUpperPeakBandwith.class);
            oltUpperPeakBandwiths.add(oltUpperPeakBandwith);
        }
        handleOltUpperPeak(oltUpperPeakBandwiths);
    }

    private void handleOltUpperPeak(List<OltUpperPeakBandwith> oltUpperPeakBandwiths) {
        if (CollectionUtils.isNotEmpty(oltUpperPeakBandwiths)) {
            // distinct uses the Lombok equals over all four fields and keeps the first of each
            // equal group in order, so three events where two are identical yield two records.
            List<OltUpperPeakBandwith> removeDup = oltUpperPeakBandwiths.stream()
                    .distinct()
                    .collect(Collectors.toList());
            LOGGER.warn("[handleOltUpperPeakBandwiths]handle recoverd start.size:{}", removeDup.size());
            List<OltUpperPeakBandwith> recoverd;
            try {
                // Only the insert is guarded: a failure is logged and swallowed, so the batch is
                // not retried here.
                recoverd = faultProcessUtil.insertOltUpperPeak(removeDup);
                LOGGER.warn("[handleOltUpperPeakBandwiths]handle recoverd end.size:{}", recoverd.size());
            } catch (Exception e) {
                LOGGER.warn("[handleOltUpperPeakBandwiths]handle failed.e:{}", e);
            }
        }
    }
}
