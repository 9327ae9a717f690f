package com.huawei.misara.odaehelper.plugin;

import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;

import stubs.Settings;

/**
 * Test helpers of the plugins: pipeline descriptions for stubs.OdaeHost, Kafka topics, CSV datasets.
 */
public final class PipelineKit {
    public static final ObjectMapper MAPPER = new ObjectMapper();

    /** Fields of the flow perf records the traffic sinks read. */
    public static final String[] PERF = {"dev_ip:string", "direction:int", "input_snmp:long", "output_snmp:long",
        "ipv4_src_addr:string", "ipv4_dst_addr:string", "ipv6_src_addr:string", "ipv6_dst_addr:string",
        "inBytesInPeriod:long", "sampling_interval:int", "index_length:int", "time_id:long", "flow_bytes_rate:double"};

    private PipelineKit() {
    }

    /** @return a new topic (one partition) with a unique name */
    public static String topic(String name) throws Exception {
        String topic = "odae-test-" + name + "-" + System.nanoTime();
        try (Admin admin = Admin.create(Map.of("bootstrap.servers", Settings.kafka()))) {
            admin.createTopics(List.of(new NewTopic(topic, 1, (short) 1))).all().get();
        }
        return topic;
    }

    /** @return the next offset of partition 0 of a topic, made when missing */
    public static long end(String topic) throws Exception {
        try (Admin admin = Admin.create(Map.of("bootstrap.servers", Settings.kafka()))) {
            if (!admin.listTopics().names().get().contains(topic)) {
                admin.createTopics(List.of(new NewTopic(topic, 1, (short) 1))).all().get();
            }
        }
        try (KafkaConsumer<String, String> consumer = consumer()) {
            TopicPartition tp = new TopicPartition(topic, 0);
            return consumer.endOffsets(Collections.singletonList(tp)).get(tp);
        }
    }

    /** @return a stage: name, plugin class (the pipeline names its @Plugin name), properties "key=value" */
    public static ObjectNode stage(String name, Class<?> plugin, String... props) {
        ObjectNode stage = MAPPER.createObjectNode().put("name", name)
            .put("plugin", plugin.getAnnotation(Plugin.class).name());
        ObjectNode properties = stage.putObject("properties");
        for (String prop : props) {
            properties.put(prop.substring(0, prop.indexOf('=')), prop.substring(prop.indexOf('=') + 1));
        }
        return stage;
    }

    /** @return a link from an output port (null: none) to an input port, fields "name:type" */
    public static ObjectNode link(String from, String to, String... fields) {
        ObjectNode link = MAPPER.createObjectNode();
        if (from != null) {
            link.put("from", from);
        }
        link.putArray("to").add(to);
        ArrayNode schema = link.putArray("schema");
        for (String field : fields) {
            schema.addObject().put("name", field.split(":")[0]).put("type", field.split(":")[1]);
        }
        return link;
    }

    /** @return a pipeline of 1 s batches */
    public static String pipeline(List<ObjectNode> stages, List<ObjectNode> links) {
        ObjectNode pipeline = MAPPER.createObjectNode().put("name", "test").put("batchInterval", "1s");
        pipeline.putArray("stages").addAll(stages);
        pipeline.putArray("links").addAll(links);
        return pipeline.toString();
    }

    /** Sends message values (no key) and waits until the broker has them. */
    public static void send(String topic, String... values) throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", Settings.kafka());
        try (KafkaProducer<String, String> producer =
            new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            for (String value : values) {
                producer.send(new ProducerRecord<>(topic, value)).get();
            }
        }
    }

    /** @return the records of partition 0 from an offset, once there are at least count or the time is up */
    public static List<ConsumerRecord<String, String>> read(String topic, long from, int count, long timeoutMs) {
        List<ConsumerRecord<String, String>> records = new ArrayList<>();
        try (KafkaConsumer<String, String> consumer = consumer()) {
            TopicPartition tp = new TopicPartition(topic, 0);
            consumer.assign(Collections.singletonList(tp));
            consumer.seek(tp, from);
            long end = System.currentTimeMillis() + timeoutMs;
            while (records.size() < count && System.currentTimeMillis() < end) {
                consumer.poll(Duration.ofMillis(200)).forEach(records::add);
            }
        }
        return records;
    }

    /** @return the records of a topic from an offset whose dev_ip is the given one, as maps */
    public static List<Map<String, Object>> rows(String topic, long from, String devIp, int count, long timeoutMs)
        throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ConsumerRecord<String, String> record : read(topic, from, count, timeoutMs)) {
            Map<String, Object> row = json(record.value());
            if (devIp.equals(row.get("dev_ip"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** @return a JSON object as map */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> json(String text) throws Exception {
        return MAPPER.readValue(text, Map.class);
    }

    /**
     * Writes a complete CSV file dataset version as ODAE keeps it: _DEFAULT/name/default/version/name.csv, _SUCCESS.
     * The plugins cache inventories per folder and version for the JVM: each test uses a version of its own.
     */
    public static void dataset(Path root, String name, int version, String... lines) throws Exception {
        Path folder = Files.createDirectories(root.resolve("_DEFAULT/" + name + "/default/" + version));
        Files.write(folder.resolve(name + ".csv"), List.of(lines));
        Files.createFile(folder.resolve("_SUCCESS"));
    }

    private static KafkaConsumer<String, String> consumer() {
        return new KafkaConsumer<>(Map.of("bootstrap.servers", Settings.kafka()), new StringDeserializer(),
            new StringDeserializer());
    }
}
