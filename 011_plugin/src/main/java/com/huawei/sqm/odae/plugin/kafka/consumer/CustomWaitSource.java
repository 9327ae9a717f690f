/*
 * Configures a Kafka source stage backed by CustomWaitInputDStream. init makes sure the streaming
 * context has an SQMStreamingListener, reusing one already on the listener bus so that several
 * such stages share it. initializePlugin reads waitBatch, and getInputDStream hands the stream its
 * timing, topic, listener and no-data flag. init has to run before getInputDStream, because the
 * stream's start calls addObserver on that listener.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.plugin.stage.EngineType;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.StageType;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Port;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataOutput;

import java.util.List;
import java.util.Map;

import org.apache.spark.streaming.api.java.JavaDStream;
import org.apache.spark.streaming.api.java.JavaStreamingContext;
import org.apache.spark.streaming.kafka010.ConsumerStrategy;
import org.apache.spark.streaming.kafka010.DefaultPerPartitionConfig;
import org.apache.spark.streaming.kafka010.DirectKafkaInputDStream;
import org.apache.spark.streaming.kafka010.LocationStrategies;
import org.apache.spark.streaming.scheduler.StreamingListener;

/**
 * Class CustomWaitSource Kafka Input Plugin
 *
 * @Description add a new source to listen kafka and read kafka after a while
 */
@Plugin(name = "CustomWaitSource", version = "1.0.1", engineType = EngineType.SPARK_STREAM,
    stageType = StageType.SOURCE)
public class CustomWaitSource extends CustomKafkaSource {
    private static final long serialVersionUID = 3886611738097489908L;

    @Port(name = "output")
    private IDataOutput<JavaDStream<StructuredRecord>> output;

    private int waitBatch;

    /**
     * Set in init; each stream built here observes it to learn of batch completions.
     */
    private SQMStreamingListener sqmStreamingListener;

    @Override
    public void init(JavaStreamingContext jsc) {
        super.init(jsc);
        // Listeners already registered on the context's listener bus.
        List<StreamingListener> listeners = jsc.ssc()
            .scheduler()
            .listenerBus()
            .listeners();
        // Returns at the first SQMStreamingListener it finds, so repeated init calls on the same
        // context add no second one.
        for (StreamingListener listener : listeners) {
            if (listener instanceof SQMStreamingListener) {
                sqmStreamingListener = (SQMStreamingListener) listener;
                LOGGER.warn("SQMStreamingListener already register");
                return;
            }
        }
        sqmStreamingListener = new SQMStreamingListener();
        jsc.ssc().addStreamingListener(sqmStreamingListener);
        LOGGER.warn("register a new SQMStreamingListener");
    }

    @Override
    public void initializePlugin(IStageConfiguration
        configuration) {
        super.initializePlugin(configuration);
        Map<String, String> properties = configuration.getProperties();
        // A batch index within the period, default 1; a non-numeric value throws
        // NumberFormatException.
        waitBatch = Integer.parseInt(properties.getOrDefault("waitBatch", "1"));
        LOGGER.warn("stageName:{},waitBatch:{}", configuration.getStageName(), waitBatch);
    }

    @Override
    protected DirectKafkaInputDStream<byte[], byte[]> getInputDStream(ConsumerStrategy<byte[], byte[]> subscribe) {
        // Uses broker-preferring placement and per-partition settings from the Spark conf.
        CustomWaitInputDStream inputDStream =
            new CustomWaitInputDStream(javaStreamingContext.ssc(), LocationStrategies.PreferBrokers(), subscribe,
                new DefaultPerPartitionConfig(javaStreamingContext.sparkContext().getConf()));
        inputDStream.setBatchIntervalMs(batchIntervalMs);
        inputDStream.setCalcPeriodMs(calcPeriodMs);
        inputDStream.setWaitBatch(waitBatch);
        // The topic only tags the stream's log lines.
        inputDStream.setTopic(helper.getTopic());
        inputDStream.setSqmStreamingListener(sqmStreamingListener);
        inputDStream.setEmptyWhenNoData(emptyWhenNoData);
        return inputDStream;
    }

    @Override
    protected IDataOutput<JavaDStream<StructuredRecord>> getOutput() {
        return output;
    }
}
