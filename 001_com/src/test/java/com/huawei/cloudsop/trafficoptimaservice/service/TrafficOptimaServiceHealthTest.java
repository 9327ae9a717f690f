/*
 * Checks that the health-check URL answers through the gateway with status 200 and an empty body
 * once the shared service has started.
 */
package com.huawei.cloudsop.trafficoptimaservice.service;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.call;

import stubs.PlatformTestSupport.Reply;

import org.junit.jupiter.api.Test;

/**
 * Job N: health check through the platform gateway.
 */
class TrafficOptimaServiceHealthTest {
    @Test
    void healthCheckAnswers() throws Exception {
        service();
        Reply reply = call("GET", "/rest/trafficoptimaservice/v1/healthcheck", null);
        assertEquals(200, reply.status);
        assertEquals("", reply.body);
    }
}
