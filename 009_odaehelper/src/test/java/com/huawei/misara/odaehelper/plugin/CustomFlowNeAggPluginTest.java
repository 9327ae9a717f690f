/*
 * Runs CustomFlowNeAggPlugin in a hosted pipeline between a Kafka source topic and a Kafka sink
 * topic. It checks that link results are summed per flow, device and peer. The input link carries
 * inf_index but the output link does not, so rows that differ only in interface collapse into one
 * record.
 */
package com.huawei.misara.odaehelper.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.link;
import static stubs.PlatformTestSupport.map;
import static stubs.PlatformTestSupport.pipeline;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.send;
import static stubs.PlatformTestSupport.stage;
import static stubs.PlatformTestSupport.topic;

import com.huawei.sqm.odae.plugin.kafka.consumer.CustomDelaySource;
import com.huawei.sqm.odae.plugin.kafka.producer.KafkaStreamSink;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;

import stubs.OdaeHost;

class CustomFlowNeAggPluginTest {
    @Test
    void sumsLinkResultsPerFlowDeviceAndPeer() throws Exception {
        String in = topic("neagg-in");
        String out = topic("neagg-out");
        OdaeHost host = OdaeHost.start(pipeline(
            List.of(stage("src", CustomDelaySource.class, "topic=" + in, "calcPeriodMs=1000", "delayBatch=0"),
                stage("agg", CustomFlowNeAggPlugin.class),
                stage("sink", KafkaStreamSink.class, "topic=" + out, "partitionKeys=flow_id,dev_ip")),
            List.of(link("src.output", "agg.input", "time_id:long", "flow_id:string", "period:int", "dev_ip:string",
                    "inf_index:long", "src_dev_ip:string", "peer_dev_bgp_peer_ip:string", "pkts:long"),
                link("agg.output", "sink.input", "time_id:long", "flow_id:string", "period:int", "dev_ip:string",
                    "src_dev_ip:string", "peer_dev_bgp_peer_ip:string", "pkts:long"))));
        try {
            // Two source batches must pass before sending, so the message reaches a pipeline that
            // is already consuming.
            host.awaitBatches(2, 60000);
            String row = "{\"time_id\":1700000100000,\"flow_id\":\"%s\",\"period\":300,\"dev_ip\":\"%s\","
                + "\"inf_index\":%d,\"peer_dev_bgp_peer_ip\":\"10.0.0.9\",\"pkts\":%d}";
            // one message of JSON lines: the four link results come in one batch
            send(in, String.join("\n", String.format(row, "cf1", "10.0.0.1", 1, 100),
                String.format(row, "cf1", "10.0.0.1", 2, 50), String.format(row, "cf1", "10.0.0.2", 1, 7),
                String.format(row, "cf2", "10.0.0.1", 1, 3)));
            // Expects exactly three records from offset 0 of the fresh output topic, one per flow
            // and device pair.
            List<ConsumerRecord<String, String>> got = read(out, 0, 3, 30000);
            Set<List<Object>> sums = new HashSet<>();
            for (ConsumerRecord<String, String> record : got) {
                Map<String, Object> value = map(record.value());
                sums.add(List.of(record.key(), value.get("peer_dev_bgp_peer_ip"), value.get("time_id"),
                    value.get("pkts")));
            }

            assertEquals(Set.of(List.of("cf1_10.0.0.1", "10.0.0.9", 1700000100000L, 150),
                List.of("cf1_10.0.0.2", "10.0.0.9", 1700000100000L, 7),
                List.of("cf2_10.0.0.1", "10.0.0.9", 1700000100000L, 3)), sums);
        } finally {
            // Stopped in finally so a failed assertion does not leave the host running.
            host.stop();
        }
    }
}
