package com.huawei.misara.bgp.ipinterface;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.datasetLines;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job G: the scheduled IP-interface sync writes the interfaces of the monitored NEs, with their 16-bit indexes, to
 * csv_inventory_res_ipif and answers which NE holds an interface IP.
 */
class IFCacheTest {
    @Test
    void scheduledSyncSendsTheInterfacesOfTheMonitoredNes() throws Exception {
        IFCache cache = bean(IFCache.class);
        List<String> lines = await(60, () -> datasetLines("csv_inventory_res_ipif"));
        // The last two columns are the ifIndex and the 16-bit index. GE0/0/2 has no scan entry, so
        // its 16-bit index is -1.
        assertEquals(new HashSet<>(Arrays.asList(
            "ne-common-7,ne-7,10.0.0.7,PE-7,if-common-1001,1001,10.1.1.1,GE0/0/1,7,3",
            "ne-common-7,ne-7,10.0.0.7,PE-7,if-common-1002,1002,10.1.2.1,GE0/0/2,8,-1")), new HashSet<>(lines));
        assertEquals(Collections.singletonList("10.0.0.7"), cache.getDevIp("10.1.2.1"));
        // An unknown interface IP gives an empty list, not null.
        assertEquals(Collections.emptyList(), cache.getDevIp("10.99.1.1"));
    }
}
