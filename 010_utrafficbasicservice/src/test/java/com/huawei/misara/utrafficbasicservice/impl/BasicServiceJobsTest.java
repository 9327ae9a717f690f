/*
 * Drives each job of the basic service through its REST paths: call() sends a request and returns
 * a Reply whose status, body or parsed JSON the test checks, and queryOne() and sql() read or seed
 * the database rows behind it. answer() sets a canned reply for a platform path and queries()
 * lists what was asked of that path, so answers are set before the calls that need them. Several
 * tests seed fixture rows with sql() first and then read them back through the service, and most
 * tests check a change both in the reply and in the stored row.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.queries;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.para.SysCfgPara;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import stubs.PlatformTestSupport.Reply;
import stubs.Settings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

/**
 * One test per job of the utrafficbasicservice, through its REST paths (platform gateway → resource → delegate →
 * utrafficbasicdb) as its Spring XML joins them.
 */
class BasicServiceJobsTest extends BasicServiceTestSupport {
    private static final String EMS = "/rest/misara/svc-sysconfig/v1/ems";

    private static final String LICENSE = "/rest/misaRa/svc-sysconfig/v1/license";

    private static final String GROUP = "/rest/misara/app/sysconfig/resgroup";

    @Test
    void emsServersAndServices() throws Exception {
        // Posting an entry that names emsID 77, which no earlier call created, is answered with
        // 404.
        assertEquals(404, call("POST", EMS, "[{\"emsID\":77,\"user\":\"a\",\"pwd\":\"p\"}]").status);

        // Three accounts are posted, two with the same IPM type, IP and port and one PUER; the two
        // IPM accounts end up under one server, so the GET below lists 2 servers.
        Reply created = call("POST", EMS, "[{\"emsType\":\"IPM\",\"emsIPList\":\"10.1.1.1\",\"port\":31943,"
            + "\"user\":\"admin\",\"pwd\":\"Secret#1\"},{\"emsType\":\"IPM\",\"emsIPList\":\"10.1.1.1\",\"port\":31943,"
            + "\"user\":\"ops\",\"pwd\":\"Secret#2\"},{\"emsType\":\"PUER\",\"emsIPList\":\"10.2.2.2\",\"user\":\"u\","
            + "\"pwd\":\"p\"}]");
        assertEquals(200, created.status, created.toString());
        JsonNode ems = call("GET", EMS, null).json();
        assertEquals(2, ems.size());
        // The first server is the IPM one; its id is kept for the sub-paths that follow.
        int ipm = ems.get(0).get("emsID").asInt();
        // emsIPList was posted as a string but this GET returns it as an array.
        assertEquals("10.1.1.1", ems.get(0).get("emsIPList").get(0).asText());
        // The PUER entry was posted without a port and reads back as 13161, so a port is filled in
        // when none is given.
        assertEquals(13161, ems.get(1).get("port").asInt());
        JsonNode services = call("GET", EMS + "/emssrv", null).json();
        // emssrv lists one entry per account, 3 here, and never returns the password, which reads
        // as null.
        assertEquals(3, services.size());
        assertTrue(services.get(0).get("pwd").isNull());
        assertEquals(2, call("GET", EMS + "/ipfpmsrv", null).json().size());
        assertEquals("PUER", call("GET", EMS + "/puersrv", null).json().get(0).get("emsType").asText());
        // srvID 2 names "ops", the second account posted under the IPM server, while srv_id 1
        // holds the first one's password, so service ids follow posting order from 1.
        assertEquals("ops", call("GET", EMS + "/getname?emsID=" + ipm + "&srvID=2", null).body);
        String stored = queryOne("select pwd from tbl_ems_srv where ems_id = " + ipm + " and srv_id = 1");
        // The stored password must not hold the posted plain text.
        assertFalse(stored.contains("Secret#1"));

        assertEquals(200, call("PUT", EMS + "/updatepw", "{\"emsID\":" + ipm + ",\"srvId\":1,\"pwd\":\"New#1\"}").status);
        assertNotEquals(stored, queryOne("select pwd from tbl_ems_srv where ems_id = " + ipm + " and srv_id = 1"));
        // An empty new password is refused with 400.
        assertEquals(400, call("PUT", EMS + "/updatepw", "{\"emsID\":" + ipm + ",\"srvId\":1,\"pwd\":\"\"}").status);
        // updateems takes the IP list as a comma-joined query parameter, and alldetail returns it
        // as that same string, not as an array.
        assertEquals(200, call("PUT", EMS + "/updateems?emsID=" + ipm + "&emsIPList=10.1.1.9,10.1.1.10", null).status);
        assertEquals("10.1.1.9,10.1.1.10", call("GET", EMS + "/alldetail/" + ipm, null).json().get("emsIPList").asText());
        assertEquals(200, call("DELETE", EMS + "/emssrv?emsID=" + ipm + "&srvID=2", null).status);
        // After its deletion, the lookup of service 2 answers 404.
        assertEquals(404, call("GET", EMS + "/srv?emsID=" + ipm + "&srvID=2", null).status);
        assertEquals(200, call("DELETE", EMS + "?emsID=" + ipm, null).status);
        // Deleting the IPM server leaves only the PUER server in alldetail.
        assertEquals(1, call("GET", EMS + "/alldetail", null).json().size());

        // The services JSON read before the deletions still holds all 3 accounts, and posting it
        // writes one line per account to iv-ems.txt whatever the database now holds.
        assertEquals(200, call("POST", EMS + "/ivupdateemstxt", services.toString()).status);
        List<String> lines = Files.readAllLines(dir.resolve("home/etc/iv-ems.txt"));
        assertEquals(3, lines.size());
        // Each line is tab-separated: EMS id, type, IP, port, service id, an empty field, user,
        // then further fields.
        assertTrue(lines.get(0).startsWith(ipm + "\tIPM\t10.1.1.1\t31943\t1\t\tadmin\t"), lines.get(0));
    }

