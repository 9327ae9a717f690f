/*
 * Configures a Kafka source stage whose stream is a CustomOffsetInputDStream. startBatch and
 * endBatch come from the stage properties. getInputDStream copies them onto the new stream,
 * together with the inherited batch interval, calculation period and no-data flag, and the stream
 * must receive them before Spark starts it.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.plugin.stage.EngineType;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.StageType;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Port;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataOutput;

import org.apache.spark.streaming.api.java.JavaDStream;
import org.apache.spark.streaming.kafka010.ConsumerStrategy;
import org.apache.spark.streaming.kafka010.DefaultPerPartitionConfig;
import org.apache.spark.streaming.kafka010.DirectKafkaInputDStream;
import org.apache.spark.streaming.kafka010.LocationStrategies;

/**
 * Class Kafka Input Plugin
 *
 * @Description add a new source to read kafka from specific offset
 */
@Plugin(name = "CustomOffsetSource", version = "1.0.1", engineType = EngineType.SPARK_STREAM,
    stageType = StageType.SOURCE)
public class CustomOffsetSource extends CustomKafkaSource {
    private static final long serialVersionUID = -2796003405738645812L;
    private int startBatch;
    private int endBatch;

    @Port(name = "output")
    private IDataOutput<JavaDStream<StructuredRecord>> output;

    @Override
    public void initializePlugin(IStageConfiguration configuration) {
        super.initializePlugin(configuration);
        // Defaults to the last batch index of a period; for example, calcPeriodMs 300000 and
        // batchIntervalMs 60000 give 300000 / 60000 - 1 = 4. A non-numeric value throws
        // NumberFormatException.
        startBatch = Integer.parseInt(configuration.getProperties()
            .getOrDefault("startBatch", String.valueOf(calcPeriodMs / batchIntervalMs - 1)));
        // Defaults to batch 1. When the period divides evenly, indexes run from 0 to calcPeriodMs
        // / batchIntervalMs - 1.
        endBatch = Integer.parseInt(configuration.getProperties().getOrDefault("endBatch", "1"));
        LOGGER.warn("startBatch:{},endBatch:{}", startBatch, endBatch);
    }

    @Override
    protected DirectKafkaInputDStream getInputDStream(ConsumerStrategy<byte[], byte[]> subscribe) {
        // PreferBrokers places partitions on executors beside their leaders, and the per-partition
        // rate settings come from the Spark conf.
        CustomOffsetInputDStream inputDStream =
            new CustomOffsetInputDStream(javaStreamingContext.ssc(), LocationStrategies.PreferBrokers(), subscribe,
                new DefaultPerPartitionConfig(javaStreamingContext.sparkContext().getConf()));
        inputDStream.setBatchIntervalMs(batchIntervalMs);
        inputDStream.setCalcPeriodMs(calcPeriodMs);
        inputDStream.setStartBatch(startBatch);
        inputDStream.setEndBatch(endBatch);
        inputDStream.setEmptyWhenNoData(emptyWhenNoData);
        return inputDStream;
    }

    @Override
    protected IDataOutput<JavaDStream<StructuredRecord>> getOutput() {
        // Returns the field bound to the "output" port.
        return output;
    }
}
