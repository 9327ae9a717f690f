/*
 * Builds and holds the per-run state for one traffic direction, outgoing or incoming. The static
 * factories createOutContext and createInContext read a ConstructParam and load lookup data
 * through the loaders of IPIFMgr, BGPOut or BGPIn, Peer, TopnWhiteListMgr, AIJobCountMgr and
 * CustomFlow, passing each the Hadoop configuration and its own partition count. They store that
 * data along with the Kafka topic names and strategy functions for that direction. Callers then
 * read the context through getters, or through getPeer and getBgpInTree, which look up maps keyed
 * by two values joined with a comma. Every setter returns this so the factories can chain them,
 * and equals, hashCode and toString cover every instance field.
 */
package com.huawei.misara.odaehelper;

import com.huawei.misara.odaehelper.customflow.link.Matcher;
import com.huawei.misara.odaehelper.iftopn.IFTopnRouteFiller;
import com.huawei.misara.odaehelper.matchtree.IPTrieTree;
import com.huawei.misara.odaehelper.model.input.inv.AIJobCountMgr;
import com.huawei.misara.odaehelper.model.input.inv.BGPIn;
import com.huawei.misara.odaehelper.model.input.inv.BGPOut;
import com.huawei.misara.odaehelper.model.input.inv.CustomFlow;
import com.huawei.misara.odaehelper.model.input.inv.IPIFMgr;
import com.huawei.misara.odaehelper.model.input.inv.Peer;
import com.huawei.misara.odaehelper.model.input.inv.TopnWhiteListMgr;
import com.huawei.misara.odaehelper.model.output.IFTopn;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

import org.apache.spark.api.java.function.Function;

/**
 * Description: 计算上下文<br>
 */
public class ProcessorContext {
    /**
     * Passed to TopnWhiteListMgr.getInstance by createInContext so the whitelist is loaded for the
     * incoming direction.
     */
    private static final String DIRECTION_IN = "IN";

    /**
     * Passed to TopnWhiteListMgr.getInstance by createOutContext; the two constants are the only
     * direction values this class supplies.
     */
    private static final String DIRECTION_OUT = "OUT";

    /**
     * Hadoop configuration taken unchanged from ConstructParam; the factories hand the same map to
     * every loader call.
     */
    private Map<String, String> hadoopConf;

    /**
     * Kafka settings copied from ConstructParam.getKafkaConf; this class only stores them.
     */
    private Map<String, Object> kafkaConfig;

    /**
     * Interface cache loaded by both factories, so it is set in contexts of either direction.
     */
    private IPIFMgr ipifCache;

    /**
     * Start time of the computed period, read once from ConstructParam.getTimeId when the context
     * is built, so it stays fixed for the life of this context.
     */
    private long timeId;

    /**
     * Outgoing BGP route tree; only createOutContext sets it, so it stays null in a context built
     * by createInContext.
     */
    private IPTrieTree<BGPOut> bgpOutTree;

    /**
     * Strategy applied to an IFTopn with this context; it is IFTopnRouteFiller::fillOutRoute for
     * outgoing and IFTopnRouteFiller::fillInRoute for incoming contexts.
     */
    private BiConsumer<IFTopn, ProcessorContext> ifTopnRouteFiller;

    /**
     * Topic name for IFTopn results; each factory sets a different fixed string per direction.
     */
    private String ifTopnTopic;

    /**
     * Topic name for AI job results, fixed per direction by the factory.
     */
    private String aiJobTopic;

    /**
     * Incoming BGP route trees keyed by "devIp,peerIp", as getBgpInTree builds the key; only
     * createInContext sets this map.
     */
    private Map<String, IPTrieTree<BGPIn>> bgpInTrees;

    /**
     * Peer records keyed by "devIp,mibIndex", as getPeer builds the key; only createInContext sets
     * this map.
     */
    private Map<String, Peer> peers;

    /**
     * Custom flow definitions; both factories load them with the same loader and partition count.
     */
    private List<CustomFlow> customFlows;

