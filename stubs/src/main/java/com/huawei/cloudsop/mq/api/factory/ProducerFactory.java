/* Stand-in for the CloudSOP MQ SDK producer factory: builds kafka-clients producers against Settings.kafka(). */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerCallback;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;
import com.huawei.cloudsop.mq.exception.MqException;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.KafkaException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubs.Settings;

/**
 * Creates message producers and the records they send.
 */
public final class ProducerFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProducerFactory.class);

    private static final ProducerFactory INSTANCE = new ProducerFactory();

    private ProducerFactory() {
    }

    /** @return the factory */
    public static ProducerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a producer with the caller's Kafka settings; the brokers come from the platform.
     *
     * @param configs kafka-clients producer settings (serializers, acks, ...)
     * @param <K> key type
     * @param <V> value type
     * @return the producer, null when it cannot be created
     */
    public <K, V> IProducer<K, V> getProducer(Map<String, Object> configs) {
        Map<String, Object> props = new HashMap<>(configs);
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.kafka());
        try {
            KafkaProducer<K, V> kafka = new KafkaProducer<>(props);
            return (record, callback) -> send(kafka, record, callback);
        } catch (KafkaException e) {
            LOGGER.error("create kafka producer failed", e);
            return null;
        }
    }

    /**
     * Creates a record without key.
     *
     * @param topic topic name, used as given
     * @param value the value
     * @param <K> key type
     * @param <V> value type
     * @return the record
     */
    public <K, V> IProducerRecord<K, V> createProducerRecord(String topic, V value) {
        return new IProducerRecord<K, V>() {
            @Override
            public String topic() {
                return topic;
            }

            @Override
            public K key() {
                return null;
            }

            @Override
            public V value() {
                return value;
            }
        };
    }

    private static <K, V> void send(KafkaProducer<K, V> kafka, IProducerRecord<K, V> record,
        IProducerCallback<K, V> callback) throws MqException {
        try {
            kafka.send(new ProducerRecord<>(record.topic(), record.key(), record.value()), (meta, error) -> {
                if (callback != null) {
                    callback.onCompletion(error == null ? metadata(meta) : null, error, record);
                }
            });
        } catch (KafkaException e) {
            throw new MqException("send to " + record.topic() + " failed", e);
        }
    }

    private static IRecordMetadata metadata(RecordMetadata meta) {
        return new IRecordMetadata() {
            @Override
            public long offset() {
                return meta.offset();
            }

            @Override
            public int partition() {
                return meta.partition();
            }
        };
    }
}
