/*
 * Stand-in for the ODAE stream engine (the host of the ODAE Spark-streaming plugins): reads a pipeline
 * description, runs its @Plugin stages on a local Spark streaming context and stops after the batches asked for.
 */
package stubs;

import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.analytics.ISparkStreamAnalytics;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Port;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataInput;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataOutput;
import com.huawei.cloudsop.odaehelper.plugin.stage.sink.ISparkStreamSink;
import com.huawei.cloudsop.odaehelper.plugin.stage.source.ISparkStreamSource;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.spark.SparkConf;
import org.apache.spark.streaming.Durations;
import org.apache.spark.streaming.api.java.JavaStreamingContext;
import org.apache.spark.streaming.scheduler.BatchInfo;
import org.apache.spark.streaming.scheduler.StreamingListener;
import org.apache.spark.streaming.scheduler.StreamingListenerBatchCompleted;
import org.apache.spark.streaming.scheduler.StreamingListenerOutputOperationCompleted;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * Runs one pipeline. Description (JSON):
 * <pre>
 * {"name": "p1", "batchInterval": "1s", "conf": {"spark conf key": "value"},
 *  "stages": [{"name": "src", "plugin": "CustomDelaySource", "properties": {"topic": "in"}}, ...],
 *  "links": [{"from": "src.output", "to": ["sink.input"], "schema": [{"name": "id", "type": "string"}]}]}
 * </pre>
 * Stages are listed in flow order (sources, analytics, sinks). A link joins one output port to input ports and
 * carries the schema of its records; a link without "from" only gives input ports their schema. The batch
 * interval is also set as Spark setting and stage property "batchInterval". The Hadoop default file system maps
 * /srv/bigdata/datasets onto Settings.datasets() (other paths: the local disk).
 */
public final class OdaeHost {
    private static final Logger LOGGER = LoggerFactory.getLogger(OdaeHost.class);

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final String DATASETS = "/srv/bigdata/datasets";

    private static final long START_TIMEOUT_MS = 60000L;

    private final JavaStreamingContext jsc;

    private final List<Object> stages = new ArrayList<>();

    private final Map<Long, Long> batches = new ConcurrentSkipListMap<>();

    private final List<String> failures = new CopyOnWriteArrayList<>();

    private OdaeHost(JsonNode pipeline) throws ReflectiveOperationException {
        String interval = pipeline.path("batchInterval").asText("15s");
        SparkConf conf = new SparkConf().setMaster("local[2]")
            .setAppName(pipeline.path("name").asText("odae-pipeline"))
            .set("spark.ui.enabled", "false")
            .set("spark.driver.host", "127.0.0.1")
            .set("spark.driver.bindAddress", "127.0.0.1")
            .set("batchInterval", interval)
            .set("spark.hadoop.fs.defaultFS", "viewfs://default/")
            .set("spark.hadoop.fs.viewfs.mounttable.default.link." + DATASETS,
                "file://" + new File(Settings.datasets()).getAbsolutePath())
            .set("spark.hadoop.fs.viewfs.mounttable.default.linkFallback", "file:///")
            .set("spark.hadoop.fs.viewfs.impl.disable.cache", "true");
        pipeline.path("conf").fields().forEachRemaining(e -> conf.set(e.getKey(), e.getValue().asText()));
        jsc = new JavaStreamingContext(conf, Durations.seconds(Long.parseLong(interval.replace("s", ""))));
        jsc.addStreamingListener(new BatchListener());
        try {
            build(pipeline, interval);
        } catch (ReflectiveOperationException | RuntimeException e) {
            jsc.stop(true, false);
            throw e;
        }
    }

    /**
     * Runs a pipeline file for some batches: {@code OdaeHost <pipeline.json> [batches]} (default 10).
     *
     * @param args pipeline file, number of batches
     * @throws Exception when the pipeline cannot run
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: OdaeHost <pipeline.json> [batches]");
            System.exit(2);
        }
        String json = new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8);
        int count = args.length > 1 ? Integer.parseInt(args[1]) : 10;
        OdaeHost host = start(json);
        try {
            host.awaitBatches(count, START_TIMEOUT_MS + count * 60000L);
        } finally {
            host.stop();
        }
        host.batches.forEach((time, records) -> System.out.println("batch " + time + ": " + records + " records read"));
    }

    /**
     * Builds the pipeline and starts streaming.
     *
     * @param pipelineJson the pipeline description
     * @return the running host
     * @throws IOException when the description is no JSON
     * @throws ReflectiveOperationException when a stage cannot be created or wired
     */
    public static OdaeHost start(String pipelineJson) throws IOException, ReflectiveOperationException {
        OdaeHost host = new OdaeHost(MAPPER.readTree(pipelineJson));
        host.jsc.start();
        LOGGER.warn("pipeline started with {} stages", host.stages.size());
        return host;
    }

