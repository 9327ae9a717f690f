/*
 * Consumes inventory-change messages from the NCE_Anly_Inv topic on one background thread, turns
 * them into ResNotification objects and hands them to rhmToPipelineService. After Spring
 * construction, init schedules a single run three minutes later. That run calls subscribeInv,
 * builds and subscribes the consumer, and then polls forever. For each batch, parseResNotification
 * records every record's next offset in currentOffsets, filters the records, converts the kept
 * ones and forwards them. The batch is then committed. The rebalance listener commits
 * currentOffsets when partitions are revoked, so that map is state shared between parsing and
 * subscription.
 */
package com.huawei.misara.srv.alarm.receiver.mq;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.cloudsop.mq.api.common.TopicPartition;
import com.huawei.cloudsop.mq.api.consumer.IConsumer;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRebalanceListener;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecords;
import com.huawei.cloudsop.mq.api.consumer.OffsetAndMetadata;
import com.huawei.cloudsop.mq.api.factory.ConsumerFactory;
import com.huawei.cloudsop.mq.exception.MqException;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IRhmToPipelineService;
import com.huawei.misara.srv.alarm.receiver.model.ResNotification;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConsumerOperator {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConsumerOperator.class);

    /**
     * Delay in minutes before the single consume run starts.
     */
    private static final int DELAY_MINUS = 3;

    private static final String CONSUMER_GROUP_ID = "ProactiveMaintainService";

    private static final String ANLY_INV_TOPIC = "NCE_Anly_Inv";

    /**
     * Milliseconds to wait after an empty poll and between failed attempts to create or subscribe
     * the consumer.
     */
    private static final long SLEEP_TIME = 10000L;

    private static final int PULL_MSG_WAIT_TIME = 500;

    private static final int MAX_POLL_RECORDS = 20;

    /**
     * Logged record values are cut to this many characters, so a 400-character value logs only its
     * first 150.
     */
    private static final int MAX_RECORD_LENGTH = 150;

    private final Map<String, Object> configs = new HashMap<>();

    /**
     * Next offset to read per partition, which is the last seen offset plus one. Rebalance commits
     * read this map.
     */
    private final Map<TopicPartition, OffsetAndMetadata> currentOffsets = new HashMap<>();

    private volatile ScheduledThreadPoolExecutor executor;

    private IConsumer<String,String> consumer;

    @Autowired
    private SubscribeInv subscribeInv;

    @Autowired
    private IRhmToPipelineService rhmToPipelineService;

    @PostConstruct
    public void init() {
        LOGGER.warn("[MsgConsumerService]init to create mq consumer");
        doTask();
    }

    /**
     * Schedules one run, not a repeating task. Because that run loops forever, it occupies the
     * executor's only thread for the life of the process.
     */
    private void doTask() {
        if (executor == null) {
            // 变化量同步
            executor = new ScheduledThreadPoolExecutor(1);
            Runnable incSync = () -> doConsumer(ANLY_INV_TOPIC);
            try {
                executor.schedule(incSync, DELAY_MINUS, TimeUnit.MINUTES);
            } catch (RejectedExecutionException e) {
                LOGGER.error("inv message RejectedExecutionException: {}", e.getMessage());
            }
        }
    }

    private void doConsumer(String topic) {
        Thread.currentThread().setName("KafkaConsumer");
        subscribeInv.subscribeAndGetTopicName();
        startConsumeMessage(topic);
    }

    /**
     * Each batch is committed only after parsing and the pipeline hand-off return. If either
     * throws, the exception is logged, that commit is skipped and polling continues.
     */
    private void startConsumeMessage(String topic) {
        IConsumer<String, String> iConsumer = createConsumer(topic);
        while (true) {
            try {
                IConsumerRecords<String, String> records = iConsumer.poll(PULL_MSG_WAIT_TIME);
                if (records.isEmpty()) {
                    sleep(SLEEP_TIME);
                    continue;
                }
                parseResNotification(records);
                consumer.commit();
            } catch (Exception e) {
                LOGGER.error("[InvMsgConsumer] consume msg exception.", e);
            }
        }
    }

    /**
     * Offsets are recorded before filtering and parsing, so skipped or unparsable records still
     * advance currentOffsets. For example, offset 41 stores 42.
     */
    private void parseResNotification(IConsumerRecords<String,String> records) {
        List<IConsumerRecord<String,String>> recordsList = records.records();
        LOGGER.warn("[InvMsgConsumer]inv recordsList size:{}", recordsList.size());
        List<ResNotification> messageDatas = new ArrayList<>();
        for (IConsumerRecord<String, String> record : recordsList) {
            currentOffsets.put(
                new TopicPartition(record.topic(), record.partition()), new OffsetAndMetadata(record.offset()+1)
            );
            try {
            // Unrelated or null values are skipped before the value is logged or fully parsed.
            if (notRelatedRecord(record.value())) {
                continue;
            }
            LOGGER.warn(
                "data: offset ={}, key = {}, value = {}", record.offset(), record.key(),
                record.value().substring(0, Math.min(record.value().length(),
                    MAX_RECORD_LENGTH))
            );
            Map<String, Object> data = JsonUtil.fromJson(record.value(), new ValueInfoReference());
            if (data == null) {
                continue;
            }
            ResNotification notification = new ResNotification();
            notification.setAction(Objects.toString(data.get("action"), null));
            // changeTime goes through its string form, so a number or a numeric string both work.
            // A non-numeric value throws NumberFormatException, which the catch below logs, and
            // the record is skipped.
            if (!Objects.isNull(data.get("changeTime"))) {
                notification.setChangeTime(Long.valueOf(Objects.toString(data.get("changeTime"))));
            }
            notification.setResType(Objects.toString(data.get("resType"), null));
            Object object = data.get("values");
            if (object == null) {
                continue;
            }
            // The untyped values object is serialized back to JSON and parsed again to get a list
            // of maps.
            List<Map<String, Object>> dataList = JsonUtil.fromJson(JsonUtil.toJson(object), new ObjListInfoReference());
            notification.setObjList(dataList);
            messageDatas.add(notification);
            } catch (RuntimeException e) {
                LOGGER.error("[InvMsgConsumer] parse record failed, offset ={}", record.offset(), e);
            }
        }
        // The pipeline is called only when at least one record produced a notification.
        if (!messageDatas.isEmpty()) {
            LOGGER.warn("[InvMsgConsumer]message size:{}", messageDatas.size());
            rhmToPipelineService.doRhmToPipeline(messageDatas);
        }
    }

    private void sleep(long consumeDelay) {
        try {
            Thread.sleep(consumeDelay);
        } catch (InterruptedException e) {
            LOGGER.info("sleep interruptedException");
        }
    }

    /**
     * Returns false only when owner is ANLY and resType is NE or ONU. For example, ANLY with ONU
     * is kept, while ANLY with BOARD is dropped. A missing key becomes the string "null" and never
     * matches. Parse errors surface as runtime exceptions caught by the caller.
     */
    private boolean notRelatedRecord(String msg) {
        if (msg == null) {
            return true;
        }
        JSONObject jsonObject = JSONObject.parseObject(msg);
        return !"ANLY".equals(String.valueOf(jsonObject.get("owner"))) || (
            !"NE".equals(String.valueOf(jsonObject.get("resType"))) && !"ONU".equals(
                String.valueOf(jsonObject.get("resType"))));
    }

    /**
     * Reuses the consumer once it is built. Creation and subscription each retry every 10 s with
     * no limit, so this blocks until both succeed.
     */
    private IConsumer<String,String> createConsumer(String topic) {
        if (consumer != null) {
            return consumer;
        }
        consumerConfig();
        consumer = ConsumerFactory.getInstance().getConsumer(configs);
        while (consumer == null) {
            LOGGER.warn("createkafka consumer error! trying create consumer again");
            sleep(SLEEP_TIME);
            consumer = ConsumerFactory.getInstance().getConsumer(configs);
        }
        boolean flag = subscribeTopic(topic);
        while (!flag) {
            sleep(SLEEP_TIME);
            flag = subscribeTopic(topic);
        }
        LOGGER.warn("create kafka consumer, subscribe topic ok");
        return consumer;
    }

    /**
     * Returns false only when subscribe throws MqException. The caller then retries.
     */
    private boolean subscribeTopic(String topic) {
        boolean subscribeFlag = true;
        try {
            List<String> topicList = new ArrayList<>(1);
            topicList.add(topic);
            consumer.subscribe(topicList, new IConsumerRebalanceListener() {
                @Override
                public void onPartitionsRevoked(Collection<TopicPartition> collection) {
                    // Commits the offsets seen so far before the partitions move. The next owner
                    // then resumes after the last record this consumer read, including skipped
                    // ones.
                    consumer.commitSync(currentOffsets);
                }

                @Override
                public void onPartitionsAssigned(Collection<TopicPartition> collection) {
                    LOGGER.warn("on partitions assigned occur.{}", topic);
                }
            });
        } catch (MqException e) {
            subscribeFlag = false;
            LOGGER.error("consume msg exception.", e);
        }
        return subscribeFlag;
    }

    /**
     * With latest, a group that has no committed offset starts at new messages only. Each poll
     * returns at most 20 records.
     */
    private void consumerConfig() {

        configs.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        configs.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        configs.put("auto.offset.reset", "latest");
        configs.put("group.id", CONSUMER_GROUP_ID);
        configs.put("max.poll.records", MAX_POLL_RECORDS);
        // 采用手动提交offset
        configs.put("enable.auto.commit", false);
    }

    /**
     * These TypeReference subclasses carry the full generic target type to JsonUtil.fromJson.
     */
    private static class ValueInfoReference extends TypeReference<Map<String, Object>> {
        ValueInfoReference() {}
    }

    private static class ObjListInfoReference extends TypeReference<List<Map<String, Object>>> {
        ObjListInfoReference() {}
    }
}
