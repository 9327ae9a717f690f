package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.config;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.resetRmData;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.service;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;

import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;

import java.util.HashMap;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * J13: the RM cache: loaded from the RM table when it is switched on (rmCacheSwitch 1), answering accounts from
 * memory, the database behind it for the others.
 */
class RMDataBeanBufTest {
    @Test
    void cacheAnswersTheAccountsOfTheRmTable() throws Exception {
        service();
        resetRmData();
        RMDataBeanBuf buf = RMDataBeanBuf.instance();
        try {
            // Empties the cache first, so the load at switch-on starts from nothing.
            buf.appendAllRMDataMap(new HashMap<>());
            config("rmCacheSwitch", "1");
            // The first read is answered at once, while the full load still runs; the size is
            // therefore awaited below.
            assertEquals("GPON 0/1/0", buf.getRMData("user1").getPonPort());
            assertTrue(await(20, () -> buf.getRMDataSize() == 3));

            // from memory, while the table no longer has the user
            sql("delete from tbl_rmdata_info where user_uuid = 'u-2'");
            // Served from memory, keyed by account and ONT MAC; the same account with another MAC
            // gives null.
            assertEquals("6", buf.getRMData("user2", "00e0-fc11-4455").getOntID());
            assertNull(buf.getRMData("user2", "00e0-fc11-0000"));

            UserDeviceRelation relation = buf.getUserInfoFromRmData(buf.getRMData("user3"));
            assertEquals("OLT-A/0/1/1/1", relation.getOntName());
            // Access port, NE name and ONT id "1" rebuild the same name: "OLT-A/0/1/1/1".
            assertEquals("OLT-A/0/1/1/1", buf.getONUShowName(relation.getAccessPort(), relation.getNeName(), "1"));
            // the BRAS linked to the user's OLT
            Set<String> bras = buf.getBrsUUID(buf.getRMData("user3").getOltUuid());
            assertEquals(Set.of("bras-1"), bras);

            // an account added later is read from the table and kept
            sql("insert into tbl_rmdata_info (user_uuid, band_account, olt, olt_ne_ip, pon_port, ont_id, ont_mac) "
                + "values ('u-4', 'user4', 'OLT-A', '10.0.0.1', 'GPON 0/1/1', '2', '00e0-fc11-0004')");
            // A miss is read from the table and kept, so the cache grows from 3 to 4.
            RMDataBean user4 = buf.getRMData("user4");
            assertEquals("2", user4.getOntID());
            assertEquals(4, buf.getRMDataSize());
        } finally {
            // Switches the cache off and empties it, so other tests read the table directly.
            config("rmCacheSwitch", "2");
            buf.appendAllRMDataMap(new HashMap<>());
            resetRmData();
        }
    }
}
