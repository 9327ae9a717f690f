/*
 * Takes the FaultTopoServiceImpl bean from the running service and checks its NE lookups by IP.
 * The first test waits for a known OLT to resolve to its uuid, name and mc id and expects an empty
 * string for an unknown IP. The second test sends NE changes on NCE_Anly_Inv and waits for the
 * added NE to appear in the cache. It then checks that the deleted NE's seeded fault goes to
 * status 1, that its uuid is announced on topic_manual_remove_inventory, and that the change from
 * another owner leaves no entry.
 */
package com.huawei.misara.srv.alarm.receiver;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.bean;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.addMatch;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.end;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.requested;
import static stubs.PlatformTestSupport.send;
import static stubs.PlatformTestSupport.when;

import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;

import org.junit.jupiter.api.Test;

/**
 * F, G: the NE cache of the fault jobs is loaded from the inventory after the start; the inventory changes of the MQ
 * topic NCE_Anly_Inv (consumed from three minutes after the start) add NEs to it, and a deleted NE has its faults
 * recovered and is announced on topic_manual_remove_inventory. OLTs 10.197.7.x.
 */
class InventoryChangeTest {
    /** G */
    @Test
    void neCacheIsLoadedFromTheInventory() throws Exception {
        FaultTopoServiceImpl topo = bean(FaultTopoServiceImpl.class);
        // Waits up to 90 seconds because the cache is filled some time after the start.
        assertTrue(await(90, () -> "ne-bg-7".equals(topo.getNeUuidByIp("10.197.7.1"))));
        assertEquals("OLT-BG-7 mc-bg-7", topo.getNenameByIp("10.197.7.1") + " " + topo.getNeMcIdByIp("10.197.7.1"));
        // An IP missing from the cache gives an empty string, not null.
        assertEquals("", topo.getNeUuidByIp("10.197.7.99"));
    }

    /** F */
    @Test
    void inventoryChangesUpdateNeCacheAndRecoverFaultsOfDeletedNe() throws Exception {
        FaultTopoServiceImpl topo = bean(FaultTopoServiceImpl.class);
        sql("delete from tbl_fault_detail where fault_object_id like '10.197.7.%'",
            "insert into tbl_fault_detail (fault_object, fault_point, fault_id, status, fault_object_id, "
                + "fault_point_id, event_time, type, sub_type) values ('OLT-BG-7F', 'OLT-BG-7F', 1062, 2, "
                + "'10.197.7.2', '10.197.7.2', 1000, 2, 3)");
        addMatch("POST", "/rest/perfinvolapanlyservice/v1/inventory", when("{\"errorCode\":0,\"invDeletedData\":{"
            + "\"ne-bg-7f\":{\"1012\":[\"10.197.7.2\"],\"1004\":[\"ne-bg-7f\"],\"1902\":[\"mc-bg-7f\"]}}}",
            "mc-bg-7f"));
        long t = System.currentTimeMillis();
        String deleted = "{\"owner\":\"ANLY\",\"resType\":\"NE\",\"action\":\"delete\",\"changeTime\":" + t
            + ",\"values\":[{\"commonuuid\":\"mc-bg-7f\"}]}";
        String added = "{\"owner\":\"ANLY\",\"resType\":\"NE\",\"action\":\"add\",\"changeTime\":" + (t + 1)
            + ",\"values\":[{\"res_ins_id\":\"ne-bg-7n\",\"ipAddress\":\"10.197.7.3\",\"typeId\":\"MA5800\","
            + "\"showName\":\"OLT-BG-7N\",\"deviceRole\":\"OLT\",\"commonuuid\":\"mc-bg-7n\"}]}";
        String otherOwner = added.replace("ANLY", "OTHER").replace("10.197.7.3", "10.197.7.4");
        // Takes the topic's end offset before anything is sent, so the later read sees only new
        // messages.
        long from = end("topic_manual_remove_inventory");
        // the consumer subscribes three minutes after the start and begins at the latest offset: send until taken
        assertTrue(await(240, () -> requested("POST", "/rest/trafficinvcollectorservice/v1/inv/action/subscribe")));
        boolean applied = false;
        // Up to 12 rounds of 15 seconds each (180 seconds at most), because messages sent before
        // the consumer takes its latest offset are lost; the add may therefore be applied more
        // than once.
        for (int i = 0; i < 12 && !applied; i++) {
            send("NCE_Anly_Inv", otherOwner, deleted, added);
            applied = await(15, () -> "ne-bg-7n".equals(topo.getNeUuidByIp("10.197.7.3")));
        }
        assertEquals("ne-bg-7n OLT-BG-7N", topo.getNeUuidByIp("10.197.7.3") + " " + topo.getNenameByIp("10.197.7.3"));
        // The seeded fault of the deleted NE must be recovered, status 2 becoming 1.
        assertTrue(await(30, () -> "1".equals(value("select status from tbl_fault_detail where "
            + "fault_object_id = '10.197.7.2'"))));
        // Reads one message from the saved offset within 30 seconds and expects the deleted NE's
        // uuid in it.
        assertTrue(read("topic_manual_remove_inventory", from, 1, 30000).toString().contains("\"uuid\":\"ne-bg-7f\""));
        assertEquals("", topo.getNeUuidByIp("10.197.7.4"));
    }
}
