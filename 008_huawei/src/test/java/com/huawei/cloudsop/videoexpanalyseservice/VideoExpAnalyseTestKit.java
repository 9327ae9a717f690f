package com.huawei.cloudsop.videoexpanalyseservice;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.PlatformStandIn;
import stubs.ServiceContainer;
import stubs.Settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;

/**
 * The videoexpanalyseservice as its tests use it: one platform stand-in and one service for the whole test run,
 * started on first use (the settings datasets are answered before the start, so the start upload runs), HTTP calls
 * through the platform gateway, answer files, the requests the platform got, SQL on the service's database and the
 * ODAE database, Kafka messages.
 */
public final class VideoExpAnalyseTestKit {
    /** REST prefix of the service. */
    public static final String REST = "/rest/videoexpanalyseservice/v1";

    /** Settings tables pushed to ODAE, by dataset. */
    public static final List<String> DATASETS = Arrays.asList("csv_video_key_value", "csv_fault_recover_period",
        "csv_op_threshold_by_class", "csv_olt_op_threshold_by_class", "csv_olt_eth_op_threshold");

    /** JSON of the answers and requests. */
    public static final ObjectMapper JSON = new ObjectMapper();

    private static VideoExpAnalyseTestKit kit;

    private final Path root;

    private final PlatformStandIn platform;

    private final ServiceContainer service;

    private VideoExpAnalyseTestKit() throws Exception {
        root = Files.createTempDirectory("videoexp");
        System.setProperty("misara.platform.data", root.resolve("platform").toString());
        System.setProperty("misara.datasets", root.resolve("datasets").toString());
        System.setProperty("misara.home", root.resolve("home").toString());
        Files.createDirectories(root.resolve("home/var/4k_threshold"));
        answerDatasets();
        platform = PlatformStandIn.start(0);
        System.setProperty("misara.gateway", "http://127.0.0.1:" + platform.getPort());
        service = ServiceContainer.start("videoexpanalyseservice", 0);
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
    }

    /**
     * @return the running kit, started on first use
     */
    public static synchronized VideoExpAnalyseTestKit get() {
        if (kit == null) {
            try {
                kit = new VideoExpAnalyseTestKit();
            } catch (Exception e) {
                throw new IllegalStateException("videoexpanalyseservice can not start", e);
            }
        }
        return kit;
    }

    public ServiceContainer service() {
        return service;
    }

    private void stop() {
        service.stop();
        try {
            platform.stop();
            try (Stream<Path> paths = Files.walk(root)) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        } catch (Exception e) {
            // the temporary folder stays
        }
    }

