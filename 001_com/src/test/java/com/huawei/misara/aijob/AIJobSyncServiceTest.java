package com.huawei.misara.aijob;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.await;
import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.datasetLines;
import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.requests;
import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
        assertTrue(requests("/rest/anlyaijobservice/v1/taskinfolist").get(0).path("body").asText()
            .contains("\"orderBy\":\"UPDATE_TIME\""));
    }
}
