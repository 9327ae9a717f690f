/*
 * Recovers one OLT fault and one ONU-level PON fault through PUT /fault/recovery and checks the
 * effects. The rows must be updated in place, two messages must reach
 * topic_manual_remove_inventory, and one incident notice must reach faultrecover_notification. The
 * rows are deleted before and after by csn, so reruns start clean.
 */
package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.rows;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.end;
import static stubs.PlatformTestSupport.read;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * F: manual recovery of an OLT fault and of a PON fault (matched by csn): both rows recovered in place, the
 * recovered faults sent to topic_manual_remove_inventory, the PON fault's incident to faultrecover_notification.
 */
class FaultRecoveryTest {
    @Test
    void faultsAreRecoveredAndAnnounced() throws Exception {
        // Ten days after T0, outside the ±1 day range that FaultQueryTest deletes.
        long t = FaultQueryTest.T0 + 10 * 86_400_000L;
        sql("delete from tbl_fault_detail where csn in ('c-1021', 'c-5001')",
            "insert into tbl_fault_detail (type, sub_type, fault_id, status, fault_object, fault_object_id, "
                + "fault_point, fault_point_id, fault_reason, event_time, csn, fault_cause_key) values "
                + "(1, 11, 1021, 2, 'OLT-C', '10.9.1.1', 'OLT-C - 0/3/0', '0/3/0', 'reason_1021', " + t + ", "
                + "'c-1021', '10.9.1.1/0/3/0'), (1, 12, 5001, 2, 'ONT-1', '10.9.1.1/0/3/0/1', 'OLT-C - 0/3/0/1', "
                + "'1', 'reason_5001', " + (t + 1000) + ", 'c-5001', '10.9.1.1/0/3/0/1')");
        // Topic positions are taken before the PUT and passed to read, so messages produced before
        // the call are not counted.
        long removed = end("topic_manual_remove_inventory");
        long notified = end("faultrecover_notification");
        try {
            // Each fault is identified by its object id, point id and fault id, which are not the
            // csn values.
            JsonNode result = callJson("PUT", REST + "/fault/recovery", "{\"faultList\":["
                + "{\"faultObjectId\":\"10.9.1.1\",\"faultPointId\":\"0/3/0\",\"faultId\":1021},"
                + "{\"faultObjectId\":\"10.9.1.1/0/3/0/1\",\"faultPointId\":\"1\",\"faultId\":5001}]}");
            assertEquals(2, result.get("recordSum").asInt());
            assertTrue(result.toString().contains("\"faultReason\":\"Unbalanced traffic flow\""));

            // Both rows must be status 1 with a cleared_time after their event time t, and must
            // not be copied into new rows.
            assertEquals(2, rows("select 1 from tbl_fault_detail where csn in ('c-1021', 'c-5001') and status = 1 "
                + "and cleared_time > " + t).size());
            // Waits for two messages, one per recovered fault, with a limit of 20000.
            String sent = read("topic_manual_remove_inventory", removed, 2, 20000).toString();
            assertTrue(sent.contains("\"faultObjectId\":\"10.9.1.1\""), sent);
            assertTrue(sent.contains("\"faultObjectId\":\"10.9.1.1/0/3/0/1\""), sent);
            // Only one message is read here, and it must carry c-5001, the PON fault's csn, as an
            // incident object.
            String recover = read("faultrecover_notification", notified, 1, 20000).toString();
            assertTrue(recover.contains("\"objectId\":\"c-5001\"") && recover.contains("\"objectType\":\"incident\""),
                recover);
        } finally {
            sql("delete from tbl_fault_detail where csn in ('c-1021', 'c-5001')");
        }
    }
}