    /**
     * Topic name for custom flow results; the two factories differ only in the IN or OUT part of
     * the string.
     */
    private String customflowTopic;

    /**
     * Top-N whitelist loaded for the direction given by DIRECTION_IN or DIRECTION_OUT.
     */
    private TopnWhiteListMgr topnWhiteListCache;

    /**
     * AI job counter manager, obtained the same way in both directions.
     */
    private AIJobCountMgr aiJobCountMgr;

    /**
     * Spark Function that builds the list of Matcher objects from a context; it is
     * Matcher::outMatcherSupplier or Matcher::inMatcherSupplier depending on the factory.
     */
    private Function<ProcessorContext, List<Matcher>> customFlowMatcherSupplier;

    /**
     * 获取对端
     *
     * @param devIp
     *            设备Ip
     * @param mibIndex
     *            索引
     * @return 对端信息
     */
    public Optional<Peer> getPeer(String devIp, long mibIndex) {
        return Optional.of(peers)
                .map(map -> map.get(devIp + "," + mibIndex));
    }

    /**
     * 获取bgpIn路由树
     *
     * @param devIp
     *            设备Ip
     * @param peerIp
     *            对端Ip
     * @return bgp路由树
     */
    public Optional<IPTrieTree<BGPIn>> getBgpInTree(String devIp, String peerIp) {
        return Optional.of(bgpInTrees)
                .map(map -> map.get(devIp + "," + peerIp));
    }

    /**
     * 创建出向计算上下文
     *
     * @param param
     *            入参
     * @return 计算上下文
     */
    public static ProcessorContext createOutContext(ConstructParam param) {
        // Each loader may throw IOException. The catch turns that into an unchecked
        // IllegalStateException, so callers need no checked-exception handling and see one fixed
        // message.
        try {
            // getTimeId reads the clock on each call. Taking it once here gives the context a
            // single period start even if loading the other data crosses a period boundary.
            long timeIdVal = param.getTimeId();
            // Builds the outgoing context with the outgoing route tree, the OUT whitelist,
            // fillOutRoute, the out topics and the out matcher supplier. bgpInTrees and peers are
            // left unset.
            return new ProcessorContext()
                    .setHadoopConf(param.getHadoopConf())
                    .setKafkaConfig(param.getKafkaConf())
                    .setIpifCache(
                            IPIFMgr.getInstance(param.getHadoopConf(),
                                    param.getIpifPartitionNumber()))
                    .setBgpOutTree(
                            BGPOut.getTree(param.getHadoopConf(),
                                    param.getBgpOutPartitionNumber()))
                    .setTopnWhiteListCache(
                            TopnWhiteListMgr.getInstance(param.getHadoopConf(),
                                    param.getTopnWhiteListPartitionNumber(),
                                    DIRECTION_OUT))
                    .setTimeId(timeIdVal)
                    .setIfTopnRouteFiller(IFTopnRouteFiller::fillOutRoute)
                    .setIfTopnTopic("ODAEDATASET._DEFAULT.topic_data_res_iftopn_out._DEFAULT")
                    .setAiJobTopic("ODAEDATASET._DEFAULT.topic_data_res_aijob_out._DEFAULT")
                    .setAiJobCountMgr(
                            AIJobCountMgr.getInstance(param.getHadoopConf(),
                                    param.getAijobPartitionNumber()))
                    .setCustomFlows(
                            CustomFlow.getCustomFlows(param.getHadoopConf(),
                                    param.getCustomFlowPartitionNumber()))
                    .setCustomflowTopic("ODAEDATASET._DEFAULT.topic_data_res_customflow_OUT._DEFAULT")
                    .setCustomFlowMatcherSupplier(
                            Matcher::outMatcherSupplier);
        } catch (IOException e) {
            // Reached when any loader in the chain fails; no partly built context is returned.
            throw new IllegalStateException("createProcessorContext error");
        }
    }

