/*
 * Stand-in for the ODAE helper connection factory: a stream dataset is the Kafka topic of the same name
 * (kafka-clients against Settings.kafka()); a file dataset upload is an HTTP POST of the file to the platform
 * stand-in at Settings.gateway().
 */
package com.huawei.cloudsop.odaehelper.api.conn;

import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IEventMetadata;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamCallback;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubs.Settings;

/**
 * Opens connections to ODAE datasets.
 */
public final class DatasetConnHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(DatasetConnHelper.class);

    private static final DatasetConnHelper INSTANCE = new DatasetConnHelper();

    private static final long POLL_MS = 1000L;

    private DatasetConnHelper() {
    }

    /** @return the helper */
    public static DatasetConnHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens a stream dataset: the Kafka topic named like the dataset.
     *
     * @param dataset dataset name
     * @param config kafka-clients settings (serializers, deserializers, group.id); Strings by default
     * @param <K> key type
     * @param <V> value type
     * @return the connection
     * @throws ServerException never here: Kafka errors come on read/send
     * @throws DatasetNotFoundException when the name is empty
     */
    public <K, V> IStreamDatasetConn<K, V> createStreamConn(String dataset, Map<String, Object> config)
        throws ServerException, DatasetNotFoundException {
        checkName(dataset);
        return new StreamConn<>(dataset, config == null ? Collections.emptyMap() : config);
    }

    /**
     * Opens a file dataset.
     *
     * @param dataset dataset name
     * @param params connection parameters (not used by the stand-in)
     * @return the connection
     * @throws ServerException never here: upload errors come on send
     * @throws DatasetNotFoundException when the name is empty
     */
    public IFileDatasetConn createFileConn(String dataset, Map<String, ?> params)
        throws ServerException, DatasetNotFoundException {
        checkName(dataset);
        return new FileConn(dataset);
    }

    private static void checkName(String dataset) throws DatasetNotFoundException {
        if (dataset == null || dataset.trim().isEmpty()) {
            throw new DatasetNotFoundException(dataset);
        }
    }

    private static Map<String, Object> kafkaProps(Map<String, Object> config, Set<String> known) {
        Map<String, Object> props = new HashMap<>();
        config.forEach((key, value) -> {
            if (known.contains(key)) {
                props.put(key, value);
            }
        });
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, Settings.kafka());
        return props;
    }

    private static final class StreamConn<K, V> implements IStreamDatasetConn<K, V> {
        private final String topic;

        private final Map<String, Object> config;

        private final Deque<ConsumerRecord<K, V>> buffer = new ArrayDeque<>();

        private KafkaConsumer<K, V> consumer;

        private KafkaProducer<K, V> producer;

        StreamConn(String topic, Map<String, Object> config) {
            this.topic = topic;
            this.config = config;
        }

        @Override
        public synchronized List<StreamEvent<K, V>> readEvents(int maxEvents) throws ServerException {
            List<StreamEvent<K, V>> events = new ArrayList<>();
            Map<TopicPartition, OffsetAndMetadata> offsets = new HashMap<>();
            try {
                if (consumer == null) {
                    consumer = new KafkaConsumer<>(consumerProps());
                    consumer.subscribe(Collections.singletonList(topic));
                }
                if (buffer.isEmpty()) {
                    consumer.poll(Duration.ofMillis(POLL_MS)).forEach(buffer::add);
                }
                while (events.size() < maxEvents && !buffer.isEmpty()) {
                    ConsumerRecord<K, V> record = buffer.poll();
                    events.add(new StreamEvent<>(record.key(), record.value()));
                    offsets.put(new TopicPartition(record.topic(), record.partition()),
                        new OffsetAndMetadata(record.offset() + 1));
                }
                if (!offsets.isEmpty()) {
                    consumer.commitAsync(offsets, null);
                }
            } catch (KafkaException | IllegalStateException e) {
                throw new ServerException("read dataset " + topic + " failed", e);
            }
            return events;
        }

        @Override
        public synchronized void sendEvent(StreamEvent<K, V> event, IStreamCallback<K, V> callback)
            throws ServerException {
            try {
                if (producer == null) {
                    Map<String, Object> props = kafkaProps(config, ProducerConfig.configNames());
                    props.putIfAbsent(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
                    props.putIfAbsent(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
                    producer = new KafkaProducer<>(props);
                }
                producer.send(new ProducerRecord<>(topic, event.getKey(), event.getValue()), (meta, error) -> {
                    if (callback != null) {
                        callback.onCompletion(error == null ? new IEventMetadata() { } : null, error, event);
                    }
                });
            } catch (KafkaException | IllegalStateException e) {
                throw new ServerException("send to dataset " + topic + " failed", e);
            }
        }

        @Override
        public synchronized void close() {
            if (consumer != null) {
                consumer.close();
                consumer = null;
            }
            if (producer != null) {
                producer.close();
                producer = null;
            }
            buffer.clear();
        }

        private Map<String, Object> consumerProps() {
            Map<String, Object> props = kafkaProps(config, ConsumerConfig.configNames());
            props.putIfAbsent(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
            props.putIfAbsent(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
            props.putIfAbsent(ConsumerConfig.GROUP_ID_CONFIG, "odae_" + topic);
            props.putIfAbsent(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
            props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);
            return props;
        }
    }

    private static final class FileConn implements IFileDatasetConn {
        private final String dataset;

        FileConn(String dataset) {
            this.dataset = dataset;
        }

        @Override
        public int sendEvent(FileEvent event, boolean append, boolean sync) throws IOException {
            File file = new File(event.getFilePath());
            byte[] body = Files.readAllBytes(file.toPath());
            URL url = new URL(Settings.gateway() + "/rest/odae/v1/datasets/"
                + URLEncoder.encode(dataset, StandardCharsets.UTF_8) + "/files?append=" + append + "&fileName="
                + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                int status = conn.getResponseCode();
                InputStream reply = status < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream()
                    : conn.getErrorStream();
                if (reply != null) {
                    reply.readAllBytes();
                    reply.close();
                }
                if (status != HttpURLConnection.HTTP_OK) {
                    LOGGER.error("upload {} to dataset {} (policy '{}') got HTTP {}", file, dataset,
                        event.getPolicyName(), status);
                    return 1;
                }
                return 0;
            } finally {
                conn.disconnect();
            }
        }

        @Override
        public void close() {
            // no resource held between uploads
        }
    }
}
