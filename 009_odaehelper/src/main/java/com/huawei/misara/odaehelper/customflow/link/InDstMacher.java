/*
 * Counts inbound traffic for custom flows with an empty source, matching each record's destination
 * IP against the BGP routes learned from the record's peer. The record's device and interface
 * index select a peer, and that peer selects a BGP inbound tree. The longest prefix match in that
 * tree gives one route. The route's prefix, AS number and each community are then looked up in
 * dstMap, and every hit is accumulated together with the peer IP. If any step finds nothing, the
 * record adds no traffic.
 */
package com.huawei.misara.odaehelper.customflow.link;

import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.model.input.inv.CustomFlow;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *  入向dst
 */
public class InDstMacher extends Matcher {

    /**
     * This is built during construction, after super() has set processorContext. Keys are the
     * destination type followed by the original destination text, e.g. AS with 65001 gives
     * AS65001, which is the form the lookups below build with name().
     */
    private final Map<String, List<CustomFlow>> dstMap = getDstAsCommMap(
            customFlow -> CustomFlow.EnumDirection.IN == customFlow.getDirection() && customFlow.getSrcType() == CustomFlow.EnumFlowType.EMPTY
            , customFlow -> customFlow.getDstType() + customFlow.getOriginalDst());

    public InDstMacher(ProcessorContext processorContext) {
        super(processorContext);
    }

    @Override
    void process(RawPerf perf) {
        processorContext.getPeer(perf.getDevIp(), perf.getMibIndex())
                .ifPresent(peer -> processorContext.getBgpInTree(perf.getDevIp(), peer.getPeerIp())
                .ifPresent(tree -> tree.longestMatch(perf.getDstIp()).ifPresent(
                        bgpIn -> {
                            // IP flows are found here only when their original text equals the
                            // route's prefix, a slash and its mask exactly.
                            dstMap.getOrDefault(CustomFlow.EnumFlowType.IP.name() + bgpIn.getPrefixIP() + "/" + bgpIn.getMask(), Collections.emptyList())
                                    .forEach(customFlow -> this.accumulateIn(perf, customFlow, peer));
                            dstMap.getOrDefault(CustomFlow.EnumFlowType.AS.name() + bgpIn.getAsNum(), Collections.emptyList())
                                    .forEach(customFlow -> {
                                        this.accumulateIn(perf, customFlow, peer);
                                    });

                            for (long comm : bgpIn.getComms()) {
                                dstMap.getOrDefault(CustomFlow.EnumFlowType.COMM.name() + comm,  Collections.emptyList())
                                        .forEach(customFlow -> this.accumulateIn(perf, customFlow, peer));
                            }
                        }
                ))
        );

    }


}
