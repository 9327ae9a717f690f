/*
 * Feeds inbound flow perf records to InSink through the shared sink pipeline and checks the three
 * topics it writes: interface top-N, AI job and custom flow. Inventory comes from CSV datasets in
 * a temporary directory, whose path is set as the misara.datasets system property before the host
 * starts. Output offsets are taken before the host starts, and results are filtered by a device IP
 * unique to the run, so records already on these topics are ignored.
 */
package com.huawei.misara.odaehelper.plugin;

import static com.huawei.misara.odaehelper.plugin.PipelineKit.rows;
import static com.huawei.misara.odaehelper.plugin.PipelineKit.sinkPipeline;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.dataset;
import static stubs.PlatformTestSupport.end;
import static stubs.PlatformTestSupport.send;
import static stubs.PlatformTestSupport.topic;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.OdaeHost;

class InSinkTest {
    private static final String IFTOPN = "ODAEDATASET._DEFAULT.topic_data_res_iftopn_in._DEFAULT";

    private static final String AIJOB = "ODAEDATASET._DEFAULT.topic_data_res_aijob_in._DEFAULT";

    private static final String CUSTOMFLOW = "ODAEDATASET._DEFAULT.topic_data_res_customflow_IN._DEFAULT";

    @TempDir
    Path datasets;

    @Test
    void topnAiJobAndCustomFlowsOfInboundTraffic() throws Exception {
        // nanoTime modulo 250 picks the third octet, giving each run its own device IP for the
        // dev_ip filter.
        String dev = "10.200." + System.nanoTime() % 250 + ".1";
        System.setProperty("misara.datasets", datasets.toString());
        dataset(datasets, "csv_inventory_res_ipif", 1, true, "dev-uuid,x," + dev + ",R1,if-uuid,x,x,GE0/0/1,10,5");
        dataset(datasets, "csv_inventory_res_peer", 1, true, dev + ",10,10.0.0.9,10.0.0.8");
        dataset(datasets, "csv_inventory_res_ribout", 1, true, dev + ",10.0.0.9,10.1.0.0,16,65001,\"[100]\"");
        // Interface 10 is listed for IN and 11 for OUT; only the first applies to these inbound
        // rows.
        dataset(datasets, "csv_inventory_res_iftopn_whitelist", 1, true, dev + ",10,IN,256", dev + ",11,OUT,256");
        dataset(datasets, "csv_inventory_res_aijob_count", 1, true, "1");
        dataset(datasets, "csv_inventory_res_customflow", 1, true, "cf1,To net,IN,,,IP,10.1.0.0/16",
            "cf2,To AS,IN,,,AS,65001", "cf3,Other AS,IN,,,AS,65009");
        String in = topic("insink-in");
        // End offsets taken now, so only records written after the host starts are read.
        long[] from = {end(IFTOPN), end(AIJOB), end(CUSTOMFLOW)};
        OdaeHost host = OdaeHost.start(sinkPipeline(InSink.class, in));
        try {
            host.awaitBatches(2, 60000);
            // 16-bit interface index 5 is interface 10; an IPv6 flow and one without rate are left out
            String row = "{\"dev_ip\":\"" + dev + "\",\"direction\":0,\"input_snmp\":5,\"output_snmp\":99,"
                + "\"ipv4_src_addr\":\"%s\",\"ipv4_dst_addr\":\"%s\",\"inBytesInPeriod\":%d,\"sampling_interval\":10,"
                + "\"index_length\":16,\"time_id\":1700000100000%s}";
            send(in, String.join("\n", String.format(row, "1.1.1.1", "10.1.2.3", 300, ",\"flow_bytes_rate\":1"),
                String.format(row, "2.2.2.2", "10.1.2.4", 600, ",\"flow_bytes_rate\":2"),
                String.format(row, "3.3.3.3", "10.1.2.5", 3000, ""),
                String.format(row, "4.4.4.4", "10.1.2.6", 900, ",\"flow_bytes_rate\":3,\"ipv6_src_addr\":\"2001:db8::1\"")));
            // Two rows per topic are expected; the AI job and custom flow topics get shorter
            // timeouts because the top-N read already waited for the batch.
            List<Map<String, Object>> topn = rows(IFTOPN, from[0], dev, 2, 30000);
            List<Map<String, Object>> aiJob = rows(AIJOB, from[1], dev, 2, 10000);
            List<Map<String, Object>> flows = rows(CUSTOMFLOW, from[2], dev, 2, 10000);

            // Only the first two flows remain.
            assertEquals(Set.of("1.1.1.1 10.1.2.3 80", "2.2.2.2 10.1.2.4 160"), flows(topn));
            assertEquals(flows(topn), flows(aiJob));
            Map<String, Object> first = topn.get(0);
            assertEquals(List.of(10, "R1", "GE0/0/1", "10.1.0.0/16", 65001, "10.0.0.9", "10.0.0.8"),
                List.of(first.get("mibIndex"), first.get("dev_name"), first.get("if_name"), first.get("dst_prefix"),
                    first.get("dst_as"), first.get("peer_dev_bgp_peer_ip"), first.get("peer_dev_ip")));
            // Both custom flows cover both kept flows, so each sums 80 + 160 = 240 on interface 10
            // toward peer 10.0.0.9.
            assertEquals(Set.of("cf1 10 10.0.0.9 240", "cf2 10 10.0.0.9 240"), flows.stream()
                .map(f -> f.get("flow_id") + " " + f.get("inf_index") + " " + f.get("peer_dev_bgp_peer_ip") + " "
                    + f.get("pkts"))
                .collect(Collectors.toSet()));
        } finally {
            host.stop();
        }
    }

    private static Set<String> flows(List<Map<String, Object>> topn) {
        return topn.stream().map(t -> t.get("src_ip") + " " + t.get("dst_ip") + " " + t.get("pkts"))
            .collect(Collectors.toSet());
    }
}