    @Test
    void licenceDomains() throws Exception {
        String domain = "/rest/misara/app-sysconfig/v1/license/domain";
        // Three domains are sent with flags; only ip and ptn are true.
        assertEquals(200, call("POST", domain + "/update?solutionType=mobilecarrier",
            "{\"domainMap\":{\"ip\":true,\"ptn\":true,\"otn\":false}}").status);
        // selectlist returns only the domains flagged true.
        assertEquals("[\"ip\",\"ptn\"]", call("GET", domain + "/selectlist?solutionType=mobilecarrier", null).body);
        // supportlist returns all three domains in alphabetical order, whatever their flags.
        assertEquals("[\"ip\",\"otn\",\"ptn\"]", call("GET", domain + "/supportlist?solutionType=mobilecarrier", null).body);

        // read as 002's DomainTypeHelper reads it: a comma list
        assertEquals("", call("GET", LICENSE + "/domain/query?appId=mobilecarrier", null).body);
        // The list repeats "ptn" and pads " ip " with spaces.
        assertEquals(200, call("POST", LICENSE + "/domain/update",
            "{\"appId\":\"mobilecarrier\",\"checkedDomains\":[\"ptn\",\" ip \",\"ptn\"]}").status);
        Reply checked = call("GET", LICENSE + "/domain/query?appId=mobilecarrier", null);
        assertEquals(200, checked.status);
        // The query gives "ptn,ip": names trimmed, the repeat dropped, and first-seen order kept
        // rather than sorted.
        assertEquals(List.of("ptn", "ip"), List.of(checked.body.split(",")));
    }

