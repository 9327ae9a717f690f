/*
 * Reads batches from the bandwidth-and-user-count dataset, turns each JSON value into a
 * BandwithAndUserNum and inserts the distinct records through FaultProcessUtil. handleTopicData
 * parses the whole batch first. handleBandwithAndUserNums then deduplicates it and runs the insert
 * inside a try. The constructor writes this task's dataset name and group id into inherited
 * fields.
 */
package com.huawei.misara.srv.alarm.receiver.bandwithagg;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndUserNum;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectFrameTask;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BandwithAndUserNum2Gauss extends KafkaConnectFrameTask {
    private static final OssLog LOGGER = OssLogFactory.getLogger(BandwithAndUserNum2Gauss.class);

    @Autowired
    private FaultProcessUtil faultProcessUtil;
    private static final String DATASETNAME = "topic_data_8003_bandwithandusernum";
    private static final String GROUPID = "fault_gaussdb_bandwith_usernum";

    public BandwithAndUserNum2Gauss() {
        datasetName = DATASETNAME;
        groupid = GROUPID;
    }

    @Override
    protected void handleTopicData(List<StreamEvent<String, String>> tMetadataFuture) {
        // Empty or null input ends the call without logging.
        if (CollectionUtils.isEmpty(tMetadataFuture)) {
            return;
        }
        LOGGER.warn("[handleTopicData]handle 8003_bandwithandusernum with size {}", tMetadataFuture.size());
        ArrayList<BandwithAndUserNum> bandwithAndUserNums = new ArrayList<>(tMetadataFuture.size());
        for (StreamEvent<String, String> metadata : tMetadataFuture) {
            // Each event value is turned into text with String.valueOf and parsed on its own. A
            // parse exception is not caught here and aborts the rest of the batch.
            String stringJson = String.valueOf(metadata.getValue());
            BandwithAndUserNum bandwithAndUserNum = JsonUtil.fromJson(stringJson, BandwithAndUserNum.class);
            bandwithAndUserNums.add(bandwithAndUserNum);
        }
        handleBandwithAndUserNums(bandwithAndUserNums);
    }

    private void handleBandwithAndUserNums(List<BandwithAndUserNum> bandwithAndUserNums) {
        if (CollectionUtils.isNotEmpty(bandwithAndUserNums)) {
            // Deduplication uses the Lombok equals over timeId, bandwithUseage and portUserNum, so
            // two events with all three values equal become one record in the list.
            List<BandwithAndUserNum> removeDup = bandwithAndUserNums.stream()
                    .distinct()
                    .collect(Collectors.toList());
            LOGGER.warn("[handleBandwithAndUserNums]handle recoverd start.size:{}", removeDup.size());
            List<BandwithAndUserNum> recoverd;
            try {
                recoverd = faultProcessUtil.insertBandwithAndUserNum(removeDup);
                LOGGER.warn("[handleBandwithAndUserNums]handle recoverd end.size:{}", recoverd.size());
            } catch (Exception e) {
                // Logs an insert failure and swallows it, so the caller sees a normal return.
                LOGGER.warn("[handleOltUpperPeakBandwiths]handle failed.e:{}", e);
            }
        }
    }
}
