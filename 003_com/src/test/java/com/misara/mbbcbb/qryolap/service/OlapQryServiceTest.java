/*
 * Tests the OLAP query service against canned history and calculator answers. One test builds a
 * new-model request with the fluent builders, then checks both the parsed response and the JSON
 * body that was posted. Another sends a leased-line request, which travels as a request query
 * parameter on a GET, and checks the parsed rows and the serialized request. A third reads the
 * latest data time for a resource and period. The last checks that bad input raises
 * ServiceException. PLATFORM is static, so one extension instance serves every test in the class.
 */
package com.misara.mbbcbb.qryolap.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.body;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.queries;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.misara.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.misara.mbbcbb.qryolap.model.Response;
import com.huawei.misara.mbbcbb.qryolap.model.Row;
import com.huawei.misara.mbbcbb.qryolap.model.Stat;
import com.misara.mbbcbb.qryolap.model.ConditionEx;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.setting.ColumnType;
import com.misara.mbbcbb.qryolap.setting.Period;

import stubs.PlatformTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class OlapQryServiceTest {
    /**
     * The new-model query is posted to the v2 olap path; the leased-line request uses the v1 path
     * below.
     */
    private static final String NEW_OLAP = "/rest/misara/svc-history/v2/datas/olap";

    private static final String OLAP = "/rest/misara/svc-history/v1/datas/olap";

    /**
     * The path carries resource IPInterface and period 15, matching the arguments of the
     * latest-time test.
     */
    private static final String TIME = "/rest/misara/svc-calculator/v1/datatime/resspecid/IPInterface/period/15";

    @RegisterExtension
    static final PlatformTestSupport PLATFORM = new PlatformTestSupport();

    @Test
    void qryOlapWithNewModelPostsTheBuiltRequest() throws Exception {
        answer("POST", NEW_OLAP, "{\"total\":1,\"resultSet\":[{\"resId\":\"if-1\",\"time\":1700000000000,"
            + "\"inventory\":{\"ANLY.IPInterface.name\":\"GE0/0/1\"},\"data\":{\"maxIn\":72.5}}]}");
        NewModelRequestEx request = new NewModelRequestEx()
            .addProperties("ANLY.IPInterface.name")
            .addIndicators("inBandwidthRate", "outBandwidthRate")
            .setInvFilter(new ConditionEx()
                .addExpression("a", "ANLY.IPInterface.neName", "in", List.of("NE-1", "NE-2"))
                .addExpression("b", "ANLY.IPInterface.status", "=", "0")
                .addExpression("or", "c", "ANLY.IPInterface.name", "like", "'GE%'"))
            .addOrder("desc", ColumnType.INDICATOR.toString(), "inBandwidthRate")
            .addRange(0, 10)
            .addStat("maxIn", "max(inBandwidthRate)");
        request.addHaving("maxIn > 50");
        // Repeated addHaving calls are joined with "and", giving "maxIn > 50 and maxIn < 90".
        request.addHaving("maxIn < 90");

        NewModelResponse response = OlapQryService.qryOlapWithNewModel(request);

        NewModelResult row = response.getResultSet().get(0);
        assertEquals(1L, response.getTotal());
        assertEquals("GE0/0/1", row.getInventory().get("ANLY.IPInterface.name"));
        // maxIn is read back as the double 72.5 from the data map.
        assertEquals(72.5, row.getData().get("maxIn"));
        assertEquals(1700000000000L, row.getTime());
        JsonNode sent = json(body(NEW_OLAP, 0));
        assertEquals("(a and b) or c", sent.at("/filter/invFilter/criteria").asText());
        // An in-list value is rendered as one string with each item single-quoted,
        // ('NE-1','NE-2').
        assertEquals("('NE-1','NE-2')", sent.at("/filter/invFilter/condList/0/value").asText());
        assertEquals("maxIn > 50 and maxIn < 90", sent.get("having").asText());
        // ColumnType.INDICATOR is sent as the order column type "data".
        assertEquals("data", sent.at("/order/column/type").asText());
        assertEquals(10, sent.at("/range/end").asInt());
        assertEquals("max(inBandwidthRate)", sent.at("/stat/0/formula").asText());
    }

    @Test
    void qryOlapSendsTheRequestAsQueryParameter() throws Exception {
        answer("GET", OLAP, "{\"total\":1,\"endItr\":\"it-2\",\"resultSet\":[{\"time\":1700000000000,"
            + "\"rows\":[{\"resId\":\"l-1\",\"inventory\":{\"name\":\"line-1\"},\"data\":{\"sumIn\":1024}}]}]}");
        LeasedLineRequest request = new LeasedLineRequest();
        request.setLeasedline(true);
        request.setGroupBy(List.of("ANLY.LeasedLine.name"));
        Stat stat = new Stat();
        stat.setName("sumIn");
        stat.setFormula("sum(inBytes)");
        request.setStat(List.of(stat));
        request.addHaving("sumIn > 0");

        Response response = OlapQryService.qryOlap(request);

        assertEquals("it-2", response.getEndItr());
        Row row = response.getResultSet().get(0).getRows().get(0);
        assertEquals("line-1", row.getInventory().get("name"));
        // The JSON number 1024 comes back as the double 1024.0, so data values are compared as
        // doubles.
        assertEquals(1024.0, row.getData().get("sumIn"));
        // The request is serialized as JSON into the request query parameter, and its groupBy list
        // is sent as properties.
        JsonNode sent = json(queries(OLAP).get(0).get("request"));
        assertEquals("ANLY.LeasedLine.name", sent.at("/properties/0").asText());
        assertTrue(sent.get("leasedline").asBoolean());
        assertEquals("sumIn > 0", sent.get("having").asText());
    }

    @Test
    void qryLastestTimeReadsTheTimeOfResourceAndPeriod() throws Exception {
        answer("GET", TIME, "1700000900000");
        assertEquals(1700000900000L, OlapQryService.qryLastestTime("IPInterface", Period.MINUTE_15.getPeriodName()));
    }

    @Test
    void badRequestsAndFailedAnswersThrow() {
        // A blank resource name must be rejected with ServiceException.
        assertThrows(ServiceException.class, () -> OlapQryService.qryLastestTime(" ", "15"));
        // NE with period 60 must also end in ServiceException, unlike IPInterface with period 15
        // above.
        assertThrows(ServiceException.class, () -> OlapQryService.qryLastestTime("NE", "60"));
        assertThrows(ServiceException.class, () -> OlapQryService.qryOlapWithNewModel(null));
        // ConditionEx rejects an empty attribute name as soon as the expression is added, before
        // any query is sent.
        assertThrows(ServiceException.class, () -> new ConditionEx().addExpression("a", "", "=", "1"));
    }
}
