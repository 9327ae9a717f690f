/*
 * Feeds each raw performance record to every matcher built by the context's matcher supplier. On
 * save, it gathers the accumulated results of all matchers into one list and writes that list to
 * the custom-flow topic through KafkaSaver. process may run any number of times before save.
 * Saving reads the totals but does not clear them.
 */
package com.huawei.misara.odaehelper.customflow.link;

import com.huawei.sqm.odae.plugin.kafka.producer.KafkaSaver;
import com.huawei.misara.odaehelper.Processor;
import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;
import com.huawei.misara.odaehelper.model.output.CustomFlowLinkRst;

import java.util.List;
import java.util.stream.Collectors;

public class CustomFlowProcessor extends Processor {
    private List<Matcher> matchers;

    public CustomFlowProcessor(ProcessorContext processorContext) throws Exception {
        super(processorContext);

        // Any exception thrown by the supplier's call propagates out of this constructor.
        matchers = processorContext.getCustomFlowMatcherSupplier().call(processorContext);
    }

    @Override
    public void process(RawPerf perf) {
        matchers.forEach(e->e.process(perf));
    }

    @Override
    public void save() {
        List<CustomFlowLinkRst> rstList = matchers
                .stream()
                .map(e->e.getRst())
                .flatMap(List::stream)
                .collect(Collectors.toList());

        KafkaSaver.save(processorContext.getKafkaConfig(), processorContext.getCustomflowTopic(), rstList, this::getKey);
    }
    /**
     * Gives the message key for each saved result, built from device IP, flow id and peer IP; the
     * cast requires every saved object to be a CustomFlowLinkRst.
     */
    private String getKey(Object object) {
        CustomFlowLinkRst o = (CustomFlowLinkRst)object;
        return o.getDevIp() + "," + "," + o.getFlowId() + "," + o.getPeerIp();
    }
}
