/*
 * Checks that the NE cache answers from the inventory stub after service() starts: role, IP and
 * name by uuid, collector id by device id, and the access NE list. A uuid it doesn't know gives
 * null.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.misara.cbb.alarm.common.NeBaseInfo;

import org.junit.jupiter.api.Test;

/**
 * J12: the NE cache, loaded from the inventory on its first miss.
 */
class NeDataBufTest {
    @Test
    void cacheHoldsTheNesOfTheInventory() throws Exception {
        service();
        NeBaseInfo bras = NeDataBuf.instance().getNeInfoByUUID("bras-1");
        assertEquals("BRAS", bras.getRole());
        assertEquals("10.0.0.9", bras.getIp());
        assertEquals("BRAS-A", bras.getShowName());
        assertEquals("mc-olt-1", NeDataBuf.instance().getNeMcIdByNeDevId("olt-1"));
        assertTrue(NeDataBuf.instance().getAccessNeUUidList().containsAll(java.util.List.of("olt-1", "bras-1")));
        assertNull(NeDataBuf.instance().getNeInfoByUUID("ne-unknown"));
        // An unknown device id gives an empty string, whereas an unknown uuid gives null.
        assertEquals("", NeDataBuf.instance().getNeMcIdByNeDevId("ne-unknown"));
    }
}
