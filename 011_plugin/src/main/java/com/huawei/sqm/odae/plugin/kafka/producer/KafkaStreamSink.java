/*
 * Spark Streaming sink stage that writes each incoming StructuredRecord to a Kafka topic.
 * initializePlugin must run before save: it reads the comma-separated partitionKeys property and
 * gets the topic from KafkaHelper using the stage properties. save() then registers, for each
 * micro-batch RDD, a per-partition task that builds one KafkaSaver, passes it every record of that
 * partition, and closes it.
 */
package com.huawei.sqm.odae.plugin.kafka.producer;

import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.source.kafka.KafkaHelper;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.plugin.stage.EngineType;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.StageType;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Port;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataInput;
import com.huawei.cloudsop.odaehelper.plugin.stage.sink.ISparkStreamSink;
import com.huawei.sqm.odae.plugin.kafka.KafkaUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.function.VoidFunction;
import org.apache.spark.streaming.api.java.JavaDStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(name = "KafkaStreamSink", version = "1.0.0", engineType = EngineType.SPARK_STREAM, stageType = StageType.SINK)
public class KafkaStreamSink implements ISparkStreamSink {
    private static final long serialVersionUID = -6112163853500855382L;
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaStreamSink.class);
    private String partitionKeys;
    private String topic;
    @Port(name = "input")
    private IDataInput<JavaDStream<StructuredRecord>> input;

    @Override
    public void initializePlugin(IStageConfiguration iStageConfiguration) {
        LOGGER.warn("initializePlugin");
        // save() calls split on this value, so the property must be set before save runs.
        this.partitionKeys = (String) iStageConfiguration.getProperties().get("partitionKeys");
        KafkaHelper helper = new KafkaHelper(iStageConfiguration.getProperties());
        this.topic = helper.getTopic();
    }

    @Override
    public void close() {
        LOGGER.warn("close");
    }

    @Override
    public void save() {
        final Map<String, Object> kafkaConf = KafkaUtil.getKafkaConf();
        // Copied into final locals so the Spark closures below capture only these values and not
        // the plugin instance.
        final String sinkTopic = topic;
        final String[] keys = partitionKeys.split(",");
        // The intersection casts make both lambdas Serializable so Spark can ship them to
        // executors.
        input.getData()
                .foreachRDD((VoidFunction<JavaRDD<StructuredRecord>> & Serializable)
                        rdd -> rdd.foreachPartition((VoidFunction<Iterator<StructuredRecord>> & Serializable)
                                dataIt -> save(kafkaConf, sinkTopic, keys, dataIt)));
    }

    /**
     * Static, so the task holds no reference to the sink object.
     */
    private static void save(Map<String, Object> kafkaConf, String sinkTopic, String[] keys, Iterator<StructuredRecord> dataIt) {
        // Builds the record key by joining the named fields. For keys {"a","b"} with a=1 and
        // b=null, the key is "1_null", because Objects.toString turns null into "null".
        Function<Object, String> partitionFun = record -> Arrays.stream(keys)
                .map(key -> Objects.toString(((StructuredRecord) record).get(key)))
                .collect(Collectors.joining("_"));
        KafkaSaver kafkaSaver = new KafkaSaver(kafkaConf, sinkTopic, partitionFun);
        while (dataIt.hasNext()) {
            kafkaSaver.save(dataIt.next());
        }
        kafkaSaver.close();
    }
}
