/*
 * Checks that the open-API block-flow trace is refused when the licence check fails. The call must
 * answer HTTP 403 with exception id 1000004, the licence resource must have been queried, and the
 * newest audit entry must record a failed trace.
 */
package com.huawei.cloudsop.trafficoptimaservice.impl;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.requests;

import com.fasterxml.jackson.databind.JsonNode;

import stubs.PlatformTestSupport.Reply;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Job B: the open-API trace checks the licence first; the platform stand-in refuses every licence, so the trace
 * answers the licence error and writes a failed operation log.
 */
class OpenApiTraceBlockFlowServiceDelegateImplTest {
    @Test
    void refusedLicenceGivesTheLicenceErrorAndAFailedOperationLog() throws Exception {
        // Starts the shared service on first use; later tests in the same process reuse it.
        service();
        Reply reply = call("POST", "/rest/trafficoptimaservice/v1/openapi/blockflow",
            "[{\"id\":\"f1\",\"srcIp\":\"192.168.1.10\",\"dstIp\":\"172.16.5.5\"}]");
        assertEquals(403, reply.status, reply.toString());
        assertEquals("1000004", reply.json().path("exceptionId").asText());
        // At least one licence query must have been made, so the 403 follows a real licence check.
        assertEquals(false, requests("/rest/plat/license/v2/resources").isEmpty());

        List<Map<String, Object>> logs = requests("/rest/plat/audit/v1/logs");
        // Takes the first entry of the newest audit-log request body, because other calls of the
        // shared service may have logged before this one.
        JsonNode log = json((String) logs.get(logs.size() - 1).get("body")).get(0);
        assertEquals("Trace block flow", log.path("operation").asText());
        assertEquals("Tracing the block flow failed.", log.path("detail").asText());
        assertEquals("FAILURE", log.path("result").asText());
    }
}
