/*
 * Sends records to one Kafka topic as newline-terminated UTF-8 text, using a producer borrowed
 * from KafkaPool for the lifetime of a KafkaSaver. The constructor borrows the producer.
 * save(Object) converts each record to a string, sends it asynchronously and counts records and
 * bytes. close flushes pending sends, returns the producer and logs the totals with the Spark
 * partition id. The static save methods run this borrow, send and close sequence over a whole list
 * inside try-with-resources.
 */
package com.huawei.sqm.odae.plugin.kafka.producer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.common.KafkaConf;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.kafka.clients.producer.Callback;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.spark.TaskContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaSaver implements AutoCloseable {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaSaver.class);

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Send failures are only logged here, so save and its callers never see them.
     */
    private static final Callback CALLBACK = (metadata, exception) -> {
        if (exception != null) {
            LOGGER.error("has exception", exception);
        }
    };
    private final String topic;
    private final Function<Object, String> partitionFun;
    private final GenericObjectPool<KafkaProducer<byte[], byte[]>> pool;
    private final KafkaProducer<byte[], byte[]> producer;

    /**
     * Count attempted sends and their value bytes, reported once in close.
     */
    private long sendNumber = 0;
    private long sendBytes = 0;

    static {
        // Fields that are null are left out of the JSON produced by toJson.
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public KafkaSaver(Map<String, Object> kafkaProperties, String topic, Function<Object, String> partitionFun) {
        // Protocol parameters are added to the caller's map before the pool is fetched. They only
        // matter if this call is the one that creates the pool.
        KafkaConf.addKafkaProtocolParams(kafkaProperties);
        pool = KafkaPool.getPool(kafkaProperties);
        try {
            producer = pool.borrowObject();
        } catch (Exception e) {
            throw new IllegalStateException("can not get kafka producer from pool");
        }
        this.topic = topic;
        this.partitionFun = partitionFun;
    }

    /**
     * save List<>.
     */
    public static void save(Map<String, Object> kafkaProperties, String topic, List<?> recordList) {
        save(kafkaProperties, topic, recordList, null);
    }

    /**
     * save with PartitionKey.
     */
    public static void save(
            Map<String, Object> kafkaProperties, String topic, List<?> recordList, Function<Object, String> partitionFun) {
        // A null or empty list returns without borrowing a producer.
        if (CollectionUtils.isEmpty(recordList)) {
            return;
        }
        try (KafkaSaver kafkaSaver = new KafkaSaver(kafkaProperties, topic, partitionFun)) {
            for (Object r : recordList) {
                kafkaSaver.save(r);
            }
        }
    }

    public void save(Object record) {
        // With no partition function the key is null, leaving partition choice to the producer's
        // partitioner.
        String key = partitionFun != null ? partitionFun.apply(record) : null;
        byte[] keyBytes = key == null ? null : key.getBytes(StandardCharsets.UTF_8);
        String recordStr;
        if (record instanceof String) {
            recordStr = (String) record;
        } else if (record instanceof StructuredRecord) {
            recordStr = ((StructuredRecord) record).toJSON();
        } else {
            recordStr = toJson(record);
        }
        // A line separator is appended to every value. For example, "abc" becomes 4 bytes with
        // "\n" or 5 bytes with "\r\n".
        byte[] valueBytes = (recordStr + System.lineSeparator()).getBytes(StandardCharsets.UTF_8);
        long recordLength = valueBytes.length;
        // send is asynchronous, so the counters record attempts rather than confirmed deliveries.
        // The key bytes are not counted.
        producer.send(new ProducerRecord<>(topic, keyBytes, valueBytes), CALLBACK);
        sendBytes += recordLength;
        sendNumber += 1;
    }

    private static String toJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Parser obj to json error");
        }
    }

    @Override
    public void close() {
        // Flushing first waits for buffered records to complete, so callbacks have fired before
        // the producer goes back to the pool.
        producer.flush();
        pool.returnObject(producer);
        TaskContext taskContext = TaskContext.get();
        // -1 marks a call made outside a Spark task.
        int partitionId = taskContext == null ? -1 : taskContext.partitionId();
        LOGGER.warn("partitionId:{},send {} records {} bytes  to {}", partitionId, sendNumber, sendBytes, topic);
    }
}