    @Test
    void licenceResourcesAreRefusedByThePlatform() throws Exception {
        // Specs 101 and 201 belong to solutions 1 and 2, and the function-resource row ties
        // solution mbb, feature 3 to spec 101 and the key LIC_MBB_01.
        sql("insert into tbl_res_spec (id, solution_id, spec) values (101, 1, "
            + "'{\"id\":101,\"name\":\"Router\",\"solutionID\":1,\"indicatorSpecification\":[{\"id\":7,\"name\":\"cpu\"}]}')",
            "insert into tbl_res_spec (id, solution_id, spec) values (201, 2, '{\"id\":201,\"name\":\"Link\"}')",
            "insert into tbl_function_resource values ('mbb', 3, 101, 'LIC_MBB_01')");
        JsonNode specs = call("GET", LICENSE + "/res_spec?solutionIds=1", null).json();
        // solutionIds=1 keeps only spec 101.
        assertEquals(1, specs.get("data").size());
        assertEquals("cpu", specs.get("data").get(0).get("indicatorSpecification").get(0).get("name").asText());
        assertEquals("Link", call("GET", LICENSE + "/res_spec/201", null).json().get("name").asText());
        // An unknown spec id answers 404.
        assertEquals(404, call("GET", LICENSE + "/res_spec/999", null).status);
        // The scene lookup goes from solution and feature through tbl_function_resource to spec
        // 101; the indicator's id comes back renamed as indicatorID.
        JsonNode scene = call("GET", "/rest/misara/app/sysconfig/v1/license/scene/resourceinfo?solution=mbb&featureid=3",
            null).json();
        assertEquals("Router", scene.get(0).get("resourceName").asText());
        assertEquals(7, scene.get(0).get("indicatorSpecification").get(0).get("indicatorID").asInt());

        // neither an answer file for the platform licence nor another spelling of its path gets round the refusal
        answer("GET", "/rest/plat/license/v2/resources", "[{\"resourceKey\":\"LIC_MBB_01\"}]");
        System.setProperty("misara.gateway", Settings.gateway() + "/");
        JsonNode resource = call("GET", LICENSE + "/resource?resourceKey=LIC_MBB_01", null).json();
        // The key counts as unlicensed although the canned platform reply lists it.
        assertFalse(resource.get("licensed").asBoolean());
        Reply take = call("POST", LICENSE + "/resource?type=ip&resourceKey=LIC_MBB_01&number=5", null);
        // Taking 5 units is refused with 403, and the usage sum stays 0.
        assertEquals(403, take.status, take.toString());
        assertEquals("0", queryOne("select coalesce(sum(used), 0) from tbl_license_usage"));
        sql("insert into tbl_license_usage values ('ip', 'LIC_MBB_01', 5)");
        // With a usage row of 5 put straight into the table, number=-3 gives back units: 5 - 3 =
        // 2.
        assertEquals(2, call("POST", LICENSE + "/resource?type=ip&resourceKey=LIC_MBB_01&number=-3", null).json()
            .get("used").asInt());
        assertEquals("[]", call("GET", "/rest/utrafficbasicservice/v1/license/resources", null).body);
        // The resource list is empty, yet the platform path was still asked for resourceKey
        // LIC_MBB_01.
        assertTrue(queries("/rest/plat/license/v2/resources").contains(Map.of("resourceKey", "LIC_MBB_01")));
    }

