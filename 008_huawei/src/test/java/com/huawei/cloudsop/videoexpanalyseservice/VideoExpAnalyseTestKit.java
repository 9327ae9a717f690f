package com.huawei.cloudsop.videoexpanalyseservice;

import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.answerMatch;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.freshDatabase;
import static stubs.PlatformTestSupport.pause;
import static stubs.PlatformTestSupport.requests;
import static stubs.PlatformTestSupport.sql;
import static stubs.PlatformTestSupport.startPlatform;
import static stubs.PlatformTestSupport.uploads;
import static stubs.PlatformTestSupport.when;

import stubs.PlatformStandIn;
import stubs.ServiceContainer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The videoexpanalyseservice as its tests use it: one platform stand-in and one service for the whole test run,
 * started on first use on a fresh database (the settings datasets are answered before the start, so the start upload
 * runs), the waits for its requests and uploads and the small network of the topology tests; the other helpers are
 * in stubs.PlatformTestSupport.
 */
public final class VideoExpAnalyseTestKit {
    /** REST prefix of the service. */
    public static final String REST = "/rest/videoexpanalyseservice/v1";

    /** Settings tables pushed to ODAE, by dataset. */
    public static final List<String> DATASETS = Arrays.asList("csv_video_key_value", "csv_fault_recover_period",
        "csv_op_threshold_by_class", "csv_olt_op_threshold_by_class", "csv_olt_eth_op_threshold");

    /**
     * One kit per JVM, created under the lock of get().
     */
    private static VideoExpAnalyseTestKit kit;

    private final Path root;

    private final PlatformStandIn platform;

    private final ServiceContainer service;

    private VideoExpAnalyseTestKit() throws Exception {
        // All files of the run live under this temporary folder, which stop() deletes.
        root = Files.createTempDirectory("videoexp");
        // Set before the service is started in this JVM, so the service sees this home.
        System.setProperty("misara.home", root.resolve("home").toString());
        Files.createDirectories(root.resolve("home/var/4k_threshold"));
        freshDatabase("videoexpanalysedb");
        platform = startPlatform(root);
        // Answered before the start, so the upload the service makes at start finds the datasets.
        answerDatasets();
        service = ServiceContainer.start("videoexpanalyseservice", 0);
        // No test stops the shared kit, so it is stopped at JVM exit.
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
    }

