/*
 * Consumes two message-queue topics on background threads and hands the parsed records to two
 * downstream services. At startup, init schedules one task per topic to run five minutes later on
 * a two-thread executor. Each task builds a consumer and subscribes it, then polls forever, unless
 * the deployment is co-deployed. Raw-topic records are filtered by className into Notification
 * objects for handleKafkaMessage, while event-topic records become ResNotification objects for
 * rssFullSyncService. Each parser records the next offset per partition in its own map, and the
 * rebalance listener commits that map when partitions are revoked.
 */
package com.huawei.misara.srv.collect2rss.service;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.mq.api.common.TopicPartition;
import com.huawei.cloudsop.mq.api.consumer.IConsumer;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRebalanceListener;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecords;
import com.huawei.cloudsop.mq.api.consumer.OffsetAndMetadata;
import com.huawei.cloudsop.mq.api.factory.ConsumerFactory;
import com.huawei.cloudsop.mq.exception.MqException;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.misara.srv.collect2rss.model.Notification;
import com.huawei.misara.srv.collect2rss.model.ResNotification;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgConsumerService {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(MsgConsumerService.class);

    /**
     * Startup delay for both consumer tasks, used with TimeUnit.MINUTES in doTask.
     */
    private static final int DELAY_MINUS = 5;
    private static final String CONSUMER_GROUP_ID = "VideoExpAnalyseService";
    private static final int SLEEP_TIME = 3000;
    /**
     * Wait passed to each poll call; an empty or null result just starts the next poll.
     */
    private static final int PULL_MSG_WAIT_TIME = 30 * 1000;
    private static final String INV_RAW_TOPIC = "NCE_Anly_Inv_Raw";
    private static final String INV_EVENT_TOPIC = "NCE_Anly_Inv_Event";

    private static final int MAX_POLL_RECORDS = 10;
    private static final int MAX_RECORD_LENGTH = 100;
    /**
     * Core size of the executor: one thread for each of the two endless consumer loops, so both
     * topics are consumed at once.
     */
    private static final int MAX_POOR_SIZE = 2;
    /**
     * 3,000,000 ms is 50 minutes allowed between polls before the broker treats the consumer as
     * gone.
     */
    private static final int MAX_INTERVAL_TIME_MS = 3000000;

    /**
     * Volatile so the null check in doTask sees an executor created by another thread.
     */
    private volatile ScheduledThreadPoolExecutor msgConsumerExecutor;

    /**
     * Consumer settings, refilled by consumerConfig on every createConsumer call and shared by
     * both topics' consumers.
     */
    private final Map<String, Object> configs = new HashMap<>();

    /**
     * Per-partition next offset for the raw topic, written by parseNotification and committed by
     * that topic's rebalance listener.
     */
    private final Map<TopicPartition, OffsetAndMetadata> incSyncCurrentOffsets = new HashMap<>();

    /**
     * Per-partition next offset for the event topic, written by parseResNotification and committed
     * by that topic's rebalance listener.
     */
    private final Map<TopicPartition, OffsetAndMetadata> fullSyncCurrentOffsets = new HashMap<>();

    @Autowired
    private RssFullSyncService rssFullSyncService;

    @Autowired
    private HandleKafkaMessage handleKafkaMessage;


    /**
     * Blocks until a consumer exists and is subscribed to the topic, so the caller always gets a
     * usable consumer.
     */
    private IConsumer<String, String> createConsumer(String topic) {
        LOGGER.warn("start create kafka consumer, topic is {}", topic);
        consumerConfig();
        IConsumer<String, String> consumer = ConsumerFactory.getInstance().getConsumer(configs);
        // The factory may return null; it is retried every 3 seconds, and an interrupt is only
        // logged, so the loop keeps going.
        while (consumer == null) {
            try {
                TimeUnit.MILLISECONDS.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                LOGGER.error("interruptedException : {}", e);
            }
            consumer = ConsumerFactory.getInstance().getConsumer(configs);
        }

        boolean flag = subscribeTopic(topic ,consumer);
        // A failed subscribe is retried at once, with no pause, until it succeeds.
        while (!flag) {
            flag = subscribeTopic(topic ,consumer);
        }
        LOGGER.warn("create kafka consumer, subscribe topic ok");
        return consumer;
    }

    /**
     * Returns false only when subscribe throws MqException; the listener captures topic and
     * consumer so it knows which offset map to commit.
     */
    private boolean subscribeTopic(String topic,  IConsumer<String, String> consumer) {
        boolean subscribeFlag = true;
        try{
            consumer.subscribe(Collections.singletonList(topic), new IConsumerRebalanceListener() {
                @Override
                public void onPartitionsRevoked(Collection<TopicPartition> collection) {
                    // On revocation, the offsets recorded so far for this topic are committed
                    // synchronously, so the next owner of the partitions resumes after the last
                    // recorded record.
                    if (INV_RAW_TOPIC.equals(topic)) {
                        consumer.commitSync(incSyncCurrentOffsets);
                    } else if (INV_EVENT_TOPIC.equals(topic)) {
                        consumer.commitSync(fullSyncCurrentOffsets);
                    } else {
                        LOGGER.warn("Ignoring topic, topic name {}", topic);
                    }
                }

                @Override
                public void onPartitionsAssigned(Collection<TopicPartition> collection) {
                    LOGGER.info("on partitions assigned occur.");
                }
            });
        }catch(MqException e){
            subscribeFlag = false;
            LOGGER.error("[MsgConsumerService] consume msg exception.", e);
        }
        return subscribeFlag;
    }

    /**
     * Runs once after Spring injects the two services, so the scheduled tasks can use them.
     */
    @PostConstruct
    public void init() {
        LOGGER.warn("[MsgConsumerService]init to create mq consumer");
        doTask();
    }

    private void doTask() {
        // The null guard makes repeated calls schedule the tasks only once.
        if (msgConsumerExecutor == null) {
            msgConsumerExecutor = new ScheduledThreadPoolExecutor(MAX_POOR_SIZE);
            Runnable incSync = () -> {
                startAnlyConsumeMessage(INV_RAW_TOPIC);
            };
            Runnable fullSync = () -> {
                startAnlyConsumeMessage(INV_EVENT_TOPIC);
            };

            try {
                msgConsumerExecutor.schedule(incSync, DELAY_MINUS, TimeUnit.MINUTES);
                msgConsumerExecutor.schedule(fullSync, DELAY_MINUS, TimeUnit.MINUTES);
            } catch (RejectedExecutionException e) {
                LOGGER.error("RejectedExecutionException: {}", e.getMessage());
            } finally {
                // shutdown only blocks new tasks; under the executor's default policy, the two
                // delayed tasks already scheduled still run.
                msgConsumerExecutor.shutdown();
            }
        }
    }
    /**
     * Runs on an executor thread; for either known topic it never returns after the consumer is
     * created, because consumerTopic loops forever.
     */
    private void startAnlyConsumeMessage(String topic) {
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        LOGGER.warn("[MsgConsumerService]get deployScenario.isCoDeploy:{}", coDeployScenario);
        // In a co-deployment no consumer is created and the task ends at once.
        if (coDeployScenario) {
            return;
        }
        if (INV_RAW_TOPIC.equals(topic)) {
            IConsumer<String, String> fullSyncConsumer = createConsumer(topic);
            consumerTopic(topic, fullSyncConsumer);
        } else if (INV_EVENT_TOPIC.equals(topic)) {
            IConsumer<String, String> incSyncConsumer = createConsumer(topic);
            consumerTopic(topic, incSyncConsumer);
        } else {
            LOGGER.warn("Ignoring topic, topic name {}", topic);
        }
    }

    /**
     * Endless poll loop; any exception is logged and the next poll starts, so one bad batch does
     * not stop consumption.
     */
    private void consumerTopic(String topic , IConsumer<String, String> consumer) {
        while (true) {
            try{
                IConsumerRecords<String, String> records = consumer.poll(PULL_MSG_WAIT_TIME);
                // A null or empty batch skips both the commit and the parsing.
                if (records == null || records.isEmpty()) {
                    LOGGER.trace("[MsgConsumerService] poll msg data is null.");
                    continue;
                }
                LOGGER.warn("[MsgConsumerService] Get kafka message from mq");
                // Auto-commit is disabled in consumerConfig, so this explicit call is what commits
                // the batch, and it happens before the records are parsed.
                consumer.commit();

                if (INV_RAW_TOPIC.equals(topic)) {
                    parseNotification(records);
                } else if (INV_EVENT_TOPIC.equals(topic)) {
                    parseResNotification(records);
                }
            } catch(Exception e){
                LOGGER.error("[MsgConsumerService] consume msg exception.", e);
            }
        }
    }

    /**
     * The next offset is recorded for every record, including records that are unparsable or have
     * another className, so these are not read again after a rebalance.
     */
    private void parseNotification(IConsumerRecords<String, String> records) {
        List<Notification> messageData = new ArrayList<>();
        for (IConsumerRecord<String, String> record : records.records()) {
            LOGGER.warn("[MsgConsumerService] poll msg offset: {} data: {}", record.offset(),
                    record.value().substring(0, Math.min(record.value().length(), MAX_RECORD_LENGTH)));
            // The stored offset is the record's offset plus one, the next one to read; e.g. a
            // record at offset 41 on partition 0 stores 42.
            incSyncCurrentOffsets.put(
                    new TopicPartition(record.topic(), record.partition()),
                    new OffsetAndMetadata(record.offset() + 1));

            Map<String, Object> data = getStringObjectMap(record);
            if (data.isEmpty()) {
                continue;
            }
            String className = Objects.toString(data.get("className"));
            // Only these three className values become Notifications; every other record is
            // dropped after its offset is recorded.
            if ("SCAN.Ont".equals(className) || "SCAN.NE".equals(className)
                    || "SCAN.Interface".equals(className)) {
                // only parse SCAN.NE & SCAN.Interface & SCAN.Ont className
                Notification notification = new Notification();
                notification.setAction(Objects.toString(data.get("action"), null));
                // changeTime is set only when present, by parsing its string form as a long.
                if (!Objects.isNull(data.get("changeTime"))) {
                    notification.setChangeTime(Long.valueOf(Objects.toString(data.get("changeTime"))));
                }
                notification.setClassName(Objects.toString(data.get("className"), null));
                notification.setTaskId(Objects.toString(data.get("taskID"), null));

                Object objList = data.get("objList");
                List<Map<String, Object>> dataList = new ArrayList<>();

                // objList is copied only when the JSON parser produced an ArrayList; otherwise the
                // notification's objList is left unset.
                if (objList instanceof ArrayList) {
                    conObjListToDataList((List<?>) objList, dataList);
                    notification.setObjList(dataList);
                }

                messageData.add(notification);
            }
        }
        if (!messageData.isEmpty()) {
            handleKafkaMessage.handleKafkaMessage(messageData);
        }
    }
    /**
     * Unlike parseNotification, every non-empty record is converted, and the offset is recorded
     * only after conversion, so a record that parses to an empty map does not move the stored
     * offset.
     */
    private void parseResNotification(IConsumerRecords<String, String> records) {
        // full sync deal
        List<ResNotification> messageData = new ArrayList<>();
        for (IConsumerRecord<String, String> record : records.records()) {
            LOGGER.warn("[MsgConsumerService] poll msg offset: {} data: {}", record.offset(),
                    record.value());

            // An empty map means the JSON could not be parsed or held no String keys; such records
            // are skipped.
            Map<String, Object> data = getStringObjectMap(record);
            if (data.isEmpty()) {
                continue;
            }
            ResNotification resNotification = new ResNotification();
            resNotification.setEventName(Objects.toString(data.get("eventName"), null));
            if (!Objects.isNull(data.get("changeTime"))) {
                resNotification.setChangeTime(Long.valueOf(Objects.toString(data.get("changeTime"))));
            }

            resNotification.setEventId(Objects.toString(data.get("eventId"), null));
            Object objList = data.get("objList");
            List<Map<String, Object>> dataList = new ArrayList<>();
            if (objList instanceof ArrayList) {
                conObjListToDataList((List<?>) objList, dataList);
                resNotification.setObjList(dataList);
            }
            messageData.add(resNotification);

            fullSyncCurrentOffsets.put(
                    new TopicPartition(record.topic(), record.partition()),
                    new OffsetAndMetadata(record.offset() + 1));
        }
        if (!messageData.isEmpty()) {
            rssFullSyncService.handleKafkaMessage(messageData);
        }
    }

    /**
     * Appends a fresh map for each Map element of objList, keeping only its String-keyed entries;
     * elements that are not maps are dropped, so a list of 3 maps and 1 string yields 3 entries.
     */
    @SuppressWarnings("unchecked")
    private void conObjListToDataList(List<?> objList, List<Map<String, Object>> dataList) {
        for (Object objMap : objList) {
            if (objMap instanceof Map) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) objMap).entrySet()) {
                    Object objKey = entry.getKey();
                    if (objKey instanceof String) {
                        map.put((String) objKey, entry.getValue());
                    }
                }
                dataList.add(map);
            }
        }
    }

    /**
     * Parses the record value as a JSON object and keeps only the entries with String keys; on
     * IllegalArgumentException it returns an empty map, which callers treat as a record to skip.
     */
    private Map<String, Object> getStringObjectMap(IConsumerRecord<String, String> record) {
        Map<String, Object> data = new HashMap<>();
        try {
            Map<?, ?> datas = JsonUtil.fromJson(record.value(), Map.class);
            for (Map.Entry<?, ?> entry : datas.entrySet()) {
                if (entry.getKey() instanceof String) {
                    data.put((String) entry.getKey(), entry.getValue());
                }
            }
        } catch (IllegalArgumentException e) {
            LOGGER.error("[MsgConsumerService]parse json to map error");
            return new HashMap<>();
        }
        return data;
    }

    /**
     * Puts the same fixed values on each call, so calling it again leaves configs unchanged.
     */
    private void consumerConfig() {
        configs.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        configs.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        // With no committed offset for the group, reading starts at the newest messages rather
        // than the oldest.
        configs.put("auto.offset.reset", "latest");
        configs.put("group.id", CONSUMER_GROUP_ID);
        // At most 10 records are returned per poll, which keeps each batch handed downstream
        // small.
        configs.put("max.poll.records", MAX_POLL_RECORDS);
        configs.put("max.poll.interval.ms", MAX_INTERVAL_TIME_MS);
        // Turns off automatic commits so offsets are committed only by consumer.commit in
        // consumerTopic and by the rebalance listener.
        configs.put("enable.auto.commit", false);
    }
}