    /**
     * Waits until some batches are complete.
     *
     * @param count number of completed batches
     * @param timeoutMs longest wait
     * @throws InterruptedException when interrupted
     * @throws TimeoutException when the batches did not complete in time
     */
    public void awaitBatches(int count, long timeoutMs) throws InterruptedException, TimeoutException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (batches) {
            while (batches.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new TimeoutException(batches.size() + " of " + count + " batches done");
                }
                batches.wait(left);
            }
        }
        if (!failures.isEmpty()) {
            throw new IllegalStateException("pipeline jobs failed: " + failures);
        }
    }

    /** @return completed batches so far: batch time (ms) to the number of records the inputs read in it */
    public Map<Long, Long> batches() {
        return new HashMap<>(batches);
    }

    /** Stops streaming and Spark, then closes the stages. */
    public void stop() {
        jsc.stop(true, false);
        for (Object stage : stages) {
            if (stage instanceof ISparkStreamSource) {
                ((ISparkStreamSource) stage).close();
            } else if (stage instanceof ISparkStreamAnalytics) {
                ((ISparkStreamAnalytics) stage).close();
            } else {
                ((ISparkStreamSink) stage).close();
            }
        }
    }

    private void build(JsonNode pipeline, String interval) throws ReflectiveOperationException {
        Map<String, Class<?>> plugins = plugins();
        Map<String, Link> ports = new HashMap<>();
        for (JsonNode link : pipeline.path("links")) {
            Link data = new Link(MAPPER.convertValue(link.path("schema"), SchemaField[].class));
            if (link.has("from")) {
                ports.put(link.get("from").asText(), data);
            }
            link.path("to").forEach(to -> ports.put(to.asText(), data));
        }
        for (JsonNode node : pipeline.path("stages")) {
            String name = node.path("name").asText();
            Class<?> type = plugins.get(node.path("plugin").asText());
            if (type == null) {
                throw new IllegalArgumentException("no @Plugin named " + node.path("plugin").asText());
            }
            Object stage = type.getDeclaredConstructor().newInstance();
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Port port = field.getAnnotation(Port.class);
                    if (port != null) {
                        Link link = ports.get(name + "." + port.name());
                        if (link == null) {
                            throw new IllegalArgumentException("port " + name + "." + port.name() + " is not wired");
                        }
                        field.setAccessible(true);
                        field.set(stage, link);
                    }
                }
            }
            Map<String, String> props = new HashMap<>();
            node.path("properties").fields().forEachRemaining(e -> props.put(e.getKey(), e.getValue().asText()));
            props.putIfAbsent("batchInterval", interval);
            StageConf stageConf = new StageConf(name, props);
            if (stage instanceof ISparkStreamSource) {
                ((ISparkStreamSource) stage).initializePlugin(stageConf);
            } else if (stage instanceof ISparkStreamAnalytics) {
                ((ISparkStreamAnalytics) stage).initializePlugin(stageConf);
            } else {
                ((ISparkStreamSink) stage).initializePlugin(stageConf);
            }
            stages.add(stage);
        }
        for (Object stage : stages) {
            if (stage instanceof ISparkStreamSource) {
                ((ISparkStreamSource) stage).init(jsc);
                ((ISparkStreamSource) stage).read();
            } else if (stage instanceof ISparkStreamAnalytics) {
                ((ISparkStreamAnalytics) stage).transform();
            } else {
                ((ISparkStreamSink) stage).save();
            }
        }
    }

    private static Map<String, Class<?>> plugins() throws ClassNotFoundException {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Plugin.class));
        Map<String, Class<?>> plugins = new HashMap<>();
        for (BeanDefinition bean : scanner.findCandidateComponents("com.huawei")) {
            Class<?> type = Class.forName(bean.getBeanClassName());
            plugins.put(type.getAnnotation(Plugin.class).name(), type);
        }
        return plugins;
    }

    /**
     * The data of one link: the output port of one stage and the input ports of others.
     */
    private static final class Link implements IDataInput<Object>, IDataOutput<Object>, Serializable {
        private static final long serialVersionUID = 1L;

        private final SchemaField[] schema;

        private transient Object data;

        Link(SchemaField[] schema) {
            this.schema = schema;
        }

        @Override
        public Object getData() {
            return data;
        }

        @Override
        public SchemaField[] getSchema() {
            return schema.clone();
        }

        @Override
        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Name and properties of one stage.
     */
    private static final class StageConf implements IStageConfiguration, Serializable {
        private static final long serialVersionUID = 1L;

        private final String name;

        private final Map<String, String> properties;

        StageConf(String name, Map<String, String> properties) {
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String getStageName() {
            return name;
        }

        @Override
        public Map<String, String> getProperties() {
            return properties;
        }
    }

    /**
     * Counts completed batches and keeps failed jobs.
     */
    private final class BatchListener implements StreamingListener {
        @Override
        public void onBatchCompleted(StreamingListenerBatchCompleted completed) {
            BatchInfo info = completed.batchInfo();
            synchronized (batches) {
                batches.put(info.batchTime().milliseconds(), info.numRecords());
                batches.notifyAll();
            }
        }

        @Override
        public void onOutputOperationCompleted(StreamingListenerOutputOperationCompleted completed) {
            if (completed.outputOperationInfo().failureReason().isDefined()) {
                String reason = completed.outputOperationInfo().failureReason().get();
                LOGGER.error("job failed: {}", reason);
                failures.add(reason);
            }
        }
    }
}
