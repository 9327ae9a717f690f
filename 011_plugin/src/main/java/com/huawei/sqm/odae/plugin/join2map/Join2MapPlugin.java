/*
 * Joins each micro-batch of the perf stream with matching inventory rows read from HDFS and
 * publishes the joined records on the output port. initializePlugin must run first, because it
 * reads the dataset name, both id column names and the cacheInv flag from the stage properties,
 * and transform wires the stream with them. For every batch, the driver-side transform function
 * opens the HDFS file system, gets a partition number for the dataset folder from HdfsUtils and
 * builds a fresh MapFun, which then runs on each partition of that batch.
 */
package com.huawei.sqm.odae.plugin.join2map;

import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.plugin.stage.EngineType;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.StageType;
import com.huawei.cloudsop.odaehelper.plugin.stage.analytics.ISparkStreamAnalytics;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Port;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataInput;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataOutput;
import com.huawei.sqm.odae.plugin.comm.DriverConf;
import com.huawei.sqm.odae.plugin.hdfs.HdfsUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import org.apache.hadoop.fs.FileSystem;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.api.java.function.Function2;
import org.apache.spark.streaming.Time;
import org.apache.spark.streaming.api.java.JavaDStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(name = "Join2MapPlugin", version = "1.0.1", engineType = EngineType.SPARK_STREAM, stageType = StageType.ANALYTICS)
public class Join2MapPlugin implements ISparkStreamAnalytics {

    private static final long serialVersionUID = 3826842668997198030L;

    private static final Logger LOGGER = LoggerFactory.getLogger(Join2MapPlugin.class);

    @Port(name = "perf")
    private IDataInput<JavaDStream<StructuredRecord>> perf;

    @Port(name = "inv")
    private IDataInput<JavaDStream<StructuredRecord>> inv;

    @Port(name = "output")
    private IDataOutput<JavaDStream<StructuredRecord>> output;

    private boolean cacheInv;

    private String invDataset;

    private String perfIdCol;

    private String invIdCol;

    @Override
    public void initializePlugin(IStageConfiguration iStageConfiguration) {
        LOGGER.warn("initializePlugin");
        // A missing property leaves the field null, and nothing here checks for that.
        invDataset = (String) iStageConfiguration.getProperties().get("invDataset");
        perfIdCol = (String) iStageConfiguration.getProperties().get("perfIdCol");
        invIdCol = (String) iStageConfiguration.getProperties().get("invIdCol");
        // Boolean.valueOf turns on caching only for a case-insensitive "true", so any other value
        // or an absent key turns it off.
        cacheInv = Boolean.valueOf((String) iStageConfiguration.getProperties().getOrDefault("cacheInv", "false"));
    }

    @Override
    public void close() {
        LOGGER.warn("close");
    }

    @Override
    public void transform() {

        final SchemaField[] outSchemas = output.getSchema();
        final SchemaField[] invSchemas = inv.getSchema();
        final SchemaField[] perfSchemas = perf.getSchema();
        // Copying the fields into locals lets the lambda below capture only these values, not the
        // plugin instance with its port fields.
        final boolean cacheInvLocal = cacheInv;
        final String invDatasetLocal = invDataset;
        final String perfIdColLocal = perfIdCol;
        final String invIdColLocal = invIdCol;

        // Built on the driver from the perf stream's Spark context; its Hadoop settings are
        // captured as a plain map so each batch can rebuild an HDFS configuration.
        DriverConf conf = new DriverConf(JavaSparkContext.fromSparkContext(perf.getData()
                .context()
                .sparkContext()));
        final Map<String, String> hadoopConf = conf.getHadoopConf();
        output.setData(perf.getData()
                .transform((Function2<JavaRDD<StructuredRecord>, Time, JavaRDD<StructuredRecord>> & Serializable) (rdd, time) -> {
                    FileSystem fs = FileSystem.get(HdfsUtils.getConf(hadoopConf));
                    // A new MapFun is built for each batch on the driver, and the partition number
                    // is looked up in the dataset folder at that moment rather than once at
                    // startup.
                    MapFun mapFun = new MapFun().setInvSchemas(invSchemas)
                            .setPerfSchemas(perfSchemas)
                            .setOutSchemas(outSchemas)
                            .setCacheInv(cacheInvLocal)
                            .setInvPartitionNumber(HdfsUtils.getMaxNumber(String.format(Locale.ENGLISH,
                                    "/srv/bigdata/datasets/_DEFAULT/%s/default",
                                    invDatasetLocal),
                                    fs))
                            .setInvDataset(invDatasetLocal)
                            .setInvIdCol(invIdColLocal)
                            .setPerfIdCol(perfIdColLocal)
                            .setHadoopConf(hadoopConf);
                    // Each partition is joined on its own: MapFun groups only that partition's
                    // perf records and reads inventory for their ids.
                    return rdd.mapPartitions(mapFun);
                }));
    }

}
