/* Stand-in for the ODAE spark-core Kafka record converter: JSON message values to records of the output schema. */
package com.huawei.cloudsop.odae.sparkcore.v2.plugins.v1.source.kafka;

import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.schema.Schema;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.spark.api.java.function.FlatMapFunction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns message values (JSON objects, one per line) into records; {@code output.schema} of the job settings
 * gives the fields. Values that are no JSON object are logged and dropped.
 */
public class StructuredRecordConverter implements FlatMapFunction<Iterator<byte[]>, StructuredRecord> {
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(StructuredRecordConverter.class);

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final TypeReference<Map<String, Object>> ROW = new TypeReference<Map<String, Object>>() {
    };

    private final SchemaField[] schema;

    /**
     * @param jobConf stage properties plus {@code output.schema} (Schema JSON)
     */
    public StructuredRecordConverter(Map<String, String> jobConf) {
        this.schema = Schema.parser().parse(jobConf.get("output.schema")).getFields();
    }

    @Override
    public Iterator<StructuredRecord> call(Iterator<byte[]> values) {
        List<StructuredRecord> records = new ArrayList<>();
        while (values.hasNext()) {
            for (String line : new String(values.next(), StandardCharsets.UTF_8).split("\\R")) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    records.add(StructuredRecord.create(schema, MAPPER.readValue(line, ROW)));
                } catch (IOException | IllegalArgumentException e) {
                    LOGGER.warn("dropped a message that is no record: {}", e.getMessage());
                }
            }
        }
        return records.iterator();
    }
}
