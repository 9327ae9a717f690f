/*
 * Delays each Kafka read by whole calculation periods. Every period is split into batches of
 * batchIntervalMs, and compute turns the batch time into a batch index within the period. At
 * startBatch the latest offsets are queued. At endBatch, once two snapshots are queued, the older
 * one replaces currentOffsets, so the parent compute reads from that earlier point up to the
 * newest offsets. Other batches yield a shared empty RDD, and every setter must be called and
 * start must run before the first compute.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.common.KafkaConf;

import java.util.ArrayDeque;
import java.util.Queue;

import org.apache.kafka.common.TopicPartition;
import org.apache.spark.streaming.StreamingContext;
import org.apache.spark.streaming.Time;
import org.apache.spark.streaming.kafka010.ConsumerStrategy;
import org.apache.spark.streaming.kafka010.DirectKafkaInputDStream;
import org.apache.spark.streaming.kafka010.KafkaRDD;
import org.apache.spark.streaming.kafka010.LocationStrategy;
import org.apache.spark.streaming.kafka010.OffsetRange;
import org.apache.spark.streaming.kafka010.PerPartitionConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.Option;
import scala.Some;
import scala.collection.immutable.Map;

/**
 * Class CustomOffsetInputDStream
 *
 * @Description reads kafka from the latest offsets recorded at the start batch of an earlier period
 */
public class CustomOffsetInputDStream extends DirectKafkaInputDStream {
    private static final long serialVersionUID = 3840960463946560462L;
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomOffsetInputDStream.class);
    private static final int NUM_ELEMENTS = 2;
    /**
     * Number of queued snapshots at which the older one is taken as the next read's start.
     */
    private static final int FULL_SIZE = 2;
    private final transient Queue<Map<TopicPartition, Object>> lastOffsets = new ArrayDeque<>(NUM_ELEMENTS);
    private final ConsumerStrategy<byte[], byte[]> consumerStrategy;
    /**
     * Built once in start and returned for every batch that should emit nothing.
     */
    private Some<KafkaRDD> empty;
    private long batchIntervalMs;
    private long calcPeriodMs;
    private int startBatch;
    private int endBatch;
    private boolean emptyWhenNoData;

    /**
     * Constructor with ssc, kafkaLocationStrategy, kafkaConsumerStrategy, ppc
     *
     * @param ssc streaming context
     * @param kafkaLocationStrategy locationStrategy
     * @param kafkaConsumerStrategy consumerStrategy
     * @param ppc PerPartitionConfig
     */
    public CustomOffsetInputDStream(StreamingContext ssc, LocationStrategy kafkaLocationStrategy,
        ConsumerStrategy<byte[], byte[]> kafkaConsumerStrategy, PerPartitionConfig ppc) {
        super(ssc, kafkaLocationStrategy, kafkaConsumerStrategy, ppc);
        consumerStrategy = kafkaConsumerStrategy;
    }

    @Override
    public Option<KafkaRDD> compute(Time time) {
        // Example: calcPeriodMs 300000, batchIntervalMs 60000 and time 1440000 give (1440000 %
        // 300000) / 60000 = 4; a zero in either setting throws ArithmeticException.
        int batch = (int) ((time.milliseconds() % calcPeriodMs) / batchIntervalMs);
        if (batch == startBatch) {
            // With startBatch 4 and endBatch 1 in a five-batch period, the snapshot taken at batch
            // 4 of period n becomes the start of the read at batch 1 of period n+2.
            Map<TopicPartition, Object> latestOffsets = super.latestOffsets();
            lastOffsets.add(latestOffsets);
            LOGGER.warn("latestOffsets:{},size:{}", latestOffsets, latestOffsets.size());
        }
        if (batch == endBatch) {
            // Until two snapshots exist, the read continues from the current currentOffsets, which
            // are the start-up offsets and then the end of the previous read.
            if (lastOffsets.size() == FULL_SIZE) {
                Map<TopicPartition, Object> firstOffset = lastOffsets.poll();
                if (firstOffset != null) {
                    LOGGER.warn("firstOffset:{},size:{}", firstOffset, firstOffset.size());
                    // currentOffsets_$eq is the Scala setter of the parent's currentOffsets, where
                    // the parent compute begins its offset ranges.
                    currentOffsets_$eq(firstOffset);
                }
            }
            Option<KafkaRDD> rddOp = super.compute(time);
            // count runs a Spark job over the whole range; an absent RDD counts as 0.
            if (emptyWhenNoData && Long.valueOf(0).equals(rddOp.map(rdd -> rdd.count()).getOrElse(() -> 0L))) {
                LOGGER.warn("kafka no data");
                return empty;
            } else {
                LOGGER.warn("create a new custom offset job");
                return rddOp;
            }
        }
        return empty;
    }

    @Override
    public void start() {
        // Runs before the offset lookup and the empty RDD below use these params.
        KafkaConf.addKafkaProtocolParams(consumerStrategy.executorKafkaParams());
        KafkaConf.addKafkaProtocolParams(executorKafkaParams());
        empty = new Some<>(
            new EmptyKafkaRDD<>(context().sparkContext(), executorKafkaParams(), new OffsetRange[0], getPreferredHosts(),
                false));
        // Seeding currentOffsets here makes the first read cover only records that arrive after
        // start-up.
        currentOffsets_$eq(latestOffsets());
        LOGGER.warn("currentOffsets:{}", currentOffsets());
        super.start();
    }

    public void setBatchIntervalMs(long batchIntervalMs) {
        this.batchIntervalMs = batchIntervalMs;
    }

    public void setCalcPeriodMs(long calcPeriodMs) {
        this.calcPeriodMs = calcPeriodMs;
    }

    public void setStartBatch(int startBatch) {
        this.startBatch = startBatch;
    }

    public void setEndBatch(int endBatch) {
        this.endBatch = endBatch;
    }

    public void setEmptyWhenNoData(boolean emptyWhenNoData) {
        this.emptyWhenNoData = emptyWhenNoData;
    }
}