    /**
     * 创建进向计算上下文
     *
     * @param param
     *            入参
     * @return 计算上下文
     */
    public static ProcessorContext createInContext(ConstructParam param) {
        // Same wrapping as the outgoing factory: an IOException from any loader becomes
        // IllegalStateException.
        try {
            // The period start is fixed before the loaders run, for the same reason as in
            // createOutContext.
            long timeIdVal = param.getTimeId();
            // Builds the incoming context with the incoming route trees, peers, the IN whitelist,
            // fillInRoute, the in topics and the in matcher supplier. bgpOutTree is left unset, so
            // getBgpOutTree returns null here.
            return new ProcessorContext()
                    .setHadoopConf(param.getHadoopConf())
                    .setKafkaConfig(param.getKafkaConf())
                    .setIpifCache(
                            IPIFMgr.getInstance(param.getHadoopConf(),
                                    param.getIpifPartitionNumber()))
                    .setBgpInTrees(
                            BGPIn.getTrees(param.getHadoopConf(),
                                    param.getBgpInPartitionNumber()))
                    .setPeers(
                            Peer.getPeers(param.getHadoopConf(),
                                    param.getPeerPartitionNumber()))
                    .setTopnWhiteListCache(
                            TopnWhiteListMgr.getInstance(param.getHadoopConf(),
                                    param.getTopnWhiteListPartitionNumber(),
                                    DIRECTION_IN))
                    .setTimeId(timeIdVal)
                    .setIfTopnRouteFiller(IFTopnRouteFiller::fillInRoute)
                    .setIfTopnTopic("ODAEDATASET._DEFAULT.topic_data_res_iftopn_in._DEFAULT")
                    .setAiJobTopic("ODAEDATASET._DEFAULT.topic_data_res_aijob_in._DEFAULT")
                    .setAiJobCountMgr(
                            AIJobCountMgr.getInstance(param.getHadoopConf(),
                                    param.getAijobPartitionNumber()))
                    .setCustomFlows(
                            CustomFlow.getCustomFlows(param.getHadoopConf(),
                                    param.getCustomFlowPartitionNumber()))
                    .setCustomflowTopic("ODAEDATASET._DEFAULT.topic_data_res_customflow_IN._DEFAULT")
                    .setCustomFlowMatcherSupplier(
                            Matcher::inMatcherSupplier);
        } catch (IOException e) {
            // Thrown when any incoming loader fails, so callers never get a half-filled context.
            throw new IllegalStateException("createProcessorContext error");
        }
    }

    public Map<String, String> getHadoopConf() {
        return hadoopConf;
    }

    public Map<String, Object> getKafkaConfig() {
        return kafkaConfig;
    }

    public IPIFMgr getIpifCache() {
        return ipifCache;
    }

    public long getTimeId() {
        return timeId;
    }

    public IPTrieTree<BGPOut> getBgpOutTree() {
        return bgpOutTree;
    }

    /**
     * Callers apply the returned BiConsumer as filler.accept(topn, context), which lets the filler
     * read the route data held in this same context.
     */
    public BiConsumer<IFTopn, ProcessorContext> getIfTopnRouteFiller() {
        return ifTopnRouteFiller;
    }

    public String getIfTopnTopic() {
        return ifTopnTopic;
    }

    public String getAiJobTopic() {
        return aiJobTopic;
    }

    public Map<String, IPTrieTree<BGPIn>> getBgpInTrees() {
        return bgpInTrees;
    }

    public Map<String, Peer> getPeers() {
        return peers;
    }

    public List<CustomFlow> getCustomFlows() {
        return customFlows;
    }

    public String getCustomflowTopic() {
        return customflowTopic;
    }

    public TopnWhiteListMgr getTopnWhiteListCache() {
        return topnWhiteListCache;
    }

    public AIJobCountMgr getAiJobCountMgr() {
        return aiJobCountMgr;
    }

    /**
     * Callers apply the returned Function to a context to get the Matcher list for its direction.
     */
    public Function<ProcessorContext, List<Matcher>> getCustomFlowMatcherSupplier() {
        return customFlowMatcherSupplier;
    }

    /**
     * Every setter stores the value as given and returns this, which lets the factories chain all
     * the setters in one expression.
     */
    public ProcessorContext setHadoopConf(Map<String, String> hadoopConf) {
        this.hadoopConf = hadoopConf;
        return this;
    }

