package com.misara.srv.handlers.leasedline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.misara.srv.PlatformFixture;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IpinterfaceChgHandlerTest {
    private static final String INV = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/";

    private static final String P = "ANLY.IPInterface.";

    @Test
    void handleResAddFillsOldServiceValuesAndDomainType(@TempDir Path dir) throws Exception {
        try (PlatformFixture platform = PlatformFixture.start(dir)) {
            // if-1 is already in the inventory with its service, if-2 is new
            platform.answer("GET", INV + "IPInterface", "", "{\"errorCode\":0,\"totalRecords\":1,\"data\":{\"if-1\":"
                + "{\"" + P + "serviceName\":\"vpn-a\",\"" + P + "serviceID\":\"s-1\"}}}");
            platform.answer("GET", INV + "NE", "", "{\"errorCode\":0,\"totalRecords\":2,\"data\":{"
                + "\"7\":{\"commonuuid\":\"ne-1\",\"domainType\":\"ip\"},"
                + "\"8\":{\"commonuuid\":\"ne-2\",\"domainType\":\"_free_, ptn\"}}}");

            List<Map<String, Object>> rows = List.of(row("if-1", "c-1", "ne-1"), row("if-2", "c-2", "ne-2"));
            ResChgResult result = new IpinterfaceChgHandler().handleResAdd(new InvResType("ANLY", "IPInterface"), rows);

            Map<String, Object> known = result.getAddDatas().get(0);
            assertEquals("vpn-a", known.get(P + "serviceName"));
            assertEquals("s-1", known.get(P + "serviceID"));
            assertTrue(known.containsKey(P + "eviName"));
            assertEquals("ip", known.get(P + "domainType"));
            Map<String, Object> added = result.getAddDatas().get(1);
            assertNull(added.get(P + "serviceName"));
            assertEquals("_free_,ptn", added.get(P + "domainType"));

            Map<?, ?> byUuid = PlatformFixture.MAPPER.readValue(
                platform.queries(INV + "IPInterface").get(0).get("filterMap"), Map.class);
            assertEquals(Set.of("if-1", "if-2"), Set.copyOf((List<?>) byUuid.get("uuid")));
            Map<?, ?> byNe = PlatformFixture.MAPPER.readValue(platform.queries(INV + "NE").get(0).get("filterMap"),
                Map.class);
            assertEquals(Set.of("ne-1", "ne-2"), Set.copyOf((List<?>) byNe.get("commonuuid")));
        }
    }

    private static Map<String, Object> row(String uuid, String commonUuid, String devUuid) {
        Map<String, Object> row = new HashMap<>();
        row.put(P + "uuid", uuid);
        row.put(P + "commonuuid", commonUuid);
        row.put(P + "devUuid", devUuid);
        return row;
    }
}
