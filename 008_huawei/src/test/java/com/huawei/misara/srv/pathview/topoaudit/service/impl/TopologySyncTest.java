/*
 * Drives topology audit and NE inventory sync through the REST resources of the running service,
 * then checks their effect by reading videoexpanalysedb directly. An audit finishes in the
 * background. So the audit tests count the invState notices already PUT to the collector config,
 * trigger the work, and wait for one more notice with value 1 and a check answer of false before
 * reading tables. Each test either clears the topology tables first or inserts rows under its own
 * t10- prefix and removes them in finally.
 */
package com.huawei.misara.srv.pathview.topoaudit.service.impl;

import static com.huawei.cloudsop.videoexpanalyseservice.VideoExpAnalyseTestKit.REST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.pause;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.rows;
import static stubs.PlatformTestSupport.sql;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.cloudsop.videoexpanalyseservice.VideoExpAnalyseTestKit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Topology audit and NE inventory sync, northbound topic switches and NE relation queries, from the REST resources
 * of the running service against the small network of the kit.
 */
class TopologySyncTest {
    private static final String DB = "videoexpanalysedb";

    private static final String COLLECTOR_CONFIG = "/rest/applicationcollectorservice/v1/config";

    private static VideoExpAnalyseTestKit kit;

    @BeforeAll
    static void start() {
        kit = VideoExpAnalyseTestKit.get();
        kit.answerTopology();
        // The collector config endpoint is faked once for the class, because both audit tests
        // count the PUTs the service sends to it.
        answer("PUT", COLLECTOR_CONFIG, true);
    }

    private static int collectorNotices() {
        // The last argument is the count to wait for, so 0 returns the number of invState notices
        // seen so far without waiting.
        return kit.awaitRequests("PUT", COLLECTOR_CONFIG, r -> String.valueOf(r.get("body")).contains("\"invState\""),
            0).size();
    }

    /** Waits until the audit started before is over and the service told the application collector. */
    private static void awaitAudit(int noticesBefore) {
        // The filter here is narrower than in collectorNotices: it waits for notices carrying
        // invState value 1 to reach one more than before. The check operation is then polled until
        // it answers false.
        assertEquals(noticesBefore + 1, kit.awaitRequests("PUT", COLLECTOR_CONFIG,
            r -> String.valueOf(r.get("body")).contains("{\"attrName\":\"invState\",\"attrValue\":\"1\""),
            noticesBefore + 1).size());
        await(() -> call("POST", REST + "/topoaudit?operation=check", null).body, "false");
    }

    private static <T> void await(Supplier<T> value, T expected) {
        // Polls at most 100 times with 100 ms pauses (about 10 seconds) and stops early on a
        // match. The final assertEquals reports the last value seen after a timeout.
        for (int i = 0; i < 100 && !expected.equals(value.get()); i++) {
            pause(100);
        }
        assertEquals(expected, value.get());
    }

    private static List<String> column(String sql) {
        // Keeps the first value of each row, so callers select a single column and join several
        // fields with || when they compare them together.
        return rows(DB, sql).stream().map(row -> row.values().iterator().next()).collect(Collectors.toList());
    }

