/*
 * Reads plugin settings from the wrapped Spark context's configuration, exposes Hadoop and Kafka
 * settings from helper classes, and builds a placeholder record stream. Its only state is the
 * Spark context given to the constructor, which every method except getKafkaConf reads.
 */
package com.huawei.sqm.odae.plugin.comm;

import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.sqm.odae.plugin.hdfs.HdfsUtils;
import com.huawei.sqm.odae.plugin.kafka.KafkaUtil;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.streaming.StreamingContext;
import org.apache.spark.streaming.api.java.JavaDStream;
import org.apache.spark.streaming.api.java.JavaStreamingContext;

public class DriverConf {
    private static final int DEFAULT_CORENUM = 3;
    private static final int DEFAULT_EXECUTORNUM = 3;
    private static final long SECOND_TO_MS = 1000L;
    private static final String DEFAULT_BATCH_INTERVAL = "15s";

    private final JavaSparkContext sparkContext;

    /**
     * Strips every 's' and scales seconds to milliseconds: the default "15s" gives 15 * 1000 =
     * 15000, while a value with another unit suffix fails with NumberFormatException.
     */
    public long getBatchIntervalMs() {
        String batchIntervalStr =
            sparkContext.getConf().get("batchInterval", DEFAULT_BATCH_INTERVAL);
        return Long.parseLong(batchIntervalStr.replace("s", "")) * SECOND_TO_MS;
    }

    /**
     * Total core count is executors times cores per executor, which is 3 * 3 = 9 when neither key
     * is set.
     */
    public int getCores() {
        return sparkContext.getConf().getInt("executors", DEFAULT_EXECUTORNUM) * sparkContext
            .getConf().getInt("cores", DEFAULT_CORENUM);
    }

    public Map<String, String> getHadoopConf() {
        return HdfsUtils.getHadoopConf(sparkContext.hadoopConfiguration());
    }

    public Map<String, Object> getKafkaConf() {
        return KafkaUtil.getKafkaConf();
    }

    /**
     * Queues one empty RDD, wrapping the Scala context to reach the Java queueStream API.
     */
    public JavaDStream<StructuredRecord> emptyDStream(StreamingContext sc) {
        JavaRDD<StructuredRecord> emptyRdd = sparkContext.emptyRDD();
        Queue<JavaRDD<StructuredRecord>> queue = new LinkedList<>();
        queue.add(emptyRdd);

        return new JavaStreamingContext(sc).queueStream(queue);
    }

    public DriverConf(JavaSparkContext sparkContext) {
        this.sparkContext = sparkContext;
    }
}
