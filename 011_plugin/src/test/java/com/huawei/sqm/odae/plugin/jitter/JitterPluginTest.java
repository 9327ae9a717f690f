package com.huawei.sqm.odae.plugin.jitter;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;

import stubs.OdaeHost;

class JitterPluginTest {
    @Test
    void changeFromThePreviousPeriodAndNoneAfterAGap() throws Exception {
        String in = topic("jitter-in");
        String out = topic("jitter-out");
        OdaeHost host = OdaeHost.start(pipeline(
            List.of(stage("src", CustomDelaySource.class, "topic=" + in, "calcPeriodMs=1000", "delayBatch=0"),
                stage("jitter", JitterPlugin.class, "idCol=id", "periodCol=period", "timeCol=time", "periodDiff=1000",
                    "colsMap={\"cpu\":\"cpuJitter\"}"),
                stage("sink", KafkaStreamSink.class, "topic=" + out, "partitionKeys=id")),
            List.of(link("src.output", "jitter.input", "id:string", "period:long", "time:long", "cpu:double"),
                link("jitter.output", "sink.input", "id:string", "period:long", "time:long", "cpu:double",
                    "cpuJitter:double"))));
        try {
            // Two batches done means the pipeline is running before anything is sent.
            host.awaitBatches(2, 60000);
            // A fresh id keeps this run's rows apart from any others on the topic.
            String id = "ne-" + System.nanoTime();
            // t0 is a whole multiple of the 60000 ms period: 28333334 × 60000.
            long t0 = 1700000040000L;
            String row = "{\"id\":\"" + id + "\",\"period\":60000,\"time\":%d,\"cpu\":%s}";
            // The fourth row comes 180000 ms after the third, not one period later.
            send(in, String.format(row, t0, "10"), String.format(row, t0 + 60000, "15"),
                String.format(row, t0 + 120000, "12"), String.format(row, t0 + 300000, "20"));
            List<Object> jitters = new ArrayList<>();
            for (ConsumerRecord<String, String> record : read(out, 0, 4, 30000)) {
                Map<String, Object> value = map(record.value());
                jitters.add(value.get("cpuJitter"));
            }

            // The first row has no previous one; 15 - 10 = 5 and 12 - 15 = -3; the row after the
            // gap has none either.
            assertEquals(Arrays.asList(null, 5.0, -3.0, null), jitters);
        } finally {
            host.stop();
        }
    }
}
