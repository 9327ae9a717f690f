/*
 * Base for matchers that turn raw performance records into per-flow traffic totals. Subclasses
 * build their lookup structures in field initializers with getDstAsCommMap or getIPTree. In
 * process they call accumulateOut or accumulateIn, which add the record's traffic into rstMap.
 * getRst then returns each total written into its result object. The two static suppliers fix
 * which matchers handle outbound and inbound data.
 */
package com.huawei.misara.odaehelper.customflow.link;

import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.matchtree.IPTrieTree;
import com.huawei.misara.odaehelper.model.input.inv.CustomFlow;
import com.huawei.misara.odaehelper.model.input.inv.Peer;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;
import com.huawei.misara.odaehelper.model.output.CustomFlowLinkRst;
import com.huawei.misara.odaehelper.util.IpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public abstract class Matcher {

    protected ProcessorContext processorContext;
    /**
     * Holds totals per result key: records whose built results are equal add their traffic
     * together under one entry.
     */
    private Map<CustomFlowLinkRst, Long> rstMap = new HashMap<>(250000);

    public Matcher(ProcessorContext processorContext) {
        this.processorContext = processorContext;
    }

    abstract void process(RawPerf perf);


    public static List<Matcher> outMatcherSupplier(ProcessorContext processorContext)  {
        return Arrays.asList(
                new OutSrcIpMacher(processorContext),
                new OutSrcAsCommMacher(processorContext),
                new OutDstIpMatcher(processorContext),
                new OutDstAsCommMacher(processorContext)
        );
    }

    public static List<Matcher> inMatcherSupplier(ProcessorContext processorContext)  {
        return Arrays.asList(
                new InDstMacher(processorContext)
        );
    }

    /**
     * Copies each summed traffic into its key object through setPkts and returns the keys; the map
     * is not cleared, so later calls return running totals.
     */
    List<CustomFlowLinkRst> getRst() {
        return rstMap.entrySet().stream()
                .map(e->e.getKey().setPkts(e.getValue()))
                .collect(Collectors.toList());
    }


    /**
     * Groups the flows that pass predicateFun by keyFun, so flows giving the same key share one
     * list; keys no flow produces are absent, and lookups fall back to the caller's default.
     */
    protected Map<String, List<CustomFlow>> getDstAsCommMap(Predicate<CustomFlow> predicateFun
            , Function<CustomFlow, String> keyFun) {
        return processorContext.getCustomFlows().stream()
                .filter(predicateFun)
                .collect(Collectors.groupingBy(keyFun));
    }

    protected IPTrieTree<List<CustomFlow>> getIPTree(Predicate<CustomFlow> predicateFun
            , Function<CustomFlow, String> keyFun) {
        Map<String, List<CustomFlow>> ipMap = processorContext.getCustomFlows().stream()
                .filter(predicateFun)
                .collect(Collectors.groupingBy(keyFun));

        // Each grouped key is parsed by CustomFlow.getIPAddr into an address and a mask, so keyFun
        // must produce text that getIPAddr accepts.
        IPTrieTree<List<CustomFlow>> ipTree = new IPTrieTree<>();
        ipMap.entrySet().forEach(e-> {
            CustomFlow.IPAddr ipddr = CustomFlow.getIPAddr(e.getKey());
            ipTree.insert(ipddr.getIp(), ipddr.getMask(), e.getValue(), null);
        });
        return ipTree;
    }

    /**
     * Returns true when the flow's destination is EMPTY or IP. EMPTY always counts the record; IP
     * counts it only when the destination IP falls in the range. False means the caller must check
     * AS or COMM destinations itself.
     */
    protected boolean hasSrcDstIPOrEmpty(RawPerf perf, CustomFlow customFlow) {

        if(hasSrcNoDst(perf, customFlow)) {
            return true;
        }

        if(hasSrcDstIP(perf, customFlow)) {
            return true;
        }

        return false;

    }

    private boolean hasSrcDstIP(RawPerf perf, CustomFlow customFlow) {
        // An IP destination returns true even when the address lies outside the range, so callers
        // stop here instead of trying route checks.
        if(customFlow.getDstType() == CustomFlow.EnumFlowType.IP) {
            CustomFlow.IPAddr ipAddr = CustomFlow.getIPAddr(customFlow.getOriginalDst());
            if(IpUtil.netMatch(ipAddr.getIp(), perf.getDstIp(), ipAddr.getMask())) {
                this.accumulateOut(perf, customFlow);
            }
            return true;
        }
        return false;
    }

    private boolean hasSrcNoDst(RawPerf perf, CustomFlow customFlow) {
        if (customFlow.getDstType() == CustomFlow.EnumFlowType.EMPTY) {
            this.accumulateOut(perf, customFlow);
            return true;
        }
        return false;
    }

    protected void accumulateOut(RawPerf perf, CustomFlow customFlow) {
        CustomFlowLinkRst rst = new CustomFlowLinkRst().setFlowId(customFlow.getId())
                .setTimeId(processorContext.getTimeId())
                .setDevIp(perf.getDevIp())
                .setMibIndex(perf.getMibIndex());

        // Example: two records of 100 and 50 with the same flow, time, device and index leave 150
        // under one key.
        rstMap.merge(rst, perf.getTraffic(), (oldValue, newValue)-> oldValue + newValue);
    }

    protected void accumulateIn(RawPerf perf, CustomFlow customFlow, Peer peer) {
        CustomFlowLinkRst rst = new CustomFlowLinkRst().setFlowId(customFlow.getId())
                .setTimeId(processorContext.getTimeId())
                .setDevIp(perf.getDevIp())
                .setMibIndex(perf.getMibIndex())
                .setPeerIp(peer.getPeerIp());

        // Works the same as accumulateOut, but the peer IP is part of the key, so traffic through
        // different peers is counted apart.
        rstMap.merge(rst, perf.getTraffic(), (oldValue, newValue)-> oldValue + newValue);
    }
}
