package com.huawei.sqm.odae.plugin.kafka.consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static stubs.PlatformTestSupport.end;
import static stubs.PlatformTestSupport.link;
import static stubs.PlatformTestSupport.map;
import static stubs.PlatformTestSupport.pipeline;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.send;
import static stubs.PlatformTestSupport.stage;
import static stubs.PlatformTestSupport.topic;

import com.huawei.sqm.odae.plugin.kafka.producer.KafkaStreamSink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;

import stubs.OdaeHost;

/**
 * The Kafka sources, each run by the host into a KafkaStreamSink: 1 s batches, 3 s calculation period.
 */
class CustomKafkaSourceTest {
    /**
     * Three of the 1 s batches make one calculation period.
     */
    private static final long PERIOD = 3000;

    @Test
    void delaySourceReadsEverythingOnceInItsBatchOfThePeriod() throws Exception {
        String in = topic("delay-in");
        String out = topic("delay-out");
        OdaeHost host = start(CustomDelaySource.class, in, out, "delayBatch=1");
        try {
            host.awaitBatches(2, 60000);
            send(in, "{\"id\":\"a\",\"value\":1}", "{\"id\":\"b\",\"value\":\"2\"}");
            List<Map<String, Object>> got = values(read(out, 0, 2, 30000));
            // Waits one more batch, so the counts below include the batch after the read.
            host.awaitBatches(host.batches().size() + 1, 10000);

            // The string "2" is read as the number 2, and each row gets its Kafka offset.
            assertEquals(List.of(Map.of("id", "a", "value", 1, "kafkaOffset", 0),
                Map.of("id", "b", "value", 2, "kafkaOffset", 1)), got);
            // Two records in total, each read once.
            assertEquals(2L, host.batches().values().stream().mapToLong(Long::longValue).sum());
            // A batch that read records must be at phase 1 (e.g. time 7000: 7000 % 3000 / 1000 =
            // 1); empty batches pass either way.
            host.batches().forEach((time, records) -> assertEquals(records > 0 ? 1 : time % PERIOD / 1000,
                time % PERIOD / 1000, "records read at " + time));
        } finally {
            host.stop();
        }
    }

    @Test
    void offsetSourceReadsAgainFromTheOffsetsOfTheStartBatchBefore() throws Exception {
        String in = topic("offset-in");
        String out = topic("offset-out");
        OdaeHost host = start(CustomOffsetSource.class, in, out, "startBatch=2", "endBatch=1");
        try {
            host.awaitBatches(2, 60000);
            send(in, "{\"id\":\"warm-up\",\"value\":0}");
            assertFalse(read(out, 0, 1, 30000).isEmpty());
            // just after a start batch: the next end batch reads it, the one after reads from that start batch again
            Thread.sleep(PERIOD);
            awaitPhase(PERIOD, 2400, 2800);
            // Counts only records written after this point.
            long from = end(out);
            send(in, "{\"id\":\"m\",\"value\":5}");
            // Asks for more than expected, so everything read within two periods plus 2.5 s is
            // caught.
            List<Map<String, Object>> got = values(read(out, from, 99, 2 * PERIOD + 2500));
            host.awaitBatches(host.batches().size() + 1, 10000);

            // "m" must come out twice: once at the end batch and once more when reading from the
            // start batch again.
            assertEquals(2, got.stream().filter(v -> "m".equals(v.get("id"))).count(), got.toString());
            host.batches().forEach((time, records) -> assertEquals(records > 0 ? 1 : time % PERIOD / 1000,
                time % PERIOD / 1000, "records read at " + time));
        } finally {
            host.stop();
        }
    }

    @Test
    void waitSourceReadsOnceAfterItsBatchIsDone() throws Exception {
        String in = topic("wait-in");
        String out = topic("wait-out");
        OdaeHost host = start(CustomWaitSource.class, in, out, "waitBatch=1");
        try {
            host.awaitBatches(2, 60000);
            send(in, "{\"id\":\"a\",\"value\":1}", "{\"id\":\"b\",\"value\":2}", "{\"id\":\"c\",\"value\":3}");
            // Asks for 4 though 3 are sent, so a second read of the same records would show up as
            // a fourth.
            List<Map<String, Object>> got = values(read(out, 0, 4, 2 * PERIOD + 8000));

            assertEquals(List.of(Map.of("id", "a", "value", 1, "kafkaOffset", 0),
                Map.of("id", "b", "value", 2, "kafkaOffset", 1), Map.of("id", "c", "value", 3, "kafkaOffset", 2)),
                got);
        } finally {
            host.stop();
        }
    }

    private static OdaeHost start(Class<?> plugin, String in, String out, String... rule) throws Exception {
        // The test's rule properties come first, then topic and period.
        List<String> props = new ArrayList<>(List.of(rule));
        props.add("topic=" + in);
        props.add("calcPeriodMs=" + PERIOD);
        return OdaeHost.start(pipeline(
            List.of(stage("src", plugin, props.toArray(new String[0])),
                stage("sink", KafkaStreamSink.class, "topic=" + out, "partitionKeys=id")),
            List.of(link("src.output", "sink.input", "id:string", "value:long", "kafkaOffset:long"))));
    }

    /** Sleeps until the wall clock is in [fromMs, toMs) of the period. */
    private static void awaitPhase(long periodMs, long fromMs, long toMs) throws InterruptedException {
        while (System.currentTimeMillis() % periodMs < fromMs || System.currentTimeMillis() % periodMs >= toMs) {
            Thread.sleep(20);
        }
    }

    private static List<Map<String, Object>> values(List<ConsumerRecord<String, String>> records) throws Exception {
        List<Map<String, Object>> values = new ArrayList<>();
        for (ConsumerRecord<String, String> record : records) {
            values.add(map(record.value()));
        }
        return values;
    }
}
