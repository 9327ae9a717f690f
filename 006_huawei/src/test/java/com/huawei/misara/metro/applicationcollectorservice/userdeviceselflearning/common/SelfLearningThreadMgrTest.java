/*
 * Checks that the timer task "selflearning" writes learned ONTs into the RM table under two
 * configurations. One is scene 999 with pollingStatus 3, fed by analytics rows and an OLT MAC
 * table; the other is scene 4 with pollingStatus 0, fed by the stubbed inventory. The learning
 * runs in background threads, so untilLearned keeps triggering the timer and polls the table until
 * the expected row shows up. Each finally block resets the configuration, and where changed the
 * analytics rows or the inventory answer, so the other tests start clean.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.INV_QUERY;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.NE_INVENTORY;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.config;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.device;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.resetRmData;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.sql;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * J10: user / ONT self-learning started by the timer ("selflearning", as the platform cron calls it), writing the
 * RM table: ONT learning from the OLT MAC tables in the OLT self-learning scene (999, pollingStatus 3) and the ONT
 * import from the inventory in the switch access scene (4, pollingStatus 0).
 */
class SelfLearningThreadMgrTest {
    private static final String SELFLEARNING = "/rest/applicationcollectorservice/v1/timer?tasktype=selflearning";

    @Test
    void oltSceneLearnsTheOntsOnlineInOdaeFromTheOltMacTable() throws Exception {
        resetRmData();
        // the ONT 7 online on OLT-A PON 0/1/0 in the last two 15 minute periods
        sql("odae", "insert into tbl_data_res_8017_15 (__time, res_ins_id, r8017_p1002, r8017_p1011, r8017_p1030, "
                + "r8017_p1039, r8017_i10070) select t, 'ont-res-7', 'OLT-A/0/1/0/7', 'olt-1', 'GPON 0/1/0', '7', 1 "
                + "from (select (floor(extract(epoch from now()) * 1000 / 900000) * 900000 - 900000)::bigint as t "
                + "union select (floor(extract(epoch from now()) * 1000 / 900000) * 900000)::bigint) p");
        // The MAC table of collector id mc-olt-1 places ONT 7 on GPON 0/1/0 with a lower-case
        // colon MAC, which the query below looks up as 00e0-fc11-8899.
        device("mc-olt-1", "oltIfMacInfo", "[{\"interfaceName\":\"GPON 0/1/0\",\"ontId\":\"7\","
            + "\"macAddress\":\"00:e0:fc:11:88:99\",\"type\":\"GPON\"}]");
        try {
            config("scene", "999", "pollingStatus", "3");
            String learned = "select user_uuid, band_account, user_type, pon_port, data_source from tbl_rmdata_info "
                + "where ont_mac = '00e0-fc11-8899' and ont_id = '7'";
            // Allows up to 200 s, since several timer rounds may pass before the learning runs.
            assertTrue(untilLearned(learned, 200));
            Map<String, String> row = rows(learned).get(0);
            assertEquals(row.get("user_uuid"), row.get("band_account"));
            assertEquals("PPPoE", row.get("user_type"));
            assertEquals("GPON 0/1/0", row.get("pon_port"));
            // Both learning paths mark their rows with data_source 2; the inventory fallback in
            // the RM data tests does the same.
            assertEquals("2", row.get("data_source"));
        } finally {
            // scene 4 ends the saving consumer of the other scenes
            config("scene", "4", "pollingStatus", "1");
            sql("odae", "delete from tbl_data_res_8017_15 where res_ins_id = 'ont-res-7'");
        }
    }

    @Test
    void switchSceneImportsTheOntsOfTheOltsFromTheInventory() throws Exception {
        resetRmData();
        // The inventory holds OLT olt-1 and ONT ont-21, which points to it through devID olt-1,
        // sits on GPON 0/1/3 and has ONT ID 21.
        answer("POST", INV_QUERY, "{\"mark\":\"\",\"pageSize\":1000,\"invdata\":{"
            + "\"olt-1\":{\"uuid\":\"olt-1\",\"showName\":\"OLT-A\",\"ipAddress\":\"10.0.0.1\",\"deviceRole\":\"OLT\","
            + "\"commonuuid\":\"mc-olt-1\"},"
            + "\"ont-21\":{\"uuid\":\"ont-21\",\"showName\":\"ONT-21\",\"ipAddress\":\"10.0.0.1\","
            + "\"sn\":\"48:57:54:43:00:00:00:21\",\"loid\":\"loid-21\",\"aliasNameList\":\"flat-21\",\"devID\":\"olt-1\","
            + "\"parentPortID\":\"pon-3\",\"parentPortName\":\"GPON 0/1/3\",\"ONUID\":\"21\",\"ponType\":\"GPON\","
            + "\"devIP\":\"10.0.0.1\",\"devName\":\"OLT-A\"}}}");
        try {
            // invState 1 allows the full import; afterwards it is expected to read 2.
            config("scene", "4", "pollingStatus", "0", "invState", "1");
            String imported = "select band_account, user_uuid, olt, pon_port, ont_id, lo_id, ontalias, data_source "
                + "from tbl_rmdata_info where sn = '4857544300000021'";
            assertTrue(untilLearned(imported, 150));
            Map<String, String> row = rows(imported).get(0);
            assertEquals(row.get("user_uuid"), row.get("band_account"));
            assertEquals("GPON 0/1/3", row.get("pon_port"));
            assertEquals("21", row.get("ont_id"));
            assertEquals("flat-21", row.get("ontalias"));
            // the full import is done once
            assertTrue(await(30, () -> "2".equals(rows("select attr_value from tbl_key_value where attr_name = "
                + "'invState'").get(0).get("attr_value"))));
        } finally {
            // Restores the default configuration and the shared NE inventory answer.
            config("scene", "1", "pollingStatus", "1", "invState", "1");
            answer("POST", INV_QUERY, NE_INVENTORY);
        }
    }

    /** Calls the timer every 10 s (a call while a learning or saving thread still runs is ignored). */
    private static boolean untilLearned(String query, int seconds) throws Exception {
        // seconds * 1000L is computed in long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round triggers the timer once, then checks the query up to 20 times at 500 ms,
            // about 10 s per round.
            assertEquals(200, call("POST", SELFLEARNING, null).status);
            for (int i = 0; i < 20; i++) {
                List<Map<String, String>> found = rows(query);
                if (!found.isEmpty()) {
                    return true;
                }
                Thread.sleep(500);
            }
        }
        // The deadline is checked only between rounds, so a run can last up to about 10 s past it
        // before giving up.
        return false;
    }
}
