/*
 * Checks that the service, once started, answers the health check through the gateway with status
 * 200 and an empty body.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.call;

import stubs.PlatformTestSupport.Reply;

import org.junit.jupiter.api.Test;

/**
 * J1: health check through the platform gateway.
 */
class ApplicationCollectorServiceHealthTest {
    @Test
    void healthCheckAnswers() throws Exception {
        // service() starts the platform and the service only on its first call in the process, so
        // this test runs alone or after the others.
        service();
        Reply reply = call("GET", "/rest/applicationcollectorservice/v1/healthcheck", null);
        assertEquals(200, reply.status);
        assertEquals("", reply.body);
    }
}
