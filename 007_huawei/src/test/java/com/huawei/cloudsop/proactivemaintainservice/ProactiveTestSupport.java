package com.huawei.cloudsop.proactivemaintainservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.addMatch;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.freshDatabase;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.pause;
import static stubs.PlatformTestSupport.requests;
import static stubs.PlatformTestSupport.startPlatform;
import static stubs.PlatformTestSupport.when;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.misara.cbb.alarm.util.TimeUtil;

import stubs.PlatformTestSupport;
import stubs.ServiceContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

/**
 * The proactivemaintainservice as its tests use it: the platform stand-in and the service, started once in this
 * process (app root = a copy of 007_huawei/app) on the inputs of its start-up work (the NE inventory, FM, fannbi,
 * rows of this run) and a fresh proactivemaintaindb, FM's current alarms played while it runs, SQL on
 * proactivemaintaindb and the ODAE database; the other helpers are in stubs.PlatformTestSupport.
 */
public final class ProactiveTestSupport {
    /** base of the service's REST paths */
    public static final String REST = "/rest/proactivemaintainservice/v1";

    /** run of this test process: the start inputs and their outcomes carry it */
    public static final long RUN = System.currentTimeMillis();

    /** ONUs that the inventory counts in this run (the fault aggregation's total users) */
    public static final int ONU_COUNT = (int) (RUN % 90000) + 1000;

    /** NEs of the inventory, loaded into the NE cache (FaultTopoServiceImpl) after the start; 10.197.n.1 OLT-BG-n */
    private static final String NE_INVENTORY = "{\"mark\":\"\",\"pageSize\":1000,\"invdata\":{"
        + ne("ne-a", "OLT-A", "10.9.0.1", "mc-ne-a") + "," + ne("ne-c", "OLT-C", "10.9.1.1", "mc-ne-c") + ","
        + ne("ne-k", "OLT-K", "10.9.4.1", "mc-ne-k") + "," + ne("ne-bg-4", "OLT-BG-4", "10.197.4.1", "mc-bg-4") + ","
        + ne("ne-bg-7", "OLT-BG-7", "10.197.7.1", "mc-bg-7") + "}}";

    /**
     * Database of the service, target of sql, rows and value.
     */
    private static final String DB = "proactivemaintaindb";

    /**
     * Scroll query of FM current alarms that the fm-current-alarms thread answers.
     */
    private static final String SCROLL = "/rest/fault/v1/current-alarms/scroll";

    /**
     * Set once under the class lock by service() and never reset.
     */
    private static ServiceContainer service;

    private ProactiveTestSupport() {
    }

    /** @return the service, started with the platform stand-in on first use, once for all tests of the module */
    public static synchronized ServiceContainer service() throws Exception {
        // Every later call gets the same container, so all tests share one service and database.
        if (service != null) {
            return service;
        }
        Path dir = Files.createTempDirectory("proactivemaintain");
        Path home = dir.resolve("home");
        // Works from the module directory or from the repository root.
        Path app = Files.isDirectory(Path.of("app/module")) ? Path.of("app") : Path.of("007_huawei/app");
        // The service runs on a temp copy, so its files do not land in the app tree.
        FileUtils.copyDirectory(app.toFile(), home.toFile());
        Files.createDirectories(home.resolve("var/alarm_threshold"));
        // Set before the start so the service reads the copied home.
        System.setProperty("misara.home", home.toString());
        // The database is fresh before the platform and the service start.
        freshDatabase(DB);
        startPlatform(dir);
        // Before the start: the start-up one-shots read these answers and rows.
        startInputs();
        service = ServiceContainer.start("proactivemaintainservice", 0);
        // After the start; the thread only answers scroll queries the service has sent.
        answerCurrentAlarms();
        return service;
    }

    /** @return a bean of the service's Spring context */
    public static <T> T bean(Class<T> type) throws Exception {
        return service().getContext().getBean(type);
    }

    /** @return the reply of a call through the gateway as JSON, failing on an HTTP error */
    public static JsonNode callJson(String method, String path, String body) throws Exception {
        service();
        PlatformTestSupport.Reply reply = PlatformTestSupport.call(method, path, body);
        // The message is built only when the status is not 200.
        assertEquals(200, reply.status, () -> method + " " + path + " -> " + reply);
        return reply.json();
    }

    /** Runs statements on the service's database proactivemaintaindb. */
    public static void sql(String... statements) throws Exception {
        service();
        PlatformTestSupport.sql(DB, statements);
    }

