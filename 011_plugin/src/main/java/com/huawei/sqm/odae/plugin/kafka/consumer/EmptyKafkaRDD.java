/*
 * Kafka RDD that answers count with 0 and isEmpty with true without running a Spark job. The input
 * streams build one with no offset ranges and return it for each batch that should emit nothing.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import java.util.Map;

import org.apache.kafka.common.TopicPartition;
import org.apache.spark.SparkContext;
import org.apache.spark.streaming.kafka010.KafkaRDD;
import org.apache.spark.streaming.kafka010.OffsetRange;

/**
 * Class EmptyKafkaRDD
 *
 * @Description return a empty rdd
 */
public class EmptyKafkaRDD<K, V> extends KafkaRDD<K, V> {
    private static final long serialVersionUID = -1572836905410883593L;

    public EmptyKafkaRDD(SparkContext sc, Map<String, Object> kafkaParams, OffsetRange[] offsetRanges,
        Map<TopicPartition, String> preferredHosts, boolean useConsumerCache) {
        super(sc, kafkaParams, offsetRanges, preferredHosts, useConsumerCache);
    }

    @Override
    public long count() {
        return 0L;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
