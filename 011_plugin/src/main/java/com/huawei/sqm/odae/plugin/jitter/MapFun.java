/*
 * Computes, for each partition, the change in each mapped column from the previous value. call
 * groups records by id, sorts each group by time and passes them in that order to calc. calc reads
 * and updates the shared IndicatorCache entry for the record's id and period, so each difference
 * is taken against the latest earlier value. The output keeps every input field plus whichever
 * jitter columns could be computed.
 */
package com.huawei.sqm.odae.plugin.jitter;

import com.google.common.collect.Maps;
import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.spark.api.java.function.FlatMapFunction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapFun implements FlatMapFunction<Iterator<StructuredRecord>, StructuredRecord> {
    private static final long serialVersionUID = -7759434224056877990L;
    private static final Logger LOGGER = LoggerFactory.getLogger(MapFun.class);
    private static final int INITIAL_CAPACITY = 100000;

    private String idCol;
    private String periodCol;
    private String timeCol;
    private long periodDiff;
    private Map<String, String> colsMap;
    private SchemaField[] outSchemas;
    private SchemaField[] inSchemas;


    /**
     * Schema arrays are copied, so later writes to the caller's array do not alter this function.
     */
    public MapFun setOutSchemas(SchemaField[] outSchemas) {
        this.outSchemas = outSchemas.clone();
        return this;
    }

    public MapFun setInSchemas(SchemaField[] inSchemas) {
        this.inSchemas = inSchemas.clone();
        return this;
    }

    private StructuredRecord calc(StructuredRecord record) {
        String id = record.get(idCol).toString();
        long period = Long.parseLong(record.get(periodCol).toString());
        Map<String, Double> indicators = IndicatorCache.INSTANCE.get(
                id,
                period,
                periodDiff,
                (long) record.get(timeCol));
        Map<String, Object> rst = Maps.newHashMapWithExpectedSize(outSchemas.length);
        for (SchemaField schema : inSchemas) {
            rst.put(schema.getName(), record.get(schema.getName()));
        }
        for (Map.Entry<String, String> cols : colsMap.entrySet()) {
            // Mapped source columns must hold Double values; the direct cast fails on any other
            // type, including null.
            double value = (double) record.get(cols.getKey());
            Double oldValue = indicators.put(cols.getKey(), value);
            // A null previous value means this is the first record for this id and period, or the
            // cache was just reset. The jitter column is then left unset for this record, while
            // its value is still stored for the next one.
            if (oldValue == null) {
                LOGGER.warn("can not calc jitter,id:{},period:{},column:{},jitterColumn:{},value:{}",
                        id,
                        period,
                        cols.getKey(),
                        cols.getValue(),
                        value);
                continue;
            }
            // For example, cpu 10 followed by 13 writes 3 to the mapped jitter column; a drop
            // gives a negative value.
            rst.put(cols.getValue(), value - oldValue);
        }
        return StructuredRecord.create(outSchemas, rst);
    }

    @Override
    public Iterator<StructuredRecord> call(Iterator<StructuredRecord> iterator) {
        Map<String, List<StructuredRecord>> groupbyId = new HashMap<>(INITIAL_CAPACITY);
        while (iterator.hasNext()) {
            StructuredRecord record = iterator.next();
            groupbyId.computeIfAbsent(record.get(idCol).toString(), k -> new ArrayList<>()).add(record);
        }
        List<StructuredRecord> rst = new ArrayList<>(INITIAL_CAPACITY);
        for (Iterator<Map.Entry<String, List<StructuredRecord>>> it = groupbyId.entrySet().iterator();
             it.hasNext(); ) {
            List<StructuredRecord> records = it.next().getValue();
            // Sorting ascending by time ensures the cache holds the earlier value when a later
            // record is processed. Records with equal time keep their arrival order, since
            // List.sort is stable.
            records.sort(Comparator.comparingLong(this::getTime));
            // The entry is dropped from the map as soon as its list is taken. Results come out
            // grouped by id rather than in input order.
            it.remove();
            records.forEach((item) -> rst.add(calc(item)));
        }
        return rst.iterator();
    }

    private long getTime(StructuredRecord record) {
        return (long) record.get(timeCol);
    }

    public MapFun setIdCol(String idCol) {
        this.idCol = idCol;
        return this;
    }

    public MapFun setPeriodCol(String periodCol) {
        this.periodCol = periodCol;
        return this;
    }

    public MapFun setTimeCol(String timeCol) {
        this.timeCol = timeCol;
        return this;
    }

    public MapFun setPeriodDiff(long periodDiff) {
        this.periodDiff = periodDiff;
        return this;
    }

    public MapFun setColsMap(Map<String, String> colsMap) {
        this.colsMap = colsMap;
        return this;
    }
}
