/*
 * Exercises the group-fault REST resources of the running service end to end through the shared
 * test kit. Each test makes HTTP calls with call, checks the status or parses the JSON body, and
 * compares the extracted fields with the network that start stores once for all four tests.
 * Upstream services are faked with answer right before the calls that need them. Performance rows
 * are written into the odae store with sql and deleted again in finally blocks, so later tests
 * reading the same tables never see them.
 */
package com.huawei.misara.srv.pathview.groupfault.service.impl;

import static com.huawei.cloudsop.videoexpanalyseservice.VideoExpAnalyseTestKit.REST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.sql;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.cloudsop.videoexpanalyseservice.VideoExpAnalyseTestKit;

import stubs.PlatformTestSupport.Reply;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Group-fault path canvases and board performance over the stored topology of the kit's small network.
 */
class GroupFaultPathTest {
    private static final String BOARD = "/rest/misara/srv-pathview/v1/groupfault/boardInfo";

    /**
     * JSON request that names the OLT by IP and role; it is URL-encoded and sent as the req query
     * parameter of every canvas query.
     */
    private static final String REQ = "{\"oltIp\": \"10.1.0.1\", \"role\": \"OLT\", \"timeID\": 0}";

    private static VideoExpAnalyseTestKit kit;

    @BeforeAll
    static void start() {
        kit = VideoExpAnalyseTestKit.get();
        // Runs once for the class: the canvases, links and board info checked below all read this
        // stored network.
        kit.answerTopology();
        kit.insertTopology();
    }

    private static Map<String, Object> json(String path) {
        Reply reply = call("GET", path, null);
        // Passing the body as the failure message shows a server error's text instead of a later
        // JSON parse failure.
        assertEquals(200, reply.status, reply.body);
        return read(reply.body, new TypeReference<Map<String, Object>>() { });
    }

    @SuppressWarnings("unchecked")
    private static List<String> path(Map<String, Object> canvas) {
        // Only the first chain of linkedList is checked. Each node contributes its nodeName, so a
        // canvas becomes a list such as ont-1, OLT-1/0/1/0/3, OLT-1, AGG-1, BRAS-1.
        List<List<Map<String, Object>>> linked = (List<List<Map<String, Object>>>) canvas.get("linkedList");
        return linked.get(0).stream().map(node -> (String) node.get("nodeName")).collect(Collectors.toList());
    }

