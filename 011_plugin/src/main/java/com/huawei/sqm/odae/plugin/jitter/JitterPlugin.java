/*
 * Spark streaming analytics stage that adds jitter columns, which hold the change in a numeric
 * column since the same id's previous record. initializePlugin must run first. It reads the id,
 * period and time column names, the allowed period tolerance and the column mapping from the stage
 * properties. transform then passes these, with the input and output schemas, to MapFun, which is
 * applied to each partition of the input stream.
 */
package com.huawei.sqm.odae.plugin.jitter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.plugin.stage.EngineType;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.StageType;
import com.huawei.cloudsop.odaehelper.plugin.stage.analytics.ISparkStreamAnalytics;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Port;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataInput;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataOutput;
import com.huawei.sqm.odae.plugin.comm.Utils;

import java.util.Map;

import org.apache.spark.streaming.api.java.JavaDStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(
        name = "JitterPlugin",
        version = "1.0.1",
        engineType = EngineType.SPARK_STREAM,
        stageType = StageType.ANALYTICS
)
public class JitterPlugin implements ISparkStreamAnalytics {

    private static final long serialVersionUID = -2097083638422946712L;
    private static final Logger LOGGER = LoggerFactory.getLogger(JitterPlugin.class);
    private static final TypeReference<Map<String, String>> MAP_TYPE_REFERENCE =
            new TypeReference<Map<String, String>>() {
            };
    private String idCol;
    private String periodCol;
    private String timeCol;
    private long periodDiff;
    private Map<String, String> colsMap;
    @Port(name = "input")
    private IDataInput<JavaDStream<StructuredRecord>> input;

    @Port(name = "output")
    private IDataOutput<JavaDStream<StructuredRecord>> output;

    @Override
    public void initializePlugin(IStageConfiguration iStageConfiguration) {
        LOGGER.warn("initializePlugin");
        this.idCol = (String) iStageConfiguration.getProperties().get("idCol");
        this.periodCol = (String) iStageConfiguration.getProperties().get("periodCol");
        this.timeCol = (String) iStageConfiguration.getProperties().get("timeCol");
        // periodDiff must be a decimal string; a missing or non-numeric value makes Long.parseLong
        // throw, which stops initialization.
        this.periodDiff = Long.parseLong((String) iStageConfiguration.getProperties().get("periodDiff"));
        // colsMap is a JSON object whose keys are source columns and whose values name the output
        // column that receives each key's difference.
        this.colsMap = Utils.fromJson(
                (String) iStageConfiguration.getProperties().get("colsMap"),
                MAP_TYPE_REFERENCE);
    }

    @Override
    public void close() {
        LOGGER.warn("close");
    }

    @Override
    public void transform() {
        MapFun mapFun = new MapFun()
                .setColsMap(colsMap)
                .setIdCol(idCol)
                .setInSchemas(input.getSchema())
                .setOutSchemas(output.getSchema())
                .setPeriodCol(periodCol)
                .setPeriodDiff(periodDiff)
                .setTimeCol(timeCol);
        // mapPartitions lets MapFun see a whole partition at once, so it can group and sort
        // records by id and time before differencing.
        this.output.setData(this.input.getData().mapPartitions(mapFun));
    }
}
