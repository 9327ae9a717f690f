/*
 * Reads a Kafka topic without end after a 30-second start delay, passes each batch to the subclass
 * through handleTopicData, and sets the pause between reads by the batch size. Subclasses supply
 * datasetName and groupid. The streamDatasetConn field is shared by the read loop and
 * sendDataToGaussKafka: each asks KafkaConnectUtil for a connection first and replaces the field
 * only when one is returned, so a connection got by either path is reused by the other.
 */
package com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.misara.srv.alarm.receiver.utils.ExceptionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * kafka 连接框架task封装类
 */
public abstract class KafkaConnectFrameTask extends Task {
    private static final OssLog LOGGER = OssLogFactory.getLogger(KafkaConnectFrameTask.class);

    /**
     * 启动前等待 30 秒
     */
    private static final int WAIT_MINUTE = 30;

    /**
     * 数据量阈值 100条，超过则不等待直接继续读取
     */
    private static final int DATA_LEN_100 = 100;

    /**
     * 等待时间 1秒
     */
    private static final int WAIT_SECOND = 1;

    /**
     * 3秒
     */
    private static final int WAIT_SECOND_3 = 3;

    private static final KafkaConnectUtil KAFKA_CONNECT_UTIL = KafkaConnectUtil.getInstance();

    protected String datasetName;// 读取kafka的topic

    protected String groupid;// 读取topic的groupid

    protected IStreamDatasetConn<String, String> streamDatasetConn;

    protected abstract void handleTopicData(List<StreamEvent<String, String>> tMetadataFuture);

    /**
     * 不停监听kafka读取数据
     */
    @Override
    public void doTask() {
        try {
            // An interrupt only cuts the start delay short; the error is logged and reading starts
            // anyway.
            TimeUnit.SECONDS.sleep(WAIT_MINUTE);
        } catch (InterruptedException e) {
            LOGGER.error("[KafkaConnectFrameTask]sleep error!{}", e);
        }
        LOGGER.warn("[KafkaConnectFrameTask] start to read kafka topic");
        while (true) {
            try {
                Optional<IStreamDatasetConn<String, String>> connectOpt = KAFKA_CONNECT_UTIL
                        .getKafkaConn(datasetName, groupid, streamDatasetConn);

                // streamDatasetConn是否空为成员变量的 connectOpt 不为空则赋值
                connectOpt.ifPresent(stringIStreamDatasetConn -> streamDatasetConn = stringIStreamDatasetConn);

                List<StreamEvent<String, String>> tMetadataFuture =
                        KAFKA_CONNECT_UTIL.readKafkaData(datasetName, streamDatasetConn);
                // A null batch counts as size 0 here, but handleTopicData still receives the list
                // exactly as returned, so subclasses must accept null.
                int dataLen = Optional.ofNullable(tMetadataFuture).orElse(Collections.emptyList()).size();

                handleTopicData(tMetadataFuture);

                // Pacing by batch size, for example: 0 events waits 3 seconds, 50 events waits 1
                // second, and 150 events reads again at once, skipping the finish log below.
                if (dataLen <= 0) {
                    TimeUnit.SECONDS.sleep(WAIT_SECOND_3);
                } else if (dataLen > DATA_LEN_100) {
                    LOGGER.info("[doTask] handle finish, dataLen more than 100. {}", datasetName);
                    continue;
                } else {
                    TimeUnit.SECONDS.sleep(WAIT_SECOND);
                }
                LOGGER.info("[doTask] handle finish {}", datasetName);
            } catch (Throwable t) {
                ExceptionUtils.handleThrowable(t);
                LOGGER.error("[doTask] handle dataset -- {} error,{}", datasetName, t);
            }
        }
    }

    /**
     * 发送消息给高斯kafka
     *
     * @param contents : 待发送的数据
     */
    public void sendDataToGaussKafka(List<String> contents) {
        // Uses the same connection refresh as doTask, so sending can replace the connection the
        // read loop uses next.
        Optional<IStreamDatasetConn<String, String>> connectOpt = KAFKA_CONNECT_UTIL
                .getKafkaConn(datasetName, groupid, streamDatasetConn);

        // streamDatasetConn是否空为成员变量的 connectOpt 不为空则赋值
        connectOpt.ifPresent(stringIStreamDatasetConn -> streamDatasetConn = stringIStreamDatasetConn);
        KAFKA_CONNECT_UTIL.sendDataToGaussKafka(datasetName, groupid, contents, streamDatasetConn);
    }

    @Override
    public String getTaskName() {
        // The name is fixed for all subclasses and appears in the begin and end log lines of
        // Task.run.
        return "load file: ";

    }
}
