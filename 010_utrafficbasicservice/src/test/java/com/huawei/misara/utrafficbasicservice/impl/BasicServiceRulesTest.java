package com.huawei.misara.utrafficbasicservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.call;

import com.fasterxml.jackson.databind.JsonNode;

import stubs.PlatformTestSupport.Reply;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Rules and error paths the jobs of the utrafficbasicservice rest on.
 */
class BasicServiceRulesTest extends BasicServiceTestSupport {
    private static final String EMS = "/rest/misara/svc-sysconfig/v1/ems";

    private static final String SNMP = "/rest/utrafficbasicservice/v1/snmpconfig";

    private static final String V2C = "{\"snmpConfig\":{\"version\":\"SNMP_VERSION_V2C\",\"communityRD\":\"c\"},\"ipArray\":";

    @Test
    void emsIpsAreCheckedBeforeAnythingIsStored() throws Exception {
        Reply bad = call("POST", EMS, "[{\"emsType\":\"IPM\",\"emsIPList\":\"10.1.1.1\",\"user\":\"a\",\"pwd\":\"p\"},"
            + "{\"emsType\":\"IPM\",\"emsIPList\":\"10.1.1.300\",\"user\":\"b\",\"pwd\":\"p\"}]");
        assertEquals(400, bad.status, bad.toString());
        assertEquals("0", queryOne("select count(*) from tbl_ems"));
        assertEquals(404, call("POST", EMS, "[{\"emsID\":77,\"user\":\"a\",\"pwd\":\"p\"}]").status);

        call("POST", EMS, "[{\"emsType\":\"FPM\",\"emsIPList\":\"10.1.1.1\",\"user\":\"a\",\"pwd\":\"p\"}]");
        assertEquals(400, call("PUT", EMS + "/updateems?emsID=1&emsIPList=host.example", null).status);
        assertEquals(404, call("PUT", EMS + "/updateems?emsID=2&emsIPList=10.1.1.2", null).status);
        assertEquals(404, call("PUT", EMS + "/updatepw", "{\"emsID\":1,\"srvId\":5,\"pwd\":\"x\"}").status);
        assertEquals(400, call("PUT", EMS + "/updatepw", "{\"emsID\":1,\"srvId\":1,\"pwd\":\"\"}").status);
    }

    @Test
    void snmpIpsAreUniqueAndRangesBounded() throws Exception {
        assertEquals(0, call("POST", SNMP, V2C + "[[\"10.0.0.1\"]]}").json().get("code").asInt());
        JsonNode duplicate = call("POST", SNMP, V2C + "[[\"10.0.0.0\",\"10.0.0.2\"]]}").json();
        assertEquals(1, duplicate.get("code").asInt());
        assertTrue(duplicate.get("message").asText().contains("10.0.0.1"));
        assertEquals("1", queryOne("select count(*) from tbl_snmp_config"));

        assertEquals(400, call("POST", SNMP, V2C + "[[\"10.1.0.0\",\"10.1.4.0\"]]}").status);
        assertEquals(400, call("POST", SNMP, V2C + "[[\"10.1.0.9\",\"10.1.0.1\"]]}").status);
        assertEquals(400, call("POST", SNMP, V2C + "[[\"::1\",\"::3\"]]}").status);
        assertEquals(400, call("POST", SNMP, "{\"snmpConfig\":{},\"ipArray\":[[\"10.2.0.1\"]]}").status);
        assertEquals(1024, call("POST", SNMP, V2C + "[[\"10.3.0.0\",\"10.3.3.255\"]]}").json().get("total").asInt());

        assertEquals(400, call("GET", SNMP + "?sortMap=" + enc("{\"config\":\"ASC\"}"), null).status);
        assertEquals(400, call("GET", SNMP + "?sortMap=" + enc("{\"ip\":\"ASC; drop table x\"}"), null).status);
        assertEquals(1, call("PUT", SNMP, V2C + "[],\"uuidList\":[\"nope\"]}").json().get("code").asInt());
    }

