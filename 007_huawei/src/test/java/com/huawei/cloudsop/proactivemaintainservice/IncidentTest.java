/*
 * Fetches incident 880001 by CSN through GET /incident, passing a URL-encoded JSON condition. It
 * checks the mapped name, status, category, description, advice, sub object location, root cause
 * and change id. The read has a side effect, which the test also checks: the stored forward_action
 * moves from nbCreate to nbCreated. An unknown csn and a condition without csn are checked as
 * well.
 */
package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static stubs.PlatformTestSupport.call;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * H: incident detail by CSN for the northbound interface: names, status and priority mapped, repair advice from
 * the static alarm list, the PON port as sub object, root causes; a new incident without affected ONTs is marked
 * as created.
 */
class IncidentTest {
    /**
     * The condition is a JSON object carried in the query string, so callers pass it through
     * encode.
     */
    private static final String INCIDENT = REST + "/incident?condition=";

    @Test
    void incidentDetailByCsn() throws Exception {
        // The root_causes JSON names a causePoint 'splitter 2', and forward_action starts as
        // 'nbCreate'.
        sql("delete from tbl_incident where csn = 880001",
            "insert into tbl_incident (csn, incident_id, event_time, status, dev_ip, fault_object_uuid, fault_object, "
                + "fault_point_uuid, fault_point, moc, detail, root_causes, priority, impact, urgency, change_id, "
                + "forward_action) values (880001, 5002, 1000000001000, 2, '10.9.3.1', 'ne-3', 'OLT-D', 'pon-3', "
                + "'0/5/0', 'pon-port', '', '[{\"description\":\"rc3\",\"causePoint\":\"splitter 2\"}]', 1, 2, 3, "
                + "'chg-1', 'nbCreate')");
        try {
            JsonNode result = callJson("GET", INCIDENT + encode("{\"csn\":880001}"), null);
            // The reply reports forward_action as it stood before this call.
            assertEquals("nbCreate", result.get("forwardAction").asText());
            JsonNode incident = result.get("incidents").get(0);
            assertEquals("Multiple ONTs offline,0,Line,Fault point: 0/5/0", incident.get("name").asText() + ","
                + incident.get("status") + "," + incident.get("category").asText() + "," + incident.get("description")
                .asText());
            assertEquals(true, incident.get("repairAdvice").asText().startsWith("Check the fault object"));
            // Built from fault_point '0/5/0': frame 0, slot 5, port 0, with 65535 in the Subslot
            // field.
            assertEquals("Frame=0, Slot=5, Subslot=65535, Port=0",
                incident.get("sourceObjects").get(0).get("subObjList").get(0).get("location").asText());
            JsonNode cause = incident.get("rootCauses").get(0);
            assertEquals("Unreasonable ODN planning", cause.get("name").asText());
            // The causePoint from root_causes becomes the location of the root cause object.
            assertEquals("splitter 2", cause.get("rootCauseObj").get("subObjList").get(0).get("location").asText());
            assertEquals("ChangeId", incident.get("additionalInfos").get(0).get("attributeName").asText());
            // The GET itself updated the row to 'nbCreated'.
            assertEquals("nbCreated", value("select forward_action from tbl_incident where csn = 880001"));

            // For an unknown csn, incidents is present but is not a text node, so textValue gives
            // null. A condition that has only an id gives an empty body.
            assertNull(callJson("GET", INCIDENT + encode("{\"csn\":880002}"), null).get("incidents").textValue());
            assertEquals("", call("GET", INCIDENT + encode("{\"id\":1}"), null).body);
        } finally {
            sql("delete from tbl_incident where csn = 880001");
        }
    }

    /**
     * UTF-8 encoding keeps the braces, quotes and colons of the JSON intact as one parameter
     * value.
     */
    private static String encode(String condition) {
        return URLEncoder.encode(condition, StandardCharsets.UTF_8);
    }
}
