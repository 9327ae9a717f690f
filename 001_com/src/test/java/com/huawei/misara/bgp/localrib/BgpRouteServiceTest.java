/*
 * Drives the local RIB end to end. It starts the service and reads the subscribe request the
 * service posted to learn its user handle. It then sends a batch of origin-route messages, one of
 * them under another handle, and checks three results: the in-memory cache, the REST count and the
 * dataset lines written from the cache. The subscribe and unsubscribe requests come from the
 * stubs' request log, so the last recorded entry of each is taken as the current one.
 */
package com.huawei.misara.bgp.localrib;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.service;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.datasetLines;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.requests;
import static stubs.PlatformTestSupport.send;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.misara.bgp.ODAEUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs E and M (OUT): the local RIB thread subscribes to the BGP origin routes, keeps the routes of its own
 * subscription from Kafka and writes them to the ODAE dataset csv_inventory_res_localrib.
 */
class BgpRouteServiceTest {
    /**
     * Builds one origin-route notification: handle and series number are always present,
     * batch-data-type is left out when type is null and the routes array when routes is null, so
     * message(h, 1, "batch-begin", null) carries only handle, number and type.
     */
    private static String message(String handle, int number, String type, String routes) {
        return "{\"huawei-ac-ne-ipte-service: subscribe-bgp-origin-route-info\":{\"output\":{\"user-handle\":\""
            + handle + "\",\"series-number\":" + number + (type == null ? "" : ",\"batch-data-type\":\"" + type + "\"")
            + (routes == null ? "" : ",\"routes\":{\"route\":[" + routes + "]}") + "}}}";
    }

    @Test
    void localRibKeepsTheRoutesOfItsSubscription() throws Exception {
        // Must come first: the subscribe request awaited next is only posted by the running
        // service.
        service();
        String path = "/rest/iptrafficservice/v1/bgp-origin-route/subscribe";
        // Polls the stub log until subscribe calls appear; the last one is the subscription in
        // force.
        List<Map<String, Object>> subscribes = await(30, () -> requests(path));
        // The recorded body is a JSON string; its input object holds the user handle, user name
        // and condition.
        JsonNode input = json((String) subscribes.get(subscribes.size() - 1).get("body")).path("input");
        String handle = input.path("user-handle").asText();
        assertEquals("all-prefix", input.path("subscribe-condition").path("condition-type").asText());
        // the subscription before is taken back under the same user
        List<Map<String, Object>> unsubscribes = requests("/rest/iptrafficservice/v1/bgp-origin-route/unsubscribe");
        assertEquals(input.path("user-name").asText(), json((String) unsubscribes.get(unsubscribes.size() - 1)
            .get("body")).path("input").path("user-name").asText());

        send("topic_bgp_origin_route", message(handle, 1, "batch-begin", null),
            message("someone-else", 2, null, "{\"operation\":\"update\",\"prefix\":\"10.40.0.0/16\","
                + "\"origin-as-number\":65004}"),
            message(handle, 2, null, "{\"operation\":\"update\",\"prefix\":\"192.168.0.0/16\",\"origin-as-number\":65001,"
                + "\"community\":[6553601,6553602]},{\"operation\":\"update\",\"prefix\":\"10.20.0.0/16\","
                + "\"origin-as-number\":65002},{\"operation\":\"update\",\"prefix\":\"10.30.0.0/16\","
                + "\"origin-as-number\":65003}"),
            message(handle, 3, null, "{\"operation\":\"withdraw\",\"prefix\":\"10.30.0.0/16\"}"),
            message(handle, 4, "batch-end", null));
        assertEquals(true, await(60, () -> LocalRibCache.INSTANCE.getSize() == 2));
        // The REST count for direction OUT is expected to be 1 here, while the cache holds two
        // routes.
        assertEquals(1, call("GET", "/rest/trafficoptimaservice/v1/bgproute/count?direction=OUT", null).json()
            .path("count").asInt());

        // the thread writes the dataset every 5 minutes; here it is written at once
        ODAEUtils.sendCSV2ODAE(LocalRibCache.DATASET, LocalRibCache.INSTANCE);
        assertEquals(new HashSet<>(Arrays.asList("192.168.0.0,16,65001,\"[6553601,6553602]\"", "10.20.0.0,16,65002,")),
            new HashSet<>(datasetLines(LocalRibCache.DATASET)));
    }
}
