/*
 * Stand-in for the NTCF Kafka consumer client: reads a topic from a given offset with kafka-clients against
 * Settings.kafka(), one consumer per topic, values as strings.
 */
package com.huawei.ntcf.kafka;

import com.huawei.cloudsop.mq.exception.MqException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubs.Settings;

/**
 * Topic readers that start at an offset the caller got from the producing service.
 */
public final class KafkaConsumerClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaConsumerClient.class);

    private static final KafkaConsumerClient INSTANCE = new KafkaConsumerClient();

    private static final long POLL_MS = 1000L;

    private final Map<String, KafkaConsumer<String, String>> consumers = new ConcurrentHashMap<>();

    private KafkaConsumerClient() {
    }

    /** @return the client */
    public static KafkaConsumerClient getInstance() {
        return INSTANCE;
    }

    /**
     * (Re)creates the reader of a topic, positioned at the offset on every partition of the topic.
     *
     * @param topic topic name
     * @param offset first offset to read
     * @return whether the topic could be assigned
     */
    public synchronized boolean initConsumer(String topic, int offset) {
        KafkaConsumer<String, String> old = consumers.remove(topic);
        if (old != null) {
            old.close();
        }
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.kafka());
        props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "false");
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props);
        try {
            List<PartitionInfo> infos = consumer.partitionsFor(topic, Duration.ofSeconds(10));
            if (infos == null || infos.isEmpty()) {
                LOGGER.error("topic {} has no partitions", topic);
                consumer.close();
                return false;
            }
            List<TopicPartition> parts = infos.stream().map(info -> new TopicPartition(topic, info.partition()))
                .collect(Collectors.toList());
            consumer.assign(parts);
            parts.forEach(part -> consumer.seek(part, offset));
        } catch (KafkaException e) {
            LOGGER.error("init consumer of topic {} failed", topic, e);
            consumer.close();
            return false;
        }
        consumers.put(topic, consumer);
        return true;
    }

    /**
     * Reads the values that arrived on a topic since the last call.
     *
     * @param topic topic name given to initConsumer
     * @return the values, maybe empty
     * @throws MqException when the topic was not initialised or Kafka fails
     */
    public synchronized List<String> getConsumerDatas(String topic) throws MqException {
        KafkaConsumer<String, String> consumer = consumers.get(topic);
        if (consumer == null) {
            throw new MqException("consumer of topic " + topic + " not initialised", null);
        }
        List<String> values = new ArrayList<>();
        try {
            for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(POLL_MS))) {
                values.add(record.value());
            }
        } catch (KafkaException e) {
            throw new MqException("poll topic " + topic + " failed", e);
        }
        return values;
    }
}
