/*
 * Kafka direct stream that consumes data in only one batch of each calculation period and returns
 * a shared empty RDD for every other batch. The four setters must be called before start. start
 * must run before compute, because start builds the empty RDD and positions the stream at the
 * latest offsets.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.common.KafkaConf;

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

public class CustomDelayInputDStream extends DirectKafkaInputDStream {

    private static final long serialVersionUID = 3840960463946560462L;

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomDelayInputDStream.class);

    private final ConsumerStrategy<byte[], byte[]> consumerStrategy;

    private Some<KafkaRDD> empty;

    private long batchIntervalMs;

    private long calcPeriodMs;

    private int delayBatch;

    private boolean emptyWhenNoData;

    public CustomDelayInputDStream(StreamingContext ssc,
                                   LocationStrategy locationStrategy,
                                   ConsumerStrategy<byte[], byte[]> consumerStrategy,
                                   PerPartitionConfig ppc) {
        super(ssc, locationStrategy, consumerStrategy, ppc);
        this.consumerStrategy = consumerStrategy;
    }

    @Override
    public Option<KafkaRDD> compute(Time validTime) {
        // Position of this batch inside its period, so both intervals must be non-zero. Example:
        // with calcPeriodMs 60000 and batchIntervalMs 15000, a batch time of 75000 ms gives (75000
        // % 60000) / 15000 = 1.
        int batch = (int) ((validTime.milliseconds() % calcPeriodMs) / batchIntervalMs);
        if (batch == delayBatch) {
            // Only here is super.compute called, so offsets advance only in the chosen batch, and
            // records that arrive during the other batches wait in Kafka until then.
            Option<KafkaRDD> rddOp = super.compute(validTime);
            // Counting runs a Spark job on the fetched range. The offsets have already moved by
            // then, so an empty range is simply replaced by the shared empty RDD.
            if (emptyWhenNoData && rddOp.map(rdd -> rdd.count()).getOrElse(() -> 0L) == 0) {
                LOGGER.warn("kafka no data");
                return empty;
            } else {
                LOGGER.warn("create a new custom delay job");
                return rddOp;
            }
        } else {
            return empty;
        }
    }

    @Override
    public void start() {
        KafkaConf.addKafkaProtocolParams(consumerStrategy.executorKafkaParams());
        KafkaConf.addKafkaProtocolParams(executorKafkaParams());
        empty = new Some<>(new EmptyKafkaRDD<>(context().sparkContext(),
                executorKafkaParams(),
                new OffsetRange[0],
                getPreferredHosts(),
                false));
        // Seeding currentOffsets with the latest offsets before super.start makes the stream begin
        // at the end of each partition rather than at a committed position.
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

    public void setDelayBatch(int delayBatch) {
        this.delayBatch = delayBatch;
    }

    public void setEmptyWhenNoData(boolean emptyWhenNoData) {
        this.emptyWhenNoData = emptyWhenNoData;
    }

}
