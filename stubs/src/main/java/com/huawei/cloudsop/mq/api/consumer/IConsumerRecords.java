/* Stand-in for the CloudSOP MQ SDK batch of records returned by one poll. */
package com.huawei.cloudsop.mq.api.consumer;

import java.util.List;

/**
 * Records returned by one poll.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface IConsumerRecords<K, V> {
    /** @return whether the poll returned nothing */
    boolean isEmpty();

    /** @return the records in the order read */
    List<IConsumerRecord<K, V>> records();
}
