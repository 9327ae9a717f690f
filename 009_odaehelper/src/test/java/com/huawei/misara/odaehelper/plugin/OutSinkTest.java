/*
 * Runs the OutSink pipeline in a hosted instance over CSV datasets kept in a temporary folder. It
 * feeds two outbound flow records from one device interface and reads what the pipeline publishes
 * on the top-N, custom-flow and AI-job topics. Each run picks its own device IP, and the topic end
 * offsets are taken before the host starts, so the reads only see rows from this run.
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.OdaeHost;

class OutSinkTest {
    /**
     * The full topic names; rows reads them from a stored offset and keeps rows of the device.
     */
    private static final String IFTOPN = "ODAEDATASET._DEFAULT.topic_data_res_iftopn_out._DEFAULT";

    private static final String AIJOB = "ODAEDATASET._DEFAULT.topic_data_res_aijob_out._DEFAULT";

    private static final String CUSTOMFLOW = "ODAEDATASET._DEFAULT.topic_data_res_customflow_OUT._DEFAULT";

    @TempDir
    Path datasets;

    @Test
    void topnWithRoutesAndCustomFlowsOfOutboundTraffic() throws Exception {
        // The third octet is 0 to 249 and changes between runs, so rows left on the topics from
        // earlier runs do not match dev.
        String dev = "10.201." + System.nanoTime() % 250 + ".1";
        // Points the pipeline at the temporary datasets; it is set before the host starts.
        System.setProperty("misara.datasets", datasets.toString());
        // Interface index 20 on dev is GE0/0/2, matching output_snmp 20 in the flow records.
        dataset(datasets, "csv_inventory_res_ipif", 2, true, "dev-uuid,x," + dev + ",R2,if-uuid,x,x,GE0/0/2,20,");
        dataset(datasets, "csv_inventory_res_localrib", 2, true, "1.1.0.0,16,65001,", "20.1.0.0,16,65002,\"[7]\"");
        // Whitelists interface 20 of dev for OUT with precision 2560.
        dataset(datasets, "csv_inventory_res_iftopn_whitelist", 2, true, dev + ",20,OUT,2560");
        dataset(datasets, "csv_inventory_res_aijob_count", 2, true, "0");
        // Rules by source prefix (cf3), destination AS (cf4), community (cf5), and source AS to
        // destination AS (cf6).
        dataset(datasets, "csv_inventory_res_customflow", 2, true, "cf3,From net,OUT,IP,1.1.0.0/16,,",
            "cf4,To AS,OUT,,,AS,65002", "cf5,To community,OUT,,,COMM,7",
            "cf6,AS to AS,OUT,AS,65001,AS,65002");
        String in = topic("outsink-in");
        long[] from = {end(IFTOPN), end(AIJOB), end(CUSTOMFLOW)};
        OdaeHost host = OdaeHost.start(sinkPipeline(OutSink.class, in));
        try {
            host.awaitBatches(2, 60000);
            String row = "{\"dev_ip\":\"" + dev + "\",\"direction\":1,\"input_snmp\":99,\"output_snmp\":20,"
                + "\"ipv4_src_addr\":\"%s\",\"ipv4_dst_addr\":\"%s\",\"inBytesInPeriod\":%d,\"sampling_interval\":10,"
                + "\"time_id\":1700000100000,\"flow_bytes_rate\":1}";
            // Two records on interface 20, of 300 and 600 bytes, with sampling interval 10.
            send(in, String.join("\n", String.format(row, "1.1.1.1", "20.1.1.1", 300),
                String.format(row, "3.3.3.3", "20.1.1.2", 600)));
            // Waits for two top-N rows of dev, for up to 30000.
            List<Map<String, Object>> topn = rows(IFTOPN, from[0], dev, 2, 30000);
            List<Map<String, Object>> flows = rows(CUSTOMFLOW, from[2], dev, 4, 10000);

            // precision 2560: every flow of the interface, each with its routes
            assertEquals(Set.of(Arrays.asList("1.1.1.1", 80, "1.1.0.0/16", 65001, "20.1.0.0/16", 65002, "GE0/0/2"),
                Arrays.asList("3.3.3.3", 160, null, null, "20.1.0.0/16", 65002, "GE0/0/2")), topn.stream()
                .map(t -> Arrays.asList(t.get("src_ip"), t.get("pkts"), t.get("src_prefix"), t.get("src_as"),
                    t.get("dst_prefix"), t.get("dst_as"), t.get("if_name")))
                .collect(Collectors.toSet()));
            assertEquals(Set.of("cf3 20 80", "cf4 20 240", "cf5 20 240", "cf6 20 80"), flows.stream()
                .map(f -> f.get("flow_id") + " " + f.get("inf_index") + " " + f.get("pkts"))
                .collect(Collectors.toSet()));
            // no AI job counted: nothing on the AI job topic
            assertEquals(List.of(), rows(AIJOB, from[1], dev, 1, 1000));
        } finally {
            // Stopped even when an assertion fails.
            host.stop();
        }
    }
}
