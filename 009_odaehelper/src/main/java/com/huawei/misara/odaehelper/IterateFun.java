package com.huawei.misara.odaehelper;

import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;

import java.util.Iterator;
import java.util.List;

import lombok.Data;

import org.apache.spark.TaskContext;
import org.apache.spark.api.java.function.Function;
import org.apache.spark.api.java.function.VoidFunction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class IterateFun implements VoidFunction<Iterator<StructuredRecord>> {
    private static final long serialVersionUID = 8117109437684230884L;
    private static final Logger LOGGER = LoggerFactory.getLogger(IterateFun.class);

    private ProcessorContext.ConstructParam contextParam;
    private Function<ProcessorContext, List<Processor>> processorsSupplier;
    private Function<ProcessorContext.ConstructParam, ProcessorContext> processorContextSupplier;

    @Override
    public void call(Iterator<StructuredRecord> iterator) throws Exception {
        long beginTime = System.currentTimeMillis();
        ProcessorContext processorContext = processorContextSupplier.call(contextParam);
        List<Processor> processorList = processorsSupplier.call(processorContext);

        int dataSize = 0;
        while (iterator.hasNext()) {
            dataSize++;
            RawPerf rawPerf = RawPerf.convertRaw(iterator.next(), processorContext.getIpifCache());
            // 去除存在ipv6的脏数据
            if (rawPerf.getSrcIp() == null || rawPerf.getDstIp() == null ||
                    rawPerf.getSrcIp().contains(":") || rawPerf.getDstIp().contains(":")) {
                LOGGER.error("rawperf srcIp or dstIp is null or ipv6");
                continue;
            }
            processorList.forEach(processor -> processor.process(rawPerf));
        }
        for (Processor processor : processorList) {
            processor.save();
        }
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("partitionId:{}, datasize:{},cost:{}", TaskContext.get().partitionId(), dataSize, System.currentTimeMillis() - beginTime);
        }
    }
}