    private void answerDatasets() {
        Map<String, List<String>> columns = new LinkedHashMap<>();
        columns.put("csv_video_key_value", Arrays.asList("attr_name", "attr_value", "update_time"));
        columns.put("csv_fault_recover_period", Arrays.asList("fault_type", "recover_period"));
        List<String> thresholds = Arrays.asList("optical_module_type", "optics_module_sub_type", "rx_power_max",
            "rx_power_min", "tx_power_max", "tx_power_min");
        columns.put("csv_op_threshold_by_class", thresholds);
        columns.put("csv_olt_op_threshold_by_class", thresholds);
        columns.put("csv_olt_eth_op_threshold", thresholds);
        columns.forEach((dataset, names) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", dataset);
            info.put("schema", Collections.singletonMap("fields",
                names.stream().map(name -> Collections.singletonMap("name", name)).collect(Collectors.toList())));
            info.put("partitionPolicies", Collections.emptyList());
            answer("GET", "/rest/odae/v2/datacatalog/datasets/" + dataset, info);
        });
    }

    /**
     * Writes the platform's answer to one method and path (the file name may end in .match or .1, .2, ...).
     *
     * @param method HTTP method
     * @param path request path, optionally followed by the answer file's suffix
     * @param answer answer, written as JSON
     */
    public void answer(String method, String path, Object answer) {
        File file = new File(Settings.platformData(), method + path + ".json");
        file.getParentFile().mkdirs();
        try {
            JSON.writeValue(file, answer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Calls the service (or any platform path) through the platform gateway.
     *
     * @param method HTTP method
     * @param path path with query string
     * @param body JSON body or null
     * @return HTTP status and the answer's text
     */
    public Reply call(String method, String path, String body) {
        try {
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
     * Reads JSON text.
     *
     * @param text JSON
     * @param type type to read
     * @param <T> the type
     * @return the value
     */
    public static <T> T read(String text, TypeReference<T> type) {
        try {
            return JSON.readValue(text, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @return the requests the platform got so far: method, path, query, body
     */
    public List<Map<String, Object>> requests() {
        File log = new File(Settings.platformData(), "requests.log");
        List<Map<String, Object>> result = new ArrayList<>();
        if (!log.isFile()) {
            return result;
        }
        try {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                result.add(read(line, new TypeReference<Map<String, Object>>() { }));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    /**
     * Waits until the platform got requests of a method and path that match.
     *
     * @param method HTTP method
     * @param path request path
     * @param match test on the request (method, path, query, body)
     * @param count how many must be there
     * @return the matching requests
     */
    public List<Map<String, Object>> awaitRequests(String method, String path, Predicate<Map<String, Object>> match,
        int count) {
        List<Map<String, Object>> found;
        int tries = 0;
        do {
            found = requests().stream()
                .filter(r -> method.equals(r.get("method")) && path.equals(r.get("path")) && match.test(r))
                .collect(Collectors.toList());
            if (found.size() < count) {
                pause(100);
            }
        } while (found.size() < count && ++tries < 600);
        return found;
    }

    /**
     * Waits for an upload to an ODAE file dataset whose content matches.
     *
     * @param dataset dataset name
     * @param match test on the uploaded CSV text
     * @return the CSV text, null when none came within a minute
     */
    public String awaitUpload(String dataset, Predicate<String> match) {
        for (int i = 0; i < 600; i++) {
            File folder = new File(Settings.datasets(), "_DEFAULT/" + dataset + "/default");
            String[] versions = folder.list();
            for (String version : versions == null ? new String[0] : versions) {
                File csv = new File(folder, version + "/" + dataset + ".csv");
                try {
                    String text = csv.isFile() ? new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8)
                        : null;
                    if (text != null && match.test(text)) {
                        return text;
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            pause(100);
        }
        return null;
    }

    /**
     * Waits for the upload of all settings tables that the service makes once at start.
     */
    public void awaitStartUpload() {
        for (String dataset : DATASETS) {
            if (awaitUpload(dataset, text -> true) == null) {
                throw new IllegalStateException("no start upload of " + dataset);
            }
        }
        pause(1000);
    }

    /**
     * Runs SQL statements on a database.
     *
     * @param database database name
     * @param sql statements (no parameters)
     */
    public void sql(String database, String... sql) {
        try (Connection conn = DriverManager.getConnection(Settings.dbUrl(database), Settings.dbUser(),
            Settings.dbPassword())) {
            for (String one : sql) {
                conn.createStatement().execute(one);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads rows from a database.
     *
     * @param database database name
     * @param sql query
     * @param args its parameters
     * @return one map per row, column to text
     */
    public List<Map<String, String>> rows(String database, String sql, Object... args) {
        List<Map<String, String>> result = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(Settings.dbUrl(database), Settings.dbUser(),
            Settings.dbPassword()); PreparedStatement statement = conn.prepareStatement(sql)) {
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
                    result.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * Sends messages to a Kafka topic.
     *
     * @param topic topic
     * @param messages message texts
     */
    public void send(String topic, String... messages) {
        Properties props = new Properties();
        props.put("bootstrap.servers", Settings.kafka());
        props.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        props.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props)) {
            for (String message : messages) {
                producer.send(new ProducerRecord<>(topic, message)).get();
            }
        } catch (Exception e) {
            throw new IllegalStateException("send to " + topic + " failed", e);
        }
    }

    /**
     * The small network of the topology tests: OLT-1 - AGG-1 - BRAS-1 - CR-1 with their Ethernet ports, one
     * abnormal link OLT-1/AGG-1, one unlinked OLT port and the ONT ont-1 on OLT-1. Answers the inventory
     * (NEs by role, id or IP, ports, the ONT) and the link discovery.
     */
    public void answerTopology() {
        Map<String, Map<String, Object>> nes = new LinkedHashMap<>();
        nes.put("ne-olt1", ne("ne-olt1", "OLT", "", "OLT-1", "10.1.0.1"));
        nes.put("ne-agg1", ne("ne-agg1", "LSW", "AggLSW", "AGG-1", "10.1.0.2"));
        nes.put("ne-bras1", ne("ne-bras1", "BRAS", "", "BRAS-1", "10.1.0.3"));
        nes.put("ne-cr1", ne("ne-cr1", "CR", "", "CR-1", "10.1.0.4"));
        Map<String, Map<String, Object>> ports = new LinkedHashMap<>();
        String[][] portList = {{"p-olt1-up", "ne-olt1", "GigabitEthernet0/9/0"},
            {"p-olt1-2", "ne-olt1", "GigabitEthernet0/9/1"}, {"p-olt1-3", "ne-olt1", "GigabitEthernet0/9/2"},
            {"p-agg1-d1", "ne-agg1", "GigabitEthernet1/0/1"}, {"p-agg1-2", "ne-agg1", "GigabitEthernet1/0/2"},
            {"p-agg1-up", "ne-agg1", "GigabitEthernet1/0/3"}, {"p-bras1-d1", "ne-bras1", "GigabitEthernet2/0/1"},
            {"p-bras1-up", "ne-bras1", "GigabitEthernet2/0/2"}, {"p-cr1-d1", "ne-cr1", "GigabitEthernet3/0/1"}};
        for (String[] port : portList) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uuid", port[0]);
            row.put("devID", port[1]);
            row.put("showName", port[2]);
            row.put("ifType", "6");
            row.put("source", "discovery");
            row.put("description", port[2]);
            row.put("nativeName", port[2]);
            ports.put(port[0], row);
        }
        Map<String, Object> ont = new LinkedHashMap<>();
        ont.put("uuid", "ont-1");
        ont.put("devName", "OLT-1");
        ont.put("ONUID", "3");
        ont.put("showName", "OLT-1/0/1/0/3");
        ont.put("devID", "ne-olt1");
        ont.put("parentPortName", "GPON 0/1/0");
        ont.put("parentPortID", "p-olt1-pon0");
        List<Map<String, Object>> match = new ArrayList<>();
        match.add(when(inventory(Collections.singletonMap("ont-1", ont)), "\"resType\":\"ONU\"",
            "\"value\":\"ont-1\""));
        nes.forEach((uuid, row) -> {
            match.add(when(inventory(Collections.singletonMap(uuid, row)), "\"resType\":\"NE\"",
                "\"value\":\"" + uuid + "\""));
            match.add(when(inventory(Collections.singletonMap(uuid, row)), "\"resType\":\"NE\"",
                "\"value\":\"" + row.get("ipAddress") + "\""));
        });
        match.add(when(inventory(nes), "\"resType\":\"NE\""));
        match.add(when(inventory(ports), "\"resType\":\"NEInterface\"", "\"property\":\"ifType\""));
        match.add(when(inventory(ports), "\"resType\":\"NEInterface\"", "\"property\":\"uuid\""));
        answer("POST", "/rest/perfinvolapanlyservice/v1/invdata/query.match", match);
        answer("GET", "/rest/svc/l2linkdscv/v2/topolinks/normalLink",
            Arrays.asList(link("l-olt1-agg1", "ne-olt1", "p-olt1-up", "ne-agg1", "p-agg1-d1", null),
                link("l-agg1-bras1", "ne-agg1", "p-agg1-up", "ne-bras1", "p-bras1-d1", null),
                link("l-bras1-cr1", "ne-bras1", "p-bras1-up", "ne-cr1", "p-cr1-d1", null)));
        answer("GET", "/rest/svc/l2linkdscv/v2/topolinks/abnormalLink",
            Collections.singletonList(link("al-olt1-agg1", "ne-olt1", "p-olt1-2", "ne-agg1", "p-agg1-2", "2")));
    }

    /**
     * Puts the nodes and links of the small network into the service's topology tables, as the sync stores them.
     */
    public void insertTopology() {
        sql("videoexpanalysedb",
            "insert into tbl_topo_node (uuid, ne_role, device_name, ne_name, ne_ip, source, type) values "
                + "('ne-olt1', 'OLT', 'OLT-1', 'OLT-1', '10.1.0.1', 'discovery', 'MA5800'), "
                + "('ne-agg1', 'AggLSW', 'AGG-1', 'AGG-1', '10.1.0.2', 'discovery', 'MA5800'), "
                + "('ne-bras1', 'BRAS', 'BRAS-1', 'BRAS-1', '10.1.0.3', 'discovery', 'MA5800'), "
                + "('ne-cr1', 'CR', 'CR-1', 'CR-1', '10.1.0.4', 'discovery', 'MA5800') on conflict do nothing",
            "insert into tbl_topo_link (uuid, from_node, from_port, to_node, to_port, link_type, source) values "
                + "('l-olt1-agg1', 'ne-olt1', 'p-olt1-up', 'ne-agg1', 'p-agg1-d1', '0', 'discovery'), "
                + "('l-agg1-bras1', 'ne-agg1', 'p-agg1-up', 'ne-bras1', 'p-bras1-d1', '0', 'discovery'), "
                + "('l-bras1-cr1', 'ne-bras1', 'p-bras1-up', 'ne-cr1', 'p-cr1-d1', '0', 'discovery') "
                + "on conflict do nothing");
    }

    private static Map<String, Object> ne(String uuid, String role, String subRole, String name, String ip) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uuid", uuid);
        row.put("deviceRole", role);
        row.put("subDeviceRole", subRole);
        row.put("showName", name);
        row.put("ipAddress", ip);
        row.put("source", "discovery");
        row.put("typeId", "MA5800");
        row.put("productName", "MA5800");
        row.put("manufacturer", "Huawei");
        row.put("commonuuid", uuid);
        return row;
    }

    private static Map<String, Object> link(String uuid, String aNe, String aPort, String zNe, String zPort,
        String errorCode) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UUID", uuid);
        row.put("AENDME", aNe);
        row.put("AEND", aPort);
        row.put("ZENDME", zNe);
        row.put("ZEND", zPort);
        row.put("SHOWNAME", uuid);
        row.put("ENDTYPE", "CTP");
        row.put("LINKTYPE", "0");
        row.put("SOURCE", "discovery");
        if (errorCode != null) {
            row.put("ERRORCODE", errorCode);
        }
        return row;
    }

    private static Map<String, Object> inventory(Map<String, ?> rows) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("mark", "");
        page.put("pageSize", 1000);
        page.put("invdata", rows);
        return page;
    }

    private static Map<String, Object> when(Object answer, String... texts) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("contains", Arrays.asList(texts));
        entry.put("answer", answer);
        return entry;
    }

    /**
     * Sleeps.
     *
     * @param millis milliseconds
     */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * An HTTP answer.
     */
    public static final class Reply {
        /** HTTP status. */
        public final int status;

        /** answer text. */
        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
