package com.huawei.sqm.odae.plugin.kafka.producer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static stubs.PlatformTestSupport.link;
import static stubs.PlatformTestSupport.map;
import static stubs.PlatformTestSupport.pipeline;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.send;
import static stubs.PlatformTestSupport.stage;
import static stubs.PlatformTestSupport.topic;

import com.huawei.sqm.odae.plugin.kafka.consumer.CustomDelaySource;

import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;

import stubs.OdaeHost;

class KafkaStreamSinkTest {
    @Test
    void writesRecordsAsJsonLinesKeyedByThePartitionKeys() throws Exception {
        String in = topic("sink-in");
        String out = topic("sink-out");
        OdaeHost host = OdaeHost.start(pipeline(
            List.of(stage("src", CustomDelaySource.class, "topic=" + in, "calcPeriodMs=1000", "delayBatch=0"),
                stage("sink", KafkaStreamSink.class, "topic=" + out, "partitionKeys=dev,ifIndex")),
            List.of(link("src.output", "sink.input", "dev:string", "ifIndex:long", "rate:double"))));
        try {
            host.awaitBatches(2, 60000);
            send(in, "{\"dev\":\"10.0.0.1\",\"ifIndex\":7,\"rate\":1.5}", "{\"dev\":\"10.0.0.2\",\"ifIndex\":8,\"rate\":2}",
                "{\"ifIndex\":9,\"rate\":1.5}");
            List<ConsumerRecord<String, String>> got = read(out, 0, 3, 30000);

            assertEquals(3, got.size());
            assertEquals("10.0.0.1_7", got.get(0).key());
            assertEquals("10.0.0.2_8", got.get(1).key());
            assertEquals("null_9", got.get(2).key());
            assertEquals(System.lineSeparator(), got.get(0).value().substring(got.get(0).value().indexOf('}') + 1));
            assertEquals(Map.of("dev", "10.0.0.2", "ifIndex", 8, "rate", 2.0), map(got.get(1).value()));
        } finally {
            host.stop();
        }
    }
}
