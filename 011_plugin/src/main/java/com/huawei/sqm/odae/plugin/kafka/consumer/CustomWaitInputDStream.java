/*
 * Holds back each period's Kafka read until the batch at the wait point has finished. At
 * waitBatch, compute files a placeholder in readyRdds, keyed by that batch's time. When the
 * listener registered in start hears that this batch completed, it replaces the placeholder with a
 * real read from the parent compute and stamps it with the wall-clock read time. Later compute
 * calls emit the oldest filled entry once the batch time is more than a second past its read time,
 * and emit a shared empty RDD otherwise. start requires the listener to be set.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.common.KafkaConf;

import java.util.Objects;
import java.util.TreeMap;

import lombok.Data;
import lombok.experimental.Accessors;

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

/**
 * Class CustomWaitInputDStream
 *
 * @Description reads kafka once the batches before the wait time are all completed
 */
public class CustomWaitInputDStream extends DirectKafkaInputDStream {
    private static final long serialVersionUID = 3840960463946560462L;
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomWaitInputDStream.class);
    /**
     * Cap on pending wait entries; beyond it the oldest entry is dropped.
     */
    private static final int MAX_TIMES = 5;
    /**
     * Minimum gap in ms between a read and the batch time that may emit it.
     */
    private static final int FAULT_TOLERANT_TIME = 1000;
    private static final int HALF = 2;
    /**
     * Pending reads keyed by wait time, sorted so the earliest is served first.
     */
    private final TreeMap<Long, Rdd> readyRdds = new TreeMap<>();
    private final ConsumerStrategy<byte[], byte[]> consumerStrategy;
    private Some<KafkaRDD> empty;
    private long batchIntervalMs;
    private long calcPeriodMs;
    private int waitBatch;
    /**
     * Used only in log messages.
     */
    private String topic;
    private SQMStreamingListener sqmStreamingListener;
    private boolean emptyWhenNoData;

    /**
     * Constructor with ssc, kafkaLocationStrategy, kafkaConsumerStrategy, ppc
     *
     * @param ssc streaming context
     * @param kafkaLocationStrategy locationStrategy
     * @param kafkaConsumerStrategy consumerStrategy
     * @param ppc PerPartitionConfig
     */
    public CustomWaitInputDStream(StreamingContext ssc, LocationStrategy kafkaLocationStrategy,
        ConsumerStrategy<byte[], byte[]> kafkaConsumerStrategy, PerPartitionConfig ppc) {
        super(ssc, kafkaLocationStrategy, kafkaConsumerStrategy, ppc);
        consumerStrategy = kafkaConsumerStrategy;
    }

    @Override
    public void start() {
        KafkaConf.addKafkaProtocolParams(consumerStrategy.executorKafkaParams());
        KafkaConf.addKafkaProtocolParams(executorKafkaParams());
        empty = new Some<>(
            new EmptyKafkaRDD<>(context().sparkContext(), executorKafkaParams(), new OffsetRange[0], getPreferredHosts(),
                false));
        // The first read therefore covers only records that arrive after start-up.
        currentOffsets_$eq(latestOffsets());
        LOGGER.warn("currentOffsets:{}", currentOffsets());
        super.start();
        // Invoked for each completed batch of the streaming context, with the batch time in ms, on
        // the listener's thread rather than inside compute.
        sqmStreamingListener.addObserver((o, arg) -> {
            long endTime = 0L;
            // A non-Long argument leaves endTime at 0, which matches only a wait time of 0.
            if (arg instanceof Long) {
                endTime = (long) arg;
            }
            // Only a batch that was filed as a wait time triggers a read. Example: with
            // batchIntervalMs 60000, a completion at wall time 1290000 reads with Time (1290000 +
            // 30000) / 60000 * 60000 + 60000 = 1380000, and the parent compute reads from
            // currentOffsets to the latest offsets.
            if (!readyRdds.containsKey(endTime)) {
                return;
            }
            // Round to the next batch ahead
            readyRdds.put(endTime,
                new Rdd()
                    .setRddOp(super.compute(Time.apply(
                        (System.currentTimeMillis() + batchIntervalMs / HALF) / batchIntervalMs * batchIntervalMs
                            + batchIntervalMs)))
                    .setReadTime(System.currentTimeMillis()));
            LOGGER.warn("add readyRdd,time:{},topic:{}", endTime, topic);
        });
    }

    @Override
    public Option<KafkaRDD> compute(Time time) {
        // Example: time 1260000, calcPeriodMs 300000 and batchIntervalMs 60000 give (1260000 %
        // 300000) / 60000 = 1.
        int batch = (int) ((time.milliseconds() % calcPeriodMs) / batchIntervalMs);
        if (batch == waitBatch) {
            // Start of this period plus waitBatch intervals; time 1260000 with waitBatch 1 gives
            // 1200000 + 60000 = 1260000, the key the listener later matches.
            long nextWaitTime = time.milliseconds() / calcPeriodMs * calcPeriodMs + waitBatch * batchIntervalMs;
            LOGGER.warn("{} nextWaitTime {}", topic, nextWaitTime);
            // The placeholder holds empty and readTime Long.MAX_VALUE, so it cannot be emitted
            // until the listener fills it; a repeated call for the same time overwrites it.
            readyRdds.put(nextWaitTime, new Rdd().setRddOp(empty));
            if (readyRdds.size() > 1) {
                LOGGER.error("{} last wait tasks not all done,still wait", topic);
            }
            // Dropping the oldest entry abandons its read.
            if (readyRdds.size() > MAX_TIMES) {
                LOGGER.error("{} has toomuch nextWaitTimes", topic);
                readyRdds.pollFirstEntry();
            }
        }
        if (readyRdds.isEmpty()) {
            return empty;
        }
        // first key is the wait time, value holds the rddOp read for it
        Rdd readyRdd = readyRdds.firstEntry().getValue();
        // Batch time floored to the interval, compared with the wall-clock read time.
        long roundTime = time.milliseconds() / batchIntervalMs * batchIntervalMs;
        // Requires both a filled read and a gap of more than 1000 ms; an unfilled first entry
        // holds back every later one.
        if (!Objects.equals(readyRdd.getRddOp(), empty) && (roundTime - readyRdd.getReadTime()
            > FAULT_TOLERANT_TIME)) {
            // ready
            LOGGER.warn("{} all wait tasks done,start now", topic);
            // Removed before the count, so a read with no data is consumed as well.
            readyRdds.pollFirstEntry();
            // count runs a Spark job over the read.
            if (emptyWhenNoData && Long.valueOf(0).equals(readyRdd.getRddOp().map(rdd -> rdd.count())
                .getOrElse(() -> 0L))) {
                LOGGER.warn("kafka no data");
                return empty;
            } else {
                return readyRdd.getRddOp();
            }
        }
        // Not ready: emit nothing and check again on the next batch.
        return empty;
    }

    public void setBatchIntervalMs(long batchIntervalMs) {
        this.batchIntervalMs = batchIntervalMs;
    }

    public void setCalcPeriodMs(long calcPeriodMs) {
        this.calcPeriodMs = calcPeriodMs;
    }

    public void setWaitBatch(int waitBatch) {
        this.waitBatch = waitBatch;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setSqmStreamingListener(SQMStreamingListener sqmStreamingListener) {
        this.sqmStreamingListener = sqmStreamingListener;
    }

    public void setEmptyWhenNoData(boolean emptyWhenNoData) {
        this.emptyWhenNoData = emptyWhenNoData;
    }

    /**
     * Class Rdd
     *
     * @Description rdd with readTime
     */
    @Data
    @Accessors(chain = true)
    private static class Rdd {
        /**
         * Long.MAX_VALUE marks an entry the listener has not filled yet. Lombok generates the
         * getters, and chained setters that return this.
         */
        private long readTime = Long.MAX_VALUE;
        private Option<KafkaRDD> rddOp;
    }
}
