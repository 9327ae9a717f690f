package com.huawei.cloudsop.applicationcollectorservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;

import stubs.PlatformStandIn;
import stubs.ServiceContainer;
import stubs.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Shared test helpers of the applicationcollectorservice: the platform stand-in and the service, started once in
 * this process on a small network the tests make (OLT "olt-1" and BRAS "bras-1" in the inventory, their device
 * answers in the collector data folder, users in the RM table), HTTP calls through the gateway, SQL, Kafka.
 */
public final class ApplicationCollectorTestSupport {
    public static final ObjectMapper MAPPER = new ObjectMapper();

    /** the inventory query path that every NE / ONU / port query of the service posts to */
    public static final String INV_QUERY = "/rest/perfinvolapanlyservice/v1/invdata/query";

    /** the inventory of the NEs: the OLT and the BRAS */
    public static final String NE_INVENTORY = "{\"mark\":\"\",\"pageSize\":1000,\"invdata\":{"
        + "\"olt-1\":{\"uuid\":\"olt-1\",\"showName\":\"OLT-A\",\"ipAddress\":\"10.0.0.1\",\"deviceRole\":\"OLT\","
        + "\"typeId\":\"MA5800\",\"commonuuid\":\"mc-olt-1\",\"status\":\"0\"},"
        + "\"bras-1\":{\"uuid\":\"bras-1\",\"showName\":\"BRAS-A\",\"ipAddress\":\"10.0.0.9\",\"deviceRole\":\"BRAS\","
        + "\"typeId\":\"ME60\",\"commonuuid\":\"mc-bras-1\",\"status\":\"0\"}}}";

    private static ServiceContainer service;

    private static long startMillis;

    private ApplicationCollectorTestSupport() {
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
        folders();
        baseAnswers();
        PlatformStandIn platform = PlatformStandIn.start(0);
        System.setProperty("misara.gateway", "http://127.0.0.1:" + platform.getPort());
        startMillis = System.currentTimeMillis();
        service = ServiceContainer.start("applicationcollectorservice", 0);
        sql("delete from tbl_rmdata_delete_inventory");
        config("scene", "1", "pollingStatus", "1", "rmCacheSwitch", "2", "invState", "1");
        resetRmData();
        // the NE cache loads on its first miss; the device calls find the collector ids there
        NeDataBuf.instance().getNeInfoByUUID("olt-1");
        waitFor(() -> "mc-olt-1".equals(NeDataBuf.instance().getNeMcIdByNeDevId("olt-1")), 30);
        return service;
    }

    /** Points the settings of the service and the stand-ins at folders of this test run, once. */
    private static synchronized void folders() throws IOException {
        if (System.getProperty("misara.collector.data", "").contains("applicationcollector")) {
            return;
        }
        Path dir = Files.createTempDirectory("applicationcollector");
        Path home = dir.resolve("home");
        Files.createDirectories(home.resolve("etc/resource/invexport"));
        System.setProperty("misara.home", home.toString());
        System.setProperty("misara.platform.data", dir.resolve("platform").toString());
        System.setProperty("misara.collector.data", dir.resolve("collector").toString());
        System.setProperty("misara.datasets", dir.resolve("datasets").toString());
    }

    /** @return when the service was started (ms) */
    public static long startMillis() {
        return startMillis;
    }

    /** @return a bean of the service's Spring context */
    public static <T> T bean(Class<T> type) throws Exception {
        return service().getContext().getBean(type);
    }

    /** Answers of the outside services that the jobs call. */
    private static void baseAnswers() throws IOException {
        answer("POST", INV_QUERY, NE_INVENTORY);
        answer("GET", "/rest/videoexpanalyseservice/v1/neinvmgr/accessedgerelations",
            "[{\"aEndNeUuid\":\"olt-1\",\"aEndPortUuid\":\"olt-1-up\",\"aEndNeName\":\"OLT-A\",\"aEndIp\":\"10.0.0.1\","
                + "\"zEndNeUuid\":\"bras-1\",\"zEndPortUuid\":\"bras-1-p1\"}]");
        answer("POST", "/rest/trafficinvcollectorservice/v1/inv/action/subscribe", "\"NCE_Anly_Inv\"");
        answer("POST", "/rest/videoexpanalyseservice/v1/neinvmgr/status/sync", "{}");
    }

