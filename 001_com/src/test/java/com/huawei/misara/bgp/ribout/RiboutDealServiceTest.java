/*
 * Waits for the interface cache, answers the NE-peer binds and the driver connector, and runs a
 * full RIB-out sync. It then publishes RIB-out records and polls until the RIB-out dataset holds
 * exactly the one expected route. Along the way it checks the peer dataset, the subscription sent
 * through the connector and which records are filtered out.
 */
package com.huawei.misara.bgp.ribout;

import static com.huawei.cloudsop.trafficoptimaservice.TrafficOptimaTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.datasetLines;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.requests;
import static stubs.PlatformTestSupport.send;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.misara.bgp.ipinterface.IFCache;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs F and M (IN): RIB-out sync: NE-peer binds to csv_inventory_res_peer, subscription through the IES driver
 * router, RIB-out routes of bound peers from the ODAE stream topic_inv_ribout to csv_inventory_res_ribout.
 */
class RiboutDealServiceTest {
    /**
     * This is the connector URL returned by the driver-router answer; the unsubscribe and
     * subscribe calls both go here.
     */
    private static final String CONNECTOR = "/rest/ies/connector/v1/message";

    /**
     * Builds one RIB-out record with mask 16 and origin AS 65002; withdraw 1 marks a withdrawal
     * and 0 an update, and a null comms leaves out the community list.
     */
    private static String ribout(String router, String peer, String prefix, long time, int withdraw, String comms) {
        return "{\"routerIP\":\"" + router + "\",\"peerAddress\":\"" + peer + "\",\"prefixIP\":\"" + prefix
            + "\",\"mask\":16,\"recvTimestamp\":" + time + ",\"withdrawOrUpdate\":" + withdraw + ",\"originAs\":65002"
            + (comms == null ? "" : ",\"communityList\":\"" + comms + "\"") + "}";
    }

    @Test
    void riboutOfBoundPeersGoesToTheRiboutDataset() throws Exception {
        IFCache ifCache = bean(IFCache.class);
        assertEquals(true, await(60, () -> !ifCache.isEmpty()));
        answer("GET", "/rest/iptrafficservice/v1/iptrafficoptimize/resource/ne-peer-binds", "{\"version\":3,\"total\":1,"
            + "\"localNeAndPeerNeBinds\":[{\"localNeDeviceIp\":\"10.0.0.7\",\"localIfIndex\":7,"
            + "\"peerNeDeviceIP\":\"10.9.9.9\",\"peerNeBgpPeerIP\":\"10.2.2.2\"}]}");
        // the driver's connector answers the unsubscription, then the subscription
        answer("POST", CONNECTOR, 1, "{\"responseCode\":\"200\",\"response\":\"{\\\"success\\\":true,"
            + "\\\"operatorResult\\\":{\\\"errorCode\\\":10002001}}\"}");
        answer("POST", CONNECTOR, 2, "{\"responseCode\":\"200\",\"response\":\"{\\\"operatorResult\\\":"
            + "{\\\"errorCode\\\":10001001}}\"}");
        // Runs the full sync at once instead of waiting for its schedule.
        bean(RiboutRun.class).syncAll();
        // Any direction other than OUT queries the RIB-out side; the test waits until it reports
        // 1.
        assertEquals(true, await(60, () -> call("GET", "/rest/trafficoptimaservice/v1/bgproute/count?direction=IN",
            null).json().path("count").asInt() == 1));
        // The peer line is local device IP, local ifIndex, peer BGP IP and peer device IP, taken
        // from the one bind.
        assertEquals(Collections.singletonList("10.0.0.7,7,10.2.2.2,10.9.9.9"), datasetLines("csv_inventory_res_peer"));
        List<Map<String, Object>> connector = requests(CONNECTOR);
        JsonNode subscribe = json((String) connector.get(connector.size() - 1).get("body"));
        // The last connector request is the subscription, addressed to the nativeId from the
        // system-access-point answer.
        assertEquals("/rest/routedataservice/v1/bgp/event/stream/subscribe", subscribe.path("url").asText());
        assertEquals("ipcrystal-1", subscribe.path("nativeId").asText());

        long time = System.currentTimeMillis();
        send("topic_inv_ribout", ribout("10.1.1.1", "10.2.2.2", "172.16.0.0", time, 0, "100:1|200:2"),
            ribout("10.1.1.1", "10.2.2.2", "172.17.0.0", time, 0, null),
            ribout("10.1.1.1", "10.2.2.2", "172.17.0.0", time + 1, 1, null),
            ribout("10.1.1.1", "10.2.2.2", "0.0.0.0", time, 0, null),
            ribout("10.99.1.1", "10.2.2.2", "172.18.0.0", time, 0, null),
            ribout("10.1.1.1", "10.3.3.3", "172.19.0.0", time, 0, null));
        // the thread writes the dataset every 5 minutes; here until the routes are there
        List<String> expected = Collections.singletonList("10.0.0.7,10.2.2.2,172.16.0.0,16,65002,\"[6553601,13107202]\"");
        // Forces a CSV write on each try and yields the lines only when they equal the expected
        // list.
        List<String> lines = await(60, () -> {
            RiboutCache.INSTANCE.writeToCsv();
            List<String> written = datasetLines("csv_inventory_res_ribout");
            return expected.equals(written) ? written : null;
        });
        // Community 100:1 becomes 100*65536+1 = 6553601, and 200:2 becomes 200*65536+2 = 13107202.
        assertEquals(expected, lines);
    }
}
