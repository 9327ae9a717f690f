/*
 * Spark Streaming analytics stage that runs each partition of the incoming record stream through
 * an AggFun built from the output port's schema, and publishes the resulting stream on the output
 * port. The framework injects both annotated ports. initializePlugin and close only log, so
 * transform does all the work and needs both ports filled before it is called.
 */
package com.huawei.misara.odaehelper.plugin;

import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.plugin.stage.EngineType;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.StageType;
import com.huawei.cloudsop.odaehelper.plugin.stage.analytics.ISparkStreamAnalytics;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Port;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataInput;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataOutput;
import com.huawei.misara.odaehelper.customflow.ne.AggFun;

import org.apache.spark.streaming.api.java.JavaDStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户自定义网元聚合
 */
@Plugin(
        name = "CustomFlowNeAggPlugin",
        version = "1.0.1",
        engineType = EngineType.SPARK_STREAM,
        stageType = StageType.ANALYTICS)
public class CustomFlowNeAggPlugin implements ISparkStreamAnalytics {
    private static final long serialVersionUID = -863132400802453378L;

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomFlowNeAggPlugin.class);

    @Port(name = "input")
    private IDataInput<JavaDStream<StructuredRecord>> input;

    @Port(name = "output")
    private IDataOutput<JavaDStream<StructuredRecord>> output;

    @Override
    public void initializePlugin(IStageConfiguration stageConfiguration) {
        LOGGER.warn("CustomFlowNeAggPlugin initializePlugin");
    }

    @Override
    public void transform() {
        // mapPartitions gives AggFun the iterator of one whole partition per call, so AggFun only
        // ever sees records from that one partition of the batch, and it receives the output
        // schema to build the records it emits.
        output.setData(input.getData().mapPartitions(new AggFun(output.getSchema())));
    }

    @Override
    public void close() {
        LOGGER.warn("CustomFlowNeAggPlugin close");
    }
}
