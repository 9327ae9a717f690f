package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.config;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.rows;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.service;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.requests;
import static stubs.PlatformTestSupport.send;

import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;

import org.junit.jupiter.api.Test;

/**
 * J11: the consumer of the inventory change topic NCE_Anly_Inv: it subscribes to the inventory changes first (3
 * minutes after the start), then a deleted NE waits in the pending-delete table and an added NE enters the NE cache.
 */
class ConsumerOperatorTest {
    private static final String TOPIC = "NCE_Anly_Inv";

    @Test
    void inventoryChangesReachTheRmSync() throws Exception {
        service();
        // The subscription comes 3 minutes after the start, so this waits up to 240 s.
        assertTrue(await(240, () -> !requests("/rest/trafficinvcollectorservice/v1/inv/action/subscribe").isEmpty()));
        String deleted = "{\"owner\":\"ANLY\",\"resType\":\"NE\",\"action\":\"delete\",\"changeTime\":1700000000000,"
            + "\"values\":[{\"commonuuid\":\"mc-olt-11\"}]}";
        String added = "{\"owner\":\"ANLY\",\"resType\":\"NE\",\"action\":\"add\",\"changeTime\":1700000000001,"
            + "\"values\":[{\"res_ins_id\":\"olt-12\",\"ipAddress\":\"10.0.0.12\",\"typeId\":\"MA5800\","
            + "\"showName\":\"OLT-L\",\"deviceRole\":\"OLT\",\"commonuuid\":\"mc-olt-12\"}]}";
        // The same deletion from another owner, with its own uuid, so its absence below shows the
        // owner filter.
        String otherOwner = deleted.replace("ANLY", "OTHER").replace("mc-olt-11", "mc-olt-13");
        try {
            // adds are applied in the incremental learning (pollingStatus 3)
            config("pollingStatus", "3");
            // the consumer starts at the latest offset once it has its partitions: send until it has them
            boolean applied = false;
            // Messages sent before partitions are assigned are lost: up to 12 rounds of 10 s,
            // resending all three each time.
            for (int i = 0; i < 12 && !applied; i++) {
                send(TOPIC, otherOwner);
                send(TOPIC, deleted);
                send(TOPIC, added);
                // Both the deletion and the add must have landed before the loop stops.
                applied = await(10, () -> !rows("select 1 from tbl_rmdata_delete_inventory where uuid = 'mc-olt-11'")
                    .isEmpty() && NeDataBuf.instance().getNeInfoByUUID("olt-12") != null);
            }
            assertTrue(applied);
            assertEquals("NE", rows("select resourcetype from tbl_rmdata_delete_inventory where uuid = 'mc-olt-11'")
                .get(0).get("resourcetype"));
            NeBaseInfo ne = NeDataBuf.instance().getNeInfoByUUID("olt-12");
            assertEquals("mc-olt-12", ne.getCommonUuid());
            assertEquals("OLT", ne.getRole());
            // a change of another owner is not taken
            assertTrue(rows("select 1 from tbl_rmdata_delete_inventory where uuid = 'mc-olt-13'").isEmpty());
            // After the changes, the NE status sync endpoint is expected to be called.
            assertTrue(await(10, () -> !requests("/rest/videoexpanalyseservice/v1/neinvmgr/status/sync").isEmpty()));
        } finally {
            // Restores the default polling status and removes the pending deletions, so later
            // tests do not see them.
            config("pollingStatus", "1");
            sql("delete from tbl_rmdata_delete_inventory where uuid in ('mc-olt-11', 'mc-olt-13')");
        }
    }
}
