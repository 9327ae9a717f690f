/*
 * Drives the inventory and topology query helpers through canned HTTP replies registered per path
 * with answer. It then reads back the request bodies and query parameters to check paging, slicing
 * into batches, filter encoding and the error paths. Each test registers its replies first, calls
 * one helper, and asserts on both the returned data and the recorded requests. The small builders
 * below give each request a fixed resource type, columns, sort and filter, so the expected request
 * text is stable.
 */
package com.huawei.misara.cbb.alarm.invmanage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.body;
import static stubs.PlatformTestSupport.map;
import static stubs.PlatformTestSupport.queries;
import static stubs.PlatformTestSupport.requests;

import com.huawei.misara.cbb.alarm.invmanage.ljmap.RelationResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Condition;
import com.huawei.misara.cbb.alarm.invmanage.model.InvCountReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAdd;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.InvRelationReq;
import com.huawei.misara.cbb.alarm.invmanage.model.LinkTypeEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.OperatorEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Order;
import com.huawei.misara.cbb.alarm.invmanage.model.OrderDirectEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.TopoLinkReq;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;

import stubs.PlatformTestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Inventory queries (QueryInventoryUtil, InventoryQuery) and L2 topology (DiscoveryQuery) against the stand-in. */
class InventoryQueryTest {
    /**
     * Common base of the inventory endpoints; each constant below is the exact path that replies
     * are registered on and that requests are read back from.
     */
    private static final String INV = "/rest/perfinvolapanlyservice/v1/";
    private static final String QUERY = INV + "invdata/query";
    private static final String NE_DATA = INV + "invdata/solutiontype/all/resspec/NE";
    private static final String HISTORY = INV + "inventory";
    private static final String COUNT = INV + "invcount/solutiontype/all/resspec/ONU";
    private static final String RELATION = INV + "reldata/resspec/NETrunkInterface";
    private static final String LINKS = "/rest/svc/l2linkdscv/v2/topolinks/";
    private static final List<String> FIELDS = List.of("uuid", "showName");
    private static final List<PerfInvFilterBody> BY_IP =
        List.of(new PerfInvFilterBody("ip", "ipAddress", "=", "10.0.0.1"));

    /**
     * As an instance field the extension is created anew for each test instance.
     */
    @RegisterExtension
    final PlatformTestSupport platform = new PlatformTestSupport();

    /** @return n resources (or topolinks) id(from) .. id(from + n - 1) by their key */
    private static Map<String, Object> rows(String id, int from, int n) {
        // Keys k<i> are distinct, so toMap never meets a duplicate; for example rows("uuid", 0, 2)
        // gives {k0={uuid=ne0}, k1={uuid=ne1}}.
        return IntStream.range(from, from + n).boxed()
            .collect(Collectors.toMap(i -> "k" + i, i -> Map.of(id, "ne" + i)));
    }

    /**
     * Sorting makes the comparison independent of the order in which the helpers return rows.
     */
    private static List<Object> uuids(List<Map<String, Object>> rows) {
        return rows.stream().map(row -> row.get("uuid")).sorted().collect(Collectors.toList());
    }

    /**
     * Builds an NE history request with two return columns and the given filter; the failure test
     * passes null to check the default status condition.
     */
    private static InvDataAddReq historyReq(List<Condition> filter) {
        InvDataAddReq req = new InvDataAddReq();
        req.setRestype(ResTypeIdEnum.NE);
        req.setRetColumns(List.of("1004", "1902"));
        req.setFilter(filter);
        return req;
    }

    /**
     * The id list sets the batching: 201 ids give two requests, and an empty list gives none.
     */
    private static InvRelationReq relationReq(List<String> ids) {
        InvRelationReq req = new InvRelationReq();
        req.setResSpecName(ResTypeIdEnum.FTP);
        req.setDstResType(RelationResTypeIdEnum.CTP);
        req.setIdList(ids);
        return req;
    }

    /**
     * The descending sort on UUID is expected to reach the service as "-UUID", the fields as
     * "UUID,AENDME" and the filter as JSON text.
     */
    private static TopoLinkReq linkReq(LinkTypeEnum type) {
        TopoLinkReq req = new TopoLinkReq();
        req.setLinkType(type);
        req.setFields(List.of("UUID", "AENDME"));
        Order order = new Order("UUID");
        order.setDirect(OrderDirectEnum.DESC);
        req.setSort(List.of(order));
        req.setFilter(Map.of("AENDME", List.of("ne1")));
        return req;
    }

