/*
 * Drives the block-flow trace from end to end. It answers the inventory query, publishes flow
 * records to the Kafka topic the service consumes, then polls the trace endpoint until the stored
 * flows come back grouped by NE. The assertions cover destination CIDR matching, the age cut-off
 * for old flows, an empty request and the status endpoint.
 */
package com.huawei.cloudsop.trafficoptimaservice.impl;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.send;

import com.fasterxml.jackson.databind.JsonNode;

import stubs.PlatformTestSupport.Reply;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * Job A: block-flow trace over the flows that the stream consumer stored, with the interfaces and NEs of the
 * inventory.
 */
class TraceBlockFlowServiceDelegateImplTest {
    /**
     * One base path serves both the trace POST and the GET status subresource.
     */
    private static final String PATH = "/rest/trafficoptimaservice/v1/blockflow";

    /** interfaces (spec 2080: showName, IP, NE, common id) and NEs (spec 1010: IP, common id) in one answer */
    private static final String INVENTORY = "{\"errorCode\":0,\"invAddedData\":{"
        + "\"1001\":{\"1902\":[\"if-common-1001\"],\"1015\":[\"ne-7\"],\"1002\":[\"GE0/0/1\"],\"1011\":[\"10.1.1.1\"]},"
        + "\"1002\":{\"1902\":[\"if-common-1002\"],\"1015\":[\"ne-7\"],\"1002\":[\"GE0/0/2\"],\"1011\":[\"10.1.2.1\"]},"
        + "\"1003\":{\"1902\":[\"if-common-1003\"],\"1015\":[\"ne-8\"],\"1002\":[\"GE0/0/3\"],\"1011\":[\"10.1.3.1\"]},"
        + "\"ne-7\":{\"1902\":[\"ne-common-7\"],\"1012\":[\"10.0.0.7\"]},"
        + "\"ne-8\":{\"1902\":[\"ne-common-8\"],\"1012\":[\"10.0.0.8\"]}}}";

    /**
     * Builds one flow record as JSON with protocol 6 and destination port 80 fixed; time is in
     * epoch milliseconds and ifId picks an interface key of INVENTORY.
     */
    static String flow(long time, int ifId, int srcPort, String srcIp, String dstIp) {
        return "{\"time\":" + time + ",\"ifId\":" + ifId + ",\"protocol\":6,\"srcPort\":" + srcPort
            + ",\"dstPort\":80,\"srcIp\":\"" + srcIp + "\",\"dstIp\":\"" + dstIp + "\"}";
    }

    @Test
    void traceGivesEachFlowItsNesWithTheirInterfaces() throws Exception {
        service();
        answer("POST", "/rest/perfinvolapanlyservice/v1/inventory", INVENTORY);
        // A random source port per run keeps this run's flows apart from records an earlier run
        // left in the topic, since the request matches on the port.
        int port = ThreadLocalRandom.current().nextInt(20000, 60000);
        long now = System.currentTimeMillis();
        // Three fresh flows on interfaces 1001 and 1002 (both on ne-7) and 1003 (on ne-8), plus
        // one flow stamped two hours back on the next port.
        send("topic_nsm_traceblockflow", flow(now, 1001, port, "192.168.1.10", "172.16.5.5"),
            flow(now, 1002, port, "192.168.1.10", "172.16.5.5"), flow(now, 1003, port, "192.168.1.10", "172.16.5.5"),
            flow(now - 2 * 3600000L, 1002, port + 1, "192.168.1.10", "172.16.5.5"));
        String request = "[{\"id\":\"f1\",\"srcIp\":\"192.168.1.10\",\"dstIp\":\"172.16.5.0/24\",\"srcPort\":\"" + port
            + "\",\"dstPort\":\"80\",\"protocol\":\"6\"},{\"id\":\"aged\",\"srcIp\":\"192.168.1.10\",\"dstIp\":"
            + "\"172.16.5.5\",\"srcPort\":\"" + (port + 1) + "\",\"dstPort\":\"80\",\"protocol\":\"6\"}]";
        // Retries for up to 60 s because the consumer stores flows asynchronously; the lambda
        // yields the reply only once the first result lists two NEs (ne-7 and ne-8), otherwise
        // null.
        Reply reply = await(60, () -> {
            Reply r = call("POST", PATH, request);
            return r.json().size() > 0 && r.json().get(0).path("sources").size() == 2 ? r : null;
        });

        // the aged flow is older than the configured trace time (1 h): only f1, through two NEs
        JsonNode flows = reply.json();
        assertEquals(1, flows.size(), reply.toString());
        assertEquals("f1", flows.get(0).path("id").asText());
        // Renders each NE as its IP followed by id=name pairs and keys it by the NE's common id,
        // so a single string comparison checks the whole grouping.
        Map<String, String> interfacesPerNe = new HashMap<>();
        for (JsonNode ne : flows.get(0).path("sources")) {
            StringBuilder names = new StringBuilder(ne.path("ip").asText());
            ne.path("interfaces").forEach(i -> names.append(' ').append(i.path("id").asText()).append('=')
                .append(i.path("name").asText()));
            interfacesPerNe.put(ne.path("id").asText(), names.toString());
        }
        assertEquals("10.0.0.8 if-common-1003=GE0/0/3", interfacesPerNe.get("ne-common-8"));
        String ne7 = interfacesPerNe.get("ne-common-7");
        // The order of interfaces inside an NE is not fixed, so both orders of 1001 and 1002 are
        // accepted.
        assertEquals(true, ne7.equals("10.0.0.7 if-common-1001=GE0/0/1 if-common-1002=GE0/0/2")
            || ne7.equals("10.0.0.7 if-common-1002=GE0/0/2 if-common-1001=GE0/0/1"), ne7);

        // An empty request list gives an empty JSON array.
        assertEquals("[]", call("POST", PATH, "[]").body);
        // Status counts 1 because icbc_trace_time is set in the base answers of
        // TrafficOptimaTestSupport.
        assertEquals(1, call("GET", PATH + "/status", null).json().path("count").asInt());
    }
}
