package com.huawei.cloudsop.applicationcollectorservice;

import static stubs.PlatformTestSupport.MAPPER;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.freshDatabase;
import static stubs.PlatformTestSupport.startPlatform;

import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;

import stubs.PlatformTestSupport;
import stubs.PlatformTestSupport.Reply;
import stubs.ServiceContainer;
import stubs.Settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The applicationcollectorservice as its tests use it: the platform stand-in and the service, started once in this
 * process on a small network the tests make (OLT "olt-1" and BRAS "bras-1" in the inventory, their device answers in
 * the collector data folder, users in the RM table) and a fresh database, its settings and SQL on it; the other helpers are in
 * stubs.PlatformTestSupport.
 */
public final class ApplicationCollectorTestSupport {
    /** the inventory query path that every NE / ONU / port query of the service posts to */
    public static final String INV_QUERY = "/rest/perfinvolapanlyservice/v1/invdata/query";

    /** the inventory of the NEs: the OLT and the BRAS */
    public static final String NE_INVENTORY = "{\"mark\":\"\",\"pageSize\":1000,\"invdata\":{"
        + "\"olt-1\":{\"uuid\":\"olt-1\",\"showName\":\"OLT-A\",\"ipAddress\":\"10.0.0.1\",\"deviceRole\":\"OLT\","
        + "\"typeId\":\"MA5800\",\"commonuuid\":\"mc-olt-1\",\"status\":\"0\"},"
        + "\"bras-1\":{\"uuid\":\"bras-1\",\"showName\":\"BRAS-A\",\"ipAddress\":\"10.0.0.9\",\"deviceRole\":\"BRAS\","
        + "\"typeId\":\"ME60\",\"commonuuid\":\"mc-bras-1\",\"status\":\"0\"}}}";

    /**
     * Database that freshDatabase recreates and that every sql() and rows() call runs against.
     */
    private static final String DB = "applicationcollectordb";

    private static Path dir;

    private static ServiceContainer service;

    private ApplicationCollectorTestSupport() {
    }

    /**
     * Starts the platform stand-in and the service once for all tests.
     *
     * @return the running service
     * @throws Exception when they can not start
     */
    public static synchronized ServiceContainer service() throws Exception {
        // All test classes in the process share one running service; a second call returns it
        // without starting anything.
        if (service != null) {
            return service;
        }
        // The folders and their system properties must exist before the platform and the service
        // start, so that the service works in this run's folders.
        folders();
        freshDatabase(DB);
        startPlatform(dir);
        baseAnswers();
        // The field is set before config() and resetRmData() run below. They call service() again
        // and so get this instance back instead of starting another.
        service = ServiceContainer.start("applicationcollectorservice", 0);
        // Base settings that the tests expect. Tests that change "scene" set it back to "1".
        config("scene", "1", "pollingStatus", "1", "rmCacheSwitch", "2", "invState", "1");
        resetRmData();
        // the NE cache loads on its first miss; the device calls find the collector ids there
        NeDataBuf.instance().getNeInfoByUUID("olt-1");
        // The device calls need the collector id "mc-olt-1" of olt-1 from NE_INVENTORY. Waiting
        // here keeps the first test from running while the cache is still empty.
        await(30, () -> "mc-olt-1".equals(NeDataBuf.instance().getNeMcIdByNeDevId("olt-1")));
        return service;
    }

    /** Points the app root and the collector data folder of the service at a folder of this test run, once. */
    private static synchronized void folders() throws IOException {
        // device() can run before service(), so this guard makes sure the temporary folder and the
        // properties are made only once.
        if (dir != null) {
            return;
        }
        dir = Files.createTempDirectory("applicationcollector");
        Path home = dir.resolve("home");
        Files.createDirectories(home.resolve("etc/resource/invexport"));
        System.setProperty("misara.home", home.toString());
        System.setProperty("misara.collector.data", dir.resolve("collector").toString());
    }

    /** Answers of the outside services that the jobs call. */
    private static void baseAnswers() {
        // RMDataResourceTest replaces this answer for a while and puts NE_INVENTORY back when it
        // ends.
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
        // The delete comes first, so a reset also removes rows that a test added, such as the ONT
        // row written by the switch scene. After it there are always exactly these three rows.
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
        // Makes sure the service runs before the PUT is sent.
        service();
        List<Map<String, String>> entries = new ArrayList<>();
        // The arguments are read in pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key. No arguments sends an empty list "[]".
        for (int i = 0; i < keyValues.length; i += 2) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("attrName", keyValues[i]);
            entry.put("attrValue", keyValues[i + 1]);
            entries.add(entry);
        }
        Reply reply = call("PUT", "/rest/applicationcollectorservice/v1/config", MAPPER.writeValueAsString(entries));
        // Any answer other than 200 fails the caller at once, so a test never runs on a setting
        // that was not stored.
        if (reply.status != 200) {
            throw new IllegalStateException("config not set: " + reply.body);
        }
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
        // The collector data folder of this run has to be set before its path is taken.
        folders();
        Path file = Path.of(Settings.collectorData(), deviceId, kind + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /** Runs statements on the service's database. */
    public static void sql(String... statements) throws Exception {
        service();
        PlatformTestSupport.sql(DB, statements);
    }

    /** @return the rows of a query on the service's database, column name to value */
    public static List<Map<String, String>> rows(String query) throws Exception {
        service();
        return PlatformTestSupport.rows(DB, query);
    }
}