    /**
     * Puts the users of the RM table back: user1 and user2 on OLT-A PON 0/1/0 (ONT 5, 6), user3 on PON 0/1/1.
     *
     * @throws Exception when the database fails
     */
    public static void resetRmData() throws Exception {
        sql("delete from tbl_rmdata_info",
            "insert into tbl_rmdata_info (user_uuid, band_account, user_type, port_type, olt, olt_ne_ip, olt_uuid, "
                + "pon_port, ont_id, ont_mac, sn, lo_id, ontalias, updatetime) values "
                + "('u-1', 'user1', 'PPPoE', 'GPON', 'OLT-A', '10.0.0.1', 'olt-1', 'GPON 0/1/0', '5', '00e0-fc11-2233', "
                + "'HWTC00000001', 'loid-1', 'home-1', 1), "
                + "('u-2', 'user2', 'PPPoE', 'GPON', 'OLT-A', '10.0.0.1', 'olt-1', 'GPON 0/1/0', '6', '00e0-fc11-4455', "
                + "'HWTC00000002', 'loid-2', 'home-2', 1), "
                + "('u-3', 'user3', 'PPPoE', 'GPON', 'OLT-A', '10.0.0.1', 'olt-1', 'GPON 0/1/1', '1', '00e0-fc11-6677', "
                + "'HWTC00000003', 'loid-3', 'home-3', 1)");
    }

    /**
     * Sets key/value settings through the service (database and cache).
     *
     * @param keyValues key, value, key, value, ...
     * @throws Exception when the call fails
     */
    public static void config(String... keyValues) throws Exception {
        List<Map<String, String>> entries = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("attrName", keyValues[i]);
            entry.put("attrValue", keyValues[i + 1]);
            entries.add(entry);
        }
        Reply reply = call("PUT", "/rest/applicationcollectorservice/v1/config", MAPPER.writeValueAsString(entries));
        if (reply.status != 200) {
            throw new IllegalStateException("config not set: " + reply.body);
        }
    }

    /**
     * Writes an answer file of the platform stand-in.
     *
     * @param method HTTP method
     * @param path request path
     * @param json the answer
     * @throws IOException when it can not be written
     */
    public static void answer(String method, String path, String json) throws IOException {
        folders();
        Path file = Path.of(Settings.platformData(), method + path + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /**
     * Writes an answer file of a device in the collector data folder.
     *
     * @param deviceId collector device id
     * @param kind kind of request (file name without .json)
     * @param json the answers
     * @throws IOException when it can not be written
     */
    public static void device(String deviceId, String kind, String json) throws IOException {
        folders();
        Path file = Path.of(Settings.collectorData(), deviceId, kind + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /** @return the requests that the platform stand-in got */
    public static String requests() throws IOException {
        Path log = Path.of(Settings.platformData(), "requests.log");
        return Files.isRegularFile(log) ? Files.readString(log) : "";
    }

    /**
     * Calls the service through the platform gateway.
     *
     * @param method HTTP method
     * @param path path with query
     * @param body JSON body or null
     * @return status and body
     * @throws Exception when the call fails
     */
    public static Reply call(String method, String path, String body) throws Exception {
        service();
        HttpURLConnection conn = (HttpURLConnection) new URL(Settings.gateway() + path).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(bytes);
            }
        }
        return new Reply(status, bytes.toString(StandardCharsets.UTF_8));
    }

    /**
     * Runs statements on the service's database.
     *
     * @param statements SQL statements
     * @throws Exception when one fails
     */
    public static void sql(String... statements) throws Exception {
        service();
        run("applicationcollectordb", statements);
    }

    /**
     * Runs statements on the ODAE database.
     *
     * @param statements SQL statements
     * @throws Exception when one fails
     */
    public static void odae(String... statements) throws Exception {
        service();
        run("odae", statements);
    }

    private static void run(String database, String... statements) throws SQLException {
        try (Connection conn = DriverManager.getConnection(Settings.dbUrl(database), Settings.dbUser(),
            Settings.dbPassword()); Statement statement = conn.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /**
     * Reads rows of the service's database.
     *
     * @param query SQL query
     * @return the rows, column name to value
     * @throws Exception when it fails
     */
    public static List<Map<String, String>> rows(String query) throws Exception {
        service();
        List<Map<String, String>> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(Settings.dbUrl("applicationcollectordb"),
            Settings.dbUser(), Settings.dbPassword()); Statement statement = conn.createStatement();
            ResultSet rs = statement.executeQuery(query)) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    row.put(meta.getColumnLabel(c), rs.getString(c));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Sends one message to a Kafka topic.
     *
     * @param topic topic
     * @param message message
     * @throws Exception when it can not be sent
     */
    public static void produce(String topic, String message) throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", Settings.kafka());
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(),
            new StringSerializer())) {
            producer.send(new ProducerRecord<>(topic, message)).get();
        }
    }

    /**
     * Waits until a condition holds.
     *
     * @param condition the condition
     * @param seconds at most this long
     * @return whether it holds
     * @throws Exception when the condition fails
     */
    public static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(500);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    /**
     * Reads JSON.
     *
     * @param json text
     * @return the tree
     * @throws IOException when it is not JSON
     */
    public static JsonNode json(String json) throws IOException {
        return MAPPER.readTree(json);
    }

    /**
     * Status and body of one call.
     */
    public static final class Reply {
        public final int status;

        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
