package com.huawei.sqm.odae.plugin.join2map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.dataset;
import static stubs.PlatformTestSupport.link;
import static stubs.PlatformTestSupport.map;
import static stubs.PlatformTestSupport.pipeline;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.send;
import static stubs.PlatformTestSupport.stage;
import static stubs.PlatformTestSupport.topic;

import com.huawei.sqm.odae.plugin.kafka.consumer.CustomDelaySource;
import com.huawei.sqm.odae.plugin.kafka.producer.KafkaStreamSink;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.OdaeHost;

class Join2MapPluginTest {
    @TempDir
    Path datasets;

    @Test
    void joinsPerfRecordsToTheLatestCompleteInventoryVersion() throws Exception {
        // Set before the datasets are written and the host starts.
        System.setProperty("misara.datasets", datasets.toString());
        // Version 3 is written but not complete, so version 2 is the one joined; version 1 is
        // older.
        dataset(datasets, "inv_ne", 1, true, "ne1,Old name,S0");
        dataset(datasets, "inv_ne", 2, true, "ne1,Router 1,Site A", "ne2,Router 2,Site B");
        dataset(datasets, "inv_ne", 3, false, "ne1,Being written,S9");
        String in = topic("join-in");
        String out = topic("join-out");
        OdaeHost host = OdaeHost.start(pipeline(
            List.of(stage("src", CustomDelaySource.class, "topic=" + in, "calcPeriodMs=1000", "delayBatch=0"),
                stage("join", Join2MapPlugin.class, "invDataset=inv_ne", "perfIdCol=ne", "invIdCol=id"),
                stage("sink", KafkaStreamSink.class, "topic=" + out, "partitionKeys=ne")),
            List.of(link("src.output", "join.perf", "ne:string", "value:double"),
                link(null, "join.inv", "id:string", "name:string", "site:string"),
                link("join.output", "sink.input", "ne:string", "value:double", "name:string", "site:string"))));
        try {
            host.awaitBatches(2, 60000);
            // ne3 is not in the inventory and gets no output row, so 2 are read.
            send(in, "{\"ne\":\"ne1\",\"value\":1.5}", "{\"ne\":\"ne3\",\"value\":9}", "{\"ne\":\"ne2\",\"value\":2.5}");
            // Compared as a set, since record order is not fixed.
            Set<Map<String, Object>> got = new HashSet<>();
            for (ConsumerRecord<String, String> record : read(out, 0, 2, 30000)) {
                got.add(map(record.value()));
            }

            assertEquals(Set.of(Map.of("ne", "ne1", "value", 1.5, "name", "Router 1", "site", "Site A"),
                Map.of("ne", "ne2", "value", 2.5, "name", "Router 2", "site", "Site B")), got);
        } finally {
            host.stop();
        }
    }
}
