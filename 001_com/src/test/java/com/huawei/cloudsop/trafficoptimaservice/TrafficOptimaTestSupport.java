package com.huawei.cloudsop.trafficoptimaservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;

import stubs.PlatformStandIn;
import stubs.ServiceContainer;
import stubs.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.admin.OffsetSpec;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.TopicExistsException;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Shared test helpers of the trafficoptimaservice: the platform stand-in and the service, started once in this
 * process (NETSTREAM scene) on answers of the outside services that the tests make, HTTP calls through the gateway,
 * messages on Kafka, ODAE file datasets.
 */
public final class TrafficOptimaTestSupport {
    public static final ObjectMapper MAPPER = new ObjectMapper();

    /** the store folder that the block-flow code opens (fixed in MemoryDBLock) */
    private static final String BLOCKFLOW_DIR = "/dev/shm/blockflow";

    private static final String[] TOPICS = {"topic_nsm_traceblockflow", "topic_bgp_origin_route", "topic_inv_ribout"};

    /** consumer groups of the ODAE stream datasets that the service reads */
    private static final List<String> GROUPS = Arrays.asList("odae_topic_nsm_traceblockflow", "odae_topic_inv_ribout");

    private static ServiceContainer service;

    private TrafficOptimaTestSupport() {
    }

    /**
     * Starts the platform stand-in and the service once for all tests.
     *
     * @return the running service
     * @throws Exception when they can not start
     */
    public static synchronized ServiceContainer service() throws Exception {
        if (service != null) {
            return service;
        }
        Path dir = Files.createTempDirectory("trafficoptima");
        Path home = dir.resolve("home");
        System.setProperty("misara.home", home.toString());
        System.setProperty("misara.platform.data", dir.resolve("platform").toString());
        System.setProperty("misara.datasets", dir.resolve("datasets").toString());
        System.setProperty("misara.scene.netstream", "true");
        System.setProperty("lvs-virtual-ip", "127.0.0.1");
        new File(BLOCKFLOW_DIR).mkdirs();
        copyAppFiles(home);
        presetFiles(home);
        baseAnswers(prepareKafka());
        PlatformStandIn platform = PlatformStandIn.start(0);
        System.setProperty("misara.gateway", "http://127.0.0.1:" + platform.getPort());
        service = ServiceContainer.start("trafficoptimaservice", 0);
        return service;
    }

    /** @return a bean of the service's Spring context */
    public static <T> T bean(Class<T> type) throws Exception {
        return service().getContext().getBean(type);
    }

    private static void copyAppFiles(Path home) throws IOException {
        Path app = Files.isDirectory(Path.of("001_com", "app")) ? Path.of("001_com", "app") : Path.of("app");
        Files.createDirectories(home.resolve("etc"));
        for (String name : new String[] {"pluginadapter.json", "productcommparammodel.json"}) {
            Files.copy(app.resolve("etc").resolve(name), home.resolve("etc").resolve(name));
        }
    }

    /** Files of the service-and-certificate preset: its conf, the stores and their manifest. */
    private static void presetFiles(Path home) throws Exception {
        Path ssl = Files.createDirectories(home.resolve("etc/ssl/bgpribout"));
        Files.createDirectories(home.resolve("conf"));
        Files.writeString(home.resolve("conf/bgpribout_cert.json"), "{\"presetService\":{\"serviceName\":\"bgpribout\","
            + "\"port\":27453},\"presetCert\":{\"serviceName\":\"bgpribout\",\"truststore\":{\"password\":"
            + "\"${truststorePass}\",\"content\":\"${truststoreContent}\"},\"keystore\":{\"password\":"
            + "\"${keystorePass}\",\"content\":\"${keystoreContent}\"}}}");
        Files.writeString(ssl.resolve("trust.jks"), "TRUST-STORE");
        Files.writeString(ssl.resolve("server.p12"), "KEY-STORE");
        Files.writeString(ssl.resolve("manifest.json"), "{\"filelist\":{\"trust.jks\":{\"storePass\":\""
            + encrypt("trustPass1") + "\"},\"server.p12\":{\"storePass\":\"" + encrypt("keyPass2") + "\"}}}");
    }

    private static String encrypt(String plain) throws Exception {
        return new String(CipherManager.getInstance().encrypt(plain.toCharArray(), KeyType.SHARE, "sqm"));
    }

