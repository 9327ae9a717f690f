/*
 * Counts outbound traffic for custom flows with an empty source and an AS or COMM destination.
 * Each record's destination IP is matched to the longest prefix in the context's BGP outbound
 * tree. The route's AS number and each of its communities then select flows from dstAsCommMap, and
 * each selected flow is counted through accumulateOut. Records with no matching route add nothing.
 */
package com.huawei.misara.odaehelper.customflow.link;

import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.model.input.inv.CustomFlow;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *  出向dst以AS和CommunitSets处理, src是空且dst是AS/COMM
 */
public class OutDstAsCommMacher extends Matcher {

    /**
     * This is filled after super() sets processorContext; keys are type plus original destination,
     * e.g. COMM with 100 gives COMM100.
     */
    private final Map<String, List<CustomFlow>> dstAsCommMap = getDstAsCommMap(
            customFlow -> CustomFlow.EnumDirection.OUT == customFlow.getDirection() && customFlow.getSrcType() == CustomFlow.EnumFlowType.EMPTY
                    && (customFlow.getDstType() == CustomFlow.EnumFlowType.COMM || customFlow.getDstType() == CustomFlow.EnumFlowType.AS)
            , customFlow -> customFlow.getDstType() + customFlow.getOriginalDst());

    public OutDstAsCommMacher(ProcessorContext processorContext) {
        super(processorContext);
    }

    @Override
    void process(RawPerf perf) {

        processorContext.getBgpOutTree().longestMatch(perf.getDstIp()).ifPresent(bgpOut-> {

            dstAsCommMap.getOrDefault(CustomFlow.EnumFlowType.AS.name() + bgpOut.getAsNum(), Collections.emptyList())
                .forEach(customFlow -> {
                    accumulateOut(perf, customFlow);
                });

            // A route without communities skips this loop, leaving only the AS lookup.
            for (long comm : bgpOut.getComms()) {
                dstAsCommMap.getOrDefault(CustomFlow.EnumFlowType.COMM.name() + comm,  Collections.emptyList())
                    .forEach(customFlow -> this.accumulateOut(perf, customFlow));
            }
        });
    }

}
