/*
 * Turns each Kafka record into the bytes passed downstream. When the output schema has fields with
 * those names, it appends kafkaTime (the record timestamp) and/or kafkaOffset to the record's JSON
 * value. The constructor checks the schema once, and call then picks one of four formats.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.spark.api.java.function.Function;

/**
 * Class GetValueFun
 *
 * @Description get value from consumerRecord
 */
public class GetValueFun implements Function<ConsumerRecord<byte[], byte[]>, byte[]> {
    private static final long serialVersionUID = -627205480643955725L;
    private static final String KAFKA_TIME = "kafkaTime";
    private static final String KAFKA_OFFSET = "kafkaOffset";
    private final boolean outputKafkaTime;
    private final boolean outputKafkaOffset;

    /**
     * Constructor with SchemaField[]
     *
     * @param structFields output schema fields
     */
    public GetValueFun(SchemaField[] structFields) {
        outputKafkaTime = Arrays.stream(structFields)
            .anyMatch(schemaField -> schemaField.getName()
                .equals(KAFKA_TIME));
        outputKafkaOffset = Arrays.stream(structFields)
            .anyMatch(schemaField -> schemaField.getName()
                .equals(KAFKA_OFFSET));
    }

    @Override
    public byte[] call(ConsumerRecord<byte[], byte[]> record)
        throws Exception {
        // When both are present, kafkaTime comes first.
        if (outputKafkaOffset && outputKafkaTime) {
            return getBytes(record, String.format(",\"%s\":%d,\"%s\":%d}", KAFKA_TIME, record.timestamp(), KAFKA_OFFSET,
                record.offset()));
        }
        if (outputKafkaTime) {
            return getBytes(record, String.format(",\"%s\":%d}", KAFKA_TIME, record.timestamp()));
        }
        if (outputKafkaOffset) {
            return getBytes(record, String.format(",\"%s\":%d}", KAFKA_OFFSET, record.offset()));
        }
        // With no extra fields the value bytes pass through unchanged.
        return record.value();
    }

    // Replaces the closing brace of the JSON value with the extra attributes
    private byte[] getBytes(ConsumerRecord<byte[], byte[]> record, String exAttrs) {
        byte[] exBytes = exAttrs.getBytes(StandardCharsets.UTF_8);
        byte[] value = record.value();
        // One byte shorter than the sum because the value's last byte is dropped: {"a":1} (7
        // bytes) plus ,"kafkaOffset":5} (17 bytes) gives the 23 bytes {"a":1,"kafkaOffset":5}.
        byte[] data = new byte[value.length + exBytes.length - 1];
        System.arraycopy(value, 0, data, 0, value.length);
        // Writes from the last value byte, overwriting the copied closing brace; the value must be
        // non-empty and end in }.
        System.arraycopy(exBytes, 0, data, value.length - 1, exBytes.length);
        return data;
    }
}