    /** Runs statements on the ODAE database. */
    public static void odae(String... statements) throws Exception {
        service();
        PlatformTestSupport.sql("odae", statements);
    }

    /** @return the rows of a query on proactivemaintaindb, column name to value */
    public static List<Map<String, String>> rows(String query) throws Exception {
        service();
        return PlatformTestSupport.rows(DB, query);
    }

    /** @return the first value of a query on proactivemaintaindb, or null */
    public static String value(String query) throws Exception {
        List<Map<String, String>> rows = rows(query);
        // First column of the first row; null when the query returns no rows.
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    /** @return whether a file uploaded to an ODAE file dataset contains the text */
    public static boolean uploaded(String dataset, String text) {
        return PlatformTestSupport.uploads(dataset).stream().anyMatch(t -> t.contains(text));
    }

    /** @return the serial number that FM gives the alarm of a match key in the tests */
    public static String alarmCsn(String matchKey) {
        // The mask clears the sign bit, so the serial is never negative: a hash of -5 gives
        // 2147483643.
        return String.valueOf(matchKey.hashCode() & Integer.MAX_VALUE);
    }

    /**
     * Plays FM's current alarms: each query of current alarms by match keys (the alarm publisher reads the serial
     * numbers of the alarms it just sent) gets an answer with those alarms, serial numbers alarmCsn(key).
     */
    private static void answerCurrentAlarms() {
        // Checks the recorded scroll requests every 300 ms for as long as the process lives.
        Thread fm = new Thread(() -> {
            // Index of the next unhandled request, so each query gets one answer.
            int done = 0;
            while (true) {
                List<Map<String, Object>> queries = requests(SCROLL);
                for (; done < queries.size(); done++) {
                    String body = String.valueOf(queries.get(done).get("body"));
                    // Only the first filter is read; a query with another first filter gets no
                    // answer here.
                    JsonNode filter = json(body).path("query").path("filters").path(0);
                    if ("matchKey".equals(filter.path("name").asText())) {
                        List<String> keys = new ArrayList<>();
                        filter.path("values").forEach(key -> keys.add(key.asText()));
                        // The answer is matched by the query's keys, so queries for other keys get
                        // their own alarms.
                        addMatch("POST", SCROLL, when(Map.of("resCode", 1, "hits", keys.stream().map(key -> Map.of(
                            "matchKey", key, "csn", alarmCsn(key))).collect(Collectors.toList())),
                            keys.toArray(new String[0])));
                    }
                }
                pause(300);
            }
        }, "fm-current-alarms");
        // A daemon, so the endless loop does not keep the JVM alive.
        fm.setDaemon(true);
        fm.start();
    }

    private static String ne(String uuid, String name, String ip, String commonUuid) {
        return "\"" + uuid + "\":{\"uuid\":\"" + uuid + "\",\"showName\":\"" + name + "\",\"ipAddress\":\"" + ip
            + "\",\"deviceRole\":\"OLT\",\"typeId\":\"MA5800\",\"commonuuid\":\"" + commonUuid + "\",\"status\":\"0\"}";
    }

    /**
     * Inputs of the start-up work: the co-deployment scene; answers of ODAE, lhinsight, FM, fannbi, the inventory and
     * the collector config; rows of this run for the one-shots of the start (ONU single fault backfill, yesterday's
     * fault aggregation, alarm verification, overflow recovery).
     */
    private static void startInputs() throws Exception {
        // Set before the start so the service starts in the co-deployment scene.
        System.setProperty("misara.scene.codeploy", "true");
        String datasets = "/rest/odae/v2/datacatalog/datasets/";
        answer("GET", datasets + "csv_threshold_settings", "{\"name\":\"csv_threshold_settings\",\"schema\":{"
            + "\"fields\":[{\"name\":\"fault_id\"},{\"name\":\"indicator_enum\"},{\"name\":\"is_on\"},"
            + "{\"name\":\"produce_value\"},{\"name\":\"recovered_value\"}]},\"partitionPolicies\":[]}");
        answer("GET", datasets + "csv_pon_config", "{\"name\":\"csv_pon_config\","
            + "\"schema\":{\"fields\":[{\"name\":\"attrName\"},{\"name\":\"attrValue\"}]},\"partitionPolicies\":[]}");
        answer("POST", "/rest/lhinsightservice/v1/config/action/notification", "{}");
        answer("PUT", "/rest/fault/v1/fmmaster/alarm-reasons", "{}");
        answer("PUT", "/rest/fault/v1/fmmaster/alarm-definitions", "{}");
        // RUN in the ids makes the outcomes of this run tell apart from earlier ones.
        answer("POST", "/rest/fault/v2/forward-rules", "\"rule-" + RUN + "\"");
        answer("PUT", "/rest/fault/v1/alarms", "{}");
        answer("POST", "/rest/fault/v1/operation-jobs", "{}");
        answer("POST", "/rest/fannbiintegrationservice/v1/subscribe", "\"change-sub-" + RUN + "\"");
        answer("POST", "/rest/fannbiintegrationservice/v1/incident/notifyKafka", "{}");
        answer("POST", "/rest/fannbiintegrationservice/v1/change/query-alarm-location", "{\"hasNext\":false,\"list\":["
            + "{\"change-id\":\"chg-start-" + RUN + "\",\"change-object-type\":\"NE\",\"status\":\"Valid\"}]}");
        answer("POST", "/rest/trafficinvcollectorservice/v1/inv/action/subscribe", "\"NCE_Anly_Inv\"");
        answer("GET", "/rest/perfinvolapanlyservice/v1/invcount/solutiontype/all/resspec/ONU",
            "{\"errorCode\":0,\"totalRecords\":" + ONU_COUNT + "}");
        // The NE inventory is matched by the NE type and status filter texts; other inventory
        // queries get other answers.
        addMatch("POST", "/rest/perfinvolapanlyservice/v1/invdata/query", when(NE_INVENTORY, "\"resType\":\"NE\"",
            "\"where\":\"status\""));
        answer("POST", "/rest/misara/svc-alarm/v1/receiver/rmdata/queryBandAccount",
            "{\"10.197.8.1/0/1/0/3\":{\"bandAccount\":\"acct-" + RUN + "\"}}");
        addMatch("GET", "/rest/applicationcollectorservice/v1/config",
            when("[{\"attrName\":\"uSID\",\"attrValue\":\"us\"}]", "key=uSID"));
        addMatch("GET", "/rest/applicationcollectorservice/v1/config", when("[{\"attrName\":\"rogueOntDetectSwitch\","
            + "\"attrValue\":\"0\"},{\"attrName\":\"rssiThreshold\",\"attrValue\":\"-10\"}]", "keyList="));
        // yesterday of the aggregation a minute after the start (the next day's too, for a start before midnight)
        String days = TimeUtil.getLastDayStartTime(RUN) + ", " + TimeUtil.getLastDayStartTime(RUN + 86400000L);
        String fault = "insert into tbl_fault_detail (fault_object, fault_point, fault_reason, current_value, "
            + "event_time, status, type, sub_type, fault_id, fault_object_id, fault_point_id, user_data, res_uuid, "
            + "dev_id, insert_time) values ";
        // A 5001 ONU fault (its band account is answered above), a 1013 fault on ONT ont-RUN to
        // verify, and a 1061 fault with event and insert time 1.
        PlatformTestSupport.sql(DB,
            fault + "('OLT-BG-8/0/1/0/3', 'OLT-BG-8/0/1/0/3', 'reason_5001', 'detail_5001', " + RUN
                + ", 2, 1, 1, 5001, '10.197.8.1/0/1/0/3', '10.197.8.1/0/1/0/3', 'ip=10.197.8.1', '', '', " + RUN + ")",
            fault + "('VERIFY-" + RUN + "', 'VERIFY-" + RUN + "', 'reason_1013', '0.01', " + RUN + ", 2, 1, 1, 1013, "
                + "'10.197.9.1/0/1/0/1', '10.197.9.1/0/1/0/1', 'res_ins_id=ont-" + RUN + ",typeid=8017,ip=10.197.9.1', "
                + "'ont-" + RUN + "', 'ne-bg-9', " + RUN + ")",
            fault + "('OLT-BG-9', '0/1/1', 'reason_1061', 'detail_1061', 1, 2, 2, 9, 1061, '10.197.9.2', '0/1/1', "
                + "'ip=10.197.9.2', '', '', 1)");
        // Delete then insert per day, so a rerun on the same days adds no duplicates. Each day
        // gets three ONTs with up values 2, 1 and 0, six rows in all.
        PlatformTestSupport.sql("odae", "delete from tbl_data_res_8017_1440 where __time in (" + days + ")",
            "insert into tbl_data_res_8017_1440 select day, ont, up, 0, 0, 0 from unnest(array[" + days + "]) day, "
                + "(values ('ont-1', 2), ('ont-2', 1), ('ont-3', 0)) ont(ont, up)");
    }
}
