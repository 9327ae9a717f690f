/* Stand-in for the ODAE spark-core Kafka source helper: the topic of a stage and its consumer settings. */
package com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.source.kafka;

import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.common.KafkaConf;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;

/**
 * Reads the Kafka part of a stage's properties: {@code topic} (the stream dataset's topic).
 */
public class KafkaHelper {
    private static final long MIN_POLL_INTERVAL_MS = 300000L;

    private static final int POLL_INTERVAL_BATCHES = 10;

    private final String topic;

    /**
     * @param properties stage properties
     */
    public KafkaHelper(Map<String, String> properties) {
        this.topic = properties.get("topic");
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("stage property topic is missing");
        }
    }

    /** @return the topic */
    public String getTopic() {
        return topic;
    }

    /**
     * Consumer settings of a streaming source: byte[] keys and values, one group per stage and topic.
     * A new group starts at the earliest offset of partitions it gets assigned later than the stream start.
     *
     * @param stageName stage name
     * @param streamDuration batch duration in ms (the driver polls once a batch at most)
     * @return mutable settings
     */
    public Map<String, Object> getReadConf(String stageName, long streamDuration) {
        Map<String, Object> conf = new HashMap<>();
        KafkaConf.addKafkaProtocolParams(conf);
        conf.put(ConsumerConfig.GROUP_ID_CONFIG, "odae-" + stageName + "-" + topic);
        conf.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer.class);
        conf.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer.class);
        conf.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        conf.put(ConsumerConfig.MAX_POLL_INTERVAL_MS_CONFIG,
            (int) Math.max(MIN_POLL_INTERVAL_MS, streamDuration * POLL_INTERVAL_BATCHES));
        return conf;
    }
}