    public ProcessorContext setKafkaConfig(Map<String, Object> kafkaConfig) {
        this.kafkaConfig = kafkaConfig;
        return this;
    }

    public ProcessorContext setIpifCache(IPIFMgr ipifCache) {
        this.ipifCache = ipifCache;
        return this;
    }

    public ProcessorContext setTimeId(long timeId) {
        this.timeId = timeId;
        return this;
    }

    public ProcessorContext setBgpOutTree(IPTrieTree<BGPOut> bgpOutTree) {
        this.bgpOutTree = bgpOutTree;
        return this;
    }

    /**
     * Replacing this after construction changes how route data is filled for every later IFTopn
     * processed with this context.
     */
    public ProcessorContext setIfTopnRouteFiller(BiConsumer<IFTopn, ProcessorContext> ifTopnRouteFiller) {
        this.ifTopnRouteFiller = ifTopnRouteFiller;
        return this;
    }

    public ProcessorContext setIfTopnTopic(String ifTopnTopic) {
        this.ifTopnTopic = ifTopnTopic;
        return this;
    }

    public ProcessorContext setAiJobTopic(String aiJobTopic) {
        this.aiJobTopic = aiJobTopic;
        return this;
    }

    public ProcessorContext setBgpInTrees(Map<String, IPTrieTree<BGPIn>> bgpInTrees) {
        this.bgpInTrees = bgpInTrees;
        return this;
    }

    public ProcessorContext setPeers(Map<String, Peer> peers) {
        this.peers = peers;
        return this;
    }

    public ProcessorContext setCustomFlows(List<CustomFlow> customFlows) {
        this.customFlows = customFlows;
        return this;
    }

    public ProcessorContext setCustomflowTopic(String customflowTopic) {
        this.customflowTopic = customflowTopic;
        return this;
    }

    public ProcessorContext setTopnWhiteListCache(TopnWhiteListMgr topnWhiteListCache) {
        this.topnWhiteListCache = topnWhiteListCache;
        return this;
    }

    public ProcessorContext setAiJobCountMgr(AIJobCountMgr aiJobCountMgr) {
        this.aiJobCountMgr = aiJobCountMgr;
        return this;
    }

    /**
     * The supplier receives the whole context, so it can read any field set before it is applied.
     */
    public ProcessorContext setCustomFlowMatcherSupplier(
            Function<ProcessorContext, List<Matcher>> customFlowMatcherSupplier) {
        this.customFlowMatcherSupplier = customFlowMatcherSupplier;
        return this;
    }

