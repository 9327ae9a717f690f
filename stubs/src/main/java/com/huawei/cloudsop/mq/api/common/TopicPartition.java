/* Stand-in for the CloudSOP MQ SDK topic partition: a topic name and a partition number. */
package com.huawei.cloudsop.mq.api.common;

import java.util.Objects;

/**
 * One partition of a topic.
 */
public final class TopicPartition {
    private final String topic;

    private final int partition;

    /**
     * Creates the partition key.
     *
     * @param topic topic name
     * @param partition partition number
     */
    public TopicPartition(String topic, int partition) {
        this.topic = topic;
        this.partition = partition;
    }

    /** @return topic name */
    public String topic() {
        return topic;
    }

    /** @return partition number */
    public int partition() {
        return partition;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TopicPartition)) {
            return false;
        }
        TopicPartition that = (TopicPartition) other;
        return partition == that.partition && Objects.equals(topic, that.topic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topic, partition);
    }
}
