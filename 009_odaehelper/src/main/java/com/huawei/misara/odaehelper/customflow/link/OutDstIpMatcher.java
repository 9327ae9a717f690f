/*
 * Counts outbound traffic for custom flows with an empty source and an IP destination, looking up
 * each record's destination address in a trie built from the flows' destination ranges. Every flow
 * in every list that matchAll returns is counted through accumulateOut.
 */
package com.huawei.misara.odaehelper.customflow.link;

import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.matchtree.IPTrieTree;
import com.huawei.misara.odaehelper.model.input.inv.CustomFlow;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;

import java.util.List;

public class OutDstIpMatcher extends Matcher {

    /**
     * Keyed by the original destination text, which getIPTree parses into an address and a mask;
     * this is built after super() sets processorContext.
     */
    private final IPTrieTree<List<CustomFlow>> dstIPTree = getIPTree(customFlow-> CustomFlow.EnumDirection.OUT == customFlow.getDirection() && customFlow.getSrcType() == CustomFlow.EnumFlowType.EMPTY && customFlow.getDstType() == CustomFlow.EnumFlowType.IP
            , customFlow-> customFlow.getOriginalDst());

    public OutDstIpMatcher(ProcessorContext processorContext) {
        super(processorContext);
    }

    @Override
    void process(RawPerf perf) {
        dstIPTree.matchAll(perf.getDstIp())
           .stream()
           .flatMap(List::stream)
           .forEach(customFlow -> accumulateOut(perf, customFlow));

    }
}