    @Test
    void snmpConfiguration() throws Exception {
        String snmp = "/rest/utrafficbasicservice/v1/snmpconfig";
        JsonNode added = call("POST", snmp, "{\"snmpConfig\":{\"neName\":\"ne\",\"version\":\"SNMP_VERSION_V2C\","
            + "\"communityRD\":\"public\"},\"ipArray\":[[\"10.0.0.1\",\"10.0.0.3\"],[\"10.0.1.1\"]]}").json();
        assertEquals(0, added.get("code").asInt());
        assertEquals(4, added.get("total").asInt());
        JsonNode page = call("GET", snmp + "?pageNumber=2&pageCapacity=3&sortMap=" + enc("{\"ip\":\"ASC\"}"), null).json();
        assertEquals(4, page.get("total").asInt());
        assertEquals(1, page.get("snmpList").size());
        JsonNode row = page.get("snmpList").get(0);
        assertEquals("10.0.1.1", row.get("ipArray").get(0).get(0).asText());
        // The community string is never returned, and the stored config must not hold it in plain
        // text.
        assertTrue(row.get("snmpConfig").get("communityRD").isNull());
        String uuid = row.get("uuidList").get(0).asText();
        String stored = queryOne("select config from tbl_snmp_config where uuid = '" + uuid + "'");
        assertFalse(stored.contains("public"));

        // The update sends a new neName and port but no communityRD.
        JsonNode updated = call("PUT", snmp, "{\"snmpConfig\":{\"neName\":\"core\",\"version\":\"SNMP_VERSION_V2C\","
            + "\"port\":1161},\"uuidList\":[\"" + uuid + "\"]}").json();
        assertEquals(1, updated.get("total").asInt());
        assertEquals("core", queryOne("select ne_name from tbl_snmp_config where uuid = '" + uuid + "'"));
        // The stored config still holds the earlier encrypted community, so a field left out of an
        // update keeps its stored value.
        assertTrue(queryOne("select config from tbl_snmp_config where uuid = '" + uuid + "'")
            .contains(json(stored).get("communityRD").asText()));
        // A filter of "cor" matches "core", so neName filtering is by part of the name.
        assertEquals(1, call("GET", snmp + "?filterMap=" + enc("{\"neName\":\"cor\"}"), null).json().get("total").asInt());

        JsonNode deleted = call("DELETE", snmp, "{\"uuidList\":[\"" + uuid + "\"]}").json();
        assertEquals(1, deleted.get("total").asInt());
        // Deleting one of the 4 rows leaves 3.
        assertEquals("3", queryOne("select count(*) from tbl_snmp_config"));

        String v2c = "{\"snmpConfig\":{\"version\":\"SNMP_VERSION_V2C\"},\"ipArray\":";
        JsonNode duplicate = call("POST", snmp, v2c + "[[\"10.0.0.0\",\"10.0.0.2\"]]}").json();
        assertEquals(1, duplicate.get("code").asInt());
        // The clash is reported with code 1, not an HTTP error, and the message names the
        // overlapping address.
        assertTrue(duplicate.get("message").asText().contains("10.0.0.1"));
        // IPv6 ranges are refused with 400, as is a config with no version below.
        assertEquals(400, call("POST", snmp, v2c + "[[\"::1\",\"::3\"]]}").status);
        assertEquals(400, call("POST", snmp, "{\"snmpConfig\":{},\"ipArray\":[[\"10.2.0.1\"]]}").status);
        // Neither refused post added a row.
        assertEquals("3", queryOne("select count(*) from tbl_snmp_config"));
        // A sort direction carrying anything beyond the direction word is refused with 400.
        assertEquals(400, call("GET", snmp + "?sortMap=" + enc("{\"ip\":\"ASC; drop table x\"}"), null).status);
        // Updating the uuid deleted earlier answers code 1.
        assertEquals(1, call("PUT", snmp, v2c + "[],\"uuidList\":[\"" + uuid + "\"]}").json().get("code").asInt());
    }