    @Test
    void auditSyncsNesLinksRelationsAndMarksAbnormalPorts() {
        // The audit starts on empty tables, so every row checked below comes from this run.
        sql(DB, "delete from tbl_topo_node", "delete from tbl_topo_link", "delete from tbl_phy_topo_abnormal_link",
            "delete from tbl_phy_topo_abnormal_port", "delete from tbl_ne_relation",
            "delete from tbl_access_edge_relation");
        int notices = collectorNotices();

        // The start call answers false at once; results are read only after awaitAudit.
        assertEquals("false", call("POST", REST + "/topoaudit?operation=start", null).body);
        awaitAudit(notices);

        // NE status: 1 abnormal link at the NE, 2 no link at all, 0 fine
        Map<String, String> status = new TreeMap<>();
        rows(DB, "select uuid, status from tbl_topo_node").forEach(r -> status.put(r.get("uuid"), r.get("status")));
        assertEquals(Map.of("ne-agg1", "1", "ne-bras1", "0", "ne-cr1", "0", "ne-olt1", "1"), status);
        // Links are rebuilt for the kit's four NEs as a chain from ne-olt1 through ne-agg1 and
        // ne-bras1 to ne-cr1.
        assertEquals(Arrays.asList("l-agg1-bras1|ne-agg1|ne-bras1", "l-bras1-cr1|ne-bras1|ne-cr1",
            "l-olt1-agg1|ne-olt1|ne-agg1"),
            column("select uuid || '|' || from_node || '|' || to_node from tbl_topo_link order by uuid"));
        assertEquals(Collections.singletonList("al-olt1-agg1"), column("select uuid from tbl_phy_topo_abnormal_link"));
        // the ports of the abnormal link, and the OLT port without any link (error code 100)
        assertEquals(Arrays.asList("p-agg1-2|ne-agg1", "p-olt1-2|ne-olt1", "p-olt1-3|ne-olt1|100"),
            column("select uuid || '|' || me_id || case when errorcode = 100 then '|100' else '' end "
                + "from tbl_phy_topo_abnormal_port order by uuid"));
        // Relations start at ne-olt1 and reach both ne-agg1 and ne-bras1, not only its direct
        // neighbour.
        assertEquals(Arrays.asList("ne-olt1>ne-agg1", "ne-olt1>ne-bras1"),
            column("select a_end_ne_uuid || '>' || z_end_ne_uuid from tbl_ne_relation order by 1"));
        // This row is polled rather than read once, so it may still be written after the audit
        // check already answers false.
        await(() -> column("select a_end_ne_uuid || ':' || a_end_port_uuid || '>' || z_end_ne_uuid || ':' "
            + "|| z_end_port_uuid from tbl_access_edge_relation"),
            Collections.singletonList("ne-olt1:p-olt1-up>ne-bras1:p-bras1-d1"));
    }

    @Test
    void timerSyncAuditsWhenMarkedAndFollowsTheNorthboundTopics() {
        // The kit's start upload must be over and no audit running, so the steps below see only
        // this test's sync.
        kit.awaitStartUpload();
        await(() -> call("POST", REST + "/topoaudit?operation=check", null).body, "false");
        // Resetting all five flags to 0 makes every 1 read later the result of this sync.
        sql(DB, "update tbl_video_key_value set attr_value = '0' where attr_name in ('isOutOltEthernetData15Min', "
            + "'isOutOLTData15Min', 'isOutOnuData15Min', 'isOutOnuData60Min', 'isOutBoardData15Min')");
        // kafka-1 is started with the OLT PON 15-minute and ONU PON 60-minute topics. kafka-2 is
        // stopped, so its board topic must leave its flag at 0. Only isOutOLTData15Min and
        // isOutOnuData60Min should become 1.
        answer("GET", "/rest/v1/nbikafka/kafkachannel",
            "[{\"uuid\": \"kafka-1\", \"status\": \"START\", \"subscriptionInfo\": [{\"topic\": "
                + "\"PERFORMANCE_OLT_PON_PORT_15MIN\"}, {\"topic\": \"PERFORMANCE_ONU_PON_PORT_60MIN\"}]}, "
                + "{\"uuid\": \"kafka-2\", \"status\": \"STOP\", \"subscriptionInfo\": [{\"topic\": "
                + "\"PERFORMANCE_OLT_BOARD_HEALTH_15MIN\"}]}]");
        int notices = collectorNotices();

        // status/sync sets SyncStatus to 1. This mark is what makes the following timer sync run
        // an audit, which resets SyncStatus to 0.
        assertEquals(200, call("POST", REST + "/neinvmgr/status/sync", null).status);
        assertEquals(Collections.singletonList("1"),
            column("select attr_value from tbl_video_key_value where attr_name = 'SyncStatus'"));
        assertEquals(200, call("POST", REST + "/neinvmgr/sync?isTimer=1", null).status);

        awaitAudit(notices);
        assertEquals(Collections.singletonList("0"),
            column("select attr_value from tbl_video_key_value where attr_name = 'SyncStatus'"));
        assertEquals(Arrays.asList("isOutBoardData15Min=0", "isOutOLTData15Min=1", "isOutOltEthernetData15Min=0",
            "isOutOnuData15Min=0", "isOutOnuData60Min=1"), column("select attr_name || '=' || attr_value from "
            + "tbl_video_key_value where attr_name like 'isOut%' order by attr_name"));
        // The changed key-value table is also uploaded as csv_video_key_value, with both flags at
        // 1.
        assertNotNull(kit.awaitUpload("csv_video_key_value",
            csv -> csv.contains("isOutOLTData15Min,1,") && csv.contains("isOutOnuData60Min,1,")));

        // nothing changed on the north side: no audit (not marked), no new upload
        assertEquals(200, call("POST", REST + "/neinvmgr/sync?isTimer=1", null).status);
        // A fixed pause is used instead of a wait, because the check is that nothing arrives: the
        // notice count must still show only the one audit above.
        pause(1000);
        assertEquals(notices + 1, collectorNotices());
    }

