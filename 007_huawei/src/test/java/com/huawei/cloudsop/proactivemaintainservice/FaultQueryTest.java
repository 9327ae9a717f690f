/*
 * Exercises the fault query endpoints against rows seeded inside a one-hour window from T0. Before
 * each test, the seeding adds four fault details, three trend points and two PON faults. After
 * each test, a cleanup deletes everything within a day of T0. Each test sends POST bodies built
 * around WINDOW and checks counts, orderings and derived text against the seeded values. The
 * prediction test adds its own fault; the shared cleanup's day range removes it too.
 */
package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.call;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * D: fault queries over faults in a window of 2001 (no other test or loop writes there): details, export,
 * frequency, counts, summary, trend, unstable faults, by alarm SN; PON faults, weak power details, root causes.
 */
class FaultQueryTest {
    /**
     * A fixed epoch-millisecond base. OdnFaultTest and FaultRecoveryTest offset from it by whole
     * days, so their rows stay outside this class's cleanup range.
     */
    static final long T0 = 1_000_000_000_000L;

    private static final String FAULT = REST + "/fault";

    /**
     * A JSON fragment covering T0 to T0 + 3_600_000 (one hour); it is spliced into request bodies.
     */
    private static final String WINDOW = "\"startTime\":" + T0 + ",\"endTime\":" + (T0 + 3_600_000);

    /**
     * Cleaning first means rows left by an aborted run cannot inflate the counts. Type 1 gets two
     * 1021 rows (one active, one cleared after 3000 ms) and one 5003 row; type 2 gets fault 1043.
     */
    @BeforeEach
    void faults() throws Exception {
        clean();
        sql("insert into tbl_fault_detail (type, sub_type, fault_id, status, severity, fault_object, "
            + "fault_object_id, fault_point_id, fault_reason, event_time, cleared_time, exist_time, fault_alarm_sn, "
            + "user_data, csns, fault_cause_key) values "
            + "(1, 11, 1021, 2, 2, 'OLT-A', '10.9.0.1', '0/1/0', 'reason_1021', " + (T0 + 1000) + ", 0, 0, '900001', "
            + "'', '0x10,7', '10.9.0.1/0/1/0'), "
            + "(1, 11, 1021, 1, 3, 'OLT-A', '10.9.0.1', '0/1/0', 'reason_1021', " + (T0 + 2000) + ", " + (T0 + 5000)
            + ", 3000, '900002', '', '', '10.9.0.1/0/1/0'), "
            + "(1, 12, 5003, 2, 2, 'ONT-5', '10.9.0.1/0/1/0/5', '5', 'reason_5003', " + (T0 + 3000) + ", 0, 0, "
            + "'900003', 'broken_onu=3,avgOfflineTimes=4', '', '10.9.0.1/0/1/0/5'), "
            + "(2, 21, 1043, 2, 1, 'OLT-B', '10.9.0.2', '0/2/0', 'reason_1043', " + (T0 + 4000) + ", 0, 0, '900004', "
            + "'', '', '10.9.0.2/0/2/0')",
            "insert into tbl_fault_trend (type, sub_type, fault_id, time, processing) values "
                + "(1, 0, 0, " + (T0 - 600_000) + ", 5), (1, 0, 0, " + (T0 + 300_000) + ", 2), "
                + "(1, 0, 0, " + (T0 + 600_000) + ", -1)",
            "insert into tbl_pon_fault (csn, olt_name, olt_ip, pon_name, event_time, status, fault_reason, root_cause, "
                + "root_cause_proposes, associated_incident_csn, weak_optical_flag, current_value, full_onu_list, "
                + "online_onus, broken_onu, exist_bip_error, recovery_detail) values "
                + "('pt-1', 'OLT-A', '10.9.0.1', '0/1/0', " + (T0 + 1000) + ", 2, '6', 'rc6', 'rc_6={}', "
                + "'7001,7002', 1, 'typical=-27.5;x=1', '1_2_3', '1_2', '3', 1, "
                + "'minRxPowerChange=1.5;maxRxPowerChange=3.0'), "
                + "('pt-2', 'OLT-A', '10.9.0.1', '0/1/1', " + (T0 + 2000) + ", 1, '4', 'rc4', '', '7003', 0, '', '', "
                + "'', '', 0, '')");
    }