    @Test
    void systemParameters() throws Exception {
        // the default row 001 reads, parsed as 001's StreamUtil parses it
        Reply trace = call("GET", "/rest/misara/svc-sysconfig/v1/paraconfig?fun=CommonParams&name=icbc_trace_time", null);
        // The body is read into the platform's SysCfgPara type, not this module's model class of
        // the same name.
        List<SysCfgPara> params = JsonUtil.fromJson(trace.body, new TypeReference<List<SysCfgPara>>() { });
        assertEquals("0", params.get(0).getValue());

        // Two TestFun rows in section S1; only "key" is a cipher row.
        sql("insert into tbl_sys_config values ('TestFun', 'age', '1', 'S1', false), ('TestFun', 'key', 'x', 'S1', true)");
        String para = "/rest/misara/svc-sysconfig/v1/paraconfig";
        assertEquals(200, call("POST", para, "[{\"fun\":\"TestFun\",\"name\":\"age\",\"value\":\"24\"}]").status);
        assertEquals("24", call("GET", para + "?fun=TestFun&name=age", null).json().get(0).get("value").asText());
        // The batch has one known and one unknown name, and the whole batch answers 404.
        assertEquals(404, call("POST", para, "[{\"fun\":\"TestFun\",\"name\":\"age\",\"value\":\"5\"},"
            + "{\"fun\":\"TestFun\",\"name\":\"missing\",\"value\":\"1\"}]").status);
        // The known row still reads 24, not 5, so no part of a failing batch is written.
        assertEquals("24", queryOne("select value from tbl_sys_config where fun = 'TestFun' and name = 'age'"));
        assertTrue(call("GET", para + "/allfunname", null).body.contains("\"TestFun\""));
        // "Test" is only part of the fun name, yet both TestFun rows in S1 match.
        assertEquals(2, call("GET", para + "/secname?fun=Test&initvalue=S1", null).json().size());
        JsonNode sections = call("GET", para + "/secname?fun=Test&initvalue=S1&cipher=true", null).json();
        assertEquals(1, sections.size());
        // With cipher=true only the secret row is returned, and its name comes back null.
        assertTrue(sections.get(0).get("name").isNull());
        // sysconfig_skeyname lists fun and name of the cipher rows.
        assertTrue(call("GET", para + "/sysconfig_skeyname", null).body.contains("{\"fun\":\"TestFun\",\"name\":\"key\"}"));

        Reply set = call("POST", "/rest/misara/app/sysconfig/params/setparams",
            "[{\"fun\":\"TestFun\",\"name\":\"key\",\"value\":\"newsecret\"}]");
        assertEquals("{\"result\":\"success\"}", set.body);
        String secret = queryOne("select value from tbl_sys_config where fun = 'TestFun' and name = 'key'");
        // setparams stores the secret encrypted: neither empty, the plain new value, nor the old
        // value.
        assertFalse(secret.isEmpty() || secret.equals("newsecret") || secret.equals("x"));
        assertEquals(2, call("GET", "/rest/misara/app/sysconfig/params/getparams?func=TestFun", null).json().size());

        String region = "/rest/misara/svc-sysconfig/v1/regionmap/configuration";
        // regionmap accepts only RegionMap rows, so a TestFun row answers 400.
        assertEquals(400, call("PUT", region, "[{\"fun\":\"TestFun\",\"name\":\"age\",\"value\":\"10,10\"}]").status);
        assertEquals(200, call("PUT", region, "[{\"fun\":\"RegionMap\",\"name\":\"Beijing\",\"value\":\"116.4,39.9\"}]").status);
        assertEquals("116.4,39.9", call("GET", para + "?fun=RegionMap&name=Beijing", null).json().get(0).get("value").asText());
    }

    @Test
    void timerPeriods() throws Exception {
        String timer = "/rest/misara/svc-sysconfig/v1/unitimer";
        // A period of 60 starting at 02:30 is saved with code 0.
        assertEquals(0, call("PUT", timer + "/period?type=inventory&startTime=02:30&period=60", null).json().get("code").asInt());
        JsonNode periods = call("GET", timer + "/period?type=inventory", null).json();
        assertEquals("02:30", periods.get(0).get("startTime").asText());
        // lastSync is 0 until a sync has run.
        assertEquals(0, periods.get(0).get("lastSync").asLong());
        assertEquals(0, call("POST", timer + "/invsync?type=inventory", null).json().get("code").asInt());
        // invsync for inventory stamps lastSync with a positive time.
        assertTrue(call("GET", timer + "/period", null).json().get(0).get("lastSync").asLong() > 0);
        // No period was saved for alarm, and its sync answers code 1.
        assertEquals(1, call("POST", timer + "/invsync?type=alarm", null).json().get("code").asInt());
        // A start time of 24:00 is out of range and answers code 1.
        assertEquals(1, call("PUT", timer + "/period?type=inventory&startTime=24:00&period=60", null).json().get("code").asInt());
    }