    /**
     * @return the running kit, started on first use
     */
    public static synchronized VideoExpAnalyseTestKit get() {
        if (kit == null) {
            try {
                // If the start fails, kit stays null and the next get() tries again.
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
        // The service is stopped first. Any failure after that leaves the temporary folder in
        // place.
        service.stop();
        try {
            platform.stop();
            try (Stream<Path> paths = Files.walk(root)) {
                // The reverse order puts children before their folders, so each folder is empty
                // when it is deleted; failed deletes are ignored.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        } catch (Exception e) {
            // the temporary folder stays
        }
    }

    private void answerDatasets() {
        // A LinkedHashMap keeps the datasets in the order of DATASETS.
        Map<String, List<String>> columns = new LinkedHashMap<>();
        columns.put("csv_video_key_value", Arrays.asList("attr_name", "attr_value", "update_time"));
        columns.put("csv_fault_recover_period", Arrays.asList("fault_type", "recover_period"));
        // The three threshold datasets share one column list.
        List<String> thresholds = Arrays.asList("optical_module_type", "optics_module_sub_type", "rx_power_max",
            "rx_power_min", "tx_power_max", "tx_power_min");
        columns.put("csv_op_threshold_by_class", thresholds);
        columns.put("csv_olt_op_threshold_by_class", thresholds);
        columns.put("csv_olt_eth_op_threshold", thresholds);
        columns.forEach((dataset, names) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", dataset);
            // Each dataset answer holds schema.fields as a list of {"name": column} maps.
            info.put("schema", Collections.singletonMap("fields",
                names.stream().map(name -> Collections.singletonMap("name", name)).collect(Collectors.toList())));
            info.put("partitionPolicies", Collections.emptyList());
            answer("GET", "/rest/odae/v2/datacatalog/datasets/" + dataset, info);
        });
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
        // found is run again after the wait, so on a timeout the list can hold fewer than count
        // requests.
        await(60, () -> found(method, path, match).size() >= count);
        return found(method, path, match);
    }

    private static List<Map<String, Object>> found(String method, String path, Predicate<Map<String, Object>> match) {
        return requests(path).stream().filter(r -> method.equals(r.get("method")) && match.test(r))
            .collect(Collectors.toList());
    }

    /**
     * Waits for an upload to an ODAE file dataset whose content matches.
     *
     * @param dataset dataset name
     * @param match test on the uploaded CSV text
     * @return the CSV text, null when none came within a minute
     */
    public String awaitUpload(String dataset, Predicate<String> match) {
        return await(60, () -> uploads(dataset).stream().filter(match).findFirst().orElse(null));
    }

    /**
     * Waits for the upload of all settings tables that the service makes once at start.
     */
    public void awaitStartUpload() {
        for (String dataset : DATASETS) {
            // Any content counts, only the arrival of each dataset is checked.
            if (awaitUpload(dataset, text -> true) == null) {
                throw new IllegalStateException("no start upload of " + dataset);
            }
        }
        pause(1000);
    }

    /**
     * The small network of the topology tests: OLT-1 - AGG-1 - BRAS-1 - CR-1 with their Ethernet ports, one
     * abnormal link OLT-1/AGG-1, one unlinked OLT port and the ONT ont-1 on OLT-1. Answers the inventory
     * (NEs by role, id or IP, ports, the ONT) and the link discovery.
     */
    public void answerTopology() {
        // NE rows keyed by uuid, in insertion order.
        Map<String, Map<String, Object>> nes = new LinkedHashMap<>();
        nes.put("ne-olt1", ne("ne-olt1", "OLT", "", "OLT-1", "10.1.0.1"));
        nes.put("ne-agg1", ne("ne-agg1", "LSW", "AggLSW", "AGG-1", "10.1.0.2"));
        nes.put("ne-bras1", ne("ne-bras1", "BRAS", "", "BRAS-1", "10.1.0.3"));
        nes.put("ne-cr1", ne("ne-cr1", "CR", "", "CR-1", "10.1.0.4"));
        Map<String, Map<String, Object>> ports = new LinkedHashMap<>();
        // Each entry is {uuid, devID, showName}. The ports p-olt1-2 and p-agg1-2 carry the
        // abnormal link, and p-olt1-3 carries no link.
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
        // Each NE is answered both by its uuid and by its IP, so a lookup of either kind gets the
        // single row.
        nes.forEach((uuid, row) -> {
            match.add(when(inventory(Collections.singletonMap(uuid, row)), "\"resType\":\"NE\"",
                "\"value\":\"" + uuid + "\""));
            match.add(when(inventory(Collections.singletonMap(uuid, row)), "\"resType\":\"NE\"",
                "\"value\":\"" + row.get("ipAddress") + "\""));
        });
        match.add(when(inventory(nes), "\"resType\":\"NE\""));
        // All ports are answered for queries by ifType and by uuid alike.
        match.add(when(inventory(ports), "\"resType\":\"NEInterface\"", "\"property\":\"ifType\""));
        match.add(when(inventory(ports), "\"resType\":\"NEInterface\"", "\"property\":\"uuid\""));
        answerMatch("POST", "/rest/perfinvolapanlyservice/v1/invdata/query", match);
        // The three normal links chain OLT-1 to AGG-1 to BRAS-1 to CR-1.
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
        // Only the three normal links are stored, with link_type '0'. "on conflict do nothing"
        // lets repeated calls pass.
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

    /**
     * A null errorCode leaves ERRORCODE out of the row, as for the normal links.
     */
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

    /**
     * A single page with an empty mark and a page size of 1000.
     */
    private static Map<String, Object> inventory(Map<String, ?> rows) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("mark", "");
        page.put("pageSize", 1000);
        page.put("invdata", rows);
        return page;
    }
}
