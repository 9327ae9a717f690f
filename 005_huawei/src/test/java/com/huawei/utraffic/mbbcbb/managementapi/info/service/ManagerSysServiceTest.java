/*
 * Checks how ManagerSysService reaches the platform: which path each call posts to, which
 * forward-filter header it sets, and which body it sends. Each test first registers a canned
 * answer for a method and path with answer. It then calls the service and reads back what was
 * recorded through requests and body. Owner type "4025" and group "nemgr-1" land on the
 * nemgrtransservice paths, while "4027" and "nesvc_v8trans-1" land on the nesvc_v8trans paths.
 */
package com.huawei.utraffic.mbbcbb.managementapi.info.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.body;
import static stubs.PlatformTestSupport.requests;

import com.huawei.misara.mbbcbb.managementapi.info.model.HealthStatusModel;
import com.huawei.misara.mbbcbb.managementapi.info.model.QueryNESubhealthProtocolReq;
import com.huawei.misara.mbbcbb.managementapi.info.model.QueryNESubhealthStatusReq;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.SubHealthNEInfo;

import stubs.PlatformTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ManagerSysServiceTest {
    /**
     * A static field, so JUnit registers the extension at class level.
     */
    @RegisterExtension
    static final PlatformTestSupport PLATFORM = new PlatformTestSupport();

    @Test
    void getSubHealthGroupInfo() throws Exception {
        answer("GET", "/rest/mrb/v1/getrestgroupinfo",
            "{\"groupmap\":{\"nesvc_v8trans-1\":{\"ownerType\":\"4027\"}}}");
        // The group info reply is read back as a map keyed by group name, and each value is a map
        // of that group's properties.
        assertEquals(Map.of("nesvc_v8trans-1", Map.of("ownerType", "4027")),
            ManagerSysService.getSubHealthGroupInfo().getGroupMap());
        // This call names no group, so the header carries UNKNOWN with the prefer policy; the
        // calls that pass a group use limit instead.
        assertEquals("filter=group,value=UNKNOWN, policy=prefer", filter("/rest/mrb/v1/getrestgroupinfo"));
    }

    @Test
    void getSubHealthNEInfos() throws Exception {
        String path = "/rest/svc/neam/v2/nes/filter/phid";
        answer("POST", path, "[{\"phyId\":\"0-0-1\",\"uuid\":\"ne-1\",\"name\":\"NE-1\","
            + "\"ownerType\":\"4027\",\"group\":\"nesvc_v8trans-1\"}]");
        List<SubHealthNEInfo> nes = ManagerSysService.getSubHealthNEInfos(List.of("0-0-1"));
        assertEquals("ne-1", nes.get(0).getUuid());
        assertEquals("nesvc_v8trans-1", nes.get(0).getGroup());
        // The physical ids go out as a bare JSON array, not wrapped in an object.
        assertEquals("[\"0-0-1\"]", body(path, 0));
    }

    @Test
    void getSubhealthStatusPostsToTheServiceOfTheOwnerType() throws Exception {
        answer("POST", "/rest/nemgrtransservice/v1/nesubhealthstatus",
            "{\"uuidStatusInfoList\":[{\"uuid\":\"ne-1\",\"status\":\"normal\"}]}");
        // Both paths get an answer so the status shows which path each owner type reached:
        // "normal" can only come from nemgrtransservice, and "subhealth" only from nesvc_v8trans.
        answer("POST", "/rest/nesvc_v8trans/v1/nesubhealthstatus",
            "{\"uuidStatusInfoList\":[{\"uuid\":\"ne-2\",\"status\":\"subhealth\"}]}");
        HealthStatusModel ne = new HealthStatusModel();
        ne.setUuid("ne-2");
        QueryNESubhealthStatusReq req = new QueryNESubhealthStatusReq();
        req.setUuidStatusInfoList(List.of(ne));

        assertEquals("normal", ManagerSysService.getSubhealthStatus("4025", "nemgr-1", req)
            .getUuidStatusInfoList().get(0).getStatus());
        assertEquals("subhealth", ManagerSysService.getSubhealthStatus("4027", "nesvc_v8trans-1", req)
            .getUuidStatusInfoList().get(0).getStatus());
        // The group passed in goes into the header value unchanged, with policy limit.
        assertEquals("filter=group,value=nesvc_v8trans-1,policy=limit", filter("/rest/nesvc_v8trans/v1/nesubhealthstatus"));
        // The status left unset on the request is still serialized as null, so the body holds
        // every field of each entry.
        assertEquals("{\"uuidStatusInfoList\":[{\"uuid\":\"ne-2\",\"status\":null}]}",
            body("/rest/nesvc_v8trans/v1/nesubhealthstatus", 0));
    }

    @Test
    void getSubhealthProtocolPicksVrpOrUspByGroup() throws Exception {
        // Here the group alone picks the path: "nesvc_v8trans-1" reaches nesvc_v8trans and
        // "nemgr-1" reaches nemgrtransservice.
        answer("POST", "/rest/nesvc_v8trans/v1/nesubhealthprotocol", "{\"protInfo\":[{\"objneID\":\"ne-2\","
            + "\"isSupport\":\"1\",\"subscribeProtocol\":\"telemetry\",\"sendProtocol\":\"grpc\"}]}");
        answer("POST", "/rest/nemgrtransservice/v1/nesubhealthprotocol",
            "{\"protInfo\":[{\"objneID\":\"ne-1\",\"isSupport\":\"0\"}]}");
        QueryNESubhealthProtocolReq req = new QueryNESubhealthProtocolReq();
        req.setNeIDList(List.of("ne-2"));

        // The reply field protInfo is read through getPortInfo, and isSupport through
        // getSupportSubhealth.
        assertEquals("grpc", ManagerSysService.getSubhealthProtocol("nesvc_v8trans-1", req)
            .getPortInfo().get(0).getSendProtocol());
        assertEquals("0", ManagerSysService.getSubhealthProtocol("nemgr-1", req).getPortInfo().get(0).getSupportSubhealth());
        // The same request object goes to both paths; index 0 is the only request recorded on this
        // one.
        assertEquals("{\"neIDList\":[\"ne-2\"]}",
            body("/rest/nemgrtransservice/v1/nesubhealthprotocol", 0));
        assertEquals("filter=group,value=nemgr-1,policy=limit", filter("/rest/nemgrtransservice/v1/nesubhealthprotocol"));
    }

    private static String filter(String path) throws Exception {
        // Reads the forward-filter header of the first request recorded on the path; the headers
        // come back as a map, hence the cast.
        return (String) ((Map<?, ?>) requests(path).get(0).get("headers")).get("XX-Forward-Filter");
    }
}
