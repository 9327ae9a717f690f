/* Stand-in for the CloudSOP MQ SDK rebalance listener: told when partitions are taken away or given. */
package com.huawei.cloudsop.mq.api.consumer;

import com.huawei.cloudsop.mq.api.common.TopicPartition;

import java.util.Collection;

/**
 * Callback on consumer group rebalances.
 */
public interface IConsumerRebalanceListener {
    /**
     * Called before the consumer loses partitions.
     *
     * @param partitions partitions taken away
     */
    void onPartitionsRevoked(Collection<TopicPartition> partitions);

    /**
     * Called after the consumer got partitions.
     *
     * @param partitions partitions given
     */
    void onPartitionsAssigned(Collection<TopicPartition> partitions);
}
