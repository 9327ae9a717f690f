/*
 * Covers the ONT and user diagnosis endpoints: fault keys counted against the RM users, PPPoE
 * state and reasons read from the BRAS linked to the user's OLT, and ONT/PON values read from the
 * OLT over SNMP. Each test writes the device answer files it needs under mc-olt-1 or mc-bras-1,
 * and resets the RM table first when it needs users. The PPPoE calls are polled through
 * finalAnswer until their body reports status 200.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.device;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.resetRmData;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.json;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * J6 fault-impact user counts, J7 PPPoE diagnosis on the BRAS of the user's OLT, J8 ONT/PON SNMP diagnosis.
 */
class OntUserResourceTest {
    private static final String BASE = "/rest/applicationcollectorservice/v1/ontuser/";

    /**
     * The onuIfIndex of the queried PON. It is also the first part of every SNMP key suffix below,
     * with the ONT id after a dot.
     */
    private static final String OLT_INDEX = "4194304000";

    @Test
    void faultKeysCountTheUsersPerPonOrOlt() throws Exception {
        resetRmData();
        String perPon = call("POST", "/rest/applicationcollectorservice/v1/fastresolve/numbersWithFaultKeys",
            "[\"10.0.0.1/0/1/0\",\"10.0.0.1/0/1/1\",\"10.0.0.7/0/1/0\",\"ALM-8004\"]").body;
        assertEquals(json("{\"10.0.0.1/0/1/0\":2,\"10.0.0.1/0/1/1\":1}"), json(perPon));
        // A bare OLT IP counts every user of that OLT, here all 3 RM rows.
        String perOlt = call("POST", "/rest/applicationcollectorservice/v1/fastresolve/numbersWithFaultKeys",
            "[\"10.0.0.1\",\"ALM-8003\"]").body;
        assertEquals(json("{\"10.0.0.1\":3}"), json(perOlt));
    }

    @Test
    void pppoeStatusAndFailReasonComeFromTheBras() throws Exception {
        resetRmData();
        // user1 is in the BRAS access-user list, so it reads online. user2 is not, so it reads
        // offline, and its fail reason comes from the online-fail-record CLI answer.
        device("mc-bras-1", "accessUsers", "[{\"userName\":\"user1\",\"userMac\":\"00e0-fc11-2233\","
            + "\"interfaceName\":\"GigabitEthernet0/1/0.100\",\"accessType\":\"PPPoE\"}]");
        device("mc-bras-1", "cli", "{\"display aaa online-fail-record username user2 count 1\": "
            + "\"  User name          : user2\\r\\n  User login time    : 2024-05-01 10:00:00\\r\\n"
            + "  Online fail reason : RADIUS authentication reject\\r\\n\"}");

        assertEquals("online", finalAnswer("getPppoeStatus?userUuid=u-1&queryTime=0").get("pppoeStatus").asText());
        assertEquals("offline", finalAnswer("getPppoeStatus?userUuid=u-2&queryTime=0").get("pppoeStatus").asText());
        JsonNode failed = finalAnswer("queryPppoeFailReason?userUuid=u-2");
        assertEquals("online_reason", failed.get("pppoeStatus").asText());
        // The reason and the time are taken from the "Online fail reason" and "User login time"
        // lines of the CLI output.
        assertEquals("RADIUS authentication reject", failed.get("failReason").asText());
        assertEquals("2024-05-01 10:00:00", failed.get("time").asText());
    }

    @Test
    void pppoeOfflineReasonAndTimeComeFromTheBras() throws Exception {
        resetRmData();
        device("mc-bras-1", "cli", "{\"display aaa offline-record username user1 count 1\": "
            + "\"  User name           : user1\\r\\n  User login time     : 2024-05-01 08:00:00\\r\\n"
            + "  User offline time   : 2024-05-02 09:30:00\\r\\n"
            + "  User offline reason : User request to offline\\r\\n\"}");

        // a fail reason asked for first does not stand in for the offline reason
        finalAnswer("queryPppoeFailReason?userUuid=u-1");
        JsonNode offline = finalAnswer("getPppoeOfflineReason?userUuid=u-1");
        assertEquals("online_reason", offline.get("offlineStatus").asText());
        assertEquals("User request to offline", offline.get("offlineFailReason").asText());
        // The time checked is the one on the offline time line, not the login time line of the
        // same record.
        assertEquals("2024-05-02 09:30:00", offline.get("time").asText());
    }