    /** @return the first condition of list (or of filter.propCondList) in the body of the n-th request */
    private Map<?, ?> first(String path, int n, String list) throws Exception {
        // For inventory queries the conditions are the top-level filters array; for history
        // requests they sit under filter.propCondList. Either way, the first condition is
        // returned.
        Object value = map(body(path, n)).get(list);
        return (Map<?, ?>) ((List<?>) (value instanceof Map ? ((Map<?, ?>) value).get("propCondList") : value)).get(0);
    }

    @Test
    void queryInvDataV2FollowsTheMarkToTheLastPage() throws Exception {
        // The first page carries mark q_2, so the helper must ask again; the empty mark on the
        // second page ends the loop, giving 2 + 1 = 3 rows from exactly two requests.
        answer("POST", QUERY, 1, Map.of("mark", "q_2", "pageSize", 2, "invdata", rows("uuid", 0, 2)));
        answer("POST", QUERY, 2, Map.of("mark", "", "invdata", rows("uuid", 2, 1)));
        assertEquals(List.of("ne0", "ne1", "ne2"), uuids(QueryInventoryUtil.queryInvDataV2("NE", "ip", BY_IP, FIELDS)));
        Map<String, Object> body = map(body(QUERY, 0));
        assertEquals(List.of("NE", FIELDS, "ip"), List.of(body.get("resType"), body.get("select"), body.get("where")));
        assertEquals("10.0.0.1", first(QUERY, 0, "filters").get("value"));
        assertEquals(2, map(body(QUERY, 1)).get("pageNumber"));
        assertEquals(2, requests(QUERY).size());
    }

    @Test
    void queryInvDataByIdsAsksOncePerSliceOfIds() throws Exception {
        // With three ids and a slice size of 2, the ids go out as [ne0, ne1] and then [ne2], each
        // slice as an in condition; the TreeSet fixes that order.
        answer("POST", QUERY, 1, Map.of("mark", "", "invdata", rows("uuid", 0, 2)));
        answer("POST", QUERY, 2, Map.of("mark", "", "invdata", rows("uuid", 2, 1)));
        assertEquals(List.of("ne0", "ne1", "ne2"), uuids(QueryInventoryUtil.queryInvDataByIds("NE",
            new TreeSet<>(List.of("ne0", "ne1", "ne2")), "uuid", FIELDS, 2)));
        assertEquals(List.of("in", List.of("ne0", "ne1")), List.of(first(QUERY, 0, "filters").get("operator"),
            first(QUERY, 0, "filters").get("value")));
        assertEquals(List.of("ne2"), first(QUERY, 1, "filters").get("value"));
    }

    @Test
    void queryInvDataReadsPagesUntilOneIsNotFull() throws Exception {
        // A page of 1000 rows counts as full and triggers another request; the second page of 1
        // row is short, so reading stops at 1001 rows after two requests.
        answer("GET", NE_DATA, 1, Map.of("errorCode", 0, "data", rows("uuid", 0, 1000)));
        answer("GET", NE_DATA, 2, Map.of("errorCode", 0, "data", rows("uuid", 1000, 1)));
        assertEquals(1001, QueryInventoryUtil.queryInvData("NE", FIELDS, Map.of("deviceRole", List.of("OLT"))).size());
        assertEquals(2, requests(NE_DATA).size());
        // The second request carries pageNumber 1, so pages count from 0, and the filter map goes
        // out as JSON text.
        assertEquals("1", queries(NE_DATA).get(1).get("pageNumber"));
        assertEquals("{\"deviceRole\":[\"OLT\"]}", queries(NE_DATA).get(1).get("filterMap"));
    }