    /** Answers of the outside services that the service calls on its own (start, threads, scheduled syncs). */
    private static void baseAnswers(long localRibOffset) throws IOException {
        answer("GET", "/rest/misara/svc-sysconfig/v1/paraconfig",
            "[{\"fun\":\"CommonParams\",\"name\":\"icbc_trace_time\",\"value\":\"1\"}]");
        answer("POST", "/rest/plat/audit/v1/logs", "{}");
        answer("POST", "/rest/ies/driverrouter/v1/drivers/instance", "{\"retCode\":\"00000000\"}");
        answer("POST", "/rest/snbcertmgmt/v1/service", "{\"returnCode\":0}");
        answer("POST", "/rest/snbcertmgmt/v1/preseted-cert", "{\"returnCode\":0}");
        answer("POST", "/rest/iptrafficservice/v1/bgp-origin-route/unsubscribe", "{}");
        // the local RIB messages of this run start at the end of topic_bgp_origin_route
        answer("POST", "/rest/iptrafficservice/v1/bgp-origin-route/subscribe",
            "{\"output\":{\"offset\":" + localRibOffset + "}}");
        answer("GET", "/rest/ies/systemaccesspoint/v1/instance", "[{\"nativeId\":\"ipcrystal-1\"}]");
        answer("GET", "/rest/ies/driverrouter/v1/connector/url", "{\"data\":{\"url\":\"/rest/ies/connector/v1/message\"}}");
        // one monitored NE with two IP interfaces, and its 16-bit interface indexes
        answer("POST", "/rest/performancemonitorservice/v1/unifiedinstance/instance",
            "{\"total\":1,\"rowList\":[{\"res_ins_id\":\"ne-7\"}]}");
        answer("GET", "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/NE", "{\"errorCode\":0,"
            + "\"data\":{\"ne-7\":{\"showName\":\"PE-7\",\"ipAddress\":\"10.0.0.7\",\"commonuuid\":\"ne-common-7\"}}}");
        answer("GET", "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/IPInterface", "{\"errorCode\":0,"
            + "\"data\":{\"1001\":{\"showName\":\"GE0/0/1\",\"ipAddress\":\"10.1.1.1\",\"ifIndex\":7,\"commonuuid\":"
            + "\"if-common-1001\"},\"1002\":{\"showName\":\"GE0/0/2\",\"ipAddress\":\"10.1.2.1\",\"ifIndex\":8,"
            + "\"commonuuid\":\"if-common-1002\"}}}");
        answer("GET", "/rest/sqminventoryservice/v1/networkelements/ne-7",
            "{\"uuid\":\"ne-7\",\"systemIp\":{\"ip\":\"10.0.0.7\"},\"snmpProtocolPara\":{\"getCommunity\":\"public\"}}");
        answer("POST", "/rest/provisionservice/nescan/restype/Interface/status/resInfo", "{\"lstne\":[{\"neID\":\"ne-7\","
            + "\"resourceList\":[{\"resPortName\":\"GE0/0/1\",\"mapResAttribute\":{\"RES_MIB_INDEX16\":\"3\","
            + "\"RES_MIB_INDEX\":\"7\"}}]}]}");
        answer("GET", "/rest/iptrafficservice/v1/iptrafficoptimize/resource/if-topn", "{\"version\":5,\"total\":2,"
            + "\"ifTopns\":[{\"devIp\":\"10.0.0.7\",\"ifIndex\":\"7\",\"direction\":\"IN\",\"precision\":1},"
            + "{\"devIp\":\"10.0.0.7\",\"ifIndex\":\"8\",\"direction\":\"OUT\",\"precision\":5}]}");
        answer("GET", "/rest/iptrafficservice/v1/iptrafficoptimize/resource/custom-flows", "{\"timestamp\":1733800000000,"
            + "\"total\":1,\"datas\":[{\"flowId\":\"cf-1\",\"showName\":\"video\",\"srcType\":\"IP\",\"srcValue\":"
            + "\"10.8.0.0/16\",\"dstType\":\"AS\",\"dstValue\":\"65010\",\"trailDirection\":\"IN\"}]}");
        answer("POST", "/rest/anlyaijobservice/v1/taskinfolist",
            "{\"data\":{\"taskNum\":3,\"taskList\":[{\"taskName\":\"t1\"},{\"taskName\":\"t2\"},{\"taskName\":\"t3\"}]}}");
    }