    @Test
    void ontAndPonIndicatorsAreReadOverSnmp() throws Exception {
        service();
        // The snmp file maps full OIDs, index and ONT id suffix included, to their values. ONT 5
        // has an entry for each value read here; ONT 6 has one only for the column the PON query
        // reads.
        device("mc-olt-1", "snmp", "{"
            + "\"1.3.6.1.4.1.2011.6.128.1.1.2.46.1.24.4194304000.5\": \"2\","
            + "\"1.3.6.1.4.1.2011.6.128.1.1.2.46.1.23.4194304000.5\": \"07:E8:05:01:0A:00:00:00\","
            + "\"1.3.6.1.4.1.2011.6.145.1.1.1.4.1.13.4194304000.5\": \"-1\","
            + "\"1.3.6.1.4.1.2011.6.145.1.1.1.14.1.2.4194304000.5\": \"0\","
            + "\"1.3.6.1.4.1.2011.6.158.1.1.1.2.1.30.4194304000.5\": \"1\","
            + "\"1.3.6.1.4.1.2011.6.158.1.1.1.2.1.31.4194304000.5\": \"2\","
            + "\"1.3.6.1.4.1.2011.6.128.1.1.2.51.1.3.4194304000.5\": \"230\","
            + "\"1.3.6.1.4.1.2011.6.128.1.1.2.51.1.4.4194304000.5\": \"-1850\","
            + "\"1.3.6.1.4.1.2011.6.128.1.1.2.51.1.4.4194304000.6\": \"-2010\","
            + "\"1.3.6.1.4.1.2011.6.145.1.1.1.4.1.1.4194304000.5\": \"07:E8:05:01:08:1E:00:00\"}");

        // condition is the OLT index and the ONT id joined by a dot, the same suffix the snmp keys
        // end in.
        JsonNode offline = json(call("GET", BASE + "queryOntOfflineInfo?oltUuid=olt-1&condition=" + OLT_INDEX + ".5",
            null).body);
        assertEquals("2", offline.get("offlineReason").asText());
        assertTrue(offline.get("offlineLegalizeReason").isNull());
        assertEquals("1", offline.get("onuOpModuleType").asText());
        // Here the index and the ONT id travel as separate fields, and the answer carries ONT 5's
        // rxPower of -1850.
        JsonNode power = json(call("POST", BASE + "queryOnuPowerInfo",
            "{\"oltUuid\":\"olt-1\",\"onuIfIndex\":\"" + OLT_INDEX + "\",\"onuId\":\"5\"}").body);
        assertEquals("0", power.get("queryCode").asText());
        assertEquals("-1850", power.get("rxPower").asText());
        assertEquals("07:E8:05:01:08:1E:00:00",
            call("GET", BASE + "queryOntOnlineTime?oltUuid=olt-1&onuIndex=" + OLT_INDEX + ".5", null).body);
        // an ONT the OLT does not know: no time
        assertEquals("", call("GET", BASE + "queryOntOnlineTime?oltUuid=olt-1&onuIndex=" + OLT_INDEX + ".9", null).body);

        // Only this column is asked for. The result is keyed by the column OID plus the index, and
        // its value is a JSON string that maps each ONT id under that index to its reading, so
        // both ONT 5 and ONT 6 appear.
        String rx = "1.3.6.1.4.1.2011.6.128.1.1.2.51.1.4";
        JsonNode pon = json(call("POST", BASE + "queryPonIndicatorInfo",
            "{\"oltUuid\":\"olt-1\",\"onuIfIndex\":\"" + OLT_INDEX + "\",\"mibValue\":[\"" + rx + "\"]}").body);
        assertEquals(json("{\"5\":\"-1850\",\"6\":\"-2010\"}"),
            json(pon.get("ponIndicatorValuesMap").get(rx + "." + OLT_INDEX).asText()));
    }

    /**
     * Repeats the GET through await with a limit of 20 until the body's status field is 200, and
     * returns the last body parsed; the one-element array lets the lambda hand that body out.
     */
    private static JsonNode finalAnswer(String query) throws Exception {
        JsonNode[] last = new JsonNode[1];
        await(20, () -> {
            last[0] = json(call("GET", BASE + query, null).body);
            return last[0].get("status").asInt() == 200;
        });
        return last[0];
    }
}
