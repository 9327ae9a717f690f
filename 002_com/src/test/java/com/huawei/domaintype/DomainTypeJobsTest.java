/*
 * Tests the domain-type helpers against canned platform answers. The first test reads the licensed
 * domain list and checks the PTN domain-type string derived from it. It also checks that a missing
 * answer yields an empty list and an empty string. The second test maps each line's set of NE
 * common uuids to one merged domain-type string, and checks that the NE lookups are split into
 * batches. The registered PlatformTestSupport extension handles setup around each test.
 */
package com.huawei.domaintype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.map;
import static stubs.PlatformTestSupport.queries;

import stubs.PlatformTestSupport;
import stubs.Settings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class DomainTypeJobsTest {
    private static final String DOMAINS = "/rest/misaRa/svc-sysconfig/v1/license/domain/query";

    private static final String NE = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/NE";

    @RegisterExtension
    final PlatformTestSupport platform = new PlatformTestSupport();

    @Test
    void queryDeviceDomainReadsCheckedDomainsAndIsEmptyOnError() throws Exception {
        // With the domains ptn and ip, the list keeps the answer's order, while the PTN string is
        // expected as ip,ptn; with only otn it is expected as ptn.
        answer("GET", DOMAINS, "ptn,ip");
        assertEquals(List.of("ptn", "ip"), DomainTypeHelper.queryDeviceDomain());
        assertEquals("ip,ptn", DomainTypeHelper.getPtn69DomainType());
        // Each domain query must carry appId mobilecarrier as a query parameter.
        assertEquals("mobilecarrier", queries(DOMAINS).get(0).get("appId"));

        answer("GET", DOMAINS, "otn");
        assertEquals("ptn", DomainTypeHelper.getPtn69DomainType());

        // Removing the answer file leaves the call unanswered, so both helpers must fall back to
        // an empty list and an empty string rather than throw.
        Files.delete(Path.of(Settings.platformData(), "GET" + DOMAINS + ".json"));
        assertTrue(DomainTypeHelper.queryDeviceDomain().isEmpty());
        assertEquals("", DomainTypeHelper.getPtn69DomainType());
    }

    @Test
    void converterMapsNeCommonUuidsToDomainTypes() throws Exception {
        StringBuilder nes = new StringBuilder("{\"errorCode\":0,\"data\":{"
            + "\"1\":{\"commonuuid\":\"ne-1\",\"domainType\":\"ip\"},"
            + "\"2\":{\"commonuuid\":\"ne-2\",\"domainType\":\"ptn, ip\"}");
        Set<Object> many = new LinkedHashSet<>();
        // Adds ne-10 through ne-59, 50 ids, to line-3; with ne-1, ne-2 and ne-unknown that makes
        // 53 distinct ids to look up.
        for (int i = 10; i < 60; i++) {
            nes.append(",\"").append(i).append("\":{\"commonuuid\":\"ne-").append(i).append("\",\"domainType\":\"ip\"}");
            many.add("ne-" + i);
        }
        answer("GET", NE, nes.append("}}").toString());

        Map<Object, Set<Object>> lines = new LinkedHashMap<>();
        lines.put("line-1", new LinkedHashSet<>(List.of("ne-1", "ne-2")));
        lines.put("line-2", Set.of("ne-unknown"));
        lines.put("line-3", many);
        Map<Object, String> domains = new DomainTypeConverter().getDomainTypeByNeCommonUuids(lines);

        // line-1 combines ip and "ptn, ip" into ip,ptn, line-2's NE has no record and yields an
        // empty string rather than no entry, and line-3's NEs are all ip.
        assertEquals("ip,ptn", domains.get("line-1"));
        assertEquals("", domains.get("line-2"));
        assertEquals("ip", domains.get("line-3"));
        // 53 NE ids are asked in parts of at most 50
        List<Map<String, String>> queries = queries(NE);
        // 53 ids with at most 50 per query need exactly 2 queries, such as 50 and 3, and the sum
        // check below shows none was lost or repeated.
        assertEquals(2, queries.size());
        int asked = 0;
        for (Map<String, String> query : queries) {
            List<?> ids = (List<?>) map(query.get("filterMap")).get("commonuuid");
            assertTrue(ids.size() <= 50);
            asked += ids.size();
        }
        assertEquals(53, asked);
    }
}
