/*
 * Checks three selflearning reads of the seeded RM table: by OLT IP and access port, by user name,
 * and by OLT, PON port and ONT IDs.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.resetRmData;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * J4: user to access-device relations read from the RM table.
 */
class UserDeviceSelfLearningResourceTest {
    private static final String BASE = "/rest/applicationcollectorservice/v1/selflearning/";

    @Test
    void relationsOfUsersAndOnts() throws Exception {
        resetRmData();
        // an ONT learned without account: its account is its user uuid and reads as "--"
        sql("update tbl_rmdata_info set band_account = user_uuid where user_uuid = 'u-2'");

        String condition = URLEncoder.encode("{\"oltIPList\":[\"10.0.0.1\"],\"accessPort\":\"GPON 0/1/1\"}",
            StandardCharsets.UTF_8);
        JsonNode onPort = json(call("GET", BASE + "userdeviceinfo?qCondition=" + condition, null).body);
        assertEquals(1, onPort.size());
        assertEquals("user3", onPort.get(0).get("userID").asText());
        assertEquals("OLT-A/0/1/1/1", onPort.get(0).get("ontName").asText());

        JsonNode user1 = json(call("POST", BASE + "ontrelation/actions/query", "{\"userName\":\"user1\"}").body);
        assertEquals("10.0.0.1", user1.get(0).get("neIp").asText());
        // The MAC comes back in dotted groups of four hex digits, 00e0-fc11-2233.
        assertEquals("00e0-fc11-2233", user1.get(0).get("userMac").asText());

        // ontIds joins the IDs with an underscore: 5_6 asks for ONTs 5 and 6 on PON 0/1/0,
        // answered in that order.
        JsonNode onts = json(call("GET", BASE + "getUseAccountAndOntMacByOnts?oltIp=10.0.0.1&ponName=0/1/0&ontIds=5_6",
            null).body);
        assertEquals(2, onts.size());
        assertEquals("user1", onts.get(0).get("pppoe").asText());
        assertEquals("home-1", onts.get(0).get("alias").asText());
        assertEquals("--", onts.get(1).get("pppoe").asText());
    }
}