    private static String encode(String text) {
        // Encodes the quotes, braces and spaces of REQ so the JSON survives as one query-parameter
        // value.
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    @Test
    void pathCanvasesOfAnOntAUserAndTheLinksOfAnNe() {
        // queryType 2 starts from an ONT uuid, so no collector lookup is faked before this call.
        Map<String, Object> byOnt = json(REST + "/groupfault/links?queryType=2&userKey=ont-1&req=" + encode(REQ));
        assertEquals(Arrays.asList("ont-1", "OLT-1/0/1/0/3", "OLT-1", "AGG-1", "BRAS-1"), path(byOnt));

        // Querying by user (queryType 1) needs the ONT behind the account, so the collector's ONT
        // relation query is faked to map it to ont-1 on GPON 0/1/0 of OLT-1.
        answer("POST", "/rest/applicationcollectorservice/v1/selflearning/ontrelation/actions/query",
            "[{\"neUuid\": \"ne-olt1\", \"neName\": \"OLT-1\", \"neIp\": \"10.1.0.1\", "
                + "\"accessPort\": \"GPON 0/1/0\", \"ponUuid\": \"p-olt1-pon0\", \"ontID\": \"3\", \"ontUuid\": "
                + "\"ont-1\", \"ontName\": \"OLT-1/0/1/0/3\"}]");
        Map<String, Object> byUser = json(REST + "/groupfault/links?queryType=1&userKey=user001%40isp&req="
            + encode(REQ));
        // The chain starts with the user key itself instead of the ONT uuid; from the ONT name
        // onward it equals the ONT case.
        assertEquals(Arrays.asList("user001@isp", "OLT-1/0/1/0/3", "OLT-1", "AGG-1", "BRAS-1"), path(byUser));

        // Both links of ne-agg1 are expected: the downlink from OLT-1 and the uplink to BRAS-1.
        // They are reduced to id:from>to port names and sorted so the service's order does not
        // matter.
        List<Map<String, Object>> links = read(
            call("GET", REST + "/groupfault/ne-agg1/links", null).body,
            new TypeReference<List<Map<String, Object>>>() { });
        assertEquals(Arrays.asList("l-agg1-bras1:GigabitEthernet1/0/3>GigabitEthernet2/0/1",
            "l-olt1-agg1:GigabitEthernet0/9/0>GigabitEthernet1/0/1"), links.stream()
            .map(l -> l.get("linkID") + ":" + ((Map<?, ?>) l.get("fromPort")).get("portName") + ">"
                + ((Map<?, ?>) l.get("toPort")).get("portName")).sorted().collect(Collectors.toList()));

        // The alarm receiver is faked to list two users, and objectname must return the account
        // whose userUuid matches, here u-2.
        answer("POST", "/rest/misara/svc-alarm/v1/receiver/rmdata/queryRMDatasByUser",
            "[{\"userUuid\": \"u-1\", \"bandAccount\": \"user001@isp\"}, {\"userUuid\": \"u-2\", \"bandAccount\": "
                + "\"user002@isp\"}]");
        assertEquals("user002@isp", call("GET", REST + "/groupfault/objectname?userUuid=u-2", null).body);
        // A userUuid that carries a quote and SQL text must be refused with status 400 rather than
        // looked up.
        assertEquals(400, call("GET", REST + "/groupfault/objectname?userUuid=" + encode("u-2' or 1=1"), null)
            .status);
    }

    @Test
    void boardPerformanceComesFromOdaeAndTheStoredTopology() {
        // Rows for both board queries go straight into the odae tables; the item-numbered column
        // names are used as they stand.
        sql("odae", "insert into tbl_data_res_8003_5 (__time, res_ins_id, r8003_i10071, r8003_i11002, r8003_i10010, "
                + "r8003_i10011, r8003_i10052, r8003_i10008, r8003_i10009, r8003_i10020, r8003_i10021) values "
                + "(1700000300000, 't7-eth', 1, 2, 30.5, 40.5, 0, 10, 20, 0.1, 0.2), "
                + "(1700000600000, 't7-eth', 1, 2, 31.5, 41.5, 0, 11, 21, 0.1, 0.2)",
            "insert into tbl_data_res_8017_15 (__time, r8017_i10070, r8017_p1018) values "
                + "(1700000900000, 2, 't7-pon'), (1700000900000, 2, 't7-pon'), "
                + "(1700000900000, 1, 't7-pon'), (1700001800000, 1, 't7-pon')");
        try {
            // The window from 1700000000000 to 1700001000000 covers both Ethernet rows.
            // inUsage/outUsage are expected to equal r8003_i10010/r8003_i10011 of each row, for
            // example 30.5/40.5 at 1700000300000.
            Map<String, Object> perf = json(BOARD + "/perfInfo?beginTime=1700000000000&endTime=1700001000000"
                + "&portType=Access_Ethernetport&uuid=t7-eth&period=minute");
            assertEquals(Arrays.asList("1700000300000:30.5/40.5", "1700000600000:31.5/41.5"),
                ((List<?>) perf.get("portPerfList")).stream().map(p -> (Map<?, ?>) p)
                    .map(p -> p.get("time") + ":" + p.get("inUsage") + "/" + p.get("outUsage")).sorted()
                    .collect(Collectors.toList()));
            // For each time, the expected count equals the number of rows whose r8017_i10070 is 2.
            // There are two such rows at 1700000900000 and none at 1700001800000, which must still
            // appear with 0.
            Map<String, Object> onus = json(BOARD + "/onuInfo?beginTime=1700000000000&endTime=1700002000000"
                + "&portType=GPONPort&uuid=t7-pon");
            assertEquals(Arrays.asList("1700000900000:2", "1700001800000:0"),
                ((List<?>) onus.get("offlineStateList")).stream().map(p -> (Map<?, ?>) p)
                    .map(p -> p.get("timeId") + ":" + p.get("onlineState")).sorted().collect(Collectors.toList()));
        } finally {
            // Cleanup runs even when an assertion fails, so the shared odae tables keep no rows
            // from this test.
            sql("odae", "delete from tbl_data_res_8003_5 where res_ins_id = 't7-eth'",
                "delete from tbl_data_res_8017_15 where r8017_p1018 = 't7-pon'");
        }
        // Compared as a raw string, so the JSON field order and the zero user counts are part of
        // what is checked. ne-agg1 gets one entry, for its link from the OLT uplink port
        // p-olt1-up.
        assertEquals("[{\"fromNodeRole\":\"OLT\",\"toNodePortUuid\":\"p-agg1-d1\",\"totalUserNumber\":0,"
            + "\"badUserNumber\":0,\"qualityType\":0,\"toNodeUUID\":\"ne-agg1\",\"fromNodeUUID\":\"ne-olt1\","
            + "\"fromPortUUID\":\"p-olt1-up\"}]",
            call("GET", BOARD + "/oltAndLswInfo?uuid=ne-agg1&time=0", null).body);
    }

    @Test
    void ponUsersCountTheOntsOfEachPonPortOfTheOlt() {
        // Three rows are at the queried time for ne-olt1; one row is at a later time and one
        // belongs to ne-agg1, and neither of these two may be counted.
        sql("odae", "insert into tbl_data_res_8017_15 (__time, res_ins_id, r8017_p1011, r8017_p1018, r8017_p1030, "
            + "r8017_i10070) values (1700000900000, 't15-1', 'ne-olt1', 'p-olt1-pon0', 'GPON 0/1/0', 1), "
            + "(1700000900000, 't15-2', 'ne-olt1', 'p-olt1-pon0', 'GPON 0/1/0', 2), "
            + "(1700000900000, 't15-3', 'ne-olt1', 'p-olt1-pon1', 'GPON 0/1/1', 1), "
            + "(1700001800000, 't15-1', 'ne-olt1', 'p-olt1-pon0', 'GPON 0/1/0', 2), "
            + "(1700000900000, 't15-4', 'ne-agg1', 'p-agg1-pon0', 'GPON 0/2/0', 2)");
        try {
            List<Map<String, Object>> users = read(
                call("GET", BOARD + "/ponUsers?timeId=1700000900000&oltId=ne-olt1", null).body,
                new TypeReference<List<Map<String, Object>>>() { });
            // GPON 0/1/0 holds t15-1 (1) and t15-2 (2), giving total 2 and bad 1. GPON 0/1/1 holds
            // only t15-3 (1), giving 1/0. The bad counts match the rows whose r8017_i10070 is 2.
            assertEquals(Arrays.asList("GPON 0/1/0:2/1", "GPON 0/1/1:1/0"), users.stream()
                .map(u -> u.get("portName") + ":" + u.get("totalNumber") + "/" + u.get("badNumber")).sorted()
                .collect(Collectors.toList()));
        } finally {
            // The like pattern removes all five rows of this test, whatever their port or NE.
            sql("odae", "delete from tbl_data_res_8017_15 where res_ins_id like 't15-%'");
        }
    }

    @Test
    void oltCanvasIsNamedAfterTheOlt() {
        // queryType 0 takes no userKey; the canvas is named from the OLT given in REQ.
        assertEquals("OLT-1", json(REST + "/groupfault/links?queryType=0&req=" + encode(REQ)).get("showName"));
    }
}
