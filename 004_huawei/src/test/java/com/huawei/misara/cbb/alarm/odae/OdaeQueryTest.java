/*
 * Runs real SQL through OLAPRestfulService, obtained by autowiring it into a small bean inside a
 * Spring context, and reads dataset descriptions from the catalogue path through
 * QueryDatasetV2Proxy. Each test gets a fresh three-row table, created before the context is
 * refreshed and dropped after the context is closed. The catalogue test registers JSON replies and
 * checks the parsed field names and partition policy names, including the all-or-nothing handling
 * of entries without a name.
 */
package com.huawei.misara.cbb.alarm.odae;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.sql;

import stubs.PlatformTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** ODAE SQL (OLAPRestfulService as a Spring bean, SQL run on PostgreSQL odae) and the dataset catalogue. */
class OdaeQueryTest {
    private static final String CATALOG = "/rest/odae/v2/datacatalog/datasets/";

    @RegisterExtension
    final PlatformTestSupport platform = new PlatformTestSupport();

    /**
     * One context per test instance. Beans are registered in start, and refresh comes after
     * registration, so both beans get created and the field gets injected.
     */
    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();

    /** A bean that gets the service autowired, as the DAOs of 006/007/008 do. */
    static class Dao {
        /**
         * The injection is required by default, so refresh fails if no OLAPRestfulService bean is
         * registered.
         */
        @Autowired
        OLAPRestfulService olapRestfulService;
    }

    @BeforeEach
    void start() throws Exception {
        // Dropping the table first clears one left by an aborted run; the three rows hold kpi
        // values 5, 9 and 1 for the filter test.
        sql("odae", "drop table if exists t004_olap_kpi", "create table t004_olap_kpi (ne_name text, kpi_value int)",
            "insert into t004_olap_kpi values ('ne-1', 5), ('ne-2', 9), ('ne-3', 1)");
        context.registerBean(OLAPRestfulService.class);
        context.registerBean(Dao.class);
        context.refresh();
    }

    @AfterEach
    void stop() throws Exception {
        context.close();
        sql("odae", "drop table t004_olap_kpi");
    }

    @Test
    void querySqlRunsOnOdaeThroughTheAutowiredBean() throws Exception {
        OLAPRestfulService service = context.getBean(Dao.class).olapRestfulService;
        // With the bound value 2, ne-3 (kpi 1) is filtered out, leaving ne-1 and ne-2 ordered by
        // name; numbers come back as text, so kpi_value is "5" and "9".
        SqlResponse rsp = service.querySQL(
            "select ne_name, kpi_value from t004_olap_kpi where kpi_value > ? order by ne_name", List.of(2));
        assertTrue(service.isSqlResponseSuccess(rsp));
        assertEquals(List.of(Map.of("ne_name", "ne-1", "kpi_value", "5"), Map.of("ne_name", "ne-2", "kpi_value", "9")),
            service.getDataFromSqlResponse(rsp));
        // an SQL error or no row is no success
        rsp = service.querySQL("select * from t004_no_such_table", List.of());
        assertEquals("error", rsp.getSeverity());
        assertTrue(service.getDataFromSqlResponse(rsp).isEmpty());
        assertFalse(service.isSqlResponseSuccess(rsp));
        // A valid query that matches no row (kpi_value > 100) also counts as no success.
        assertFalse(service.isSqlResponseSuccess(
            service.querySQL("select ne_name from t004_olap_kpi where kpi_value > ?", List.of(100))));
    }

    @Test
    void queryDatasetV2ReadsSchemaAndPolicies() throws Exception {
        // The catalogue JSON carries two schema fields and two partition policies; a field without
        // a type, such as neName, is still listed by its name.
        answer("GET", CATALOG + "ne_inventory", "{\"name\":\"ne_inventory\",\"schema\":{\"fields\":"
            + "[{\"name\":\"neId\",\"type\":\"string\"},{\"name\":\"neName\"}]},"
            + "\"partitionPolicies\":[{\"name\":\"byDay\"},{\"name\":\"byNe\"}]}");
        assertEquals("ne_inventory", QueryDatasetV2Proxy.queryDatasetV2Info("ne_inventory").path("name").asText());
        DataSetV2 dataset = QueryDatasetV2Proxy.queryDatasetV2("ne_inventory");
        assertArrayEquals(new String[] {"neId", "neName"}, dataset.getSchema());
        assertArrayEquals(new String[] {"byDay", "byNe"}, dataset.getPolicyNames());
        // unknown or illegal datasets give nothing
        assertNull(QueryDatasetV2Proxy.queryDatasetV2Info("missing")); // 404
        // For an unknown dataset, queryDatasetV2 still returns an object, with both arrays empty
        // rather than null.
        DataSetV2 missing = QueryDatasetV2Proxy.queryDatasetV2("missing");
        assertEquals(0, missing.getSchema().length + missing.getPolicyNames().length);
        // a field or policy without a name makes the whole list illegal
        answer("GET", CATALOG + "bad", "{\"schema\":{\"fields\":[{\"name\":\"neId\"},{\"name\":\"\"}]},"
            + "\"partitionPolicies\":[{\"name\":\"byDay\"},{\"name\":\"\"}]}");
        DataSetV2 bad = QueryDatasetV2Proxy.queryDatasetV2("bad");
        assertEquals(0, bad.getSchema().length + bad.getPolicyNames().length);
    }
}