    @Test
    void resourceGroups() throws Exception {
        // Saving without a groupID creates the group and returns its new id.
        String g1 = call("POST", GROUP + "/saveOrUpdateResGroup", "{\"groupName\":\"G1\",\"groupType\":\"NE\","
            + "\"domain\":\"ip\",\"objects\":[\"ne1\",\"ne2\"]}").json().get("groupID").asText();
        String g2 = call("POST", GROUP + "/saveOrUpdateResGroup", "{\"groupName\":\"G2\",\"groupType\":\"NE\","
            + "\"domain\":\"ip\",\"objects\":[\"ne2\",\"ne3\",\"ne4\"]}").json().get("groupID").asText();
        String both = "{\"groupIDs\":[\"" + g1 + "\",\"" + g2 + "\"]";
        // The aggregate merges ne1,ne2 with ne2,ne3,ne4 into four objects, listing ne2 once, in
        // first-seen order.
        assertEquals("[\"ne1\",\"ne2\",\"ne3\",\"ne4\"]",
            call("POST", GROUP + "/getAggregateDate", both + "}").json().get("objects").toString());
        assertEquals(2, call("POST", GROUP + "/getTreeObjectList", both + "}").json().get("groups").size());
        assertEquals("[\"ne1\",\"ne2\"]",
            call("GET", GROUP + "/getResGroupByName?groupName=G1&resID=NE", null).json().get("objects").toString());
        assertEquals(2, call("GET", GROUP + "/getAllGroup", null).json().size());

        // With maxRows 3 the two groups' objects are more than 3 rows, so the export is aggregated
        // into per-group counts; the second group counts 3.
        JsonNode aggregated = call("POST", GROUP + "/exportQueryData", both + ",\"maxRows\":3}").json();
        assertTrue(aggregated.get("aggregated").asBoolean());
        assertEquals(3, aggregated.get("rows").get(1).get("count").asInt());
        // With maxRows 10 the same objects fit, so no aggregation happens.
        assertFalse(call("POST", GROUP + "/exportQueryData", both + ",\"maxRows\":10}").json().get("aggregated").asBoolean());

        String srv = "/rest/utrafficbasicservice/v1/group";
        // On the service path, getAllGroup takes the domain in requeststring.
        assertEquals(2, call("POST", srv + "/getAllGroup?requeststring=ip", null).json().size());
        assertEquals("G2", call("GET", srv + "/getResGroupByName?groupName=G2&resID=ip", null).json().get("groupName").asText());
        assertEquals(200, call("POST", srv + "/deleteResGroup?groupID=" + g1, null).status);
        assertEquals(404, call("GET", GROUP + "/getResGroup?groupID=" + g1, null).status);
        // Deleting a group also removes its object rows.
        assertEquals("0", queryOne("select count(*) from tbl_res_group_object where group_id = '" + g1 + "'"));

        String save = GROUP + "/saveOrUpdateResGroup";
        // " G2 " clashes with the existing G2 and answers code 1, so names are trimmed before the
        // clash check.
        assertEquals(1, call("POST", save, "{\"groupName\":\" G2 \",\"objects\":[\"c\"]}").json().get("code").asInt());
        // On the service path a body carrying only a name is refused with 400 instead of a result
        // code.
        assertEquals(400, call("POST", srv + "/saveOrUpdateResGroup", "{\"groupName\":\"G2\"}").status);
        assertEquals(0, call("POST", save, "{\"groupID\":\"" + g2 + "\",\"groupName\":\"G2\",\"objects\":[\"c\"]}")
            .json().get("code").asInt());
        // Saving with g2's id replaces its objects; with g1 already gone only "c" is left in the
        // table.
        assertEquals("c", queryOne("select string_agg(object_id, ',') from tbl_res_group_object"));
    }

    @Test
    void indicatorReportConfigAndPmsLookups() throws Exception {
        String report = "/rest/misara/srv/sysconfig/report";
        assertEquals(200, call("POST", report + "/save?user=u1&type=flow&indiStr=a,b&cfgValue=5", null).status);
        assertEquals("a,b", call("POST", report + "/select?user=u1&type=flow&cfgValue=5", null).body);
        // Indicators are kept per user, type and cfgValue, so cfgValue 15 finds nothing.
        assertEquals("", call("POST", report + "/select?user=u1&type=flow&cfgValue=15", null).body);

        sql("insert into tbl_pms_lj_map values ('RT1', 'Router', 'I1', 'cpu', 'LR1', 'ne', 'LI1', 'cpuUsage'),"
            + " ('RT1', 'Router', 'I2', 'mem', 'LR1', 'ne', 'LI2', 'memUsage')");
        JsonNode byIndicator = call("POST", "/rest/utrafficbasicservice/v1/pms/indicators",
            "[{\"pmsIndId\":\"I2\"},{\"pmsIndId\":\"I9\"}]").json();
        // Only I2 has a mapping row; the unknown I9 is dropped instead of causing an error.
        assertEquals(1, byIndicator.size());
        assertEquals("LI2", byIndicator.get(0).get("ljIndId").asText());
        JsonNode byType = call("POST", "/rest/utrafficbasicservice/v1/pms/restypes", "[{\"pmsResTypeId\":\"RT1\"}]").json();
        // RT1 is in both mapping rows, yet one entry comes back.
        assertEquals(1, byType.size());
        assertEquals("LR1", byType.get(0).get("ljResId").asText());
    }