    @Test
    void queryDataHistoryBatchPostsTheFilterAndReadsAddedAndDeleted() throws Exception {
        // A single reply for the history path; the response keeps the added and deleted data keyed
        // by record and column, plus the endItr value.
        answer("POST", HISTORY, Map.of("errorCode", 0, "endItr", "it-2", "totalRecords", 2,
            "invAddedData", Map.of("1", Map.of("1004", List.of("ne-1"))),
            "invDeletedData", Map.of("2", Map.of("1004", List.of("ne-2")))));
        Condition cond = new Condition();
        cond.setId("1902");
        cond.setOperator(OperatorEnum.in);
        cond.setValue(List.of("mc-1", "mc-2"));
        InvDataAddRestRsp rsp = InventoryQuery.queryDataHistoryBatch(historyReq(List.of(cond)));
        assertEquals(List.of(List.of("ne-1"), List.of("ne-2"), "it-2"), List.of(rsp.getInvAddedData().get("1")
            .get("1004"), rsp.getInvDeletedData().get("2").get("1004"), rsp.getEndItr()));
        Map<String, Object> body = map(body(HISTORY, 0));
        // The body is expected to hold spec type 1010, a page size of 500 and criteria text built
        // from the condition id and its index, with a leading space.
        assertEquals(List.of("1010", 500, " cond1902_0"), List.of(body.get("resSpecType"), body.get("pageSize"),
            ((Map<?, ?>) body.get("filter")).get("criteria")));
        Map<?, ?> propCond = first(HISTORY, 0, "filter");
        assertEquals(List.of("1902", "in", List.of("mc-1", "mc-2")),
            List.of(propCond.get("invProperty"), propCond.get("operator"), propCond.get("values")));
    }

    @Test
    void queryDataHistoryKeepsTheStatusFilterOnLaterPages() throws Exception {
        // totalRecords of 501 against a page size of 500 needs a second page; the result must
        // merge the added data of page one with the deleted data of page two.
        answer("POST", HISTORY, 1, Map.of("errorCode", 0, "endItr", "it-2", "totalRecords", 501,
            "invAddedData", Map.of("1", Map.of("1004", List.of("ne-1")))));
        answer("POST", HISTORY, 2, Map.of("errorCode", 0, "totalRecords", 501,
            "invDeletedData", Map.of("2", Map.of("1004", List.of("ne-2")))));
        Condition cond = new Condition();
        cond.setId("status");
        cond.setOperator(OperatorEnum.equal);
        cond.setValue(List.of("1"));
        InvDataAdd data = InventoryQuery.queryDataHistory(historyReq(List.of(cond)));
        assertEquals(List.of("ne-1", "ne-2"), List.of(data.getInvAddedData().get("1").get("1004").get(0),
            data.getInvDeletedData().get("2").get("1004").get(0)));
        // Both request bodies must carry the same criteria and value, so paging keeps the caller's
        // status filter instead of falling back to the default.
        for (int n = 0; n < 2; n++) {
            assertEquals(" condstatus_0", ((Map<?, ?>) map(body(HISTORY, n)).get("filter")).get("criteria"));
            assertEquals(List.of("1"), first(HISTORY, n, "filter").get("values"));
        }
    }

    @Test
    void queryCountSendsListsAsJsonText() throws Exception {
        answer("GET", COUNT, "{\"errorCode\":0,\"totalRecords\":42}");
        InvCountReq req = new InvCountReq();
        req.setResSpecName(ResTypeIdEnum.ONU);
        req.setFilterMap(new HashMap<>(Map.of("ipName", List.of("10.0.0.1/0/1/1/"))));
        assertEquals(42, InventoryQuery.queryCount(req));
        // Each list in the filter map is first written as JSON text, and that text becomes a
        // string value inside the outer JSON, hence the escaped quotes.
        assertEquals("{\"ipName\":\"[\\\"10.0.0.1/0/1/1/\\\"]\"}", queries(COUNT).get(0).get("filterMap"));
    }

    @Test
    void queryRelationAsksInBatchesOf200AndMergesTheAnswers() throws Exception {
        // Ids 0 to 200 are 201 ids: a first batch of 200 and a second batch of one, each answered
        // with one relation under a numeric key.
        answer("GET", RELATION, 1, "{\"data\":{\"11\":{\"srcUuid\":\"ftp0\",\"dstUuid\":\"ctp0\"}}}");
        answer("GET", RELATION, 2, "{\"data\":{\"12\":{\"srcUuid\":\"ftp200\",\"dstUuid\":\"ctp200\"}}}");
        InvRelationReq req = relationReq(IntStream.rangeClosed(0, 200).mapToObj(i -> "ftp" + i)
            .collect(Collectors.toList()));
        req.setByParent(false);
        // The merged map is keyed by Long, so the lookups use 11L and 12L.
        Map<Long, Map<String, Object>> relations = InventoryQuery.queryRelation(req);
        assertEquals(List.of("ctp0", "ctp200"), List.of(relations.get(11L).get("dstUuid"),
            relations.get(12L).get("dstUuid")));
        assertEquals(2, requests(RELATION).size());
        // The second request lists only ftp200 and names CTP as the destination type.
        assertEquals(List.of("CTP", "[\"ftp200\"]"), List.of(queries(RELATION).get(1).get("dstResType"),
            queries(RELATION).get(1).get("dstIDList")));
    }

