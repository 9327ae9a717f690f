package com.huawei.misara.srv.alarm.receiver;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.end;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.requested;

import org.junit.jupiter.api.Test;

/**
 * 6 K, 7 D: the alarm callbacks take FM's subscribed alarms; the U2000 alarm intake registers its forward rules with
 * FM a minute after the start, then converts the U2000 alarms of the callback queue with the parser its JSON names:
 * delayed faults are stored, the others forwarded to the fault topic (and stored by the fault ingest), alarms of NEs
 * outside the inventory or too old dropped. OLT-BG-4 (10.197.4.1, in the inventory).
 */
class U2000IntakeTest {
    private static final String KEY = "select attrvalue from tbl_key_value where attrname = "
        + "'/rest/proactivemaintainservice/v1/subscribedAlarms/subscribedU2000Alarms";

    @Test
    void forwardRulesAreRegisteredAndAlarmsStoredOrForwarded() throws Exception {
        sql("delete from tbl_delay_fault where fault_object_id like '10.197.4.%'",
            "delete from tbl_fault_detail where fault_object_id ~ '^10\\.197\\.(4|99)\\.'");
        assertTrue(await(150, () -> requested("POST", "/rest/fault/v2/forward-rules", "2148073480")));
        assertTrue(requested("POST", "/rest/fault/v2/forward-rules", "2148073472", "2148073479"));
        // the rule ids FM gave are kept (one per rule)
        assertTrue(await(10, () -> String.valueOf(value(KEY + "2148073480'")).startsWith("\"rule-")));
        assertTrue(String.valueOf(value(KEY + "'")).startsWith("\"rule-"));

        long t = System.currentTimeMillis();
        long from = end("topic_frv_data_20025_gauss");
        try {
            assertEquals(200, call("PUT", REST + "/subscribedAlarms", "[" + alarm("2148073479", 1, t, "NE=1",
                "10.197.4.1") + "]").status);
            // an alarm id outside the registered alarms is passed over, the rest of the batch goes on
            String alarms = "[" + alarm("9999", t + 4, t, "NE=1", "10.197.4.1") + ","
                + alarm("2148073473", t, t, "NE=1", "10.197.4.1") + ","
                + alarm("2148073479", t + 1, t, "NE=1,FR=0,S=1,CP=-1,SS=3,SC=-1,PP=||3|", "10.197.4.1") + ","
                + alarm("2148073479", t + 2, t, "NE=1,FR=0,S=1,CP=-1,SS=3,SC=-1,PP=||4|", "10.197.99.9") + ","
                + alarm("2148073473", t + 3, t - 3 * 86400000L, "NE=2", "10.197.4.1") + "]";
            assertEquals(200, call("PUT", REST + "/subscribedAlarms/subscribedU2000Alarms", alarms).status);
            // the EMS disconnection 1052 is a delayed fault: stored, waiting for its delay
            assertTrue(await(60, () -> ("1," + t % 100000000).equals(value("select concat_ws(',', report_status, "
                + "csns) from tbl_delay_fault where fault_id = 1052 and fault_object_id = '10.197.4.1' and "
                + "event_time = " + t))));
            // the optical module fault 1020 of port 0/1/3 goes to the fault topic, the fault ingest stores it
            String sent = read("topic_frv_data_20025_gauss", from, 1, 30000).toString();
            assertTrue(sent.contains("1020") && sent.contains("10.197.4.1/0/1/3"), sent);
            assertTrue(await(60, () -> "1020,OLT-BG-4,2,2".equals(value("select concat_ws(',', fault_id, "
                + "fault_object, status, u2000_status) from tbl_fault_detail where fault_point_id = '0/1/3' and "
                + "fault_object_id = '10.197.4.1' and csns = '" + (t + 1) % 100000000 + "'"))));
            // the alarm of an NE outside the inventory and one older than the configured hours (fmAlarmCfg, 24): none
            assertNull(value("select 1 from tbl_fault_detail where fault_object_id = '10.197.99.9'"));
            assertNull(value("select 1 from tbl_delay_fault where fault_id = 1052 and event_time = "
                + (t - 3 * 86400000L)));
        } finally {
            // U2000 faults carry no resource type: keep them out of the alarm verification of the other tests
            sql("delete from tbl_fault_detail where fault_object_id like '10.197.4.%'");
        }
    }

    private static String alarm(String alarmId, long csn, long time, String nativeMoDn, String ip) {
        return "{\"alarmId\":\"" + alarmId + "\",\"csn\":" + csn % 100000000 + ",\"category\":1,\"cleared\":0,"
            + "\"occurUtc\":" + time + ",\"occurTime\":" + time + ",\"clearUtc\":0,\"severity\":1,"
            + "\"moi\":\"Frame:0, Slot:1, Port:3\",\"meName\":\"OLT-BG-4\",\"nativeMoDn\":\"" + nativeMoDn + "\","
            + "\"address\":\"" + ip + "\",\"additionalInformation\":\"OLTIP=" + ip + "\"}";
    }
}
