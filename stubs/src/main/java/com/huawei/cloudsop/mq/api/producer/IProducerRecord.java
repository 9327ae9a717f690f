/* Stand-in for the CloudSOP MQ SDK record to send. */
package com.huawei.cloudsop.mq.api.producer;

/**
 * A record to send to a topic.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface IProducerRecord<K, V> {
    /** @return topic name */
    String topic();

    /** @return record key, may be null */
    K key();

    /** @return record value */
    V value();
}