    @Test
    void failuresErrorCodesAndMissingInputGiveNoResult() throws Exception {
        // no answer: the inventory service fails (404)
        assertTrue(QueryInventoryUtil.queryInvDataV2("NE", "ip", BY_IP, FIELDS).isEmpty());
        assertTrue(QueryInventoryUtil.queryInvData("NE", FIELDS, Map.of()).isEmpty());
        InvCountReq count = new InvCountReq();
        count.setResSpecName(ResTypeIdEnum.ONU);
        // A failed count gives null rather than zero, and so does a failed history batch.
        assertNull(InventoryQuery.queryCount(count));
        assertNull(InventoryQuery.queryDataHistoryBatch(historyReq(null)));
        assertTrue(InventoryQuery.queryRelation(relationReq(List.of("ftp-1"))).isEmpty());
        // answers with an error code
        answer("GET", NE_DATA, Map.of("errorCode", 5, "data", rows("uuid", 0, 1)));
        assertTrue(QueryInventoryUtil.queryInvData("NE", FIELDS, Map.of()).isEmpty());
        answer("GET", COUNT, "{\"errorCode\":3,\"totalRecords\":42}");
        assertNull(InventoryQuery.queryCount(count));
        answer("POST", HISTORY, "{\"errorCode\":7,\"invAddedData\":{}}");
        assertNull(InventoryQuery.queryDataHistoryBatch(historyReq(null)));
        // without a filter only resources of status 0 are asked for
        assertEquals("condStatus", ((Map<?, ?>) map(body(HISTORY, 0)).get("filter")).get("criteria"));
        assertEquals(List.of("0"), first(HISTORY, 0, "filter").get("values"));
        // nothing to ask for: no request at all
        assertTrue(QueryInventoryUtil.queryInvDataV2("NE", "ip", List.of(), FIELDS).isEmpty());
        assertTrue(QueryInventoryUtil.queryInvDataByIds("NE", new TreeSet<>(), "uuid", FIELDS, 2).isEmpty());
        assertTrue(InventoryQuery.queryRelation(relationReq(List.of())).isEmpty());
        // Only the two failing calls above reached the query and relation paths; the three
        // empty-input calls add nothing, so each count stays 1.
        assertEquals(List.of(1, 1), List.of(requests(QUERY).size(), requests(RELATION).size()));
    }

    @Test
    void queryTopoLinkDiscReadsPagesOf500UntilAShortOrFailedOne() throws Exception {
        // A full page of 500 links leads to a second request; the three links after it form a
        // short page and end the loop, for 503 distinct UUIDs in all.
        answer("GET", LINKS + "normalLink", 1, rows("UUID", 0, 500).values());
        answer("GET", LINKS + "normalLink", 2, rows("UUID", 500, 3).values());
        List<Map<String, String>> links = DiscoveryQuery.queryTopoLinkDisc(linkReq(LinkTypeEnum.normalLink));
        assertEquals(503, links.stream().map(link -> link.get("UUID")).distinct().count());
        assertEquals(2, requests(LINKS + "normalLink").size());
        // The second request uses pagenum 1, so pages count from 0; descending order turns into a
        // minus sign before the field name.
        assertEquals(Map.of("pagenum", "1", "pagesize", "500", "fields", "UUID,AENDME", "sort", "-UUID",
            "filter", "{\"AENDME\":[\"ne1\"]}"), queries(LINKS + "normalLink").get(1));
        // a later page that fails (empty answer) keeps the pages read before it
        answer("GET", LINKS + "abnormalLink", 1, rows("UUID", 0, 500).values());
        answer("GET", LINKS + "abnormalLink", 2, "");
        // The empty second answer stops reading without discarding the 500 links already read.
        assertEquals(500, DiscoveryQuery.queryTopoLinkDisc(linkReq(LinkTypeEnum.abnormalLink)).size());
        assertEquals(2, requests(LINKS + "abnormalLink").size());
    }
}
