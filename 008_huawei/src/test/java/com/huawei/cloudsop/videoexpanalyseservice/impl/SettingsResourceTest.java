/*
 * Drives the running service over HTTP and checks its replies against settings rows in
 * videoexpanalysedb, against CSV uploads to ODAE and against inventory answers given by the kit.
 * Every test shares the one kit started in start, so they also share one database. Each test that
 * changes a setting writes the value back in a finally block, so the other tests still see the
 * defaults. Settings are read through settings, which flattens the reply into a name to value map,
 * and ONT thresholds are read through threshold.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import static com.huawei.cloudsop.videoexpanalyseservice.VideoExpAnalyseTestKit.REST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answerMatch;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.sql;
import static stubs.PlatformTestSupport.when;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.cloudsop.videoexpanalyseservice.VideoExpAnalyseTestKit;

import stubs.PlatformTestSupport.Reply;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Health, settings, settings upload to ODAE, ONT thresholds and service edge device roles, through the REST
 * resources of the running service.
 */
class SettingsResourceTest {
    private static final String DB = "videoexpanalysedb";

    private static VideoExpAnalyseTestKit kit;

    @BeforeAll
    static void start() {
        kit = VideoExpAnalyseTestKit.get();
    }

    /**
     * Fails the test on any status but 200. It turns the attrName/attrValue entries into a map, so
     * a repeated attrName keeps its last value and an empty list gives an empty map.
     */
    private static Map<String, String> settings(String key) {
        Reply reply = call("GET", REST + "/config?key=" + key, null);
        assertEquals(200, reply.status);
        List<Map<String, Object>> entries = read(reply.body,
            new TypeReference<List<Map<String, Object>>>() { });
        Map<String, String> values = new HashMap<>();
        entries.forEach(entry -> values.put((String) entry.get("attrName"), (String) entry.get("attrValue")));
        return values;
    }

    @Test
    void healthCheckAnswers() {
        assertEquals(200, call("GET", REST + "/healthcheck", null).status);
    }

    @Test
    void modifiedSettingsAreReadBackAndPushedToOdae() {
        kit.awaitStartUpload();
        // The faultThresholds key answers a whole group of settings. Sorting the key set keeps the
        // check independent of HashMap order.
        assertEquals(Arrays.asList("OntMax", "OntMin", "UP_EVENNESS_THRESHOLD", "bipDownErrorFrameThreshold",
            "bipUpErrorFrameThreshold", "byClass", "downFecErrorFrameThreshold", "fecErrorFrameThreshold",
            "ponOpticalRange"), settings("faultThresholds").keySet().stream().sorted().collect(Collectors.toList()));
        try {
            // One PUT can change settings from different groups: OntMin is read back on its own
            // key, and ROGUE_BER_NUM through the rogueOntConfigs group.
            Reply reply = call("PUT", REST + "/config",
                "[{\"attrName\": \"OntMin\", \"attrValue\": \"-29\"}, "
                    + "{\"attrName\": \"ROGUE_BER_NUM\", \"attrValue\": \"7\"}]");
            assertEquals("true", reply.body);
            assertEquals(Collections.singletonMap("OntMin", "-29"), settings("OntMin"));
            assertEquals("7", settings("rogueOntConfigs").get("ROGUE_BER_NUM"));
            // Only the name and value columns are matched, because the third CSV column is
            // update_time, which the service sets.
            assertNotNull(kit.awaitUpload("csv_video_key_value",
                csv -> csv.contains("OntMin,-29,") && csv.contains("ROGUE_BER_NUM,7,")));
        } finally {
            // Restores OntMin to -27 and ROGUE_BER_NUM to 4 in SQL even when an assertion failed.
            // The threshold test below relies on OntMin being -27.
            sql(DB, "update tbl_video_key_value set attr_value = '-27', update_time = 0 where attr_name = 'OntMin'",
                "update tbl_video_key_value set attr_value = '4', update_time = 0 where attr_name = 'ROGUE_BER_NUM'");
        }
    }

    @Test
    void settingsTablesGoToOdaeAtStartAndByTheTimer() {
        kit.awaitStartUpload();
        // Read by the dataset's columns, this row is module type 1, sub type 2, rx max -8, rx min
        // -30, tx max 5, tx min 0.5.
        assertNotNull(kit.awaitUpload("csv_op_threshold_by_class", csv -> csv.contains("1,2,-8,-30,5,0.5\n")));
        assertNotNull(kit.awaitUpload("csv_video_key_value",
            csv -> csv.contains("GroupFaultEdgeEquipment,BRAS-SR,0\n")));
        // on conflict do nothing lets a t3-fault row left over from an earlier run pass. The POST
        // to /timer asks the service to run its uploadKeyValue task now.
        sql(DB, "insert into tbl_fault_recover_period values ('t3-fault', 45) on conflict do nothing");
        try {
            assertEquals(200, call("POST", REST + "/timer?tasktype=uploadKeyValue", null).status);
            assertNotNull(kit.awaitUpload("csv_fault_recover_period", csv -> csv.contains("t3-fault,45\n")));
        } finally {
            sql(DB, "delete from tbl_fault_recover_period where fault_type = 't3-fault'");
        }
    }