    /**
     * Compares every field in declaration order and stops at the first difference. timeId is
     * compared as a primitive; the other fields use null-safe equals. Function and BiConsumer
     * fields compare by their own equals, and Java does not specify value equality for lambdas or
     * method references, so two contexts built separately may compare unequal even with equal
     * data.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProcessorContext)) {
            return false;
        }
        final ProcessorContext other = (ProcessorContext) o;
        // Asking the other object's canEqual keeps the check symmetric: a subclass that overrides
        // canEqual to reject ProcessorContext makes both directions of equals return false.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$hadoopConf = this.getHadoopConf();
        final Object other$hadoopConf = other.getHadoopConf();
        if (this$hadoopConf == null ? other$hadoopConf != null
                : !this$hadoopConf.equals(other$hadoopConf)) {
            return false;
        }
        final Object this$kafkaConfig = this.getKafkaConfig();
        final Object other$kafkaConfig = other.getKafkaConfig();
        if (this$kafkaConfig == null ? other$kafkaConfig != null
                : !this$kafkaConfig.equals(other$kafkaConfig)) {
            return false;
        }
        final Object this$ipifCache = this.getIpifCache();
        final Object other$ipifCache = other.getIpifCache();
        if (this$ipifCache == null ? other$ipifCache != null
                : !this$ipifCache.equals(other$ipifCache)) {
            return false;
        }
        // timeId is a primitive long and is compared with != rather than equals.
        if (this.getTimeId() != other.getTimeId()) {
            return false;
        }
        final Object this$bgpOutTree = this.getBgpOutTree();
        final Object other$bgpOutTree = other.getBgpOutTree();
        if (this$bgpOutTree == null ? other$bgpOutTree != null
                : !this$bgpOutTree.equals(other$bgpOutTree)) {
            return false;
        }
        final Object this$ifTopnRouteFiller = this.getIfTopnRouteFiller();
        final Object other$ifTopnRouteFiller = other.getIfTopnRouteFiller();
        if (this$ifTopnRouteFiller == null ? other$ifTopnRouteFiller != null
                : !this$ifTopnRouteFiller.equals(other$ifTopnRouteFiller)) {
            return false;
        }
        final Object this$ifTopnTopic = this.getIfTopnTopic();
        final Object other$ifTopnTopic = other.getIfTopnTopic();
        if (this$ifTopnTopic == null ? other$ifTopnTopic != null
                : !this$ifTopnTopic.equals(other$ifTopnTopic)) {
            return false;
        }
        final Object this$aiJobTopic = this.getAiJobTopic();
        final Object other$aiJobTopic = other.getAiJobTopic();
        if (this$aiJobTopic == null ? other$aiJobTopic != null
                : !this$aiJobTopic.equals(other$aiJobTopic)) {
            return false;
        }
        final Object this$bgpInTrees = this.getBgpInTrees();
        final Object other$bgpInTrees = other.getBgpInTrees();
        if (this$bgpInTrees == null ? other$bgpInTrees != null
                : !this$bgpInTrees.equals(other$bgpInTrees)) {
            return false;
        }
        final Object this$peers = this.getPeers();
        final Object other$peers = other.getPeers();
        if (this$peers == null ? other$peers != null
                : !this$peers.equals(other$peers)) {
            return false;
        }
        final Object this$customFlows = this.getCustomFlows();
        final Object other$customFlows = other.getCustomFlows();
        if (this$customFlows == null ? other$customFlows != null
                : !this$customFlows.equals(other$customFlows)) {
            return false;
        }
        final Object this$customflowTopic = this.getCustomflowTopic();
        final Object other$customflowTopic = other.getCustomflowTopic();
        if (this$customflowTopic == null ? other$customflowTopic != null
                : !this$customflowTopic.equals(other$customflowTopic)) {
            return false;
        }
        final Object this$topnWhiteListCache = this.getTopnWhiteListCache();
        final Object other$topnWhiteListCache = other.getTopnWhiteListCache();
        if (this$topnWhiteListCache == null ? other$topnWhiteListCache != null
                : !this$topnWhiteListCache.equals(other$topnWhiteListCache)) {
            return false;
        }
        final Object this$aiJobCountMgr = this.getAiJobCountMgr();
        final Object other$aiJobCountMgr = other.getAiJobCountMgr();
        if (this$aiJobCountMgr == null ? other$aiJobCountMgr != null
                : !this$aiJobCountMgr.equals(other$aiJobCountMgr)) {
            return false;
        }
        final Object this$customFlowMatcherSupplier = this.getCustomFlowMatcherSupplier();
        final Object other$customFlowMatcherSupplier = other.getCustomFlowMatcherSupplier();
        if (this$customFlowMatcherSupplier == null ? other$customFlowMatcherSupplier != null
                : !this$customFlowMatcherSupplier.equals(other$customFlowMatcherSupplier)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for any ProcessorContext or subclass instance; subclasses that add fields can
     * override it to refuse comparison with plain contexts.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ProcessorContext;
    }

    /**
     * Combines the fields in the same order equals checks them, so equal contexts produce equal
     * hashes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's hash, with 43
        // standing in for a null field. Starting from 1 with null hadoopConf gives 1*59+43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $hadoopConf = this.getHadoopConf();
        result = result * PRIME + ($hadoopConf == null ? 43 : $hadoopConf.hashCode());
        final Object $kafkaConfig = this.getKafkaConfig();
        result = result * PRIME + ($kafkaConfig == null ? 43 : $kafkaConfig.hashCode());
        final Object $ipifCache = this.getIpifCache();
        result = result * PRIME + ($ipifCache == null ? 43 : $ipifCache.hashCode());
        final long $timeId = this.getTimeId();
        // The long is folded into an int by XOR-ing its high 32 bits into its low 32 bits. For
        // timeId 0x100000002, the high part is 1, 1 XOR 0x100000002 is 0x100000003, and the int
        // cast keeps 3.
        result = result * PRIME + (int) ($timeId >>> 32 ^ $timeId);
        final Object $bgpOutTree = this.getBgpOutTree();
        result = result * PRIME + ($bgpOutTree == null ? 43 : $bgpOutTree.hashCode());
        final Object $ifTopnRouteFiller = this.getIfTopnRouteFiller();
        result = result * PRIME + ($ifTopnRouteFiller == null ? 43 : $ifTopnRouteFiller.hashCode());
        final Object $ifTopnTopic = this.getIfTopnTopic();
        result = result * PRIME + ($ifTopnTopic == null ? 43 : $ifTopnTopic.hashCode());
        final Object $aiJobTopic = this.getAiJobTopic();
        result = result * PRIME + ($aiJobTopic == null ? 43 : $aiJobTopic.hashCode());
        final Object $bgpInTrees = this.getBgpInTrees();
        result = result * PRIME + ($bgpInTrees == null ? 43 : $bgpInTrees.hashCode());
        final Object $peers = this.getPeers();
        result = result * PRIME + ($peers == null ? 43 : $peers.hashCode());
        final Object $customFlows = this.getCustomFlows();
        result = result * PRIME + ($customFlows == null ? 43 : $customFlows.hashCode());
        final Object $customflowTopic = this.getCustomflowTopic();
        result = result * PRIME + ($customflowTopic == null ? 43 : $customflowTopic.hashCode());
        final Object $topnWhiteListCache = this.getTopnWhiteListCache();
        result = result * PRIME + ($topnWhiteListCache == null ? 43 : $topnWhiteListCache.hashCode());
        final Object $aiJobCountMgr = this.getAiJobCountMgr();
        result = result * PRIME + ($aiJobCountMgr == null ? 43 : $aiJobCountMgr.hashCode());
        final Object $customFlowMatcherSupplier = this.getCustomFlowMatcherSupplier();
        result = result * PRIME + ($customFlowMatcherSupplier == null ? 43 : $customFlowMatcherSupplier.hashCode());
        return result;
    }

    /**
     * Prints every field through its getter. The maps, caches and trees print through their own
     * toString, so the output can be very large.
     */
    @Override
    public String toString() {
        return "ProcessorContext(hadoopConf=" + this.getHadoopConf() + ", kafkaConfig=" + this.getKafkaConfig()
                + ", ipifCache=" + this.getIpifCache() + ", timeId=" + this.getTimeId() + ", bgpOutTree="
                + this.getBgpOutTree() + ", ifTopnRouteFiller=" + this.getIfTopnRouteFiller() + ", ifTopnTopic="
                + this.getIfTopnTopic() + ", aiJobTopic=" + this.getAiJobTopic() + ", bgpInTrees=" + this.getBgpInTrees()
                + ", peers=" + this.getPeers() + ", customFlows=" + this.getCustomFlows() + ", customflowTopic="
                + this.getCustomflowTopic() + ", topnWhiteListCache=" + this.getTopnWhiteListCache() + ", aiJobCountMgr="
                + this.getAiJobCountMgr() + ", customFlowMatcherSupplier=" + this.getCustomFlowMatcherSupplier() + ")";
    }

