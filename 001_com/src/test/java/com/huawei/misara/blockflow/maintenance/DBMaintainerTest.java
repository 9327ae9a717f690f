/*
 * Checks that the scheduled maintenance of the block-flow store deletes flows older than the trace
 * window and that compression afterwards keeps the remaining rows readable. The test inserts two
 * rows with the same flow key, one three hours old and one half an hour old, and confirms that
 * both are found. It then runs cleanAgedData and compress in that order and checks after each step
 * that only the newer row is left.
 */
package com.huawei.misara.blockflow.maintenance;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.misara.blockflow.model.QueryCondition;
import com.huawei.misara.blockflow.utils.DBDataUtil;
import com.huawei.misara.blockflow.utils.StreamUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * Job D: the scheduled block-flow store maintenance deletes flows older than the trace time (1 h) and compresses.
 */
class DBMaintainerTest {
    /**
     * Builds one insert row in the order batchInsertData takes it, with protocol 6 and destination
     * port 443 matching the query below, and the interface id and time placed last.
     */
    private static List<Object> row(int port, long ifId, long time) {
        return Arrays.asList(6, port, 443, StreamUtil.ip2Long("10.10.10.10", -1), "", StreamUtil.ip2Long("10.20.20.20",
            -1), "", ifId, time);
    }

    @Test
    void cleanAgedDataKeepsOnlyFlowsWithinTheTraceTime() throws Exception {
        DBMaintainer maintainer = bean(DBMaintainer.class);
        int port = ThreadLocalRandom.current().nextInt(20000, 60000);
        long now = System.currentTimeMillis();
        DBDataUtil store = DBDataUtil.getInstance();
        // 3 * 3600000 ms is 3 h, beyond the 1 h trace time, so 2001 must age out; 1800000 ms is 30
        // min, inside it, so 2002 stays.
        store.batchInsertData(Arrays.asList(row(port, 2001, now - 3 * 3600000L), row(port, 2002, now - 1800000L)));
        QueryCondition condition = new QueryCondition();
        condition.setProtocal(6);
        condition.setSrcPort(port);
        condition.setDstPort(443);
        condition.setSrcIp("10.10.10.10");
        condition.setTime(0);
        // Both results are compared as sets because the test does not fix the order the query
        // returns interfaces in.
        assertEquals(new HashSet<>(Arrays.asList("2001", "2002")),
            new HashSet<>(store.getFlowPassdInterfaceList(condition)));

        maintainer.cleanAgedData();
        assertEquals(Collections.singletonList("2002"), store.getFlowPassdInterfaceList(condition));
        // Compression runs only after the aged row is gone, and the repeated assertion shows it
        // keeps the surviving row.
        maintainer.compress();
        assertEquals(Collections.singletonList("2002"), store.getFlowPassdInterfaceList(condition));
    }
}
