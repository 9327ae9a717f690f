/*
 * Checks that a block-flow message sent on the topic_nsm_traceblockflow stream is stored in the
 * flow table and can be found by a query that uses compressed, lower-case IPv6 addresses. The test
 * starts the service and sends a truncated JSON message, then a complete one. It then waits with
 * await, bounded by 60, for the store query to return interface ids.
 */
package com.huawei.misara.blockflow.kafka;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.send;

import com.huawei.misara.blockflow.model.QueryCondition;
import com.huawei.misara.blockflow.utils.DBDataUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * Job C: flows of the ODAE stream topic_nsm_traceblockflow land in the SQLite flow table, IPv6 addresses compressed.
 */
class TraceBlockFlowConsumerTest {
    @Test
    void streamFlowIsStoredWithCompressedIpv6() throws Exception {
        service();
        // A random source port gives this run's flow its own key, so rows written by earlier runs
        // with other ports cannot match the query.
        int port = ThreadLocalRandom.current().nextInt(20000, 60000);
        // an incomplete message before it is skipped
        send("topic_nsm_traceblockflow", "{\"time\":" + System.currentTimeMillis() + ",\"ifId\":1002,",
            "{\"time\":" + System.currentTimeMillis() + ",\"ifId\":1001,\"protocol\":17,"
                + "\"srcPort\":" + port + ",\"dstPort\":53,\"srcIpv6\":\"2001:0db8:0000:0000:0000:0000:0000:0010\","
                + "\"dstIpv6\":\"2001:DB8::53\"}");
        QueryCondition condition = new QueryCondition();
        condition.setProtocal(17);
        condition.setSrcPort(port);
        condition.setDstPort(53);
        // These are the compressed forms of the sent addresses:
        // 2001:0db8:0000:0000:0000:0000:0000:0010 becomes 2001:db8::10, and 2001:DB8::53 becomes
        // 2001:db8::53, so a match shows the stored values were normalized.
        condition.setSrcIpv6("2001:db8::10");
        condition.setDstIpv6("2001:db8::53");
        condition.setTime(0);
        List<String> ifIds = await(60, () -> DBDataUtil.getInstance().getFlowPassdInterfaceList(condition));
        // Only 1001 is expected, so the truncated message carrying 1002 must have been dropped
        // without stopping the valid one behind it.
        assertEquals(Collections.singletonList("1001"), ifIds);
    }
}
