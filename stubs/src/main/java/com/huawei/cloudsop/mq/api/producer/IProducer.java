/* Stand-in for the CloudSOP MQ SDK producer interface: sends records to Kafka. */
package com.huawei.cloudsop.mq.api.producer;

import com.huawei.cloudsop.mq.exception.MqException;

/**
 * Message producer.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface IProducer<K, V> {
    /**
     * Sends a record asynchronously.
     *
     * @param record the record
     * @param callback called when the broker answered
     * @throws MqException when the record cannot be handed to Kafka
     */
    void send(IProducerRecord<K, V> record, IProducerCallback<K, V> callback) throws MqException;
}
