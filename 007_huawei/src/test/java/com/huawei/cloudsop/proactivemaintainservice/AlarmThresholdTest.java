/*
 * Integration tests that call the alarm threshold endpoints over HTTP and then check the database,
 * uploaded files and outbound requests through the shared helpers. The first threshold test seeds
 * faults 5003 and 5004, reads 5003 back, and updates it. It then checks the copies made to 5004,
 * to tbl_key_value and to the two CSV datasets, and finally resets. The second updates 1058 and
 * checks how its values reach 1005 and 1059 depending on their produce condition, restoring all
 * three rows in finally.
 */
package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.service;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.uploaded;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.requested;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * A, B: health check; alarm thresholds read, updated (single fault -> its multiple fault, PON settings), pushed to
 * ODAE (csv_threshold_settings, csv_pon_config, lhinsight notified) and reset to the defaults.
 */
class AlarmThresholdTest {
    /**
     * Base path of the threshold resource; the read, update and reset calls all build on it.
     */
    private static final String THRESHOLD = REST + "/alarmthreshold";

    @Test
    void healthCheckAnswers() throws Exception {
        service();
        // Only the status code is checked, because the health endpoint returns no body.
        assertEquals(200, call("GET", REST + "/healthcheck", null).status);
    }

    @Test
    void thresholdsAreUpdatedPushedToOdaeAndReset() throws Exception {
        // Seeds a fixed baseline: produce value 3 for both faults, which the reset at the end is
        // expected to bring back.
        sql("update tbl_alarm_threshold_settings set produce_value = 3, recovered_value = 0, produce_period = 1 "
            + "where fault_id in (5003, 5004)");
        JsonNode before = callJson("GET", THRESHOLD + "?type=5003", null);
        // type=5003 yields exactly one row, so the read filters on the fault id.
        assertEquals(1, before.size());
        assertEquals(3.0, before.get(0).get("produceValue").asDouble());
        // A non-numeric type such as 50a3 is rejected with status 400 instead of returning an
        // empty list.
        assertEquals(400, call("GET", THRESHOLD + "?type=50a3", null).status);

        // Only 5003 is sent, with produce value 7 and produce period 4; 5004 is never named in the
        // request.
        String update = "[{\"faultId\":5003,\"indicatorEnum\":1,\"isOn\":1,\"produceConditionEnum\":0,"
            + "\"produceValue\":7,\"recoveredValue\":1,\"producePeriod\":4,\"recoverPeriod\":2}]";
        assertEquals("success", call("PUT", THRESHOLD, update).body);
        // the single unstable ONT fault carries its condition to the multiple unstable fault 5004
        assertEquals(7.0, produce(5003));
        // 5004 holds 7 although it was not in the request; this is the carry-over rule under test.
        assertEquals(7.0, produce(5004));
        // The produce period 4 is copied to 5004 as well, not just the produce value.
        assertEquals("4", value("select produce_period from tbl_alarm_threshold_settings where fault_id = 5004"));
        // The PON settings keep the value as the text 7.0 under a key ending in the fault id, and
        // the switch key stores isOn as 1.
        assertEquals("7.0", value("select attrvalue from tbl_key_value where attrname = "
            + "'pon_config_produce_value_5003'"));
        assertEquals("1", value("select attrvalue from tbl_key_value where attrname = 'pon_config_switch_5003'"));
        // pushed to ODAE: both datasets get a file with the new values, then lhinsight is told
        assertTrue(await(30, () -> uploaded("csv_threshold_settings", "5004,1,1,7,1")));
        // Each push is polled with await(30, …) rather than asserted once, since it may finish
        // after the PUT has returned.
        assertTrue(await(30, () -> uploaded("csv_pon_config", "pon_config_produce_period_5003=4")));
        assertTrue(await(30, () -> requested("POST", "/rest/lhinsightservice/v1/config/action/notification")));

        // Reset takes the type as the JSON string "5003". The asserts below show that resetting
        // 5003 also resets 5004 to 3.
        assertEquals("success", call("PUT", THRESHOLD + "/reset", "{\"type\":\"5003\"}").body);
        assertEquals(3.0, produce(5003));
        assertEquals(3.0, produce(5004));
    }