    @AfterEach
    void clean() throws Exception {
        // Deletes by a ±86_400_000 (one day) range around T0 rather than by the seeded keys, so
        // any row in that range goes.
        sql("delete from tbl_fault_detail where event_time between " + (T0 - 86_400_000) + " and " + (T0 + 86_400_000),
            "delete from tbl_fault_trend where time between " + (T0 - 86_400_000) + " and " + (T0 + 86_400_000),
            "delete from tbl_pon_fault where csn in ('pt-1', 'pt-2')");
    }

    @Test
    void faultListsCountsSummaryAndTrend() throws Exception {
        // All three type 1 rows count, whatever their status.
        assertEquals("3", call("POST", FAULT + "/count", "{\"type\":1," + WINDOW + "}").body);

        // Type 1 with status 2 leaves 1021 at T0 + 1000 and 5003 at T0 + 3000. Ascending event
        // time therefore puts SN 900001 first and gives a recordSum of 2.
        JsonNode details = callJson("POST", FAULT + "/details", "{\"type\":1,\"status\":2," + WINDOW
            + ",\"orderBy\":\"eventTime,asc\",\"limit\":10}");
        assertEquals(2, details.get("recordSum").asInt());
        JsonNode first = details.get("faultDetailList").get(0);
        assertEquals("900001", first.get("faultAlarmSn").asText());
        assertEquals("2002501021", first.get("faultAlarmId").asText());
        assertEquals("Unbalanced traffic flow", first.get("faultReason").asText());
        // The stored csns value '0x10,7' comes back with its hex part in decimal: 0x10 becomes 16.
        assertEquals("16,7", first.get("csns").asText());
        // The 5003 row's user_data broken_onu=3 appears as onuId:3 after the port path.
        assertEquals("10.9.0.1/0/1/0;onuId:3", details.get("faultDetailList").get(1).get("impactUsers").asText());
        // Sorting on csn is refused with 400.
        assertEquals(400, call("POST", FAULT + "/details", "{\"orderBy\":\"csn,asc\"}").status);

        // Export ignores type, so all four rows come back. Severities 1, 2, 2 and 3 give this
        // order, with the tie at 2 going to 5003 (T0 + 3000) before 1021 (T0 + 1000).
        JsonNode export = callJson("POST", FAULT + "/export", "{" + WINDOW + ",\"orderBy\":\"faultLevel,asc\"}");
        assertEquals("[1043, 5003, 1021, 1021]", export.findValues("faultId").toString());
        // Two distinct type 1 fault ids give a recordSum of 2, although 1021 appears twice.
        JsonNode frequency = callJson("POST", FAULT + "/frequency", "{\"type\":1," + WINDOW + "}");
        assertEquals("2 [5003, 1021]", frequency.get("recordSum") + " " + frequency.findValues("faultId"));

        // per card: total, recovered and their mean duration in the window
        JsonNode summary = callJson("POST", FAULT + "/summary", "{\"type\":1," + WINDOW + "}");
        // Sub-type 11 holds both 1021 rows: a total of 2, one recovered (status 1), and a mean
        // duration of 3000 from its exist_time. Sub-type 12 holds only the active 5003 row.
        assertEquals("[11, 12] [2, 1] [1, 0] [3000, 0]", summary.findValues("subtype") + " " + summary.findValues(
            "total") + " " + summary.findValues("recovered") + " " + summary.findValues("avgDuration"));
        // trend: the changes of each point added to the count before the window (5)
        JsonNode trend = callJson("POST", FAULT + "/trend", "{\"type\":1,\"faultId\":0," + WINDOW + "}");
        // 5 + 2 = 7 at T0 + 300_000, then 7 - 1 = 6 at T0 + 600_000.
        assertEquals("[7, 6]", trend.findValues("total").toString());

        // The single unstable fault is the 5003 row; its user_data values broken_onu=3 and
        // avgOfflineTimes=4 surface below as userData and extAttr.
        assertEquals("1", call("GET", FAULT + "/unstable/count?startTime=" + T0 + "&endTime=" + (T0 + 3_600_000),
            null).body);
        JsonNode unstable = callJson("POST", FAULT + "/unstable/details", "{" + WINDOW + ",\"limit\":10}").get(0);
        assertEquals("3", unstable.get("userData").asText());
        assertEquals("4", unstable.get("extAttr").asText());
        // Looking up by alarm SN finds the type 2 row, which the type-filtered queries above never
        // return.
        assertEquals(1043, callJson("GET", FAULT + "/alarmsn?faultAlarmSn=900004", null).get("faultId").asInt());
    }

