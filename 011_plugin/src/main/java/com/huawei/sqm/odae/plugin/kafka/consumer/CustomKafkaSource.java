/*
 * Base for Kafka plugin sources that read one topic as raw bytes and publish StructuredRecords.
 * read relies on init and initializePlugin having run: init keeps the streaming context, and
 * initializePlugin parses the timing settings and builds the KafkaHelper. read then wires the
 * consumer, the subclass's input stream and the conversion chain onto the subclass's output port.
 * Subclasses decide the stream type and the output port.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.source.kafka.KafkaHelper;
import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.source.kafka.StructuredRecordConverter;
import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataOutput;
import com.huawei.cloudsop.odaehelper.plugin.stage.source.ISparkStreamSource;
import com.huawei.cloudsop.odaehelper.schema.Schema;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.spark.api.java.function.FlatMapFunction;
import org.apache.spark.streaming.api.java.JavaDStream;
import org.apache.spark.streaming.api.java.JavaInputDStream;
import org.apache.spark.streaming.api.java.JavaStreamingContext;
import org.apache.spark.streaming.kafka010.ConsumerStrategies;
import org.apache.spark.streaming.kafka010.ConsumerStrategy;
import org.apache.spark.streaming.kafka010.DirectKafkaInputDStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.reflect.ClassTag;
import scala.reflect.ClassTag$;

/**
 * Kafka 直连数据源基类：不使用 checkpoint，并关闭 offset 自动提交
 */
public abstract class CustomKafkaSource implements ISparkStreamSource {

    protected static final Logger LOGGER = LoggerFactory.getLogger(CustomKafkaSource.class);

    private static final long serialVersionUID = 1081319928129022962L;
    private static final long SECOND_TO_MS = 1000;
    private static final String DEFAULT_BATCH_INTERVAL = "15s";
    private static final String DEFAULT_CALC_PERIOD = "60000";
    private static final String OUTPUT_SCHEMA = "output.schema";

    /**
     * These fields are transient, so the context and helper stay on the driver and are not
     * serialized with the source.
     */
    protected transient JavaStreamingContext javaStreamingContext;
    protected transient KafkaHelper helper;
    protected long batchIntervalMs;
    protected long calcPeriodMs;
    protected boolean emptyWhenNoData;

    private IStageConfiguration stageConf;

    @Override
    public void init(JavaStreamingContext javaStreamingContext) {
        LOGGER.warn("CustomKafkaSource init");
        this.javaStreamingContext = javaStreamingContext;
        javaStreamingContext.ssc().checkpoint(null);
    }

    @Override
    public void initializePlugin(IStageConfiguration iStageConfiguration) {
        LOGGER.warn("CustomKafkaSource initializePlugin");
        Map<String, String> properties = iStageConfiguration.getProperties();
        String batchIntervalStr = properties.getOrDefault("batchInterval", DEFAULT_BATCH_INTERVAL);
        // The value is read as whole seconds: every "s" is stripped and the rest is parsed. The
        // default "15s" gives 15 * 1000 = 15000 ms, while a value such as "500ms" leaves "500m"
        // and throws NumberFormatException.
        batchIntervalMs = Long.parseLong(batchIntervalStr.replace("s", "")) * SECOND_TO_MS;
        // Unlike batchInterval, this is a plain millisecond count; the default 60000 with 15000 ms
        // batches gives four batches per period.
        calcPeriodMs = Long.parseLong(properties.getOrDefault("calcPeriodMs", DEFAULT_CALC_PERIOD));
        LOGGER.warn("batchIntervalMs:{},calcPeriodMs:{}", batchIntervalMs, calcPeriodMs);
        // Only a case-insensitive "true" enables it, and an absent key also enables it through the
        // default.
        emptyWhenNoData = Boolean.valueOf(properties.getOrDefault("emptyWhenNoData", "true"));
        this.helper = new KafkaHelper(properties);
        this.stageConf = iStageConfiguration;
    }

    @Override
    public void read() {
        List<String> topics = Collections.singletonList(helper.getTopic());
        // The graph's batch duration is passed to the helper, separately from the batchIntervalMs
        // parsed from the properties.
        long streamDuration = this.javaStreamingContext.ssc().graph().batchDuration().milliseconds();
        Map<String, Object> readParams = helper.getReadConf(this.stageConf.getStageName(), streamDuration);
        // Set after the helper builds its configuration, so it overrides any auto-commit value the
        // helper put there.
        readParams.put("enable.auto.commit", false);
        ConsumerStrategy<byte[], byte[]> subscribe = ConsumerStrategies.Subscribe(topics, readParams);
        DirectKafkaInputDStream<byte[], byte[]> inputDStream = getInputDStream(subscribe);
        // JavaInputDStream needs a Scala ClassTag for its element type, and the raw ConsumerRecord
        // class supplies it for the generic record type.
        ClassTag<ConsumerRecord<byte[], byte[]>> classTag = ClassTag$.MODULE$.apply(ConsumerRecord.class);
        SchemaField[] outputSchema = getOutput().getSchema();
        JavaInputDStream<ConsumerRecord<byte[], byte[]>> javaDStream = new JavaInputDStream<>(inputDStream, classTag);
        // GetValueFun is given the output schema and turns each ConsumerRecord into a byte array.
        JavaDStream<byte[]> valueStream = javaDStream.map(new GetValueFun(outputSchema));
        Map<String, String> jobConf = new HashMap<>(this.stageConf.getProperties());
        // The converter receives a copy of the stage properties plus the output schema as JSON
        // under output.schema, so the stage configuration itself is left unchanged.
        jobConf.put(OUTPUT_SCHEMA, Schema.parser().parse(outputSchema).toJsonString());
        JavaDStream<StructuredRecord> resultStream =
                valueStream.mapPartitions((FlatMapFunction) new StructuredRecordConverter(jobConf));
        getOutput().setData(resultStream);
    }

    protected abstract DirectKafkaInputDStream<byte[], byte[]> getInputDStream(
            ConsumerStrategy<byte[], byte[]> subscribe);

    protected abstract IDataOutput<JavaDStream<StructuredRecord>> getOutput();

    @Override
    public void close() {
        LOGGER.warn("CustomKafkaSource close");
    }

}