    /**
     * Description: 计算上下文初始化参数<br>
     */
    public static class ConstructParam implements Serializable{
        /**
         * Fixed serialization identifier; changing it makes instances serialized before the change
         * fail to deserialize.
         */
        private static final long serialVersionUID = -3685710785588596522L;

        /**
         * Hadoop configuration passed unchanged to every loader by both factories.
         */
        private Map<String, String> hadoopConf;

        private Map<String, Object> kafkaConf;

        /**
         * Length of one computation period in milliseconds, used only by getTimeId. It must not be
         * zero, because getTimeId divides by it.
         */
        private long calcPeriodMs;

        /**
         * The partition counts below are each passed to their own loader; this class does not
         * check their range.
         */
        private int ipifPartitionNumber;

        private int bgpOutPartitionNumber;

        private int bgpInPartitionNumber;

        private int customFlowPartitionNumber;

        private int peerPartitionNumber;

        private int aijobPartitionNumber;

        private int topnWhiteListPartitionNumber;

        /**
         * 根据入参构造计算时间
         *
         * @return 计算时间
         */
        public long getTimeId() {
            // Integer division rounds the current time down to the start of the current period,
            // and subtracting one period gives the start of the previous full period. With
            // calcPeriodMs 300000 and a clock of 1000000: 1000000/300000 is 3, times 300000 is
            // 900000, minus 300000 is 600000. A zero period throws ArithmeticException. The result
            // changes as the clock crosses period boundaries, so callers should read it once.
            return System.currentTimeMillis() / calcPeriodMs * calcPeriodMs - calcPeriodMs;
        }

