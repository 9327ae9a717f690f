/* Stand-in for the CloudSOP MQ SDK consumer factory: builds kafka-clients consumers against Settings.kafka(). */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.common.TopicPartition;
import com.huawei.cloudsop.mq.api.consumer.IConsumer;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRebalanceListener;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecords;
import com.huawei.cloudsop.mq.api.consumer.OffsetAndMetadata;
import com.huawei.cloudsop.mq.exception.MqException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRebalanceListener;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubs.Settings;

/**
 * Creates message consumers.
 */
public final class ConsumerFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConsumerFactory.class);

    private static final ConsumerFactory INSTANCE = new ConsumerFactory();

    private ConsumerFactory() {
    }

    /** @return the factory */
    public static ConsumerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a consumer with the caller's Kafka settings; the brokers come from the platform.
     *
     * @param configs kafka-clients consumer settings (deserializers, group.id, ...)
     * @param <K> key type
     * @param <V> value type
     * @return the consumer, null when it cannot be created
     */
    public <K, V> IConsumer<K, V> getConsumer(Map<String, Object> configs) {
        Map<String, Object> props = new HashMap<>(configs);
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.kafka());
        try {
            return new Consumer<>(new KafkaConsumer<K, V>(props));
        } catch (KafkaException e) {
            LOGGER.error("create kafka consumer failed", e);
            return null;
        }
    }

    private static final class Consumer<K, V> implements IConsumer<K, V> {
        private final KafkaConsumer<K, V> kafka;

        Consumer(KafkaConsumer<K, V> kafka) {
            this.kafka = kafka;
        }

        @Override
        public void subscribe(Collection<String> topics, IConsumerRebalanceListener listener) throws MqException {
            try {
                kafka.subscribe(topics, new ConsumerRebalanceListener() {
                    @Override
                    public void onPartitionsRevoked(Collection<org.apache.kafka.common.TopicPartition> parts) {
                        listener.onPartitionsRevoked(convert(parts));
                    }

                    @Override
                    public void onPartitionsAssigned(Collection<org.apache.kafka.common.TopicPartition> parts) {
                        listener.onPartitionsAssigned(convert(parts));
                    }
                });
            } catch (KafkaException | IllegalArgumentException | IllegalStateException e) {
                throw new MqException("subscribe " + topics + " failed", e);
            }
        }

        @Override
        public IConsumerRecords<K, V> poll(long timeoutMs) throws MqException {
            ConsumerRecords<K, V> polled;
            try {
                polled = kafka.poll(Duration.ofMillis(timeoutMs));
            } catch (KafkaException e) {
                throw new MqException("poll failed", e);
            }
            List<IConsumerRecord<K, V>> list = new ArrayList<>(polled.count());
            for (ConsumerRecord<K, V> one : polled) {
                list.add(new Record<>(one));
            }
            return new IConsumerRecords<K, V>() {
                @Override
                public boolean isEmpty() {
                    return list.isEmpty();
                }

                @Override
                public List<IConsumerRecord<K, V>> records() {
                    return list;
                }
            };
        }

        @Override
        public void commit() throws MqException {
            try {
                kafka.commitSync();
            } catch (KafkaException e) {
                throw new MqException("commit failed", e);
            }
        }

        @Override
        public void commitSync(Map<TopicPartition, OffsetAndMetadata> offsets) {
            Map<org.apache.kafka.common.TopicPartition, org.apache.kafka.clients.consumer.OffsetAndMetadata> map =
                new HashMap<>();
            offsets.forEach((tp, om) -> map.put(new org.apache.kafka.common.TopicPartition(tp.topic(),
                tp.partition()), new org.apache.kafka.clients.consumer.OffsetAndMetadata(om.offset())));
            kafka.commitSync(map);
        }

        private static List<TopicPartition> convert(Collection<org.apache.kafka.common.TopicPartition> parts) {
            return parts.stream().map(p -> new TopicPartition(p.topic(), p.partition())).collect(Collectors.toList());
        }
    }

    private static final class Record<K, V> implements IConsumerRecord<K, V> {
        private final ConsumerRecord<K, V> record;

        Record(ConsumerRecord<K, V> record) {
            this.record = record;
        }

        @Override
        public String topic() {
            return record.topic();
        }

        @Override
        public int partition() {
            return record.partition();
        }

        @Override
        public long offset() {
            return record.offset();
        }

        @Override
        public K key() {
            return record.key();
        }

        @Override
        public V value() {
            return record.value();
        }
    }
}
