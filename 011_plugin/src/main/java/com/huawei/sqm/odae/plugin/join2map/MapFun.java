/*
 * Joins one partition of perf records with inventory rows loaded from CSV files in an HDFS dataset
 * folder. call drives a fixed sequence. fill groups the perf records by id, iniInvIdColIndex finds
 * the id column in the inventory schema, readInv loads only the rows whose id was seen, and join
 * merges each perf record with its inventory row into an output-schema record. All configuration
 * arrives through the chained setters, which the driver calls before Spark serializes the
 * instance.
 */
package com.huawei.sqm.odae.plugin.join2map;

import com.google.common.collect.Maps;
import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.sqm.odae.plugin.hdfs.HdfsParam;
import com.huawei.sqm.odae.plugin.hdfs.HdfsReader;
import com.huawei.sqm.odae.plugin.hdfs.ReadCSVFun;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.spark.api.java.function.FlatMapFunction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapFun implements FlatMapFunction<Iterator<StructuredRecord>, StructuredRecord> {

    private static final long serialVersionUID = -135657968498887559L;

    private static final Logger LOGGER = LoggerFactory.getLogger(MapFun.class);

    /**
     * Presizes the per-partition id set and group map so that large partitions avoid repeated
     * rehashing.
     */
    private static final int INITIAL_CAPACITY = 100_000;

    private SchemaField[] outSchemas;

    private SchemaField[] invSchemas;

    private SchemaField[] perfSchemas;

    private boolean cacheInv;

    private String invDataset;

    private Map<String, String> hadoopConf;

    private String perfIdCol;

    private String invIdCol;

    private int invPartitionNumber;

    private int invIdColIndex;

    public MapFun setOutSchemas(SchemaField[] outSchemas) {
        // Array clone is shallow: the array itself is copied, but the SchemaField objects are
        // still shared with the caller.
        this.outSchemas = outSchemas.clone();
        return this;
    }

    public MapFun setInvSchemas(SchemaField[] invSchemas) {
        this.invSchemas = invSchemas.clone();
        return this;
    }

    public MapFun setPerfSchemas(SchemaField[] perfSchemas) {
        this.perfSchemas = perfSchemas.clone();
        return this;
    }

    @Override
    public Iterator<StructuredRecord> call(Iterator<StructuredRecord> iterator) throws Exception {
        Set<String> ids = new HashSet<>(INITIAL_CAPACITY);
        Map<String, List<StructuredRecord>> perfs = new HashMap<>(INITIAL_CAPACITY);
        fill(iterator, ids, perfs);
        // Must run before readInv, because parse uses invIdColIndex to pick the id out of each CSV
        // row.
        iniInvIdColIndex();
        Map<String, StructuredRecord> invs = readInv(ids);
        List<StructuredRecord> rst = join(perfs, invs);
        return rst.iterator();
    }

    /**
     * If no inventory field matches invIdCol, the index keeps its earlier value, which is 0 on a
     * fresh instance, so the first column is then used as the id.
     */
    private void iniInvIdColIndex() {
        for (int i = 0; i < invSchemas.length; i++) {
            SchemaField schema = invSchemas[i];
            if (StringUtils.equals(invIdCol, schema.getName())) {
                invIdColIndex = i;
                break;
            }
        }
    }

    private List<StructuredRecord> join(Map<String, List<StructuredRecord>> perfs, Map<String, StructuredRecord> invs) {
        // The capacity is the number of distinct ids, not the number of records, so the list may
        // still grow when ids repeat.
        List<StructuredRecord> rst = new ArrayList<>(perfs.size());
        Iterator<Map.Entry<String, List<StructuredRecord>>> perfIt = perfs.entrySet().iterator();
        while (perfIt.hasNext()) {
            Map.Entry<String, List<StructuredRecord>> perfEntry = perfIt.next();
            // Removing each group once it is handled lets its records be reclaimed while the rest
            // of the join runs.
            perfIt.remove();
            StructuredRecord inv = invs.get(perfEntry.getKey());
            // Perf records whose id has no inventory row are dropped from the output, with one
            // warning per id.
            if (inv == null) {
                LOGGER.warn("can not find inv,id:{}", perfEntry.getKey());
                continue;
            }
            for (StructuredRecord perf : perfEntry.getValue()) {
                Map<String, Object> row = Maps.newHashMapWithExpectedSize(outSchemas.length);
                // Perf fields go in first and inventory fields second, so a name present in both
                // schemas takes the inventory value.
                for (SchemaField schema : perfSchemas) {
                    row.put(schema.getName(), perf.get(schema.getName()));
                }
                for (SchemaField schema : invSchemas) {
                    row.put(schema.getName(), inv.get(schema.getName()));
                }
                rst.add(StructuredRecord.create(outSchemas, row));
            }
        }
        return rst;
    }

    private void fill(Iterator<StructuredRecord> iterator,
                      Set<String> ids,
                      Map<String, List<StructuredRecord>> perfs) {
        while (iterator.hasNext()) {
            StructuredRecord record = iterator.next();
            // The perf id column must hold String values, and the cast fails on any other type.
            String id = (String) record.get(perfIdCol);
            ids.add(id);
            perfs.computeIfAbsent(id, key -> new ArrayList<>()).add(record);
        }
    }

    private Map<String, StructuredRecord> readInv(Set<String> ids) throws IOException {
        HdfsParam<Map<String, StructuredRecord>> hdfsParam = HdfsParam.<Map<String, StructuredRecord>> builder()
                .folder(String.format(Locale.ENGLISH, "/srv/bigdata/datasets/_DEFAULT/%s/default", invDataset))
                .fileName(".*.csv")
                .hadoopConf(hadoopConf)
                .partitionNumber(invPartitionNumber)
                .readStreamFun(inputStream -> ReadCSVFun.read(inputStream,
                        () -> new ConcurrentHashMap<>(ids.size()),
                        (map, cols) -> parse(ids, map, cols)))
                .build();
        // With cacheInv set, the id set goes to readOnDemand. Otherwise readFromGivenInv is used,
        // and an absent result becomes an empty map, in which case join drops every perf record
        // with a warning.
        return cacheInv ? HdfsReader.INSTANCE.readOnDemand(hdfsParam, ids) :
                HdfsReader.INSTANCE.readFromGivenInv(hdfsParam, false).orElse(new ConcurrentHashMap<>(ids.size()));
    }

    private void parse(Set<String> ids, ConcurrentHashMap<String, StructuredRecord> map, String[] cols) {
        // A column count mismatch is only logged, and the row is still used.
        if (cols.length != invSchemas.length) {
            LOGGER.warn("cols not match schemas");
        }
        if (!ids.contains(cols[invIdColIndex])) {
            return;
        }
        // A later CSV row with the same id replaces the earlier one, so the last row read wins.
        map.put(cols[invIdColIndex], StructuredRecord.create(invSchemas, cols));
    }

    public MapFun setCacheInv(boolean cacheInv) {
        this.cacheInv = cacheInv;
        return this;
    }

    public MapFun setInvDataset(String invDataset) {
        this.invDataset = invDataset;
        return this;
    }

    public MapFun setHadoopConf(Map<String, String> hadoopConf) {
        this.hadoopConf = hadoopConf;
        return this;
    }

    public MapFun setPerfIdCol(String perfIdCol) {
        this.perfIdCol = perfIdCol;
        return this;
    }

    public MapFun setInvIdCol(String invIdCol) {
        this.invIdCol = invIdCol;
        return this;
    }

    public MapFun setInvPartitionNumber(int invPartitionNumber) {
        this.invPartitionNumber = invPartitionNumber;
        return this;
    }

}
