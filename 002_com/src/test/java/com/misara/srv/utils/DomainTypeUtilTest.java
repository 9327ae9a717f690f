/*
 * Checks that getGPInv pages through the Tenant inventory and returns one map per resource
 * instance. Each map holds only the non-empty requested attributes, plus the instance id under
 * res_ins_id. Pages 1 and 2 get separate answers, and a later answer that carries an error code
 * must yield an empty list.
 */
package com.misara.srv.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.queries;

import stubs.PlatformTestSupport;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class DomainTypeUtilTest {
    private static final String TENANT = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/Tenant";

    @RegisterExtension
    final PlatformTestSupport platform = new PlatformTestSupport();

    @Test
    void getGPInvPagesAndDropsEmptyValues() throws Exception {
        // totalRecords 3001 with a page size of 3000 needs two pages, 3000 records and then 1,
        // which is why page 2 is requested.
        answer("GET", TENANT, 1, "{\"errorCode\":0,\"totalRecords\":3001,\"data\":{"
            + "\"t-1\":{\"name\":\"bank\",\"area\":\"\"},\"t-2\":{\"name\":\"\"}}}");
        answer("GET", TENANT, 2, "{\"errorCode\":0,\"totalRecords\":3001,\"data\":{"
            + "\"t-3\":{\"name\":\"school\"}}}");

        List<Map<String, Object>> rows = DomainTypeUtil.getGPInv("Tenant", List.of("name", "area"),
            Map.of("status", 0), List.of("dsrc-1"));
        // Rows are sorted by id because the order they come back in is not fixed.
        rows.sort(Comparator.comparing(row -> (String) row.get("res_ins_id")));

        // t-1 loses its empty area, and t-2 has only an empty name, so no row is returned for it.
        assertEquals(List.of(Map.of("name", "bank", "res_ins_id", "t-1"),
            Map.of("name", "school", "res_ins_id", "t-3")), rows);
        List<Map<String, String>> queries = queries(TENANT);
        assertEquals(List.of("1", "2"), List.of(queries.get(0).get("pageNumber"), queries.get(1).get("pageNumber")));
        assertEquals("3000", queries.get(1).get("sizePerPage"));
        // The data-source ids are sent as a JSON array in the dsrcIDList parameter.
        assertEquals("[\"dsrc-1\"]", queries.get(0).get("dsrcIDList"));
        // an answer with an error code gives nothing
        answer("GET", TENANT, "{\"errorCode\":5}");
        assertTrue(DomainTypeUtil.getGPInv("Tenant", List.of("name"), Map.of(), null).isEmpty());
    }
}