    @Test
    void exportSortedByFrequencyOnlyIsInEventTimeOrder() throws Exception {
        JsonNode export = callJson("POST", FAULT + "/export", "{" + WINDOW + ",\"orderBy\":\"faultFrequency,desc\"}");
        // The expected list follows event time descending (4000, 3000, 2000, 1000) and is not
        // grouped by how often a fault id occurs.
        assertEquals("[1043, 5003, 1021, 1021]", export.findValues("faultId").toString());
    }

    @Test
    void ponFaultsWeakPowerAndRootCauses() throws Exception {
        // Both tbl_pon_fault rows have event times inside the window.
        assertEquals("2", call("POST", FAULT + "/pon/count", "{" + WINDOW + "}").body);
        JsonNode pons = callJson("POST", FAULT + "/pon/details", "{" + WINDOW + ",\"orderBy\":\"eventTime,ASC\","
            + "\"limit\":10}");
        assertEquals("2 [\"pt-1\", \"pt-2\"]", pons.get("recordSum") + " " + pons.findValues("csn"));

        // Only pt-1 has weak_optical_flag 1, so the total is 1.
        JsonNode weak = callJson("POST", FAULT + "/weakpower/details", "{" + WINDOW + ",\"limit\":10}");
        assertEquals(1, weak.get("total").asInt());
        JsonNode detail = weak.get("weakPowerDetailList").get(0);
        // Taken from the typical= entry of current_value 'typical=-27.5;x=1'.
        assertEquals("-27.5", detail.get("weakOpticalPower").asText());
        assertEquals("Fiber bending", detail.get("rootCause").asText());
        // The counts of the underscore-separated lists: '1_2_3' gives 3, '1_2' gives 2, '3' gives
        // 1.
        assertEquals("3 2 1", detail.get("onuCount").asText() + " " + detail.get("onlineOnuCount").asText() + " "
            + detail.get("brokenOnuCount").asText());
        // minRxPowerChange=1.5 and maxRxPowerChange=3.0 are rendered as MIN/MAX values in dBm.
        assertEquals(true, detail.get("recoveryDetail").asText().endsWith("MIN(1.5dBm), MAX(3.0dBm)"));

        // '7002' is one of pt-1's associated_incident_csn values '7001,7002', so only pt-1
        // matches. An empty csn list answers "[]".
        JsonNode causes = callJson("POST", FAULT + "/rootcause/csn", "[\"7002\"]");
        assertEquals(1, causes.size());
        assertEquals("pt-1", causes.get(0).get("csn").asText());
        assertEquals(true, causes.get(0).get("treatSuggestion").asText().startsWith("Handle"));
        assertEquals("[]", call("POST", FAULT + "/rootcause/csn", "[]").body);
    }

    @Test
    void predictionFaultShowsItsValuesInWords() throws Exception {
        // Its current_value holds two '<>'-separated segments, each a detail key followed by
        // comma-separated values. The event time T0 + 5000 keeps the row inside both the window
        // and the cleanup range.
        sql("insert into tbl_fault_detail (type, sub_type, fault_id, status, fault_object, fault_object_id, "
            + "fault_point_id, fault_reason, current_value, event_time, user_data, fault_cause_key) values "
            + "(2, 3, 1062, 2, 'OLT-D', '10.9.0.4', '10.9.0.4', 'reason_1062', "
            + "'detail_1062_0,1024,900<>detail_1062_1,1,2001-09,950', " + (T0 + 5000) + ", "
            + "'ip=10.9.0.4,fault_cause_key=10.9.0.4,typeid=8001', '10.9.0.4')");
        JsonNode details = callJson("POST", FAULT + "/details", "{\"faultId\":1062," + WINDOW
            + ",\"orderBy\":\"eventTime,asc\",\"limit\":10}");
        // The two segments come back as one sentence each, joined by "; ".
        assertEquals("Maximum subscribers 1024, current subscribers 900; Month 1 (2001-09): predicted subscribers 950",
            details.get("faultDetailList").get(0).get("currentValue").asText());
    }
}
