/*
 * Reads and writes key/value settings through the config resource, and checks that a change shows
 * up both in the served value and in the tbl_key_value row. The finally block puts
 * SelfLearningMode back to 1 and deletes the test key, because every test in the process shares
 * the same service and database.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.config;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.rows;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.service;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.json;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * J2: key/value settings read and modified through /v1/config (the cache follows the database).
 */
class ConfigResourceTest {
    private static final String CONFIG = "/rest/applicationcollectorservice/v1/config";

    @Test
    void modifiedSettingsAreStoredAndServed() throws Exception {
        service();
        try {
            // The test expects 1 here; the finally block keeps this true for later runs in the
            // same process.
            JsonNode before = json(call("GET", CONFIG + "?key=SelfLearningMode", null).body);
            assertEquals("1", before.get(0).get("attrValue").asText());

            String modify = "[{\"attrName\":\"SelfLearningMode\",\"attrValue\":\"2\"},"
                + "{\"attrName\":\"acsTestEmpty\",\"attrValue\":\"\"}]";
            // For this two-entry list the PUT answers the text "1", while the empty list below
            // answers "2", so the body is a result code and not a count of entries.
            assertEquals("1", call("PUT", CONFIG, modify).body);

            // keyList reads several keys in one call, and the indexes below rely on the answers
            // coming back in the order the keys were asked.
            JsonNode after = json(call("GET", CONFIG + "?keyList=SelfLearningMode,acsTestEmpty,acsTestMissing", null)
                .body);
            assertEquals("2", after.get(0).get("attrValue").asText());
            // an empty value is kept as one space, an unknown key reads as empty
            assertEquals(" ", after.get(1).get("attrValue").asText());
            assertEquals("", after.get(2).get("attrValue").asText());
            assertEquals("2", rows("select attr_value from tbl_key_value where attr_name = 'SelfLearningMode'")
                .get(0).get("attr_value"));

            // An empty list is still answered, but with "2" instead of "1".
            assertEquals("2", call("PUT", CONFIG, "[]").body);
        } finally {
            config("SelfLearningMode", "1");
            sql("delete from tbl_key_value where attr_name = 'acsTestEmpty'");
        }
    }
}