    @Test
    void neRelationsAreQueriedByNeOrByAccessPort() {
        // on conflict do nothing lets a run succeed even when rows of an earlier run remain.
        sql(DB, "insert into tbl_topo_node (uuid, ne_role, device_name, ne_name, ne_ip) values "
            + "('t10-olt', 'OLT', 'T10-OLT', 'T10-OLT', '10.9.0.1') on conflict do nothing",
            "insert into tbl_ne_relation values ('t10-olt', 't10-agg', 0), ('t10-agg', 't10-bras', 0) "
                + "on conflict do nothing",
            "insert into tbl_access_edge_relation values ('t10-olt', 't10-p1', 't10-bras', 't10-p9'), "
                + "('t10-olt', 't10-p2', 't10-sr', 't10-p8') on conflict do nothing");
        try {
            // uuids is the URL-encoded JSON array ["t10-bras"]. Only the relation with t10-bras at
            // its z end matches, and the body is compared as raw JSON.
            assertEquals("[{\"aEndNeUuid\":\"t10-agg\",\"zEndNeUuid\":\"t10-bras\",\"relationType\":0}]",
                call("GET", REST + "/neinvmgr/nerelations?uuids=%5B%22t10-bras%22%5D", null).body);
            // t10-agg is the z end of one relation and the a end of the other, so both match.
            assertEquals(2, relations(REST + "/neinvmgr/nerelations?uuids=%5B%22t10-agg%22%5D").size());
            // Without uuids every relation is returned, and the table may hold other rows, so only
            // a-ends with this test's prefix are counted.
            assertEquals(2, relations(REST + "/neinvmgr/nerelations").stream()
                .filter(r -> String.valueOf(r.get("aEndNeUuid")).startsWith("t10-")).count());
            List<Map<String, Object>> edges = relations(REST
                + "/neinvmgr/accessedgerelations?uuids=%5B%22t10-olt%22%5D");
            assertEquals(2, edges.size());
            // The a-end name and IP come from the tbl_topo_node row inserted above.
            assertEquals("T10-OLT/10.9.0.1", edges.get(0).get("aEndNeName") + "/" + edges.get(0).get("aEndIp"));
            List<Map<String, Object>> byPort = relations(REST
                + "/neinvmgr/accessedgerelations/neport?neUuid=t10-olt&portUuid=t10-p2");
            // Filtering by NE and port keeps only the edge whose a-end port is t10-p2.
            assertEquals(Collections.singletonList("t10-sr"),
                byPort.stream().map(r -> r.get("zEndNeUuid")).collect(Collectors.toList()));
            // With neither neUuid nor portUuid, the answer is an empty array, not an error.
            assertEquals("[]", call("GET", REST + "/neinvmgr/accessedgerelations/neport", null).body);
        } finally {
            // Removes this test's rows from all three tables even when an assertion failed.
            sql(DB, "delete from tbl_topo_node where uuid like 't10-%'",
                "delete from tbl_ne_relation where a_end_ne_uuid like 't10-%'",
                "delete from tbl_access_edge_relation where a_end_ne_uuid like 't10-%'");
        }
    }

    private static List<Map<String, Object>> relations(String path) {
        // The status is not checked here; a non-JSON error body makes read fail instead.
        return read(call("GET", path, null).body,
            new TypeReference<List<Map<String, Object>>>() { });
    }
}
