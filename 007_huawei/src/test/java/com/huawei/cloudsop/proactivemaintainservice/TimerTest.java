package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.ONU_COUNT;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.requests;

import com.huawei.misara.cbb.alarm.util.TimeUtil;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

/**
 * J, M: weak optical statistics read back per day; the timer dispatcher runs the work of the task types: alarm and
 * change registration with FM and fannbi, threshold push to ODAE, weak optical statistics of yesterday (over the
 * ONUs the inventory counts).
 */
class TimerTest {
    private static final String TIMER = REST + "/timer?tasktype=";

    @Test
    void weakOpticalStatisticsAreRead() throws Exception {
        // This is 30 days after T0, on a day no other test writes.
        long t = FaultQueryTest.T0 + 30 * 86_400_000L;
        String window = "?startTime=" + t + "&endTime=" + (t + 86_400_000);
        // The first day gets 3 weak ONUs and the next day 4. The weak faults all lie on the first
        // day, inserted as root cause types 6, 4, 6.
        sql("delete from tbl_weak_onus_statistics where import_time between " + t + " and " + (t + 86_400_000),
            "delete from tbl_weak_faults_statistics where import_time between " + t + " and " + (t + 86_400_000),
            "insert into tbl_weak_onus_statistics values (" + t + ", 3, 30, 2, 1, 10), (" + (t + 86_400_000)
                + ", 4, 30, 1, 0, 13.33)",
            "insert into tbl_weak_faults_statistics values (" + t + ", 6, 2, 5), (" + t + ", 4, 1, 7), (" + t
                + ", 6, 1, 3)");
        // There is one entry per day, in time order.
        assertEquals("[3, 4]", callJson("GET", REST + "/statistics/weakonus" + window, null).findValues(
            "weakOpticalOnus").toString());
        // Rows come back ordered by root cause type, not in insert order.
        assertEquals("[4, 6, 6]", callJson("GET", REST + "/statistics/weakfaults" + window, null).findValues(
            "rootCauseType").toString());
    }

    @Test
    void timerTasksRunTheirWork() throws Exception {
        // Rows of earlier runs are removed, so the await below can only see this run's row.
        sql("delete from tbl_weak_onus_statistics where full_onus = " + ONU_COUNT);
        // registration subscribes, or, once subscribed, cancels its own cron job
        assertTrue(raises("registeralarm", "/rest/fault/v2/forward-rules", "ProactiveMaintainService-registerAlarm"));
        assertTrue(raises("registerchange", "/rest/fannbiintegrationservice/v1/subscribe",
            "ProactiveMaintainService-registerChange"));
        // The threshold push is recognised by its upload path under ODAE.
        assertTrue(raises("alarmThrsholdSys", "/rest/odae/v1/datasets/csv_threshold_settings/files"));

        // the statistics of yesterday as the task takes it when it runs (of today, should midnight pass meanwhile)
        long yesterday = TimeUtil.getLastDayStartTime(System.currentTimeMillis());
        // The statistics row is written after the call returns, so it is awaited.
        assertEquals(200, call("POST", TIMER + "weakopticalstatitics", null).status);
        assertTrue(await(30, () -> value("select 1 from tbl_weak_onus_statistics where full_onus = " + ONU_COUNT
            + " and import_time in (" + yesterday + ", " + TimeUtil.getLastDayStartTime(System.currentTimeMillis())
            + ")") != null));
    }

    /** @return whether the task made one more request to a path containing one of the texts */
    private static boolean raises(String type, String... texts) throws Exception {
        // This counts every recorded request matching any text. before must be read before the
        // task is posted.
        Callable<Long> count = () -> requests().stream()
            .filter(r -> List.of(texts).stream().anyMatch(((String) r.get("path"))::contains)).count();
        long before = count.call();
        assertEquals(200, call("POST", TIMER + type, null).status, type);
        return await(30, () -> count.call() > before);
    }
}
