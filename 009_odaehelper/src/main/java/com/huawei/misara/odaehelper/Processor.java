package com.huawei.misara.odaehelper;

import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;

public abstract class Processor {
    protected ProcessorContext processorContext;

    public Processor(ProcessorContext processorContext) {
        this.processorContext = processorContext;
    }

    public abstract void process(RawPerf rawPerf);

    public abstract void save();
}
