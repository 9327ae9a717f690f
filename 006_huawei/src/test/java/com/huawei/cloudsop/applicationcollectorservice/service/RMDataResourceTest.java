/*
 * Checks the lookups that read the RM table over HTTP, by account, ONT name, MAC, fault list and
 * ONT ID, and checks that the switch access scene falls back to the inventory for an ONT the table
 * lacks. Each test starts from resetRmData, which seeds the three rows these assertions count on.
 * The second test changes shared state: the scene setting and the stubbed inventory answer. Its
 * finally block puts both back to scene 1 and NE_INVENTORY, so later tests still see the default
 * inventory.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.INV_QUERY;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.NE_INVENTORY;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.config;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.resetRmData;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * J5: broadband account to ONT lookups of the RM table (the alarm receiver's rmdata paths and the ONT user paths),
 * and the inventory fallback of the switch access scene that writes the ONT into the RM table.
 */
class RMDataResourceTest {
    /**
     * Base path of the alarm receiver's rmdata operations; each call appends the operation name.
     */
    private static final String RM = "/rest/misara/svc-alarm/v1/receiver/rmdata/";

    private static final String ONT_USER = "/rest/applicationcollectorservice/v1/ontuser/";

    @Test
    void accountsAndOntsAreFoundBothWays() throws Exception {
        resetRmData();
        // The body's key names the column to match and value the wanted content; the same form is
        // reused below with ontName and sn.
        JsonNode byUser = json(call("POST", RM + "queryRMDatasByUser", "{\"key\":\"userUuid\",\"value\":\"u-1\"}").body);
        assertEquals("user1", byUser.get(0).get("bandAccount").asText());
        assertEquals("home-1", byUser.get(0).get("ontAlias").asText());
        JsonNode byOnt = json(call("POST", RM + "queryRMDatasByUser",
            "{\"key\":\"ontName\",\"value\":\"10.0.0.1/0/1/0/6\"}").body);
        assertEquals("user2", byOnt.get(0).get("bandAccount").asText());
        // The size comes back as plain text, not JSON, and is 3 because resetRmData seeds three
        // rows.
        assertEquals("3", call("GET", RM + "queryRmdataSize", null).body);
        // The MAC is given in upper-case colon form and reaches u-2's row.
        JsonNode byMac = json(call("POST", RM + "getNbiRMUsers", "{\"mac\":\"00:E0:FC:11:44:55\"}").body);
        assertEquals("u-2", byMac.get(0).get("userId").asText());
        // A body with no mac is rejected with 400 rather than an empty list.
        assertEquals(400, call("POST", RM + "getNbiRMUsers", "{}").status);

        // The fault list travels URL-encoded as the request body.
        String faults = URLEncoder.encode("[{\"oltNeIP\":\"10.0.0.1\",\"ponPort\":\"0/1/0\",\"ontID\":\"5\"}]",
            StandardCharsets.UTF_8);
        JsonNode accounts = json(call("POST", RM + "queryBandAccount", faults).body);
        assertEquals("user1", accounts.get("10.0.0.1/0/1/0/5").get("bandAccount").asText());

        // The ONT user paths name an ONT by the OLT's name instead of its IP, giving OLT-A/0/1/0/5
        // for user1.
        assertEquals("OLT-A/0/1/0/5", call("GET", ONT_USER + "queryOntByPppoeName?pppoeName=user1", null).body);
        JsonNode names = json(call("POST", ONT_USER + "queryOntByPppoeNameList", "[\"user1\",\"user2\"]").body);
        assertEquals("OLT-A/0/1/0/6", names.get("user2").asText());
        // For each ONT the result map holds the account under the ONT name and the user uuid under
        // "userUuid" plus the ONT name.
        JsonNode users = json(call("POST", ONT_USER + "queryUsersByOntList", "[\"OLT-A/0/1/1/1\"]").body);
        assertEquals("user3", users.get("OLT-A/0/1/1/1").asText());
        assertEquals("u-3", users.get("userUuidOLT-A/0/1/1/1").asText());
        // Here the ID joins IP, port and ONT ID with underscores, and the value joins account, SN,
        // LOID and alias with semicolons.
        JsonNode infos = json(call("POST", ONT_USER + "queryInfosByOntIDs", "[\"10.0.0.1_0/1/0_5\"]").body);
        assertEquals("user1;HWTC00000001;loid-1;home-1", infos.get("10.0.0.1_0/1/0_5").asText());
    }

    @Test
    void switchSceneTakesAnUnknownOntFromTheInventory() throws Exception {
        resetRmData();
        // One ONT, ont-9, is known only to the inventory, with a colon-separated SN, PON port GPON
        // 0/1/2 and ONT ID 9.
        answer("POST", INV_QUERY, "{\"mark\":\"\",\"pageSize\":1000,\"invdata\":{\"ont-9\":{\"uuid\":\"ont-9\","
            + "\"sn\":\"48:57:54:43:00:00:00:99\",\"loid\":\"loid-9\",\"aliasNameList\":\"flat-9\",\"devID\":\"olt-1\","
            + "\"parentPortID\":\"pon-2\",\"parentPortName\":\"GPON 0/1/2\",\"ONUID\":\"9\",\"ponType\":\"GPON\","
            + "\"devIP\":\"10.0.0.1\",\"devName\":\"OLT-A\",\"onuType\":\"HG8245\"}}}");
        try {
            String bySn = "{\"key\":\"sn\",\"value\":\"4857544300000099\"}";
            // In scene 1 there is no inventory fallback, so the unknown SN returns an empty array.
            config("scene", "1");
            assertEquals("[]", call("POST", RM + "queryRMDatasByUser", bySn).body);

            config("scene", "4");
            // In scene 4 the miss is answered from the inventory, and ponPort carries the
            // inventory's parentPortName.
            JsonNode found = json(call("POST", RM + "queryRMDatasByUser", bySn).body);
            assertEquals("GPON 0/1/2", found.get(0).get("ponPort").asText());
            // The SN is stored without its colons, and exactly one row is written for it.
            List<Map<String, String>> stored = rows("select band_account, user_uuid, ont_uuid, lo_id, data_source "
                + "from tbl_rmdata_info where sn = '4857544300000099'");
            assertEquals(1, stored.size());
            // The ONT has no account, so the account column is filled with the user uuid.
            assertEquals(stored.get(0).get("user_uuid"), stored.get(0).get("band_account"));
            assertEquals("ont-9", stored.get(0).get("ont_uuid"));
            assertEquals("2", stored.get(0).get("data_source"));

            // Reads the inventory record of the ONT by its uuid; only the prefix of onuType is
            // compared.
            JsonNode inv = json(call("POST", ONT_USER + "queryInvOntInfo", "[{\"ontUuid\":\"ont-9\"}]").body);
            assertTrue(inv.get(0).get("onuType").asText().startsWith("HG8245"));
        } finally {
            config("scene", "1");
            answer("POST", INV_QUERY, NE_INVENTORY);
        }
    }
}