        public Map<String, String> getHadoopConf() {
            return hadoopConf;
        }

        public Map<String, Object> getKafkaConf() {
            return kafkaConf;
        }

        /**
         * Returns the stored period. Unlike getTimeId, it does not depend on the clock.
         */
        public long getCalcPeriodMs() {
            return calcPeriodMs;
        }

        public int getIpifPartitionNumber() {
            return ipifPartitionNumber;
        }

        public int getBgpOutPartitionNumber() {
            return bgpOutPartitionNumber;
        }

        public int getBgpInPartitionNumber() {
            return bgpInPartitionNumber;
        }

        public int getCustomFlowPartitionNumber() {
            return customFlowPartitionNumber;
        }

        public int getPeerPartitionNumber() {
            return peerPartitionNumber;
        }

        public int getAijobPartitionNumber() {
            return aijobPartitionNumber;
        }

        public int getTopnWhiteListPartitionNumber() {
            return topnWhiteListPartitionNumber;
        }

        public ConstructParam setHadoopConf(Map<String, String> hadoopConf) {
            this.hadoopConf = hadoopConf;
            return this;
        }

        public ConstructParam setKafkaConf(Map<String, Object> kafkaConf) {
            this.kafkaConf = kafkaConf;
            return this;
        }

        /**
         * Must be set to a non-zero value before getTimeId is called, because a default of 0 makes
         * that division throw.
         */
        public ConstructParam setCalcPeriodMs(long calcPeriodMs) {
            this.calcPeriodMs = calcPeriodMs;
            return this;
        }

        public ConstructParam setIpifPartitionNumber(int ipifPartitionNumber) {
            this.ipifPartitionNumber = ipifPartitionNumber;
            return this;
        }

        public ConstructParam setBgpOutPartitionNumber(int bgpOutPartitionNumber) {
            this.bgpOutPartitionNumber = bgpOutPartitionNumber;
            return this;
        }

        public ConstructParam setBgpInPartitionNumber(int bgpInPartitionNumber) {
            this.bgpInPartitionNumber = bgpInPartitionNumber;
            return this;
        }

        public ConstructParam setCustomFlowPartitionNumber(int customFlowPartitionNumber) {
            this.customFlowPartitionNumber = customFlowPartitionNumber;
            return this;
        }

        public ConstructParam setPeerPartitionNumber(int peerPartitionNumber) {
            this.peerPartitionNumber = peerPartitionNumber;
            return this;
        }

        public ConstructParam setAijobPartitionNumber(int aijobPartitionNumber) {
            this.aijobPartitionNumber = aijobPartitionNumber;
            return this;
        }

        public ConstructParam setTopnWhiteListPartitionNumber(int topnWhiteListPartitionNumber) {
            this.topnWhiteListPartitionNumber = topnWhiteListPartitionNumber;
            return this;
        }

