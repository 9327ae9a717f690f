/*
 * Integration tests for the fault-cause endpoints. They seed fault, PON fault and cause-relation
 * rows with SQL, call the REST resource, and compare the JSON and the stored rows. Both tests run
 * clean() first and again in finally, deleting fixed ids 9000000011 to 9000000015 and their csn
 * values, so reruns start from the same state. The first test covers the cause query, the faults
 * of one cause, the causes of one fault, the label lookups and marking. The second turns
 * EnableUnstableExport on to check unstable causes and turns it off again.
 */
package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.rows;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.addMatch;
import static stubs.PlatformTestSupport.when;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * G: root causes of faults (two faults with causes at the same point and type merge into one cause with their
 * frequency, users and descriptions), faults of a cause, causes of one fault, label tree and links, root cause
 * marking of a weak optical fault for the ONT found in the inventory.
 */
class FaultCauseTest {
    /**
     * Window start 15 days (15 × 86,400,000 ms) after FaultQueryTest.T0. Every seeded event time
     * is T plus a few seconds.
     */
    private static final long T = FaultQueryTest.T0 + 15 * 86_400_000L;

    /**
     * Base path of the fault-cause resource used by every call below.
     */
    private static final String CAUSE = REST + "/faultcause";

    @Test
    void causesLabelsAndMarks() throws Exception {
        clean();
        sql("insert into tbl_fault_detail (id, type, sub_type, fault_id, status, fault_object_id, fault_point_id, "
            + "fault_reason, event_time, csn, fault_cause_key) values "
            + "(9000000011, 1, 12, 5002, 2, '10.9.2.1', '0/4/0', 'reason_5002', " + (T + 1000) + ", 'g-1', 'k'), "
            + "(9000000012, 1, 12, 5002, 1, '10.9.2.1', '0/4/0', 'reason_5002', " + (T + 2000) + ", 'g-2', 'k'), "
            + "(9000000013, 1, 13, 1058, 2, '10.9.2.1/0/4/0/3', '3', 'reason_1058', " + (T + 3000) + ", 'g-3', 'k')",
            "insert into tbl_pon_fault (csn, fault_point, root_csns, broken_onu, root_cause_proposes) values "
                + "('pg-1', 'splitter 1', 'r1', '5_6', 'rc_6={}'), ('pg-2', 'splitter 1', 'r2', '6_7', 'rc_8={}')",
            "insert into tbl_cause_rel_fault (cause_csn, fault_uuid, cause_type_id, fault_id, cause_description) "
                + "values ('pg-1', 9000000011, 3, 5002, 'rc3'), ('pg-2', 9000000012, 3, 5002, 'rc3_rc9')");
        try {
            // The window runs from T to T + 3,600,000 ms (one hour), covering T+1000 and T+2000.
            JsonNode causes = callJson("POST", CAUSE + "/details", "{\"faultId\":5002,\"startTime\":" + T
                + ",\"endTime\":" + (T + 3_600_000) + "}");
            // recordSum 1 shows that the two faults became a single cause.
            assertEquals(1, causes.get("recordSum").asInt());
            // ONU 6 appears in both broken_onu values 5_6 and 6_7, so the user count is 3, not 4.
            JsonNode cause = causes.get("faultDetailList").get(0);
            // frequency, faults, users (ONUs 5, 6, 7), the last description, the root CSNs of both
            assertEquals("2 [9000000011,9000000012] 3 rc3_rc9 r1,r2", cause.get("causeFrequency") + " "
                + cause.get("uuidList") + " " + cause.get("affectedUserNum") + " " + cause.get("description").asText()
                + " " + cause.get("rootCsns").asText());

            // Feeds the uuidList returned by the cause query back in to list that cause's faults.
            JsonNode faults = callJson("POST", CAUSE + "/frequency/faults", "{\"uuidList\":[9000000011,9000000012]}");
            assertEquals(2, faults.get("faultDetailList").size());
            // causeTypeId -1 is passed and the single cause of 9000000012 is still found.
            JsonNode one = callJson("GET", CAUSE + "/faultuuid?causeTypeId=-1&faultUuid=9000000012&faultId=5002",
                null);
            assertEquals(1, one.size());
            assertEquals("rc3_rc9", one.get(0).get("description").asText());

            // labelType 1 returns five entries under data, one of them with labelI18n Drop fiber.
            JsonNode positions = callJson("GET", CAUSE + "/label?labelType=1&status=true", null).get("data");
            assertEquals(5, positions.size());
            assertTrue(positions.toString().contains("\"labelI18n\":\"Drop fiber\""));
            // Asks for the labels linked under upperId 4; three are expected.
            JsonNode links = callJson("GET", CAUSE + "/labellink?linkType=1&upperId=4&status=true", null).get("data");
            assertEquals(3, links.size());

            addMatch("POST", "/rest/perfinvolapanlyservice/v1/invdata/query", when("{\"mark\":\"\",\"pageSize\":1000,"
                + "\"invdata\":{\"onu-3\":{\"uuid\":\"onu-3\",\"res_ins_id\":\"777\",\"ONUID\":\"3\"}}}",
                "10.9.2.1/0/4/0/3"));
            // Marks position 4 with root cause 101 for fault 9000000013.
            JsonNode marked = callJson("POST", CAUSE + "/mark", "{\"faultDetailIdList\":[9000000013],"
                + "\"markList\":[{\"positionId\":4,\"rootCauseIdList\":[101]}]}");
            assertEquals(0, marked.get("resultCode").asInt());
            assertEquals(2, marked.get("data").size());
            // One row per csn is expected in tbl_marked_data for the marked fault g-3.
            List<Map<String, String>> data = rows("select res_ins_id, fault_detail_id, mark, perf_end_time "
                + "from tbl_marked_data where csn = 'g-3'");
            assertEquals(1, data.size());
            // perf_end_time equals the fault's event time, T+3000, and res_ins_id is the 777 from
            // the stub.
            assertEquals("777 " + (T + 3000), data.get(0).get("res_ins_id") + " " + data.get(0).get("perf_end_time"));
            String mark = data.get(0).get("mark");
            assertTrue(mark.contains("drop_fiber") && mark.contains("fiber_bend"), mark);
            // An unknown positionId 4242 gives resultCode -1 in the body rather than a failed
            // call.
            assertEquals(-1, callJson("POST", CAUSE + "/mark", "{\"faultDetailIdList\":[9000000013],"
                + "\"markList\":[{\"positionId\":4242,\"rootCauseIdList\":[101]}]}").get("resultCode").asInt());
        } finally {
            // Runs even when an assert fails, and also removes the tbl_marked_data row created by
            // marking.
            clean();
        }
    }