    /**
     * The topics exist before the service subscribes (a consumer of a missing topic waits for its retry), and the
     * members that an earlier run left in the stream consumer groups have left (until then a new member gets no
     * partition).
     *
     * @return end offset of topic_bgp_origin_route
     */
    private static long prepareKafka() throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", Settings.kafka());
        try (Admin admin = Admin.create(props)) {
            for (String topic : TOPICS) {
                try {
                    admin.createTopics(Collections.singletonList(new NewTopic(topic, 1, (short) 1))).all().get();
                } catch (ExecutionException e) {
                    if (!(e.getCause() instanceof TopicExistsException)) {
                        throw e;
                    }
                }
            }
            await(90, () -> admin.describeConsumerGroups(GROUPS).all().get().values().stream()
                .allMatch(group -> group.members().isEmpty()));
            TopicPartition localRib = new TopicPartition("topic_bgp_origin_route", 0);
            return admin.listOffsets(Collections.singletonMap(localRib, OffsetSpec.latest())).partitionResult(localRib)
                .get().offset();
        }
    }

    /**
     * Writes an answer file of the platform stand-in.
     *
     * @param method HTTP method
     * @param path path (with /rest)
     * @param json answer
     * @throws IOException when it can not be written
     */
    public static void answer(String method, String path, String json) throws IOException {
        Path file = Path.of(Settings.platformData(), method + path + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /**
     * @param path path (with /rest)
     * @return the requests to that path that the platform stand-in got, as JSON lines (method, path, query, body)
     * @throws IOException when the log can not be read
     */
    public static List<JsonNode> requests(String path) throws IOException {
        Path log = Path.of(Settings.platformData(), "requests.log");
        List<JsonNode> found = new ArrayList<>();
        if (Files.exists(log)) {
            for (String line : Files.readAllLines(log)) {
                JsonNode request = MAPPER.readTree(line);
                if (path.equals(request.path("path").asText())) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /**
     * Sends messages to a Kafka topic.
     *
     * @param topic topic (ODAE stream dataset)
     * @param values message values
     * @throws Exception when Kafka fails
     */
    public static void send(String topic, String... values) throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", Settings.kafka());
        props.put("key.serializer", StringSerializer.class.getName());
        props.put("value.serializer", StringSerializer.class.getName());
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props)) {
            for (String value : values) {
                producer.send(new ProducerRecord<>(topic, value)).get();
            }
        }
    }

    /**
     * @param dataset ODAE file dataset
     * @return lines of the newest file uploaded to it, empty if none
     * @throws IOException when it can not be read
     */
    public static List<String> datasetLines(String dataset) throws IOException {
        Path root = Path.of(Settings.datasets(), "_DEFAULT", dataset, "default");
        if (!Files.isDirectory(root)) {
            return Collections.emptyList();
        }
        try (Stream<Path> versions = Files.list(root)) {
            List<Path> sorted = versions.filter(p -> p.getFileName().toString().matches("\\d+"))
                .sorted((a, b) -> Integer.parseInt(b.getFileName().toString())
                    - Integer.parseInt(a.getFileName().toString()))
                .collect(Collectors.toList());
            if (sorted.isEmpty()) {
                return Collections.emptyList();
            }
            return Files.readAllLines(sorted.get(0).resolve(dataset + ".csv"));
        }
    }

    /**
     * Waits until a value is there (not null, not empty, not false).
     *
     * @param seconds longest wait
     * @param value what to wait for
     * @return the last value
     * @throws Exception when the value fails
     */
    public static <T> T await(int seconds, Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        T result = value.call();
        while (!present(result) && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            result = value.call();
        }
        return result;
    }

    private static boolean present(Object value) {
        return value != null && !Boolean.FALSE.equals(value) && !(value instanceof List && ((List<?>) value).isEmpty())
            && !(value instanceof Map && ((Map<?, ?>) value).isEmpty());
    }

    /**
     * Calls a path (starting with /rest) through the platform gateway.
     *
     * @param method HTTP method
     * @param path path and query
     * @param body JSON body or null
     * @return status and body
     * @throws Exception when the call fails
     */
    public static Reply call(String method, String path, String body) throws Exception {
        service();
        HttpURLConnection conn = (HttpURLConnection) new URL(Settings.gateway() + path).openConnection();
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(text);
            }
        }
        return new Reply(status, text.toString(StandardCharsets.UTF_8));
    }

    /** HTTP status and body of one call. */
    public static final class Reply {
        public final int status;

        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public JsonNode json() throws IOException {
            return MAPPER.readTree(body);
        }

        @Override
        public String toString() {
            return status + " " + body;
        }
    }
}
