/*
 * Reads batches from the bandwidth-and-packet-loss dataset, parses each JSON value into a
 * BandwithAndPacketLoss record and stores the distinct records through FaultProcessUtil. Parsing
 * happens in handleTopicData, while deduplication and the guarded insert happen in
 * handleBandwithAndPacketLoss. The constructor sets the inherited dataset name and group id for
 * this task.
 */
package com.huawei.misara.srv.alarm.receiver.bandwithagg;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndPacketLoss;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectFrameTask;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BandwithAndPacketLoss2Gauss extends KafkaConnectFrameTask {
    private static final OssLog LOGGER = OssLogFactory.getLogger(BandwithAndPacketLoss2Gauss.class);

    @Autowired
    private FaultProcessUtil faultProcessUtil;

    private static final String DATASETNAME = "topic_data_11013_bandwithandpacketloss";
    private static final String GROUPID = "fault_gaussdb_bandwith_packetloss";

    public BandwithAndPacketLoss2Gauss() {
        datasetName = DATASETNAME;
        groupid = GROUPID;
    }

    @Override
    protected void handleTopicData(List<StreamEvent<String, String>> tMetadataFuture) {
        // A null or empty batch returns before anything is logged, parsed or inserted.
        if (CollectionUtils.isEmpty(tMetadataFuture)) {
            return;
        }
        LOGGER.warn("[processingFault]handle 11013_bandwithandetloss with size {}", tMetadataFuture.size());
        // Sized to the batch, because the list holds one parsed record per event, duplicates
        // included.
        ArrayList<BandwithAndPacketLoss> bandwithAndPacketLosses = new ArrayList<>(tMetadataFuture.size());
        for (StreamEvent<String, String> metadata : tMetadataFuture) {
            String stringJson = String.valueOf(metadata.getValue());
            BandwithAndPacketLoss bandwithAndPacketLoss = JsonUtil.fromJson(stringJson, BandwithAndPacketLoss.class);
            bandwithAndPacketLosses.add(bandwithAndPacketLoss);
        }
        handleBandwithAndPacketLoss(bandwithAndPacketLosses);
    }

    private void handleBandwithAndPacketLoss(List<BandwithAndPacketLoss> bandwithAndPacketLosses) {
        if (CollectionUtils.isNotEmpty(bandwithAndPacketLosses)) {
            // Records equal in time_id, portNum, packetRate and bandwithUseage collapse into the
            // first one, because the Lombok equals compares every field.
            List<BandwithAndPacketLoss> removeDup = bandwithAndPacketLosses.stream()
                    .distinct()
                    .collect(Collectors.toList());
            LOGGER.warn("[handleBandwithAndPacketLoss]handle recoverd start.size:{}", removeDup.size());
            List<BandwithAndPacketLoss> recoverd;
            try {
                recoverd = faultProcessUtil.insertBandwithAndPacketLoss(removeDup);
                // The returned list is a copy of removeDup, so this end size always matches the
                // start size. A DAO exception skips this line and is only logged.
                LOGGER.warn("[handleBandwithAndPacketLoss]handle recoverd end.size:{}", recoverd.size());
            } catch (Exception e) {
                LOGGER.warn("[handleBandwithAndPacketLoss]handle failed.e:{}", e);
            }
        }
    }
}
