/*
 * Checks that the tenant, leased-line and connection change handlers can be constructed and report
 * a resource type owned by ANLY, named Tenant, LeasedLine and Connection in that order. It also
 * checks that each handler returns no added data for an add or a delete of one row.
 */
package com.huawei.misara.srv.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.misara.srv.handlers.connection.ConnectionHandler;
import com.huawei.misara.srv.handlers.leasedline.LeasedLineHandler;
import com.huawei.misara.srv.handlers.tenant.TenantHandler;
import com.huawei.nce.anly.inv.cbb.InvModelSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ResChgHandlerTest {
    @Test
    void handlersRegisterFromDependsAndAnswer() {
        // each constructor loads its resource type from depends.json and throws when it is not there
        for (ResChgHandler handler : List.of(new TenantHandler(), new LeasedLineHandler(), new ConnectionHandler())) {
            assertEquals(InvModelSource.ANLY, handler.getResType().getOwner());
            // The row is copied into a HashMap because Map.of is immutable and a handler may write
            // to the row.
            List<Map<String, Object>> rows = List.of(new HashMap<>(Map.of("ANLY.Tenant.uuid", "t-1")));
            // The same Tenant-keyed row goes to all three handlers, and each must still return an
            // empty add list.
            assertTrue(handler.handleResAdd(handler.getResType(), rows).getAddDatas().isEmpty());
            assertTrue(handler.handleResDelete(handler.getResType(), rows).getAddDatas().isEmpty());
        }
        assertEquals(List.of("Tenant", "LeasedLine", "Connection"),
            List.of(new TenantHandler().getResType().getResType(), new LeasedLineHandler().getResType().getResType(),
                new ConnectionHandler().getResType().getResType()));
    }
}
