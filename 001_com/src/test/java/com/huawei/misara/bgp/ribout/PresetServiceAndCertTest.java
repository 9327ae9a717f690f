/*
 * Checks the certificate preset done at start. The bodies sent to the certificate service must
 * carry the decrypted store passwords and the Base64 store content, and the preset conf file and
 * store folder must be gone afterwards.
 */
package com.huawei.misara.bgp.ribout;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.body;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.requests;

import com.fasterxml.jackson.databind.JsonNode;

import stubs.Settings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;

/**
 * Job L: at start the service and the BGP RIB-out certificates found under the app root are preset on the
 * certificate service (store passwords decrypted), then the files are removed.
 */
class PresetServiceAndCertTest {
    @Test
    void presetSendsServiceAndCertificatesThenRemovesTheFiles() throws Exception {
        service();
        // The preset runs after start, so the test waits for its request.
        await(30, () -> requests("/rest/snbcertmgmt/v1/preseted-cert"));
        JsonNode cert = json(body("/rest/snbcertmgmt/v1/preseted-cert", 0));
        // trustPass1 and keyPass2 are the plain texts that presetFiles encrypted into the
        // manifest.
        assertEquals("trustPass1", cert.at("/truststore/password").asText());
        assertEquals("keyPass2", cert.at("/keystore/password").asText());
        // Store content is sent Base64-encoded; decoding it gives back the text written to
        // trust.jks.
        assertEquals("TRUST-STORE", new String(Base64.getDecoder().decode(cert.at("/truststore/content").asText()),
            StandardCharsets.UTF_8));
        assertEquals("bgpribout", json(body("/rest/snbcertmgmt/v1/service", 0)).path("serviceName").asText());
        Path conf = Path.of(Settings.homeDir("conf"), "bgpribout_cert.json");
        // Both the conf file and the ssl/bgpribout folder must be removed within 10 s.
        assertEquals(true, await(10, () -> !Files.exists(conf)
            && !Files.exists(Path.of(Settings.homeDir("etc"), "ssl", "bgpribout"))));
    }
}
