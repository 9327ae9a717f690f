/*
 * Checks that the IP-interface change handler enriches added rows. For each row it looks up
 * existing inventory by uuid and copies over that interface's service values. It also looks up the
 * row's device NE by common uuid and attaches the NE's domain type. The test feeds one known
 * interface and one new one, checks the merged fields, and checks that each lookup asked for both
 * ids in a single filter.
 */
package com.misara.srv.handlers.leasedline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.map;
import static stubs.PlatformTestSupport.queries;

import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import stubs.PlatformTestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class IpinterfaceChgHandlerTest {
    private static final String INV = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/";

    /**
     * Prefix shared by every IP-interface attribute key in the rows and answers.
     */
    private static final String P = "ANLY.IPInterface.";

    @RegisterExtension
    final PlatformTestSupport platform = new PlatformTestSupport();

    @Test
    void handleResAddFillsOldServiceValuesAndDomainType() throws Exception {
        // if-1 is already in the inventory with its service, if-2 is new
        answer("GET", INV + "IPInterface", "{\"errorCode\":0,\"totalRecords\":1,\"data\":{\"if-1\":"
            + "{\"" + P + "serviceName\":\"vpn-a\",\"" + P + "serviceID\":\"s-1\"}}}");
        // The NE records sit under the ids 7 and 8; only their commonuuid and domainType are read.
        answer("GET", INV + "NE", "{\"errorCode\":0,\"totalRecords\":2,\"data\":{"
            + "\"7\":{\"commonuuid\":\"ne-1\",\"domainType\":\"ip\"},"
            + "\"8\":{\"commonuuid\":\"ne-2\",\"domainType\":\"_free_, ptn\"}}}");

        List<Map<String, Object>> rows = List.of(row("if-1", "c-1", "ne-1"), row("if-2", "c-2", "ne-2"));
        ResChgResult result = new IpinterfaceChgHandler().handleResAdd(new InvResType("ANLY", "IPInterface"), rows);

        Map<String, Object> known = result.getAddDatas().get(0);
        assertEquals("vpn-a", known.get(P + "serviceName"));
        assertEquals("s-1", known.get(P + "serviceID"));
        // eviName is not in the inventory answer, yet the key must still be present on the
        // enriched row.
        assertTrue(known.containsKey(P + "eviName"));
        assertEquals("ip", known.get(P + "domainType"));
        Map<String, Object> added = result.getAddDatas().get(1);
        assertNull(added.get(P + "serviceName"));
        // The NE domain type "_free_, ptn" must be stored without the space after the comma, as
        // "_free_,ptn".
        assertEquals("_free_,ptn", added.get(P + "domainType"));

        // filterMap arrives as JSON text and is parsed with map; ids are compared as sets because
        // their order is not fixed.
        Map<?, ?> byUuid = map(queries(INV + "IPInterface").get(0).get("filterMap"));
        assertEquals(Set.of("if-1", "if-2"), Set.copyOf((List<?>) byUuid.get("uuid")));
        Map<?, ?> byNe = map(queries(INV + "NE").get(0).get("filterMap"));
        // The NE lookup uses the rows' devUuid values ne-1 and ne-2, not their commonuuid values
        // c-1 and c-2.
        assertEquals(Set.of("ne-1", "ne-2"), Set.copyOf((List<?>) byNe.get("commonuuid")));
    }

    private static Map<String, Object> row(String uuid, String commonUuid, String devUuid) {
        Map<String, Object> row = new HashMap<>();
        row.put(P + "uuid", uuid);
        row.put(P + "commonuuid", commonUuid);
        row.put(P + "devUuid", devUuid);
        return row;
    }
}
