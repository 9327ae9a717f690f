/*
 * Counts outbound traffic for custom flows whose source is an IP range containing the record's
 * source address. For each such flow, hasSrcDstIPOrEmpty settles empty and IP destinations.
 * Otherwise the record's destination IP is matched to the longest prefix in the BGP outbound tree.
 * The flow is counted when the route's AS number or one of its communities equals the flow's
 * destination.
 */
package com.huawei.misara.odaehelper.customflow.link;

import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.matchtree.IPTrieTree;
import com.huawei.misara.odaehelper.model.input.inv.CustomFlow;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;

import java.util.List;

/**
 *  出向源IP处理
 */
public class OutSrcIpMacher extends Matcher {

    private final IPTrieTree<List<CustomFlow>> srcIPTree = getIPTree(customFlow-> CustomFlow.EnumDirection.OUT == customFlow.getDirection() && customFlow.getSrcType() == CustomFlow.EnumFlowType.IP
            , customFlow-> customFlow.getOriginalSrc());

    public OutSrcIpMacher(ProcessorContext processorContext) {
        super(processorContext);
    }

    @Override
    public void process(RawPerf perf) {
        srcIPTree.matchAll(perf.getSrcIp())
            .stream()
            .flatMap(List::stream)
            .forEach(customFlow -> {
                // True means the destination was EMPTY or IP and has been settled, whether or not
                // it counted.
                if(hasSrcDstIPOrEmpty(perf, customFlow)) {
                    return;
                }

                // Destination AS or COMM text is parsed with Long.parseLong on each check, which
                // throws NumberFormatException for non-numeric text; e.g. destination AS 65001
                // counts when the route's AS number is 65001.
                processorContext.getBgpOutTree().longestMatch(perf.getDstIp()).ifPresent(bgpOut-> {
                    //as
                    if (customFlow.getDstType() == CustomFlow.EnumFlowType.AS && bgpOut.getAsNum() == Long.parseLong(customFlow.getOriginalDst())) {
                        accumulateOut(perf, customFlow);
                    }

                    //comm
                    if (customFlow.getDstType() ==  CustomFlow.EnumFlowType.COMM) {
                        // The flow is counted once when the route's communities contain the parsed
                        // value.
                        if (bgpOut.getComms().contains(Long.parseLong(customFlow.getOriginalDst()))) {
                            accumulateOut(perf, customFlow);
                        }
                    }
                });
            });

    }
}