    @Test
    void ontThresholdsComeFromTheSettingsOrFromTheOpticalModuleClass() {
        // Inventory answers are chosen by request body. ont-class-b answers 1 and 2, the same pair
        // as the 1,2 row above; ont-class-x answers 9 and 9.
        answerMatch("POST", "/rest/perfinvolapanlyservice/v1/inventory", List.of(
            when(Map.of("invAddedData", Map.of("ont-class-b", Map.of("1062", List.of("1"), "1063", List.of("2")))),
                "\"values\":[\"ont-class-b\"]"),
            when(Map.of("invAddedData", Map.of("ont-class-x", Map.of("1062", List.of("9"), "1063", List.of("9")))),
                "\"values\":[\"ont-class-x\"]")));

        // One update sets byClass to false and the four ONT limits; the else branch gives OntMinTx
        // its 0.5.
        sql(DB, "update tbl_video_key_value set attr_value = case attr_name when 'byClass' then 'false' "
            + "when 'OntMax' then '-8' when 'OntMin' then '-27' when 'OntMaxTx' then '5' else '0.5' end "
            + "where attr_name in ('byClass', 'OntMax', 'OntMin', 'OntMaxTx', 'OntMinTx')");
        // Jackson reads whole numbers into Integer and 0.5 into Double, so these Map.of values
        // compare equal to the parsed reply.
        Map<String, Object> byKey = Map.of("rxPowerMax", -8, "rxPowerMin", -27, "txPowerMax", 5, "txPowerMin", 0.5);
        assertEquals(byKey, threshold("ont-class-b"));
        sql(DB, "update tbl_video_key_value set attr_value = 'true' where attr_name = 'byClass'");
        try {
            // With byClass true, ont-class-b takes rxPowerMin -30 from its class row instead of
            // the OntMin -27 setting.
            assertEquals(Map.of("rxPowerMax", -8, "rxPowerMin", -30, "txPowerMax", 5, "txPowerMin", 0.5),
                threshold("ont-class-b"));
            // a class without its own thresholds falls back to the settings; an ONT the inventory lacks gets none
            assertEquals(byKey, threshold("ont-class-x"));
            // Null values are dropped before the comparison, so the check holds whether the reply
            // leaves the keys out or sends them as null.
            assertEquals(Collections.emptyMap(), threshold("ont-unknown").entrySet().stream()
                .filter(e -> e.getValue() != null).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        } finally {
            sql(DB, "update tbl_video_key_value set attr_value = 'false' where attr_name = 'byClass'");
        }
    }

    private static Map<String, Object> threshold(String ont) {
        Reply reply = call("GET", REST + "/ontthreshold?ontuuid=" + ont, null);
        assertEquals(200, reply.status);
        return read(reply.body, new TypeReference<Map<String, Object>>() { });
    }

    @Test
    void serviceEdgeDeviceRolesAreTheConfiguredRolesInUpperCase() {
        // The roles come from ServiceEdgeNeRole. The stored 'bras,upe' is split at the comma and
        // answered in upper case.
        assertEquals("[\"BRAS\",\"SR\"]", call("GET", REST + "/serviceedgedevice/types", null).body);
        sql(DB, "update tbl_video_key_value set attr_value = 'bras,upe' where attr_name = 'ServiceEdgeNeRole'");
        try {
            assertEquals("[\"BRAS\",\"UPE\"]", call("GET", REST + "/serviceedgedevice/types", null).body);
        } finally {
            sql(DB, "update tbl_video_key_value set attr_value = 'BRAS,SR' where attr_name = 'ServiceEdgeNeRole'");
        }
    }

    @Test
    void badRequestsChangeNothing() {
        // An empty PUT list answers false, an unknown key answers an empty list, an unknown
        // topoaudit operation answers an empty body, and malformed JSON answers a 4xx or 5xx
        // status.
        assertEquals("false", call("PUT", REST + "/config", "[]").body);
        assertEquals("[]", call("GET", REST + "/config?key=noSuchSetting", null).body);
        assertEquals("", call("POST", REST + "/topoaudit?operation=other", null).body);
        assertTrue(call("PUT", REST + "/config", "{not json").status >= 400);
    }
}
