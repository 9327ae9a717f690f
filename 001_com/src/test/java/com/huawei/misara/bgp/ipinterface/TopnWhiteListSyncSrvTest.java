/*
 * Checks the first white-list sync, and that a second sync of an unchanged version sends nothing.
 */
package com.huawei.misara.bgp.ipinterface;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.datasetLines;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job H: the scheduled top-N white-list sync writes csv_inventory_res_iftopn_whitelist, and only again when the
 * white list's version changes.
 */
class TopnWhiteListSyncSrvTest {
    @Test
    void scheduledSyncSendsTheWhiteListOncePerVersion() throws Exception {
        TopnWhiteListSyncSrv sync = bean(TopnWhiteListSyncSrv.class);
        List<String> lines = await(60, () -> datasetLines("csv_inventory_res_iftopn_whitelist"));
        // There is one line per ifTopns entry of the base answer (devIp, ifIndex, direction,
        // precision); sets are compared because line order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("10.0.0.7,7,IN,1", "10.0.0.7,8,OUT,5")), new HashSet<>(lines));
        // sync() returns false because the answer still carries version 5, which the scheduled run
        // has already written.
        assertFalse(sync.sync(), "version 5 was already sent");
    }
}
