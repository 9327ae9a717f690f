package com.huawei.misara.srv.alarm.receiver;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.alarmCsn;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.rows;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.requested;
import static stubs.PlatformTestSupport.send;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A1, A2, B, C: faults of topic_frv_data_20025_gauss and PON root causes of
 * topic_faultdetail_home_pondiagnose_alarm_extend, read by the stream readers that start with the service, stored,
 * related by the PON relation consumer and published to FM by the alarm task. OLTs 10.197.1-3.x.
 */
class FaultPipelineTest {
    private static final String FAULTS = "topic_frv_data_20025_gauss";

    private static final String CAUSES = "topic_faultdetail_home_pondiagnose_alarm_extend";

    @BeforeAll
    static void start() throws Exception {
        // The regex removes rows of OLTs 10.197.1.x to 10.197.3.x from earlier runs. Changes are
        // removed only for the OLT the incident test uses.
        sql("delete from tbl_fault_detail where fault_object_id ~ '^10\\.197\\.[123]\\.'",
            "delete from tbl_pon_fault where olt_ip ~ '^10\\.197\\.[123]\\.'",
            "delete from tbl_change where change_alarm_location = '10.197.3.1'");
    }

    /** A1: an access fault is stored with the impact of its users (from 006) and recovered by its cleared copy. */
    @Test
    void faultIngestStoresFaultWithImpactAndRecoversIt() throws Exception {
        // 150 users are answered for this OLT IP.
        answer("POST", "/rest/applicationcollectorservice/v1/fastresolve/numbersWithFaultKeys", "{\"10.197.1.1\":150}");
        long t = System.currentTimeMillis();
        send(FAULTS, fault("OLT-BG-1", "10.197.1.1", 2, t, "typeid=8003", ""));
        String query = "select status, impact, severity, cleared_time from tbl_fault_detail where fault_id = 1021 "
            + "and fault_object_id = '10.197.1.1'";
        // The wait is long because the stream readers start with the service.
        assertTrue(await(150, () -> !rows(query).isEmpty()));
        Map<String, String> stored = rows(query).get(0);
        // 150 users lie between the high (100) and very high (200) effect thresholds: impact 2; urgency 2: severity 2
        assertEquals("2 2 2", stored.get("status") + " " + stored.get("impact") + " " + stored.get("severity"));
        assertTrue(requested("POST", "/rest/applicationcollectorservice/v1/fastresolve/numbersWithFaultKeys",
            "10.197.1.1", "8003"));
        assertTrue(await(10, () -> !rows("select 1 from tbl_fault_trend where fault_id = 1021").isEmpty()));

        // This is the same object and event time with status 1: the cleared copy, whose cleared
        // time fault() sets to t + 60000.
        send(FAULTS, fault("OLT-BG-1", "10.197.1.1", 1, t, "typeid=8003", ""));
        assertTrue(await(60, () -> "1".equals(rows(query).get(0).get("status"))));
        assertEquals(String.valueOf(t + 60000), rows(query).get(0).get("cleared_time"));
    }

    /** A1: a packet loss fault of an OLT (8003) takes the impact of its users (from 006) too. */
    @Test
    void packetLossFaultOfOltTakesImpactOfItsUsers() throws Exception {
        answer("POST", "/rest/applicationcollectorservice/v1/fastresolve/numbersWithFaultKeys", "{\"10.197.1.4\":150}");
        // The replace also turns the reason "reason_1021" into "reason_1043", not just the fault
        // id.
        send(FAULTS, fault("OLT-BG-1", "10.197.1.4", 2, System.currentTimeMillis(), "typeid=8003", "")
            .replace("1021", "1043"));
        String query = "select impact from tbl_fault_detail where fault_id = 1043 and fault_object_id = '10.197.1.4'";
        assertTrue(await(150, () -> !rows(query).isEmpty()));
        // 150 users lie between the high (100) and very high (200) effect thresholds: impact 2
        assertEquals("2", value(query));
    }

