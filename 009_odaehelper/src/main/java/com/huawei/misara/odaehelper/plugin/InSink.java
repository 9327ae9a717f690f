/*
 * Spark Streaming sink that drops records lacking a flow_bytes_rate field and, for each
 * micro-batch, passes every partition to one IterateFun that carries the suppliers for a
 * ProcessorContext and its processor list. save builds that IterateFun once on the driver from the
 * driver's Hadoop and Kafka settings plus calcPeriodMs, so initializePlugin must run first.
 * Partition counts for six HDFS inventory datasets are loaded into its context parameters at
 * startup and again on the batch that falls at the start of each calculation period.
 */
package com.huawei.misara.odaehelper.plugin;

import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.cloudsop.odaehelper.plugin.stage.EngineType;
import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;
import com.huawei.cloudsop.odaehelper.plugin.stage.StageType;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Plugin;
import com.huawei.cloudsop.odaehelper.plugin.stage.annotation.Port;
import com.huawei.cloudsop.odaehelper.plugin.stage.definition.IDataInput;
import com.huawei.cloudsop.odaehelper.plugin.stage.sink.ISparkStreamSink;
import com.huawei.sqm.odae.plugin.comm.DriverConf;
import com.huawei.sqm.odae.plugin.hdfs.HdfsUtils;
import com.huawei.misara.odaehelper.IterateFun;
import com.huawei.misara.odaehelper.Processor;
import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.customflow.link.CustomFlowProcessor;
import com.huawei.misara.odaehelper.iftopn.AIJobProcessor;
import com.huawei.misara.odaehelper.iftopn.IFTopnProcessor;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.fs.FileSystem;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.api.java.function.Function;
import org.apache.spark.api.java.function.VoidFunction;
import org.apache.spark.streaming.api.java.JavaDStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(name = "InSink",
        version = "1.0.1",
        engineType = EngineType.SPARK_STREAM,
        stageType = StageType.SINK)
public class InSink implements ISparkStreamSink {
    private static final long serialVersionUID = -7806971751671263234L;

    private static final Logger LOGGER = LoggerFactory.getLogger(InSink.class);

    private static final String DEFAULT_CALC_PERIOD = "60000";

    private long calcPeriodMs;

    @Port(name = "perf")
    private IDataInput<JavaDStream<StructuredRecord>> perf;

    @Override
    public void initializePlugin(IStageConfiguration stageConfiguration) {
        LOGGER.warn("InSink initializePlugin");
        // A missing property falls back to 60000 ms. A non-numeric value makes parseLong throw,
        // and zero later makes the modulo in save throw ArithmeticException.
        calcPeriodMs = Long.parseLong((String) stageConfiguration.getProperties().getOrDefault("calcPeriodMs", DEFAULT_CALC_PERIOD));
    }

    @Override
    public void save() {
        DriverConf conf = new DriverConf(JavaSparkContext.fromSparkContext(perf.getData().context().sparkContext()));

        Map<String, String> hadoopConf = conf.getHadoopConf();

        //将构造环境所需要的参数传入
        ProcessorContext.ConstructParam constructParam = new ProcessorContext.ConstructParam()
                .setHadoopConf(hadoopConf)
                .setKafkaConf(conf.getKafkaConf())
                .setCalcPeriodMs(calcPeriodMs);

        IterateFun iterateFun = new IterateFun();
        iterateFun.setContextParam(constructParam);
        // Suppliers are stored instead of built objects, so the context and processors are created
        // wherever IterateFun runs. The intersection cast makes the method reference Serializable
        // so Spark can ship it.
        iterateFun.setProcessorContextSupplier(ProcessorContext::createInContext);
        iterateFun.setProcessorsSupplier((Function<ProcessorContext, List<Processor>> & Serializable)InSink::createInProcessors);

        //初始化分区号
        updatePartitionNumber(hadoopConf, iterateFun);

        long batchIntervalMs = conf.getBatchIntervalMs();
        // Copied to a local so the lambda captures the value rather than reading the field through
        // this.
        long localCalcPeriodMs = calcPeriodMs;
        perf.getData().filter((Function<StructuredRecord,Boolean> & Serializable) perf -> perf.get("flow_bytes_rate") != null)
                .foreachRDD((VoidFunction<JavaRDD<StructuredRecord>> & Serializable) rdd->{
                    // Index of the current batch within the calculation period. With calcPeriodMs
                    // 60000 and batchIntervalMs 10000, a run at 125000 ms gives 5000/10000 = 0, so
                    // counts refresh; at 130000 it gives 10000/10000 = 1, so they do not.
                    int batch = (int)(System.currentTimeMillis()%localCalcPeriodMs/batchIntervalMs);
                    if(batch ==0){
                        // This body runs on the driver before foreachPartition submits the job, so
                        // the refreshed counts travel with the IterateFun serialized for this
                        // batch.
                        updatePartitionNumber(hadoopConf,iterateFun);
                    }
                    rdd.foreachPartition(iterateFun);
                });
    }

    /**
     * Returns three processors when the AI job count manager reports AI jobs enabled, otherwise
     * two, with IFTopnProcessor first and CustomFlowProcessor last.
     */
    private static List<Processor> createInProcessors(ProcessorContext context) throws Exception {
        return context.getAiJobCountMgr().isAIJobEnable() ?
                Arrays.asList(new IFTopnProcessor(context), new AIJobProcessor(context), new CustomFlowProcessor(context)) :
                Arrays.asList(new IFTopnProcessor(context), new CustomFlowProcessor(context));
    }

    /**
     * Stores HdfsUtils' maximum number for each inventory dataset directory. On IOException only
     * an error is logged, so setters already applied in the chain keep their new values and the
     * rest keep their old ones.
     */
    private static void updatePartitionNumber(Map<String, String> hadoopConf, IterateFun iterateFun) {
        try {
            FileSystem fs = FileSystem.get(HdfsUtils.getConf(hadoopConf));

            iterateFun.getContextParam()
                    .setIpifPartitionNumber(HdfsUtils.getMaxNumber("/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_ipif/default", fs))
                    .setBgpInPartitionNumber(HdfsUtils.getMaxNumber("/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_ribout/default", fs))
                    .setTopnWhiteListPartitionNumber(HdfsUtils.getMaxNumber("/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_iftopn_whitelist/default", fs))
                    .setAijobPartitionNumber(HdfsUtils.getMaxNumber("/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_aijob_count/default", fs))
                    .setCustomFlowPartitionNumber(HdfsUtils.getMaxNumber("/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_customflow/default", fs))
                    .setPeerPartitionNumber(HdfsUtils.getMaxNumber("/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_peer/default", fs));
        } catch (IOException e) {
            LOGGER.error("updatePartitionNumber error");
        }
    }

    @Override
    public void close() {
        LOGGER.warn("InSink close");
    }
}
