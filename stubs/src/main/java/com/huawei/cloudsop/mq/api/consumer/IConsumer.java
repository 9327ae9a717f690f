/* Stand-in for the CloudSOP MQ SDK consumer interface: subscribe, poll and commit over Kafka. */
package com.huawei.cloudsop.mq.api.consumer;

import com.huawei.cloudsop.mq.api.common.TopicPartition;
import com.huawei.cloudsop.mq.exception.MqException;

import java.util.Collection;
import java.util.Map;

/**
 * Message consumer of one consumer group.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface IConsumer<K, V> {
    /**
     * Subscribes to topics.
     *
     * @param topics topic names
     * @param listener told on rebalances
     * @throws MqException when Kafka refuses
     */
    void subscribe(Collection<String> topics, IConsumerRebalanceListener listener) throws MqException;

    /**
     * Reads the next records.
     *
     * @param timeoutMs longest wait in milliseconds
     * @return the records, maybe empty
     * @throws MqException when Kafka fails
     */
    IConsumerRecords<K, V> poll(long timeoutMs) throws MqException;

    /**
     * Commits the offsets of everything the last poll returned.
     *
     * @throws MqException when Kafka fails
     */
    void commit() throws MqException;

    /**
     * Commits the given offsets.
     *
     * @param offsets next offset to read per partition
     */
    void commitSync(Map<TopicPartition, OffsetAndMetadata> offsets);
}