    @Test
    void unstableCausesCountEachFault() throws Exception {
        clean();
        // EnableUnstableExport is set to true for this test only and back to false in finally.
        // Here the PON rows reach their faults through associated_incident_csn, with no
        // tbl_cause_rel_fault rows.
        sql("update tbl_key_value set attrvalue = 'true' where attrname = 'EnableUnstableExport'",
            "insert into tbl_fault_detail (id, type, sub_type, fault_id, status, fault_object_id, fault_point_id, "
            + "fault_reason, event_time, csn, fault_cause_key) values "
            + "(9000000014, 1, 12, 5003, 2, '10.9.2.2', '0/5/0', 'reason_5003', " + (T + 1000) + ", 'g-4', 'k'), "
            + "(9000000015, 1, 12, 5003, 2, '10.9.2.2', '0/5/0', 'reason_5003', " + (T + 2000) + ", 'g-5', 'k')",
            "insert into tbl_pon_fault (csn, event_time, fault_point, fault_reason, root_cause, "
                + "associated_incident_csn, root_csns) values "
                + "('pg-4', " + (T + 2000) + ", 'splitter 2', '3', 'rc3', 'g-4', 'r4'), "
                + "('pg-5', " + (T + 1000) + ", 'splitter 2', '3', 'rc3', 'g-5', 'r5')");
        try {
            // the causes of both unstable faults at the same point and type merge, each fault counted once
            JsonNode cause = callJson("POST", CAUSE + "/details", "{\"faultId\":5003,\"startTime\":" + T
                + ",\"endTime\":" + (T + 3_600_000) + "}").get("faultDetailList").get(0);
            // The frequency equals the fault count, 2: the two rows at splitter 2 with
            // fault_reason 3 give one cause.
            assertEquals("2 [9000000014,9000000015]", cause.get("causeFrequency") + " " + cause.get("uuidList"));
        } finally {
            sql("update tbl_key_value set attrvalue = 'false' where attrname = 'EnableUnstableExport'");
            clean();
        }
    }

    private static void clean() throws Exception {
        // Deletes only the ids and csn values seeded above. pg-4 and pg-5 have no cause-relation
        // rows, so that delete names only pg-1 and pg-2.
        sql("delete from tbl_fault_detail where id between 9000000011 and 9000000015",
            "delete from tbl_pon_fault where csn in ('pg-1', 'pg-2', 'pg-4', 'pg-5')",
            "delete from tbl_cause_rel_fault where cause_csn in ('pg-1', 'pg-2')",
            "delete from tbl_marked_data where csn = 'g-3'");
    }
}
