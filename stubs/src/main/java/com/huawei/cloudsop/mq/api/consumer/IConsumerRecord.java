/* Stand-in for the CloudSOP MQ SDK consumed record. */
package com.huawei.cloudsop.mq.api.consumer;

/**
 * One record read from a topic.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface IConsumerRecord<K, V> {
    /** @return topic name */
    String topic();

    /** @return partition number */
    int partition();

    /** @return offset in the partition */
    long offset();

    /** @return record key */
    K key();

    /** @return record value */
    V value();
}
