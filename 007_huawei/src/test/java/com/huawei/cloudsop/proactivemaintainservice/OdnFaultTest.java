package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.odae;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.call;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * E: ODN views of one PON port: faults on imported topology, faults with their causes on the self-learned
 * topology, uncleared PON events of ODAE; the ODN topology type from the ODN service (default from the settings).
 */
class OdnFaultTest {
    /**
     * Five days after T0, so these rows stay outside other tests' ranges.
     */
    private static final long T = FaultQueryTest.T0 + 5 * 86_400_000L;

    private static final String FAULT = REST + "/fault";

    /**
     * The request body shared by both views: one PON port over one hour from T.
     */
    private static final String PON = "{\"faultObjectId\":\"10.9.0.1\",\"faultPointId\":\"0/1/0\",\"startTime\":" + T
        + ",\"endTime\":" + (T + 3_600_000) + "}";

    @Test
    void ponPortFaultsCausesEventsAndTopoType() throws Exception {
        clean();
        // The fixed ids 9000000001 and 9000000002 let clean delete by id range. The first is the
        // port fault whose broken_onu=5_6 lists ONTs 5 and 6; the second is an ONT 9 fault.
        sql("insert into tbl_fault_detail (id, type, sub_type, fault_id, status, severity, fault_object, "
            + "fault_object_id, fault_point, fault_point_id, fault_reason, event_time, current_value, user_data, "
            + "fault_cause_key) values "
            + "(9000000001, 1, 12, 5002, 2, 2, 'OLT-A', '10.9.0.1', 'OLT-A - 0/1/0', '0/1/0', 'reason_5002', "
            + (T + 1000) + ", 'detail_5002_onu:5,6', 'broken_onu=5_6', '10.9.0.1/0/1/0'), "
            + "(9000000002, 1, 12, 5001, 2, 3, 'OLT-A', '10.9.0.1/0/1/0/9', 'OLT-A - 0/1/0/9', '10.9.0.1/0/1/0/9', "
            + "'reason_5001', " + (T + 2000) + ", '', '', '10.9.0.1/0/1/0/9')",
            "insert into tbl_pon_fault (csn, olt_ip, pon_name, fault_source, fault_point, event_time, fault_reason) "
                + "values ('pe-1', '10.9.0.1', '0/1/0', 2, 'splitter 1', " + (T + 1000) + ", '4')",
            "insert into tbl_cause_rel_fault (cause_csn, fault_uuid, cause_type_id, fault_id, cause_description) "
                + "values ('pe-1', 9000000001, 4, 5002, 'rc4')");
        // e0 and e1 are both uncleared on ONT 7. e2 on ONT 8 has a cleared time. e3 on ONT 6
        // carries cause 6.
        odae("delete from tbl_pon_event where ne_ip = '10.9.0.1'",
            "insert into tbl_pon_event values ('e1', '2', '10.9.0.1', '0/1/0/7', " + (T + 3000) + ", 0, '5001', '', "
                + "'3'), ('e0', '2', '10.9.0.1', '0/1/0/7', " + (T + 100) + ", 0, '5001', '', '4'), "
                + "('e2', '1', '10.9.0.1', '0/1/0/8', " + (T + 3000) + ", " + (T + 4000) + ", '5001', '', '3'), "
                + "('e3', '2', '10.9.0.1', '0/1/0/6', " + (T + 3000) + ", 0, '6', '', '3')");
        try {
            Map<String, JsonNode> selfLearn = byPoint(callJson("POST", FAULT + "/pon/cause", PON));
            // The two fault rows plus one event entry for ONT 7. e2 drops out because it is
            // cleared, and e3 drops out as the comment below explains.
            assertEquals(3, selfLearn.size());
            JsonNode pon = selfLearn.get("OLT-A - 0/1/0");
            assertEquals("splitter 1", pon.get("faultLocation").asText());
            // The cause text comes from the tbl_cause_rel_fault link of pe-1 to fault 9000000001.
            assertEquals("Optical line interrupted", pon.get("causes").get(0).get("description").asText());
            // broken_onu=5_6 becomes the list ["5","6"].
            assertEquals("[\"5\",\"6\"]", pon.get("brokenOnts").toString());
            // The location is the point description with the spaces around the dash removed.
            assertEquals("OLT-A-0/1/0/9", selfLearn.get("OLT-A - 0/1/0/9").get("faultLocation").asText());
            // the newest uncleared event of an ONT; a device alarm event (cause 6) without its alarm is dropped
            JsonNode event = selfLearn.get("10.9.0.1/0/1/0/7");
            // e1 (T + 3000, level 3) wins over the older e0 (T + 100, level 4).
            assertEquals("3 " + (T + 3000), event.get("faultLevel") + " " + event.get("eventTime"));

            Map<String, JsonNode> imported = byPoint(callJson("POST", FAULT + "/odn", PON));
            assertEquals(3, imported.size());
            assertEquals("[\"5\",\"6\"]", imported.get("OLT-A - 0/1/0").get("brokenOnts").toString());
            assertEquals("0/1/0/9", imported.get("OLT-A - 0/1/0/9").get("faultPoint").get("link").get(0)
                .get("zNode").get("name").asText());
            // The imported view carries no faultLocation.
            assertNull(imported.get("OLT-A - 0/1/0").get("faultLocation").textValue());

            answer("POST", "/rest/fan/odn/v1/odntype", "{\"10.9.0.1/0/1/0\":\"1\"}");
            String topo = "{\"oltIp\":\"10.9.0.1\",\"ponId\":\"0/1/";
            assertEquals("P2P", call("POST", FAULT + "/topotype", topo + "0\"}").body);
            assertEquals("P2MP", call("POST", FAULT + "/topotype", topo + "1\"}").body);
        } finally {
            clean();
        }
    }

    /**
     * Keys each entry by faultPointDesc; a duplicate description would overwrite an earlier one,
     * so size checks count distinct descriptions.
     */
    private static Map<String, JsonNode> byPoint(JsonNode faults) {
        Map<String, JsonNode> result = new HashMap<>();
        faults.forEach(f -> result.put(f.get("faultPointDesc").asText(), f));
        return result;
    }

    private static void clean() throws Exception {
        // The three statements remove the rows seeded in proactivemaintaindb; the ODAE events stay
        // until the next run's delete.
        sql("delete from tbl_fault_detail where id between 9000000001 and 9000000002",
            "delete from tbl_pon_fault where csn = 'pe-1'", "delete from tbl_cause_rel_fault where cause_csn = 'pe-1'");
    }
}
