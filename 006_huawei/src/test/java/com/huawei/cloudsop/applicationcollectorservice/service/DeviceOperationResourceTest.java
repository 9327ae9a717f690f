/*
 * Drives the device operation resource. A CLI command on olt-1 is answered from the cli.json file
 * written for collector id mc-olt-1; the NE cache that service() fills maps olt-1 to that id. The
 * test also reads the OLT command white list and searches by user name, which returns the user's
 * RM row followed by its OLT.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.device;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.resetRmData;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.json;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * J3: device CLI console: a command run on the OLT through the collector, the command white list, the search of
 * users and devices.
 */
class DeviceOperationResourceTest {
    private static final String BASE = "/rest/applicationcollectorservice/v1/deviceoperation/";

    @Test
    void commandRunsOnTheDeviceOfTheNe() throws Exception {
        service();
        // The file maps each command text to its output, and a command missing from it counts as
        // unanswered.
        device("mc-olt-1", "cli", "{\"display board 0\": \"SlotID  BoardName  Status\\n1       H901GPHF   Normal\"}");

        JsonNode output = json(call("POST", BASE + "executeCommand",
            "{\"neUuid\":\"olt-1\",\"cmd\":\"display board 0\",\"type\":\"2\"}").body);
        assertEquals("SlotID  BoardName  Status\n1       H901GPHF   Normal", output.get("display board 0").asText());
        // a command the device does not answer gives nothing
        assertEquals("", call("POST", BASE + "executeCommand",
            "{\"neUuid\":\"olt-1\",\"cmd\":\"display nothing\",\"type\":\"2\"}").body);

        JsonNode oltCommands = json(call("GET", BASE + "queryCommandWhiteList?type=2&hide=N", null).body);
        assertEquals("enable", oltCommands.get(0).asText());
        assertEquals("config", oltCommands.get(1).asText());
        // With type 2 the list has exactly five commands, and enable and config are the first two.
        assertEquals(5, oltCommands.size());
    }

    @Test
    void userSearchGivesTheUserAndItsOlt() throws Exception {
        // resetRmData puts user2 back on PON GPON 0/1/0 with ONT 6, which are the values the
        // assertions below read.
        resetRmData();
        answer("POST", "/rest/perfinvolapanlyservice/v1/inventory", "{\"errorCode\":0,\"invAddedData\":{\"olt-1\":"
            + "{\"1002\":[\"OLT-A\"],\"1012\":[\"10.0.0.1\"],\"1017\":[\"MA5800-X17\"]}}}");

        JsonNode found = json(call("POST", BASE + "getData",
            "{\"neUuid\":\"\",\"condition\":\"user2\",\"type\":\"1\",\"userUuid\":\"\"}").body);
        // A type 1 search for one matching user gives two entries: the user first, then its OLT.
        assertEquals(2, found.size());
        assertEquals("user2", found.get(0).get("showName").asText());
        assertEquals("u-2", found.get(0).get("userUuid").asText());
        assertEquals("GPON 0/1/0", found.get(0).get("accessPort").asText());
        assertEquals("6", found.get(0).get("ontID").asText());
        assertEquals("OLT-A", found.get(1).get("showName").asText());
        assertEquals("10.0.0.1", found.get(1).get("neIP").asText());
    }
}
