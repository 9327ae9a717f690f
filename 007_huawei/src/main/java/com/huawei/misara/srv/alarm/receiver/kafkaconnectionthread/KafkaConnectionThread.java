/*
 * Spring component that, when the bean is initialized, hands nine injected listener tasks to a
 * fixed pool of ten threads. A static flag checked under a static lock lets the tasks be submitted
 * only once, even if init runs on several instances. After submission the pool is shut down, so it
 * takes no new tasks while the submitted ones keep running.
 */
package com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.BandwithAgg2Gauss;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.BandwithAndPacketLoss2Gauss;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.BandwithAndUserNum2Gauss;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.FaultReport2Gauss;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultFromTopic2Gauss;
import com.huawei.misara.srv.alarm.receiver.ponagg.PonFaultAgg2Gauss;
import com.huawei.misara.srv.alarm.receiver.predict.EthernetPrediction;
import com.huawei.misara.srv.alarm.receiver.predict.OltPonPrediction;
import com.huawei.misara.srv.alarm.receiver.predict.OltUserAmountPrediction;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 启动多个线程监听kafka 指定topic
 */
@Component
public class KafkaConnectionThread {
    private static final OssLog LOGGER = OssLogFactory.getLogger(KafkaConnectionThread.class);

    private static final Object LOCK = new Object();

    /**
     * Static, so the flag is shared by every instance of this component.
     */
    private static AtomicBoolean isStart = new AtomicBoolean(Boolean.FALSE);

    /**
     * kafka 监听线程个数
     */
    private static final int KAFKA_CONNECTION_THREAD_COUNT = 10;

    /**
     * 线程池
     */
    private static final ExecutorService EXECUTORSERVICE =
            Executors.newFixedThreadPool(KAFKA_CONNECTION_THREAD_COUNT);

    @Autowired
    private FaultFromTopic2Gauss faultFromTopic2Gauss;

    @Autowired
    private PonFaultAgg2Gauss ponFaultAgg2Gauss;

    @Autowired
    private BandwithAndPacketLoss2Gauss bandwithAndPacketLoss2Gauss;

    @Autowired
    private BandwithAndUserNum2Gauss bandwithAndUserNum2Gauss;

    @Autowired
    private BandwithAgg2Gauss bandwithAgg2Gauss;

    @Autowired
    private FaultReport2Gauss faultReport2Gauss;

    @Autowired
    private EthernetPrediction ethernetPrediction;

    @Autowired
    private OltPonPrediction oltPonPrediction;

    @Autowired
    private OltUserAmountPrediction oltUserAmountPrediction;

    /**
     * 服务启动初始化
     * 只启动一次所有监听线程
     */
    @PostConstruct
    public void init() {
        // Double-checked start. The flag is set only after submission succeeds, so if
        // submitAllListenerTask throws, the flag stays false and a later init can try again.
        if (!isStart.get()) {
            synchronized (LOCK) {
                if (!isStart.get()) {
                    LOGGER.warn("[KafkaConnectionThread] start to connect kafka topic");
                    submitAllListenerTask();
                    isStart.set(Boolean.TRUE);
                }
            }
        }
    }


    /**
     * 提交所有线程task,启动监听
     */
    private void submitAllListenerTask() {
        // Adding a listener means adding its bean here. Keep the total at ten or fewer, or extra
        // tasks wait in the queue behind tasks that may never finish.
        List<Task> tasks = Arrays
                .asList(faultFromTopic2Gauss, ponFaultAgg2Gauss, bandwithAndPacketLoss2Gauss,
                        bandwithAndUserNum2Gauss, bandwithAgg2Gauss, faultReport2Gauss,
                        ethernetPrediction, oltPonPrediction, oltUserAmountPrediction);
        for (Task task : tasks) {
            EXECUTORSERVICE.execute(task);
        }
        // Once shut down, this static pool rejects any further execute call. The isStart guard
        // keeps the submission from running twice.
        EXECUTORSERVICE.shutdown();
    }
}
