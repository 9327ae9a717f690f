/*
 * Checks the fault correlation rule endpoint. It seeds two rules of root fault 1049 by SQL and
 * reads them back through GET. It then PUTs a batch, checks the stored switch times row by row,
 * and checks that malformed bodies are refused. The finally block sets rule 1049/1047 back to off
 * with zero times.
 */
package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.call;

import org.junit.jupiter.api.Test;

/**
 * C: fault correlation rules listed and switched; only the rules whose switch changes get new switch times.
 */
class FaultCorrelationTest {
    private static final String RULES = REST + "/faultcorrelation";

    @Test
    void rulesAreListedAndSwitched() throws Exception {
        // Rule 1049/1047 starts off with update_time 100, so a new switch time shows up as
        // update_time > 100. Rule 1049/5001 starts on, so sending it on again is the case where
        // nothing changes.
        sql("update tbl_fault_correlation_rule set is_on = false, update_time = 100, last_update_time = 0 "
            + "where root_fault = 1049 and derived_fault = 1047",
            "update tbl_fault_correlation_rule set is_on = true, update_time = 200 "
                + "where root_fault = 1049 and derived_fault = 5001");
        try {
            assertTrue(callJson("GET", RULES, null).toString()
                .contains("{\"rootFault\":1049,\"derivedFault\":1047,\"isOn\":false}"));

            // The batch turns 1049/1047 on, repeats 1049/5001 as on, and adds a pair 4242/4243
            // that this test never seeds; the reply is still "true".
            String body = "[{\"rootFault\":1049,\"derivedFault\":1047,\"isOn\":true},"
                + "{\"rootFault\":1049,\"derivedFault\":5001,\"isOn\":true},"
                + "{\"rootFault\":4242,\"derivedFault\":4243,\"isOn\":true}]";
            assertEquals("true", call("PUT", RULES, body).body);
            // switched: new switch time, the old one kept as the last
            assertEquals("t,t,100", value("select concat_ws(',', is_on, update_time > 100, last_update_time) "
                + "from tbl_fault_correlation_rule where root_fault = 1049 and derived_fault = 1047"));
            // unchanged switch: times kept
            assertEquals("200", value("select update_time from tbl_fault_correlation_rule "
                + "where root_fault = 1049 and derived_fault = 5001"));
            // The GET listing must reflect the new switch state of 1049/1047, not only the table.
            assertTrue(callJson("GET", RULES, null).toString()
                .contains("{\"rootFault\":1049,\"derivedFault\":1047,\"isOn\":true}"));

            // An empty list is refused with HTTP 400, while an entry without isOn gets a 200 reply
            // with body "false".
            assertEquals(400, call("PUT", RULES, "[]").status);
            assertEquals("false", call("PUT", RULES, "[{\"rootFault\":4242,\"derivedFault\":4243}]").body);
        } finally {
            // Only 1049/1047 is reset; 1049/5001 stays on with update_time 200 from the seeding.
            sql("update tbl_fault_correlation_rule set is_on = false, update_time = 0, last_update_time = 0 "
                + "where root_fault = 1049 and derived_fault = 1047");
        }
    }
}
