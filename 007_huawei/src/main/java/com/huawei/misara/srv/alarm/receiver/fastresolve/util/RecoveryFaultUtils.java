/*
 * Turns manually recovered faults into JSON messages and publishes them to a Kafka stream dataset
 * through one shared static instance. pipeRecoveryFault copies four fields of each FaultDetail
 * into an RhmDataModel, serializes it, asks KafkaConnectUtil for a connection and sends the whole
 * batch in one call. The connection is kept in an instance field and passed back on later calls.
 * Since callers go through getInstance, every caller shares that field.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.util;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.RhmDataModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectUtil;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.util.CollectionUtils;

public class RecoveryFaultUtils {
    private static final OssLog LOGGER = OssLogFactory.getLogger(RecoveryFaultUtils.class);

    /**
     * The dataset name and consumer group are passed as a pair to both the connection lookup and
     * the send.
     */
    private static final String DATASET = "topic_manual_remove_inventory";

    private static final String GROUP_ID = "sendToRhm";

    private static final KafkaConnectUtil KAFKA_CONNECT_UTIL = KafkaConnectUtil.getInstance();

    private static final RecoveryFaultUtils INSTANCE = new RecoveryFaultUtils();

    protected IStreamDatasetConn<String, String> streamDatasetConn;

    public static RecoveryFaultUtils getInstance() {
        return INSTANCE;
    }

    /**
     * pipe recovery to pipe
     *
     * @param manualRecoveredList recovery list
     */
    public void pipeRecoveryFault(List<FaultDetail> manualRecoveredList) {
        // A null or empty input returns before any connection is requested or any message is
        // built.
        if (CollectionUtils.isEmpty(manualRecoveredList)) {
            return;
        }
        List<String> recoverList = new ArrayList<>(manualRecoveredList.size());
        for (FaultDetail detail : manualRecoveredList) {
            RhmDataModel model = new RhmDataModel();
            model.setFaultObjectId(detail.getFaultObjectId());
            model.setFaultPointId(detail.getFaultPointId());
            model.setFaultId(detail.getFaultId());
            model.setEventTime(detail.getEventTime());
            recoverList.add(JsonUtil.toJson(model));
        }
        if (!CollectionUtils.isEmpty(recoverList)) {
            // 发送kafka数据
          Optional<IStreamDatasetConn<String, String>> connectOpt = KAFKA_CONNECT_UTIL.getKafkaConn(DATASET, GROUP_ID,
                    streamDatasetConn);
            // If getKafkaConn returns an empty Optional, the connection stored earlier is still
            // used for the send; on the first call it is null.
            connectOpt.ifPresent(stringIStreamDatasetConn -> streamDatasetConn = stringIStreamDatasetConn);
            KAFKA_CONNECT_UTIL.sendDataToGaussKafka(DATASET, GROUP_ID, recoverList, streamDatasetConn);
            LOGGER.warn("[pipeRecoveryFault] send kafka manual_remove_list size : {}", recoverList.size());
        }
    }
}