    @Test
    void parameterUpdatesAreAllOrNothingAndRegionsChecked() throws Exception {
        sql("insert into tbl_sys_config values ('TestFun', 'age', '1', 'S1', false)");
        String para = "/rest/misara/svc-sysconfig/v1/paraconfig";
        assertEquals(404, call("POST", para, "[{\"fun\":\"TestFun\",\"name\":\"age\",\"value\":\"5\"},"
            + "{\"fun\":\"TestFun\",\"name\":\"missing\",\"value\":\"1\"}]").status);
        assertEquals("1", queryOne("select value from tbl_sys_config where fun = 'TestFun' and name = 'age'"));

        String region = "/rest/misara/svc-sysconfig/v1/regionmap/configuration";
        assertEquals(400, call("PUT", region, "[{\"fun\":\"RegionMap\",\"name\":\"A\",\"value\":\"10,95\"}]").status);
        assertEquals(400, call("PUT", region, "[{\"fun\":\"RegionMap\",\"name\":\"A\",\"value\":\"east\"}]").status);
        assertEquals(400, call("PUT", region, "[{\"fun\":\"TestFun\",\"name\":\"age\",\"value\":\"10,10\"}]").status);
        assertEquals(400, call("PUT", region, "[{\"fun\":\"RegionMap\",\"name\":\"A\",\"value\":\"10,10\"},"
            + "{\"fun\":\"RegionMap\",\"name\":\"B\",\"value\":\"-181,0\"}]").status);
        assertEquals("0", queryOne("select count(*) from tbl_sys_config where fun = 'RegionMap'"));
    }

    @Test
    void groupNamesAreUnique() throws Exception {
        String save = "/rest/misara/app/sysconfig/resgroup/saveOrUpdateResGroup";
        String id = call("POST", save, "{\"groupName\":\"G1\",\"objects\":[\"a\",\"b\"]}").json().get("groupID").asText();
        JsonNode again = call("POST", save, "{\"groupName\":\" G1 \",\"objects\":[\"c\"]}").json();
        assertEquals(1, again.get("code").asInt());
        assertEquals(400, call("POST", "/rest/utrafficbasicservice/v1/group/saveOrUpdateResGroup",
            "{\"groupName\":\"G1\"}").status);
        assertEquals(0, call("POST", save, "{\"groupID\":\"" + id + "\",\"groupName\":\"G1\",\"objects\":[\"c\"]}")
            .json().get("code").asInt());
        assertEquals("c", queryOne("select string_agg(object_id, ',') from tbl_res_group_object"));
        assertEquals("1", queryOne("select count(*) from tbl_res_group"));
    }

    @Test
    void releasingLicenceResourcesNeedsNoLicence() throws Exception {
        sql("insert into tbl_license_usage values ('ip', 'LIC_A', 5)");
        String resource = "/rest/misaRa/svc-sysconfig/v1/license/resource";
        assertEquals(2, call("POST", resource + "?type=ip&resourceKey=LIC_A&number=-3", null).json().get("used").asInt());
        assertEquals(0, call("POST", resource + "?type=ip&resourceKey=LIC_A&number=-10", null).json().get("used").asInt());
        assertEquals(403, call("POST", resource + "?type=ip&resourceKey=LIC_A&number=1", null).status);
        assertEquals("0", queryOne("select used from tbl_license_usage"));
    }

    @Test
    void filesStayInTheirSessionFolder() throws Exception {
        String files = "/rest/misara/svc-sysconfig/v1/updownfile";
        assertEquals(400, call("POST", files + "?jsessid=..&filename=a.csv", null).status);
        assertEquals(400, call("DELETE", files + "?jsessid=s1&filename=" + enc("../../etc/x"), null).status);
        assertEquals(400, call("GET", files + "?jsessid=s1&filename=..", null).status);
        assertEquals(404, call("GET", files + "?jsessid=s2", null).status);

        String first = call("POST", files + "?jsessid=s1&filename=a.csv", null).body;
        String second = call("POST", files + "?jsessid=s1&filename=b.csv&deloldfile=true", null).body;
        assertFalse(Files.exists(Path.of(first)));
        assertTrue(Files.exists(Path.of(second)));
        assertEquals(second, call("GET", files + "?jsessid=s1&filename=" + Path.of(second).getFileName(), null).body);
    }
}
