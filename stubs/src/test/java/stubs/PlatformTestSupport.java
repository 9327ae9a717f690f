/*
 * Test support shared by the modules' tests (the test-jar of stubs): the platform stand-in in this process with its
 * answer files and request log, calls through its gateway, bounded waits, Kafka, PostgreSQL, ODAE file datasets and
 * the pipelines of stubs.OdaeHost.
 */
package stubs;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.TopicExistsException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Shared test helpers (static, failures thrown unchecked). As a JUnit extension in a @RegisterExtension field it
 * runs a platform stand-in on temporary folders: one for the class when the field is static, one per test otherwise.
 */
public final class PlatformTestSupport implements BeforeAllCallback, AfterAllCallback, BeforeEachCallback,
    AfterEachCallback {
    /** JSON of the answers and requests. */
    public static final ObjectMapper MAPPER = new ObjectMapper();

    /** databases made fresh in this process */
    private static final Set<String> FRESH = new HashSet<>();

    private Path dir;

    private PlatformStandIn platform;

    private boolean perTest;

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        open();
    }

    @Override
    public void beforeEach(ExtensionContext context) throws Exception {
        if (platform == null) {
            perTest = true;
            open();
        }
    }

    @Override
    public void afterEach(ExtensionContext context) throws Exception {
        if (perTest) {
            close();
        }
    }

    @Override
    public void afterAll(ExtensionContext context) throws Exception {
        close();
    }

    private void open() throws Exception {
        dir = Files.createTempDirectory("platform");
        platform = startPlatform(dir);
    }

    private void close() throws Exception {
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } finally {
            platform.stop();
            platform = null;
        }
    }

    /**
     * Starts the platform stand-in on a free port with its data in dir/platform and the ODAE file datasets in
     * dir/datasets, and points misara.platform.data, misara.datasets and misara.gateway at them.
     *
     * @param dir folder of this test run
     * @return the running stand-in
     * @throws Exception when it can not start
     */
    public static PlatformStandIn startPlatform(Path dir) throws Exception {
        System.setProperty("misara.platform.data", dir.resolve("platform").toString());
        System.setProperty("misara.datasets", dir.resolve("datasets").toString());
        PlatformStandIn platform = PlatformStandIn.start(0);
        System.setProperty("misara.gateway", "http://127.0.0.1:" + platform.getPort());
        return platform;
    }

    /** Writes the answer (JSON text, or an object written as JSON) of every call of METHOD path. */
    public static void answer(String method, String path, Object answer) {
        answer(method, path, 0, answer);
    }

    /** Writes the answer of the n-th call of METHOD path (the last numbered one answers the later calls; 0: all). */
    public static void answer(String method, String path, int n, Object answer) {
        write(method + path + (n > 0 ? "." + n : ""), answer);
    }

    /** Writes the answers of METHOD path by content: the first entry (see when) that matches the request answers. */
    public static void answerMatch(String method, String path, List<Map<String, Object>> entries) {
        write(method + path + ".match", entries);
    }

    /** @return an entry of answerMatch: the answer to a request whose decoded query or body contains all texts */
    public static Map<String, Object> when(Object answer, String... texts) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("contains", Arrays.asList(texts));
        entry.put("answer", answer instanceof String ? json((String) answer) : answer);
        return entry;
    }

    /** Puts an entry (see when) first in the answers by content of METHOD path, in place of one with its texts. */
    public static synchronized void addMatch(String method, String path, Map<String, Object> entry) {
        Path file = Path.of(Settings.platformData(), method + path + ".match.json");
        List<Map<String, Object>> entries = new ArrayList<>();
        try {
            if (Files.exists(file)) {
                entries.addAll(read(Files.readString(file), new TypeReference<List<Map<String, Object>>>() { }));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        entries.removeIf(e -> e.get("contains").equals(entry.get("contains")));
        entries.add(0, entry);
        answerMatch(method, path, entries);
    }

    private static void write(String name, Object answer) {
        Path file = Path.of(Settings.platformData(), name + ".json");
        try {
            Files.createDirectories(file.getParent());
            // written aside and moved in: the stand-in never reads half a file
            Path part = Files.createTempFile(file.getParent(), "answer", ".part");
            Files.writeString(part, answer instanceof String ? (String) answer : MAPPER.writeValueAsString(answer));
            Files.move(part, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** @return the requests the platform stand-in got, in order, as logged: method, path, query, body, headers */
    public static List<Map<String, Object>> requests() {
        Path log = Path.of(Settings.platformData(), "requests.log");
        try {
            String text = Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
            // a line still being written is left for the next look
            return text.substring(0, text.lastIndexOf('\n') + 1).lines().map(PlatformTestSupport::map)
                .collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** @return whether the platform stand-in got a request of METHOD path whose query or body contains all texts */
    public static boolean requested(String method, String path, String... texts) {
        return requests(path).stream().anyMatch(r -> method.equals(r.get("method")) && Arrays.stream(texts)
            .allMatch(t -> (r.get("query") + "\n" + r.get("body")).contains(t)));
    }

    /** @return the requests the platform stand-in got for a path, in order */
    public static List<Map<String, Object>> requests(String path) {
        return requests().stream().filter(r -> path.equals(r.get("path"))).collect(Collectors.toList());
    }

    /** @return the decoded query parameters of the requests for a path, in order */
    public static List<Map<String, String>> queries(String path) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, Object> request : requests(path)) {
            Map<String, String> params = new LinkedHashMap<>();
            String query = (String) request.get("query");
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            result.add(params);
        }
        return result;
    }

    /** @return the body of the n-th request for a path */
    public static String body(String path, int n) {
        return (String) requests(path).get(n).get("body");
    }

    /**
     * Calls a path (with /rest and the query) through the platform gateway.
     *
     * @param method HTTP method
     * @param path path and query
     * @param body JSON body or null
     * @param headers request headers: name, value, ...
     * @return status and body
     */
    public static Reply call(String method, String path, String body, String... headers) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Settings.gateway() + path).openConnection();
            conn.setRequestMethod(method);
            for (int i = 0; i + 1 < headers.length; i += 2) {
                conn.setRequestProperty(headers[i], headers[i + 1]);
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new Reply(status, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Waits until a value is there: not null, not false, not an empty list or map.
     *
     * @param seconds longest wait
     * @param value what to wait for
     * @return the last value
     */
    public static <T> T await(int seconds, Callable<T> value) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        T result = get(value);
        while (!present(result) && System.currentTimeMillis() < end) {
            pause(500);
            result = get(value);
        }
        return result;
    }

    private static <T> T get(Callable<T> value) {
        try {
            return value.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean present(Object value) {
        return value != null && !Boolean.FALSE.equals(value) && !(value instanceof List && ((List<?>) value).isEmpty())
            && !(value instanceof Map && ((Map<?, ?>) value).isEmpty());
    }

    /** Sleeps. */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** @return JSON text as a tree */
    public static JsonNode json(String text) {
        try {
            return MAPPER.readTree(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** @return a JSON object as a map */
    public static Map<String, Object> map(String text) {
        return read(text, new TypeReference<Map<String, Object>>() { });
    }

    /** @return JSON text read as the given type */
    public static <T> T read(String text, TypeReference<T> type) {
        try {
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sends message values (no key) to a topic and waits until the broker has them. */
    public static void send(String topic, String... values) {
        try (KafkaProducer<String, String> producer =
            new KafkaProducer<>(kafka(), new StringSerializer(), new StringSerializer())) {
            for (String value : values) {
                producer.send(new ProducerRecord<>(topic, value)).get();
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException("send to " + topic + " failed", e);
        }
    }

    /** Creates a topic of one partition unless it is there. */
    public static void createTopic(String topic) {
        try (Admin admin = Admin.create(kafka())) {
            admin.createTopics(List.of(new NewTopic(topic, 1, (short) 1))).all().get();
        } catch (ExecutionException e) {
            if (!(e.getCause() instanceof TopicExistsException)) {
                throw new IllegalStateException("topic " + topic + " not created", e);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return a new topic (one partition) with a unique name */
    public static String topic(String name) {
        String topic = "odae-test-" + name + "-" + System.nanoTime();
        createTopic(topic);
        return topic;
    }

    /** @return the next offset of partition 0 of a topic, created when missing */
    public static long end(String topic) {
        try (KafkaConsumer<String, String> consumer = consumer()) {
            if (!consumer.listTopics().containsKey(topic)) {
                createTopic(topic);
            }
            TopicPartition tp = new TopicPartition(topic, 0);
            return consumer.endOffsets(List.of(tp)).get(tp);
        }
    }

    /** @return the records of partition 0 from an offset, once there are at least count or the time is up */
    public static List<ConsumerRecord<String, String>> read(String topic, long from, int count, long timeoutMs) {
        List<ConsumerRecord<String, String>> records = new ArrayList<>();
        try (KafkaConsumer<String, String> consumer = consumer()) {
            TopicPartition tp = new TopicPartition(topic, 0);
            consumer.assign(List.of(tp));
            consumer.seek(tp, from);
            long end = System.currentTimeMillis() + timeoutMs;
            while (records.size() < count && System.currentTimeMillis() < end) {
                consumer.poll(Duration.ofMillis(200)).forEach(records::add);
            }
        }
        return records;
    }

    private static KafkaConsumer<String, String> consumer() {
        return new KafkaConsumer<>(kafka(), new StringDeserializer(), new StringDeserializer());
    }

    private static Map<String, Object> kafka() {
        return Map.of("bootstrap.servers", Settings.kafka());
    }

    /** Runs SQL statements on a PostgreSQL database. */
    public static void sql(String database, String... statements) {
        try (Connection conn = connect(database); Statement statement = conn.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives a service's database a fresh start, once in this process: dropped, then created with its schema as the
     * service's own first use does (the MapperManager stand-in opening the datasource).
     */
    public static synchronized void freshDatabase(String database) {
        if (FRESH.add(database)) {
            sql("postgres", "drop database if exists \"" + database + "\" with (force)");
        }
        MapperManager manager = new MapperManager();
        manager.setDatasource(database);
        manager.getSqlSession();
    }

    /** @return the rows of a query (with its parameters) on a PostgreSQL database: column label to text */
    public static List<Map<String, String>> rows(String database, String query, Object... args) {
        List<Map<String, String>> rows = new ArrayList<>();
        try (Connection conn = connect(database); PreparedStatement statement = conn.prepareStatement(query)) {
            for (int i = 0; i < args.length; i++) {
                statement.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = statement.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int c = 1; c <= meta.getColumnCount(); c++) {
                        row.put(meta.getColumnLabel(c), rs.getString(c));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static Connection connect(String database) throws SQLException {
        return DriverManager.getConnection(Settings.dbUrl(database), Settings.dbUser(), Settings.dbPassword());
    }

    /** @return the texts of the files uploaded to an ODAE file dataset, newest version first */
    public static List<String> uploads(String dataset) {
        File[] versions = new File(Settings.datasets(), "_DEFAULT/" + dataset + "/default")
            .listFiles(f -> f.getName().matches("\\d+"));
        List<String> texts = new ArrayList<>();
        if (versions == null) {
            return texts;
        }
        Arrays.sort(versions, Comparator.comparingInt((File f) -> Integer.parseInt(f.getName())).reversed());
        for (File version : versions) {
            File[] files = version.listFiles(f -> !"_SUCCESS".equals(f.getName()));
            for (File file : files == null ? new File[0] : files) {
                try {
                    texts.add(Files.readString(file.toPath()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return texts;
    }

    /** @return the lines of the newest file uploaded to an ODAE file dataset, none when there is none */
    public static List<String> datasetLines(String dataset) {
        List<String> uploads = uploads(dataset);
        return uploads.isEmpty() ? List.of() : uploads.get(0).lines().collect(Collectors.toList());
    }

    /** Writes an ODAE file dataset version as stubs.OdaeHost reads it: root/_DEFAULT/name/default/version/name.csv. */
    public static void dataset(Path root, String name, int version, boolean success, String... lines) {
        try {
            Path folder = Files.createDirectories(root.resolve("_DEFAULT/" + name + "/default/" + version));
            Files.write(folder.resolve(name + ".csv"), List.of(lines));
            if (success) {
                Files.createFile(folder.resolve("_SUCCESS"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** @return a pipeline stage of stubs.OdaeHost: name, plugin class (named by its @Plugin), properties "key=value" */
    public static ObjectNode stage(String name, Class<?> plugin, String... props) {
        ObjectNode stage = MAPPER.createObjectNode().put("name", name)
            .put("plugin", plugin.getAnnotation(Plugin.class).name());
        ObjectNode properties = stage.putObject("properties");
        for (String prop : props) {
            properties.put(prop.substring(0, prop.indexOf('=')), prop.substring(prop.indexOf('=') + 1));
        }
        return stage;
    }

    /** @return a pipeline link from an output port (null: none) to an input port, fields "name:type" */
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

    /** HTTP status and body of one call. */
    public static final class Reply {
        /** HTTP status. */
        public final int status;

        /** body text. */
        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** @return the body as JSON */
        public JsonNode json() {
            return PlatformTestSupport.json(body);
        }

        @Override
        public String toString() {
            return status + " " + body;
        }
    }
}