        /**
         * Compares both maps with null-safe equals and all primitive fields with !=. It returns
         * false at the first difference.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ConstructParam)) {
                return false;
            }
            final ConstructParam other = (ConstructParam) o;
            // Delegating to the other object's canEqual keeps equality symmetric when a subclass
            // refuses comparison.
            if (!other.canEqual((Object) this)) {
                return false;
            }
            final Object this$hadoopConf = this.getHadoopConf();
            final Object other$hadoopConf = other.getHadoopConf();
            if (this$hadoopConf == null ? other$hadoopConf != null : !this$hadoopConf
                    .equals(other$hadoopConf)) {
                return false;
            }
            final Object this$kafkaConf = this.getKafkaConf();
            final Object other$kafkaConf = other.getKafkaConf();
            if (this$kafkaConf == null ? other$kafkaConf != null : !this$kafkaConf
                    .equals(other$kafkaConf)) {
                return false;
            }
            if (this.getCalcPeriodMs() != other.getCalcPeriodMs()) {
                return false;
            }
            if (this.getIpifPartitionNumber() != other.getIpifPartitionNumber()) {
                return false;
            }
            if (this.getBgpOutPartitionNumber() != other.getBgpOutPartitionNumber()) {
                return false;
            }
            if (this.getBgpInPartitionNumber() != other.getBgpInPartitionNumber()) {
                return false;
            }
            if (this.getCustomFlowPartitionNumber() != other.getCustomFlowPartitionNumber()) {
                return false;
            }
            if (this.getPeerPartitionNumber() != other.getPeerPartitionNumber()) {
                return false;
            }
            if (this.getAijobPartitionNumber() != other.getAijobPartitionNumber()) {
                return false;
            }
            if (this.getTopnWhiteListPartitionNumber() != other.getTopnWhiteListPartitionNumber()) {
                return false;
            }
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ConstructParam;
        }

        /**
         * Uses the same 59-multiplier chain as ProcessorContext.hashCode. Each int partition count
         * is added directly, and calcPeriodMs is folded by XOR-ing its high and low halves.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $hadoopConf = this.getHadoopConf();
            result = result * PRIME + ($hadoopConf == null ? 43 : $hadoopConf.hashCode());
            final Object $kafkaConf = this.getKafkaConf();
            result = result * PRIME + ($kafkaConf == null ? 43 : $kafkaConf.hashCode());
            final long $calcPeriodMs = this.getCalcPeriodMs();
            // For calcPeriodMs 60000 the high half is 0, so the folded value is 60000 itself.
            result = result * PRIME + (int) ($calcPeriodMs >>> 32 ^ $calcPeriodMs);
            result = result * PRIME + this.getIpifPartitionNumber();
            result = result * PRIME + this.getBgpOutPartitionNumber();
            result = result * PRIME + this.getBgpInPartitionNumber();
            result = result * PRIME + this.getCustomFlowPartitionNumber();
            result = result * PRIME + this.getPeerPartitionNumber();
            result = result * PRIME + this.getAijobPartitionNumber();
            result = result * PRIME + this.getTopnWhiteListPartitionNumber();
            return result;
        }

        /**
         * Lists every field in declaration order, prefixed with the enclosing class name so the
         * nested type is clear in logs.
         */
        @Override
        public String toString() {
            return "ProcessorContext.ConstructParam(hadoopConf=" + this.getHadoopConf() +
                    ", kafkaConf=" + this.getKafkaConf() + ", calcPeriodMs=" + this.getCalcPeriodMs() +
                    ", ipifPartitionNumber=" + this.getIpifPartitionNumber() + ", bgpOutPartitionNumber=" +
                    this.getBgpOutPartitionNumber() + ", bgpInPartitionNumber=" + this.getBgpInPartitionNumber() +
                    ", customFlowPartitionNumber=" + this.getCustomFlowPartitionNumber() + ", peerPartitionNumber=" +
                    this.getPeerPartitionNumber() + ", aijobPartitionNumber=" + this.getAijobPartitionNumber() +
                    ", topnWhiteListPartitionNumber=" + this.getTopnWhiteListPartitionNumber() +
                    ")";
        }
    }
}
