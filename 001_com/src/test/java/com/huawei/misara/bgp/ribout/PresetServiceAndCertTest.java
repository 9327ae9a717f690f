package com.huawei.misara.bgp.ribout;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.MAPPER;
import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.await;
import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.requests;
import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import stubs.Settings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job L: at start the service and the BGP RIB-out certificates found under the app root are preset on the
 * certificate service (store passwords decrypted), then the files are removed.
 */
class PresetServiceAndCertTest {
    @Test
    void presetSendsServiceAndCertificatesThenRemovesTheFiles() throws Exception {
        service();
        List<JsonNode> certs = await(30, () -> requests("/rest/snbcertmgmt/v1/preseted-cert"));
        JsonNode cert = MAPPER.readTree(certs.get(0).path("body").asText());
        assertEquals("trustPass1", cert.at("/truststore/password").asText());
        assertEquals("keyPass2", cert.at("/keystore/password").asText());
        assertEquals("TRUST-STORE", new String(Base64.getDecoder().decode(cert.at("/truststore/content").asText()),
            StandardCharsets.UTF_8));
        assertEquals("bgpribout", MAPPER.readTree(requests("/rest/snbcertmgmt/v1/service").get(0).path("body")
            .asText()).path("serviceName").asText());
        Path conf = Path.of(Settings.homeDir("conf"), "bgpribout_cert.json");
        assertEquals(true, await(10, () -> !Files.exists(conf)
            && !Files.exists(Path.of(Settings.homeDir("etc"), "ssl", "bgpribout"))));
    }
}
