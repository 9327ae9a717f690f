/*
 * Checks that the driver registers with the driver router once the service starts, and that it
 * answers the router's callbacks. The test waits for a registration request and checks that it
 * carries the loopback address and the service's own port. It then calls the product model, driver
 * status and connection status endpoints. The connection check goes through the connector
 * endpoint, whose canned reply the test switches from 200 to 503 so that both outcomes are seen.
 */
package com.huawei.misara.driver;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.body;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.requests;

import com.fasterxml.jackson.databind.JsonNode;

import stubs.PlatformTestSupport.Reply;
import stubs.Settings;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Job K: the driver registers itself with the IES driver router at start (etc/pluginadapter.json with this
 * instance's address) and answers the router's callbacks.
 */
class RegisterTest {
    private static final String DRIVER = "/rest/trafficoptimaservice/v1/driver/";

    private static final String CONNECTOR = "/rest/ies/connector/v1/message";

    @Test
    void driverRegistersAtStartAndAnswersItsCallbacks() throws Exception {
        int port = service().getPort();
        await(30, () -> requests("/rest/ies/driverrouter/v1/drivers/instance"));
        JsonNode registration = json(body("/rest/ies/driverrouter/v1/drivers/instance", 0));
        assertEquals("127.0.0.1", registration.path("instanceIp").asText());
        assertEquals(String.valueOf(port), registration.path("instancePort").asText());

        Reply model = call("GET", DRIVER + "productcommparammodel?nativeId=ipcrystal-1", null);
        // The model endpoint must return the contents of etc/productcommparammodel.json unchanged,
        // compared as text.
        assertEquals(Files.readString(Path.of(Settings.homeDir("etc"), "productcommparammodel.json")), model.body);
        assertEquals("00000000", call("GET", DRIVER + "driverstatus?nativeId=ipcrystal-1", null).json()
            .path("retCode").asText());

        // the connection test goes through the connector of the product instance
        Path plain = Path.of(Settings.platformData(), "POST" + CONNECTOR + ".json");
        try {
            // A connector reply whose embedded responseCode is "200" must give status 0 in the
            // data of the driver's answer.
            answer("POST", CONNECTOR, "{\"responseCode\":\"200\",\"response\":\"{}\"}");
            Reply ok = call("GET", DRIVER + "connectionstatus?nativeId=ipcrystal-1", null);
            assertEquals(0, ok.json().path("data").path("status").asInt(), ok.toString());
            answer("POST", CONNECTOR, "{\"responseCode\":\"503\",\"response\":\"{}\"}");
            // An embedded responseCode of "503" must come back as the HTTP status of the driver's
            // own reply, not as a field in its body.
            assertEquals(503, call("GET", DRIVER + "connectionstatus?nativeId=ipcrystal-1", null).status);
        } finally {
            // Deleting this file in finally clears the canned connector reply even when an
            // assertion above fails, so it cannot leak into other tests.
            Files.deleteIfExists(plain);
        }
    }
}
