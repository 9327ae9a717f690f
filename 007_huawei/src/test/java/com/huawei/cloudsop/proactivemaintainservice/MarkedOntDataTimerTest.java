/*
 * Drives three timer jobs through POST /markedontdata/timer and checks the uploads and table
 * changes each one leaves. The jobs must run in order: marked output, then unmarked output, then
 * deletion of old data. The test depends on the current day and hour, so it first avoids the last
 * minute of an hour. Seeds go to proactivemaintaindb, to ODAE's tbl_data_res_8017_15 and to the
 * stubbed inventory query. The finally block deletes the rows seeded in proactivemaintaindb.
 */
package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.odae;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.uploaded;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.addMatch;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.pause;
import static stubs.PlatformTestSupport.uploads;
import static stubs.PlatformTestSupport.when;

import com.huawei.misara.srv.alarm.receiver.utils.TimeUtils;

import org.junit.jupiter.api.Test;

/**
 * N: marked-ONT-data timer: the marked ONT data with the ONT indicators of ODAE of their time go to the dataset
 * csv_root_cause_marked_data and are flagged collected; the weak optical faults of the last hour, with the
 * indicators of their ONTs (found in the inventory), go unmarked to csv_root_cause_unmarked_data_60min; old data
 * is deleted.
 */
class MarkedOntDataTimerTest {
    /**
     * taskType selects which timer job the POST runs.
     */
    private static final String TIMER = REST + "/markedontdata/timer?taskType=";

    @Test
    void markedAndUnmarkedDataAreUploadedAndOldDataDeleted() throws Exception {
        // the timers take the day and the hour when they run: the test keeps clear of the turn of an hour
        if (System.currentTimeMillis() - TimeUtils.getThisHourStartTime() > 3_540_000) {
            // 3_540_000 is 59 minutes. Past that point, the test pauses until one second after the
            // next hour starts: for example, at 59:30 it pauses 3_601_000 - 3_570_000 = 31_000.
            pause(TimeUtils.getThisHourStartTime() + 3_601_000 - System.currentTimeMillis());
        }
        long day = TimeUtils.getTodayStartTime();
        long hour = TimeUtils.getThisHourStartTime();
        // Half an hour before the current hour starts, so the fault falls in the hour just ended.
        long faultTime = hour - 1_800_000;
        clean();
        // ONT 801's value lies inside n-1's perf window (day - 7_200_000 to day). ONT 802's value
        // lies 15 minutes before the fault.
        odae("delete from tbl_data_res_8017_15 where res_ins_id in ('801', '802')",
            "insert into tbl_data_res_8017_15 (__time, res_ins_id, r8017_i10006) values (" + (day - 3_600_000)
                + ", 801, -25.5), (" + (faultTime - 900_000) + ", 802, -28.25)");
        addMatch("POST", "/rest/perfinvolapanlyservice/v1/invdata/query", when("{\"mark\":\"\",\"pageSize\":1000,"
            + "\"invdata\":{\"onu-802\":{\"uuid\":\"onu-802\",\"res_ins_id\":\"802\",\"ONUID\":\"2\"}}}",
            "10.9.5.1/0/2/0/2"));
        // n-1 is marked today, n-old is four days old, and n-unmarked has an empty mark just
        // before today.
        sql("insert into tbl_marked_data (csn, res_ins_id, insert_time, perf_start_time, perf_end_time, "
            + "fault_detail_id, mark) values ('n-1', '801', " + day + ", " + (day - 7_200_000) + ", " + day + ", '91', "
            + "'[{\"position\":\"ont\",\"rootCause\":\"optical_module_aging\"}]'), "
            + "('n-old', '803', " + (day - 4 * 86_400_000L) + ", 0, 0, '92', '[]'), "
            + "('n-unmarked', '804', " + (day - 1) + ", 0, 0, '93', '')",
            "insert into tbl_fault_detail (fault_id, status, fault_object_id, fault_point_id, event_time, insert_time, "
                + "csn, fault_cause_key) values (1058, 2, '10.9.5.1/0/2/0/2', '2', " + faultTime + ", " + faultTime
                + ", 'n-f', 'k')");
        try {
            assertEquals(200, call("POST", TIMER + "handlemarkedontdataoutput", null).status);
            String marked = String.join("\n", uploads("csv_root_cause_marked_data"));
            assertTrue(marked.contains("n-1") && marked.contains("optical_module_aging")
                && marked.contains("-25.5"), marked);
            // The marked job flags n-1 as collected.
            assertEquals("1", value("select collected from tbl_marked_data where csn = 'n-1'"));

            assertEquals(200, call("POST", TIMER + "handleunmarkedontdataoutput", null).status);
            // The unmarked upload is polled with await rather than checked at once.
            assertTrue(await(30, () -> uploaded("csv_root_cause_unmarked_data_60min", "n-f")));
            assertTrue(uploaded("csv_root_cause_unmarked_data_60min", "-28.25"));

            assertEquals(200, call("POST", TIMER + "deleteoldnaiedata", null).status);
            // value returns null when no row matches. Both the four-day-old row and the unmarked
            // row are gone.
            assertNull(value("select 1 from tbl_marked_data where csn in ('n-old', 'n-unmarked')"));
            // n-1, marked today, survives the deletion.
            assertEquals("1", value("select count(*) from tbl_marked_data where csn = 'n-1'"));
        } finally {
            clean();
        }
    }

    private static void clean() throws Exception {
        // The 'n-%' prefix covers all three marked rows; the fault row is matched by its own csn.
        sql("delete from tbl_marked_data where csn like 'n-%'", "delete from tbl_fault_detail where csn = 'n-f'");
    }
}
