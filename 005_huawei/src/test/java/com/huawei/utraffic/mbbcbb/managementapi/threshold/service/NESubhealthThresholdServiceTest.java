/*
 * Checks the threshold calls of NESubhealthThresholdService: the path each one posts to, the JSON
 * body it sends, and how the reply maps back. Owner type "4025" with "nemgr-1" goes to
 * nemgrtransservice, and "4027" with "nesvc_v8trans-1" goes to nesvc_v8trans. Each call posts
 * under nesubhealththreshold or nesubhealthpowershakethreshold, and the confirmation calls add
 * taskresult. Bodies with several fields are parsed with json and read by path, so only the fields
 * set here are asserted.
 */
package com.huawei.utraffic.mbbcbb.managementapi.threshold.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.body;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.requests;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.misara.mbbcbb.managementapi.threshold.model.NESubhealthThresholdReq;
import com.huawei.misara.mbbcbb.managementapi.threshold.model.PowershakeThresholdReq;
import com.huawei.misara.mbbcbb.managementapi.threshold.model.TaskResultRsp;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.TaskResultReq;

import stubs.PlatformTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class NESubhealthThresholdServiceTest {
    @RegisterExtension
    static final PlatformTestSupport PLATFORM = new PlatformTestSupport();

    @Test
    void getNESubhealthThreshold() throws Exception {
        String path = "/rest/nemgrtransservice/v1/nesubhealththreshold";
        // Result 0 with a task id is the accepted case; only the task id is read back.
        answer("POST", path, "{\"result\":0,\"taskId\":\"task-7\"}");
        NESubhealthThresholdReq req = new NESubhealthThresholdReq();
        req.setNeUuidList(List.of("ne-1"));
        req.setType(1);
        req.setSubhealthThreshold("80");

        assertEquals("task-7", NESubhealthThresholdService.getNESubhealthThreshold("4025", "nemgr-1", req).getTaskId());
        Map<String, Object> sent = requests(path).get(0);
        // The recorded body is a string, and json turns it into a tree so that single fields can
        // be read by pointer, such as /neUuidList/0.
        JsonNode body = json((String) sent.get("body"));
        assertEquals("ne-1", body.at("/neUuidList/0").asText());
        assertEquals("80", body.get("subhealthThreshold").asText());
        // The recorded headers are a map, so the cast is needed to read the forward-filter header.
        assertEquals("filter=group,value=nemgr-1,policy=limit", ((Map<?, ?>) sent.get("headers")).get("XX-Forward-Filter"));
    }

    @Test
    void handleTaskResultReq() throws Exception {
        String path = "/rest/nesvc_v8trans/v1/nesubhealththreshold/taskresult";
        // The reply has result 1 and one error entry; the assertions below show errCode 1001 read
        // back as a number.
        answer("POST", path, "{\"result\":1,\"errList\":[{\"objUuid\":\"ne-2\",\"objId\":12,"
            + "\"strOperDesc\":\"set threshold\",\"errCode\":1001}]}");
        TaskResultReq req = new TaskResultReq();
        req.setTaskId("task-7");

        TaskResultRsp rsp = NESubhealthThresholdService.handleTaskResultReq("4027", "nesvc_v8trans-1", req);

        assertEquals(1, rsp.getResult());
        assertEquals(1001, rsp.getErrList().get(0).getErrCode());
        // The confirmation body carries only the task id.
        assertEquals("{\"taskId\":\"task-7\"}", body(path, 0));
    }

    @Test
    void handleShakeTaskResultReq() throws Exception {
        String path = "/rest/nemgrtransservice/v1/nesubhealthpowershakethreshold/taskresult";
        // An empty errList is what the isEmpty check below expects.
        answer("POST", path, "{\"result\":0,\"errList\":[]}");
        PowershakeThresholdReq req = new PowershakeThresholdReq();
        req.setUuidList(List.of("ne-1", "ne-3"));
        req.setPowershakeThreshold("5");

        assertTrue(NESubhealthThresholdService.handleShakeTaskResultReq("4025", "nemgr-1", req).getErrList().isEmpty());
        JsonNode body = json(body(path, 0));
        // /uuidList/1 is the second uuid, so the body keeps the list order.
        assertEquals("ne-3", body.at("/uuidList/1").asText());
        // an owner type that is neither 4025 nor 4027 is refused before anything is sent
        assertThrows(NullPointerException.class,
            () -> NESubhealthThresholdService.handleShakeTaskResultReq("4026", "nemgr-1", req));
        // The single request counted is the earlier "4025" call; the "4026" call adds none.
        assertEquals(1, requests(path).size());
    }
}
