package com.huawei.misara.srv.alarm.receiver;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.service;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.requested;

import org.junit.jupiter.api.Test;

/**
 * E: in the co-deployment scene the change intake subscribes to the changes of fannbi half a minute after the start
 * and keeps the subscription id; the changes fannbi then pushes are queued and saved, a later state replacing the
 * earlier one.
 */
class ChangeIntakeTest {
    @Test
    void changeIntakeSubscribesAndSavesQueuedChanges() throws Exception {
        // The subscription comes half a minute after the start, hence the 120 s wait.
        service();
        assertTrue(await(120, () -> requested("POST", "/rest/fannbiintegrationservice/v1/subscribe",
            "ACCESS_INSIGHT_SUBSCRIBE_CHANGE", "/rest/proactivemaintainservice/v1/change/subscribed")));
        // The subscription id is kept under the callback path as key, stored as a JSON string with
        // its quotes.
        assertTrue(await(10, () -> String.valueOf(value("select attrvalue from tbl_key_value where attrname = "
            + "'/rest/proactivemaintainservice/v1/change/subscribed'")).startsWith("\"change-sub-")));

        // The time makes the change id new in each run, so no earlier row meets the query.
        String id = "chg-" + System.currentTimeMillis();
        String state = "select concat_ws(',', status, change_alarm_location) from tbl_change where change_id = '" + id
            + "'";
        assertEquals(200, call("POST", REST + "/change/subscribed", change(id, "Valid")).status);
        assertTrue(await(30, () -> "Valid,10.197.5.1".equals(value(state))));
        // The same change id again: the later status replaces the earlier one, and the location
        // stays.
        assertEquals(200, call("POST", REST + "/change/subscribed", change(id, "Invalid")).status);
        assertTrue(await(30, () -> "Invalid,10.197.5.1".equals(value(state))));
    }

    private static String change(String id, String status) {
        return "{\"change-id\":\"" + id + "\",\"change-object-type\":\"NE\",\"change-alarm-location\":\"10.197.5.1\","
            + "\"status\":\"" + status + "\",\"start-time\":\"1\",\"status-transition-time\":\"2\"}";
    }
}
