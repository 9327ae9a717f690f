/*
 * Waits for the scheduled AI-job sync to write its dataset, then checks the written line and the
 * request the sync sent.
 */
package com.huawei.misara.aijob;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.body;
import static stubs.PlatformTestSupport.datasetLines;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Job J: the scheduled AI-job count sync writes the number of AI tasks to csv_inventory_res_aijob_count.
 */
class AIJobSyncServiceTest {
    @Test
    void scheduledSyncSendsTheTaskCount() throws Exception {
        service();
        assertEquals(Collections.singletonList("3"), await(60, () -> datasetLines("csv_inventory_res_aijob_count")));
        // The first request to the task list must sort by update time.
        assertTrue(body("/rest/anlyaijobservice/v1/taskinfolist", 0)
            .contains("\"orderBy\":\"UPDATE_TIME\""));
    }
}