    @Test
    void fileUpAndDownload() throws Exception {
        String files = "/rest/misara/svc-sysconfig/v1/updownfile";
        String path = call("POST", files + "?jsessid=s1&filename=report.csv&deloldfile=false", null).body;
        // The upload answers the path of a new file under var/updownfile/<session>, with a
        // 17-digit suffix added before the extension.
        assertTrue(path.matches(".*/var/updownfile/s1/report_\\d{17}\\.csv") && Files.isRegularFile(Path.of(path)), path);
        // Without a file name, the GET answers the path of a zip of the session's files.
        String zip = call("GET", files + "?jsessid=s1", null).body;
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertEquals(Path.of(path).getFileName().toString(), zipFile.entries().nextElement().getName());
        }
        String name = Path.of(path).getFileName().toString();
        assertEquals("true", call("DELETE", files + "?jsessid=s1&filename=" + name, null).body);
        // Deleting the same file again answers false.
        assertEquals("false", call("DELETE", files + "?jsessid=s1&filename=" + name, null).body);
        // A session id of ".." or a file name that leaves the session directory is refused with
        // 400.
        assertEquals(400, call("POST", files + "?jsessid=..&filename=a.csv", null).status);
        assertEquals(400, call("DELETE", files + "?jsessid=s1&filename=" + enc("../../etc/x"), null).status);
        // A session with no files answers 404.
        assertEquals(404, call("GET", files + "?jsessid=s2", null).status);
        String second = call("POST", files + "?jsessid=s1&filename=b.csv&deloldfile=true", null).body;
        // deloldfile=true removed the earlier zip.
        assertFalse(Files.exists(Path.of(zip)));
        // A GET naming one file answers that file's path.
        assertEquals(second, call("GET", files + "?jsessid=s1&filename=" + Path.of(second).getFileName(), null).body);
    }

    @Test
    void xmlConfigInfo() {
        sql("insert into tbl_xml_config_info values ('collector.type', 'netstream', 'flow collector')");
        // The lookup goes from value to key.
        assertEquals("collector.type",
            call("GET", "/rest/misaRa/svc-sysconfig/v1/xmlconfiginfo/value?value=netstream", null).json().get(0).get("key").asText());
    }

    @Test
    void i18nResources() {
        // The first language tag decides, and zh-CN becomes zh_CN.
        assertEquals("zh_CN", call("GET", "/rest/utrafficbasicservice/v1/i18n/key", null, "Accept-Language", "zh-CN,zh;q=0.9").body);
        // A bare "zh" still selects the Chinese resources.
        assertEquals("SNMP配置", call("GET", "/rest/utrafficbasicservice/v1/i18n/resources", null, "Accept-Language", "zh")
            .json().get("utrafficbasic.snmp").asText());
        // en-GB selects the English website resources.
        assertEquals("EMS Management", call("GET", "/rest/utrafficbasicwebsite/v1/i18n/resources", null,
            "Accept-Language", "en-GB").json().get("utrafficbasic.website.ems").asText());
    }

    @Test
    void websiteInfo() {
        assertEquals("utrafficbasicservice", call("GET", "/rest/utrafficbasicwebsite/v1", null).json().get("serviceName").asText());
    }

    @Test
    void operationPermissions() {
        // The platform answer covers ems.view and ems.delete only.
        answer("GET", "/rest/plat/smapp/v1/permission/opkey", "{\"ems.view\":true,\"ems.delete\":false}");
        // Only the asked ids are answered: ems.edit, which the platform did not list, reads false,
        // and ems.delete is left out.
        assertEquals("{\"ems.view\":true,\"ems.edit\":false}",
            call("GET", "/rest/puer/app/sbf/permission/opkey?ids=ems.view,ems.edit", null).body);
    }

    @Test
    void healthCheck() {
        assertEquals(200, call("GET", "/rest/utrafficbasicservice/v1/healthcheck", null).status);
    }
}
