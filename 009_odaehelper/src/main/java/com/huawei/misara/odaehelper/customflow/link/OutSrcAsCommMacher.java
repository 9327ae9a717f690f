/*
 * Attributes outbound traffic records to custom flows whose source is given as an AS number or a
 * community. The source IP is matched to its longest BGP outbound route. That route's AS and each
 * of its communities pick candidate flows from a map built once per instance. Each candidate is
 * then checked against the destination IP's own route before it is accumulated.
 */
package com.huawei.misara.odaehelper.customflow.link;

import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.model.input.inv.CustomFlow;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *  出向src以AS和CommunitSets处理
 */
public class OutSrcAsCommMacher extends Matcher {

    /**
     * Holds only OUT flows with an AS or COMM source, keyed by source type plus original source so
     * process can look them up by route attributes.
     */
    private final Map<String, List<CustomFlow>> srcAsCommMap = getDstAsCommMap(customFlow-> CustomFlow.EnumDirection.OUT == customFlow.getDirection() && (customFlow.getSrcType() == CustomFlow.EnumFlowType.COMM || customFlow.getSrcType() == CustomFlow.EnumFlowType.AS)
            , customFlow->customFlow.getSrcType() + customFlow.getOriginalSrc());

    public OutSrcAsCommMacher(ProcessorContext processorContext) {
        super(processorContext);
    }

    @Override
    void process(RawPerf perf) {

        processorContext.getBgpOutTree().longestMatch(perf.getSrcIp()).ifPresent(bgpOut-> {

            srcAsCommMap.getOrDefault(CustomFlow.EnumFlowType.AS.name() + bgpOut.getAsNum(), Collections.emptyList())
                    .forEach(customFlow ->{
                        accumulateByDst(perf, customFlow);
                    });

            // Each community on the source route is looked up separately, so one record can feed
            // flows from several keys.
            for (long comm : bgpOut.getComms()) {
                srcAsCommMap.getOrDefault(CustomFlow.EnumFlowType.COMM.name() + comm,  Collections.emptyList())
                    .forEach(customFlow -> {
                        accumulateByDst(perf, customFlow);
                    });
            }
        });
    }

    /**
     * Accumulates only when the destination's longest-match route carries the flow's destination
     * AS or community, so other destination types add nothing. The original destination must parse
     * as a long, or parseLong throws.
     */
    private void accumulateByDst(RawPerf perf, CustomFlow customFlow) {
        // Skips the destination lookup whenever hasSrcDstIPOrEmpty holds for this record and flow.
        if (hasSrcDstIPOrEmpty(perf, customFlow)) {
            return;
        }

        processorContext.getBgpOutTree().longestMatch(perf.getDstIp()).ifPresent(bgpOut -> {
            if (customFlow.getDstType() == CustomFlow.EnumFlowType.AS
                && bgpOut.getAsNum() == Long.parseLong(customFlow.getOriginalDst())) {
                accumulateOut(perf, customFlow);
            }

            if (customFlow.getDstType() == CustomFlow.EnumFlowType.COMM
                && bgpOut.getComms().contains(Long.parseLong(customFlow.getOriginalDst()))) {
                accumulateOut(perf, customFlow);
            }
        });
    }
}