    @Test
    void strongWeakOpticalThresholdRules() throws Exception {
        // Template filled once per fault id for setup and cleanup; it also forces
        // produce_condition_enum back to 0.
        String restore = "update tbl_alarm_threshold_settings set produce_condition_enum = 0, produce_value = %s, "
            + "recovered_value = %s, his_produce_value = %s, low_produce_value = %s where fault_id = %d";
        // The finally block restores 1005, 1058 and 1059, so a failed assertion leaves no changed
        // thresholds behind.
        try {
            sql(String.format(restore, -8, -9, -8, -8, 1005));
            // a strong weak-optical threshold of 1058 becomes the low produce value of the weak ONT fault 1005 ...
            assertEquals("success", call("PUT", THRESHOLD, "[{\"faultId\":1058,\"indicatorEnum\":1,\"isOn\":1,"
                + "\"produceConditionEnum\":1,\"produceValue\":-20,\"recoveredValue\":-19}]").body);
            // With 1005 at condition 0, only its low_produce_value takes 1058's -20; produce_value
            // stays at the seeded -8.
            assertEquals("-8,-20", value("select concat_ws(',', produce_value, low_produce_value) "
                + "from tbl_alarm_threshold_settings where fault_id = 1005"));
            // ... and, when 1005 is itself strong, all of its produce values; the multiple weak fault 1059 sent along
            // takes the condition of its single fault 1058
            sql("update tbl_alarm_threshold_settings set produce_condition_enum = 1 where fault_id = 1005");
            // 1059 is sent with condition 0 and -24, yet ends at -21, the value taken from 1058.
            assertEquals("success", call("PUT", THRESHOLD, "[{\"faultId\":1058,\"indicatorEnum\":1,\"isOn\":1,"
                + "\"produceConditionEnum\":1,\"produceValue\":-21,\"recoveredValue\":-19},{\"faultId\":1059,"
                + "\"indicatorEnum\":1,\"isOn\":1,\"produceConditionEnum\":0,\"produceValue\":-24}]").body);
            // Once 1005 is at condition 1, its produce, recovered and low produce values all
            // become -21.
            assertEquals("-21,-21,-21", value("select concat_ws(',', produce_value, recovered_value, "
                + "low_produce_value) from tbl_alarm_threshold_settings where fault_id = 1005"));
            assertEquals(-21.0, produce(1059));
            // a weak 1005 sent along keeps its own produce and recovered values
            assertEquals("success", call("PUT", THRESHOLD, "[{\"faultId\":1058,\"indicatorEnum\":1,\"isOn\":1,"
                + "\"produceConditionEnum\":1,\"produceValue\":-20,\"recoveredValue\":-19},{\"faultId\":1005,"
                + "\"indicatorEnum\":1,\"isOn\":1,\"produceConditionEnum\":0,\"produceValue\":-10,"
                + "\"recoveredValue\":-11}]").body);
            // 1005's own -10 and -11 win over 1058's -20 because 1005 is in the same request with
            // condition 0.
            assertEquals("-10,-11", value("select concat_ws(',', produce_value, recovered_value) "
                + "from tbl_alarm_threshold_settings where fault_id = 1005"));
        } finally {
            sql(String.format(restore, -8, -9, -8, -8, 1005), String.format(restore, -27, -26, -27, 0, 1058),
                String.format(restore, -27, -26, -27, 0, 1059));
        }
    }

    /**
     * Reads only the indicator_enum 1 row and parses it as a double, since the column may come
     * back as text such as 7.0.
     */
    private static double produce(int faultId) throws Exception {
        return Double.parseDouble(value("select produce_value from tbl_alarm_threshold_settings where fault_id = "
            + faultId + " and indicator_enum = 1"));
    }
}
