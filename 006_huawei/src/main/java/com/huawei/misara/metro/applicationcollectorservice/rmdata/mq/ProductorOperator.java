/*
 * Publishes fault-recovery notifications to a message-queue topic through one producer held by the
 * enum. Building INSTANCE runs initProducer, which keeps asking ProducerFactory for a string
 * producer until one is returned or the attempts run out. notifyRecover serializes a MessageInfo
 * to JSON and queues it on a one-thread executor. That task, doSend, wraps the JSON in a record
 * and sends it with a MyProducerCallback, which logs the outcome.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;
import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerCallback;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;
import com.huawei.cloudsop.mq.exception.MqException;
import com.misara.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 生产端
 */
public enum ProductorOperator {
    INSTANCE;
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductorOperator.class);

    private static final String FAULTRECOVER_TOPIC = "faultrecover_notification";

    /**
     * With MAX_SLEEP_TIME this caps creation at 120 attempts, each followed by a 5000 ms pause, so
     * construction can block for up to 120 × 5 s = 600 s.
     */
    private static final int MAX_TIMES = 120;

    private static final int MAX_SLEEP_TIME = 5000;

    private IProducer<String, String> producer;

    private volatile ScheduledThreadPoolExecutor executor;

    ProductorOperator() {
        initProducer();
    }

    private void initProducer() {
        Map<String, Object> configs = new HashMap<>();
        configs.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        configs.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        // With acks of -1, a write is confirmed only once all in-sync replicas have it; a failed
        // send is retried up to 3 times.
        configs.put("acks", "-1");
        configs.put("retries", "3");
        int times = MAX_TIMES;
        // The pause follows every attempt, so even a first-try success delays construction by 5
        // seconds.
        while (producer == null && times > 0) {
            producer = ProducerFactory.getInstance().getProducer(configs);
            sleep(MAX_SLEEP_TIME);
            times--;
        }
        if (producer == null) {
            LOGGER.error("create producer error, producer is null");
        }
    }

    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            LOGGER.warn("sleep error", e);
        }
    }

    public void notifyRecover(MessageInfo messageInfo) {
        // This log reads the first message, so the list is expected to hold at least one entry.
        LOGGER.warn("[RMDataDeleteService] send data size:{},data content is {}", messageInfo.getMessages().size(),
                JsonUtil.toJson(messageInfo.getMessages().get(0)));
        // The single-thread executor is created on the first call and then reused, so queued sends
        // run one at a time in submission order.
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }

        executor.execute(() -> doSend(FAULTRECOVER_TOPIC, JsonUtil.toJson(messageInfo)));
        // This is logged once the task is queued, before doSend has run.
        LOGGER.warn("[RMDataDeleteService] msg to rhm success!");
    }

    private void doSend(String topicName, String message) {
        //generate the record to send, and bind the callback as needed
        IProducerRecord<String, String> oneRecord = ProducerFactory.getInstance()
                .createProducerRecord(topicName, message);
        // The measured time covers only the send call; the delivery result is reported through
        // MyProducerCallback.
        long startTime = System.currentTimeMillis();
        try {
            final IProducer<String, String> finalProducer = producer;
            //use logged callback to send
            finalProducer.send(oneRecord, new MyProducerCallback(oneRecord));
        } catch (MqException e) {
            LOGGER.error("kafka send error, exception: {}", e);
        }
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        LOGGER.warn("[MsgProducer] topic {} send message finish, cost time {}", topicName, costTime);
    }

    /**
     * A callback that logs the result when the send request is complete.
     */
    static class MyProducerCallback extends IProducerCallback<String, String> {

        MyProducerCallback(IProducerRecord<String, String> oneRecord) {
            super(oneRecord);
        }

        @Override
        public void onCompletion(IRecordMetadata iRecordMetadata, Exception exception, IProducerRecord iProducerRecord) {
            //send error
            if (exception != null) {
                // A non-null exception marks a failed delivery; otherwise the metadata gives the
                // offset and partition written.
                LOGGER.error("{} kafka send error :{}", Thread.currentThread().getName(), exception);
            } else {
                LOGGER.warn("[MsgProducer]send success, offset {} , partition {}", iRecordMetadata.offset(),
                        iRecordMetadata.partition());
            }
        }
    }
}
