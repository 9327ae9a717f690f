/*
 * Waits for the scheduled custom-flow sync and checks the one CSV line it writes.
 */
package com.huawei.misara.bgp.customflow;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.datasetLines;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Job I: the scheduled custom-flow sync (NETSTREAM scene) writes csv_inventory_res_customflow.
 */
class CustomFlowSyncSrvTest {
    @Test
    void scheduledSyncSendsTheCustomFlows() throws Exception {
        service();
        // The line holds flowId, showName, trailDirection, srcType, srcValue, dstType and dstValue
        // of the custom-flows answer, in that order.
        assertEquals(Collections.singletonList("cf-1,video,IN,IP,10.8.0.0/16,AS,65010"),
            await(60, () -> datasetLines("csv_inventory_res_customflow")));
    }
}
