package com.huawei.misara.odaehelper.plugin;

import static stubs.PlatformTestSupport.link;
import static stubs.PlatformTestSupport.map;
import static stubs.PlatformTestSupport.pipeline;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.stage;

import com.huawei.sqm.odae.plugin.kafka.consumer.CustomDelaySource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;

/**
 * Test helpers of the traffic sinks (the rest is in stubs.PlatformTestSupport): their pipeline and their output
 * records of one device.
 */
public final class PipelineKit {
    /** Fields of the flow perf records the traffic sinks read. */
    private static final String[] PERF = {"dev_ip:string", "direction:int", "input_snmp:long", "output_snmp:long",
        "ipv4_src_addr:string", "ipv4_dst_addr:string", "ipv6_src_addr:string", "ipv6_dst_addr:string",
        "inBytesInPeriod:long", "sampling_interval:int", "index_length:int", "time_id:long", "flow_bytes_rate:double"};

    private PipelineKit() {
    }

    /** @return the pipeline that feeds the flow perf records of topic in to a traffic sink */
    public static String sinkPipeline(Class<?> sink, String in) {
        // The source polls every second. The sink gets the records on its perf port, carrying the
        // fields in PERF.
        return pipeline(
            List.of(stage("src", CustomDelaySource.class, "topic=" + in, "calcPeriodMs=1000", "delayBatch=0"),
                stage("sink", sink, "calcPeriodMs=60000")),
            List.of(link("src.output", "sink.perf", PERF)));
    }

    /** @return the records of a topic from an offset whose dev_ip is the given one, as maps */
    public static List<Map<String, Object>> rows(String topic, long from, String devIp, int count, long timeoutMs) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // count limits the records read, not the rows returned. Records of other devices use up
        // that count and are then dropped, so fewer than count rows can come back.
        for (ConsumerRecord<String, String> record : read(topic, from, count, timeoutMs)) {
            Map<String, Object> row = map(record.value());
            if (devIp.equals(row.get("dev_ip"))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
