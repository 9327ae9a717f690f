/*
 * Lazily builds one process-wide commons-pool2 pool of Kafka producers with byte-array keys and
 * values, configured from the properties passed to the first getPool call. getPool uses
 * double-checked locking on the class and a volatile field, so concurrent first callers still
 * build only one pool. Once the pool exists, later calls return it and ignore their arguments.
 * Callers borrow and return producers themselves.
 */
package com.huawei.sqm.odae.plugin.kafka.producer;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaPool {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaPool.class);
    /**
     * Used as both the maximum total and the maximum idle count, so up to 16 producers are created
     * and kept open rather than closed when returned.
     */
    private static final int MAX_CON_SIZE = 16;
    /**
     * Must be volatile for the double-checked locking below, so other threads see only a fully
     * built pool.
     */
    private static volatile GenericObjectPool<KafkaProducer<byte[], byte[]>> POOL;

    private KafkaPool() {}

    public static GenericObjectPool<KafkaProducer<byte[], byte[]>> getPool(Map<String, Object> kafkaProperties) {
        if (POOL == null) {
            synchronized (KafkaPool.class) {
                if (POOL == null) {
                    Set<String> legalConfigNames = ProducerConfig.configNames();
                    // Keeps only keys that ProducerConfig recognises, so extra plugin settings
                    // never reach KafkaProducer. The result is a live Guava view, so the puts
                    // below also write into the caller's map.
                    Map<String, Object> legalConfig =
                            Maps.filterKeys(kafkaProperties, legalConfigNames::contains);
                    // Serializers are forced to byte arrays to match the pool's generic types,
                    // overriding whatever the caller supplied.
                    legalConfig.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class);
                    legalConfig.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class);
                    POOL = new GenericObjectPool<>(new BasePooledObjectFactory<KafkaProducer<byte[], byte[]>>() {
                        @Override
                        public KafkaProducer<byte[], byte[]> create() throws Exception {
                            LOGGER.warn("create a KafkaProducer");
                            // Every producer is built from the config captured during the first
                            // call.
                            return new KafkaProducer<>(legalConfig);
                        }

                        @Override
                        public PooledObject<KafkaProducer<byte[], byte[]>> wrap(KafkaProducer<byte[], byte[]> obj) {
                            return new DefaultPooledObject<>(obj);
                        }
                    });
                    POOL.setMaxTotal(MAX_CON_SIZE);
                    POOL.setMaxIdle(MAX_CON_SIZE);
                }
            }
        }
        return POOL;
    }
}