    /**
     * A2, B: a weak optical root cause on a drop fiber is stored and becomes fault 1058 of the ONU behind it; its
     * cleared copy goes through the PON consumer's update queue (started two minutes after the service) into the table.
     */
    @Test
    void ponRootCauseIsStoredBecomesWeakOpticalFaultAndIsCleared() throws Exception {
        // The time makes the csn unique per run. cause() reads its digits back as the event time.
        String csn = "a2-" + System.currentTimeMillis();
        String status = "select status from tbl_pon_fault where csn = '" + csn + "'";
        send(CAUSES, cause("10.197.2.1", csn, 2));
        assertTrue(await(150, () -> "2".equals(value(status))));
        assertTrue(await(60, () -> !rows("select 1 from tbl_fault_detail where fault_id = 1058 and status = 2 "
            + "and fault_object_id = '10.197.2.1/0/1/0/5'").isEmpty()));
        send(CAUSES, cause("10.197.2.1", csn, 1));
        // The cleared copy goes through the update queue, which starts two minutes after the
        // service, hence 180 s.
        assertTrue(await(180, () -> "1".equals(value(status))));
    }

    /**
     * B, C: a new fault goes through the relation queue to the alarm task: published to FM, FM's serial number read
     * back onto the fault and into an incident (tied to the change under way, notified to fannbi), its device alarm
     * correlated under FM's alarm.
     */
    @Test
    void newFaultIsPublishedToFmWithIncidentAndCorrelation() throws Exception {
        long t = System.currentTimeMillis();
        // t % 100 gives each run its own ONU port, so the match key and csn are new.
        String object = "OLT-BG-3/0/1/0/" + t % 100;
        String matchKey = object + "_1021_" + t;
        String csn = alarmCsn(matchKey);
        // a change under way on the OLT: the fault's incident refers to it and is notified to fannbi
        sql("insert into tbl_change values ('chg-c-" + t + "', 'network-element', '10.197.3.1', null, 'Valid', '"
            + (t - 1000) + "', '" + t + "', " + t + ")");
        // 4711 is the device alarm that must be correlated under FM's alarm.
        send(FAULTS, fault(object, "10.197.3.1/0/1/0/" + t % 100, 2, t, "ip=10.197.3.1", "4711"));
        assertTrue(await(300, () -> requested("PUT", "/rest/fault/v1/alarms", matchKey, "10.197.3.1")));
        assertTrue(await(60, () -> csn.equals(value("select fault_alarm_sn from tbl_fault_detail where fault_object = '"
            + object + "'"))));
        assertEquals("10.197.3.1,chg-c-" + t, value("select concat_ws(',', dev_ip, change_id) from tbl_incident "
            + "where csn = " + csn));
        assertTrue(await(30, () -> requested("POST", "/rest/fannbiintegrationservice/v1/incident/notifyKafka", csn)));
        assertTrue(await(60, () -> requested("POST", "/rest/fault/v1/operation-jobs", "4711", csn)));
    }

    private static String fault(String object, String objectId, int status, long time, String userData,
        String alarmSn) {
        // A cleared fault (status 1) carries time + 60000 as cleared time; any other status
        // carries 0.
        return "{\"r20025_p1004\":\"" + object + "\",\"r20025_p1005\":\"" + object + "\",\"r20025_p1016\":\""
            + objectId + "\",\"r20025_p1017\":\"" + objectId + "\",\"r20025_p1006\":\"reason_1021\","
            + "\"r20025_p1007\":\"85\",\"r20025_i10002\":" + time + ",\"r20025_i10003\":"
            + (status == 1 ? time + 60000 : 0) + ",\"r20025_p1010\":" + status + ",\"r20025_p1011\":3,"
            + "\"r20025_p1002\":1,\"r20025_p1003\":1,\"r20025_p1014\":1021,\"r20025_i10004\":2,\"r20025_p1012\":\""
            + userData + "\",\"r20025_p1013\":\"" + alarmSn + "\"}";
    }

    private static String cause(String ip, String csn, int status) {
        // Non-digits are stripped, so only the digits of the csn become the event time.
        long time = Long.parseLong(csn.replaceAll("\\D", ""));
        return "{\"fault_object\":\"OLT-" + ip + "\",\"olt_ip\":\"" + ip + "\",\"pon_name\":\"0/1/0\","
            + "\"fault_point\":\"drop fiber of ONU 5\",\"event_time\":" + time + ",\"cleared_time\":"
            + (status == 1 ? time + 60000 : 0) + ",\"status\":" + status + ",\"fault_reason\":\"4\","
            + "\"detailed_information\":\"rc5;\",\"fault_source\":2,\"root_cause\":\"rc5\",\"csn\":\"" + csn + "\","
            + "\"current_value\":\"typical_power=-27.5;\",\"broken_onu\":\"5\","
            + "\"append_info\":\"involved_down_weak_onus=5\"}";
    }
}
