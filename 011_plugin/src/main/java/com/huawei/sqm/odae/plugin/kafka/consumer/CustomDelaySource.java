/*
 * Plugin source that replaces the base Kafka source's stream with a CustomDelayInputDStream.
 * initializePlugin adds the delayBatch setting to the base settings. The base read calls
 * getInputDStream and getOutput, so both rely on initializePlugin having run.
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
 * Kafka 直连数据源，仅在每个计算周期的第 delayBatch 个批次输出数据
 */
@Plugin(name = "CustomDelaySource", version = "1.0.1", engineType = EngineType.SPARK_STREAM, stageType = StageType.SOURCE)
public class CustomDelaySource<K, V> extends CustomKafkaSource {

    private static final long serialVersionUID = 3886611738097489908L;

    @Port(name = "output")
    private IDataOutput<JavaDStream<StructuredRecord>> output;

    private int delayBatch;

    /**
     * 参数初始化：读取阶段配置中的参数值
     */
    @Override
    public void initializePlugin(IStageConfiguration iStageConfiguration) {
        super.initializePlugin(iStageConfiguration);
        // Defaults to 1, which is the second batch of each period because batch indexes start at
        // 0; a non-numeric value throws NumberFormatException.
        delayBatch = Integer.parseInt((String) iStageConfiguration.getProperties().getOrDefault("delayBatch", "1"));
        LOGGER.warn("delayBatch:{}", delayBatch);
    }

    @Override
    protected DirectKafkaInputDStream<byte[], byte[]> getInputDStream(ConsumerStrategy<byte[], byte[]> subscribe) {
        // Brokers are preferred as executor locations, and per-partition rate settings come from
        // the SparkConf through DefaultPerPartitionConfig.
        CustomDelayInputDStream inputDStream = new CustomDelayInputDStream(javaStreamingContext.ssc(),
                LocationStrategies.PreferBrokers(),
                subscribe,
                new DefaultPerPartitionConfig(javaStreamingContext.sparkContext().getConf()));
        // All four setters must run here, before Spark starts the stream, because compute divides
        // by the two intervals.
        inputDStream.setBatchIntervalMs(batchIntervalMs);
        inputDStream.setCalcPeriodMs(calcPeriodMs);
        inputDStream.setDelayBatch(delayBatch);
        inputDStream.setEmptyWhenNoData(emptyWhenNoData);
        return inputDStream;
    }

    @Override
    protected IDataOutput<JavaDStream<StructuredRecord>> getOutput() {
        return output;
    }

}
