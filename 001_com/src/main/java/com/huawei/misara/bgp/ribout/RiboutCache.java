/*
 * Keeps an in-memory copy of BGP routes advertised per device-peer binding, split into a valid
 * cache and a withdraw cache, and exports the valid routes as CSV. Callers feed advertisements
 * through update and withdrawals through withDraw. Both first drop any message older than what
 * either cache already holds for that prefix, judged by last timestamp. A withdrawal moves a
 * prefix out of the valid cache into the withdraw cache, which is bounded by evicting old entries.
 * writeToCsv passes this singleton as the CSVWriter to ODAEUtils, and its write method emits one
 * line per valid prefix.
 */
package com.huawei.misara.bgp.ribout;

import com.huawei.misara.bgp.CSVWriter;
import com.huawei.misara.bgp.ODAEUtils;
import com.huawei.misara.bgp.ribout.model.NePeerBindKey;
import com.huawei.misara.bgp.ribout.model.RiboutAttibuteModel;
import com.huawei.misara.bgp.ribout.model.RiboutPrefixModel;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;

public enum RiboutCache implements CSVWriter {
    INSTANCE;
    private static final String DATASET = "csv_inventory_res_ribout";
    private static final int ONE_SECOND = 1000;
    private static final MisaRaLogger LOG = MisaRaLoggerFactory.getQuantityLogger(RiboutCache.class);
    /**
     * Both limits count prefix entries summed across every peer map (see getSize), not the number
     * of peers.
     */
    private static final int MAX_VALID_RIBOUT_COUNT = 1000000;
    private static final int MAX_WITHDRAW_RIBOUT_COUNT = 100000;
    private static final int MAX_PEER_COUNT = 1000;
    private static final int MAX_BGP_PEER_PEER = 50000;
    /**
     * Starting age, in milliseconds, above which withdraw entries are evicted when the withdraw
     * cache is full.
     */
    private static final long WITHDRAW_CACHE_TIME = 5000;
    private final Map<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>> validCache = new ConcurrentHashMap<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>>(2000);
    private final Map<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>> withdrawCache = new ConcurrentHashMap<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>>(2000);
    /**
     * Only setHasData changes this flag, and initRiboutCache does not reset it.
     */
    private volatile boolean hasData = false;

    public boolean hasData() {
        return hasData;
    }

    public void setHasData() {
        this.hasData = true;
    }

    public void initRiboutCache() {
        this.validCache.clear();
        this.withdrawCache.clear();
    }

    /**
     * Walks every per-peer map, so each size check costs time proportional to the number of
     * bindings.
     */
    private int getSize(Map<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>> bgpCache) {
        int count = 0;
        for (Map.Entry<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>> e : bgpCache.entrySet()) {
            count += e.getValue().size();
        }
        return count;
    }

    /**
     * A message is stale when either cache holds the same prefix under the same key with a
     * strictly newer timestamp, so an equal timestamp is still processed.
     */
    private boolean hasProcessLaterMsg(NePeerBindKey nePeerBindKey, RiboutPrefixModel riboutPrefix, RiboutAttibuteModel riboutAttibute) {
        boolean processed = (hasProcessLaterMsg(nePeerBindKey, riboutPrefix, riboutAttibute, validCache)) || (hasProcessLaterMsg(nePeerBindKey, riboutPrefix, riboutAttibute, withdrawCache));
        if (processed) {
            LOG.info("The message bind key:{} prefix{} is already out of date", nePeerBindKey, riboutPrefix);
        }
        return processed;
    }

    private boolean hasProcessLaterMsg(NePeerBindKey nePeerBindKey, RiboutPrefixModel riboutPrefix, RiboutAttibuteModel riboutAttibute, Map<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>> bgpCache) {
        Map<RiboutPrefixModel, RiboutAttibuteModel> riboutPerPeer = bgpCache.get(nePeerBindKey);
        if (riboutPerPeer == null) {
            return false;
        }
        RiboutAttibuteModel old = riboutPerPeer.get(riboutPrefix);
        return ((old != null) && (old.getLastTimerstamp() > riboutAttibute.getLastTimerstamp()));
    }

    /**
     * Returns false for a stale message or a full cache. Overwriting an existing prefix is still
     * allowed when full, so at 1,000,000 entries a known prefix updates but a new one is rejected.
     */
    public boolean update(NePeerBindKey nePeerBindKey, RiboutPrefixModel riboutPrefix, RiboutAttibuteModel riboutAttibute) {
        if (hasProcessLaterMsg(nePeerBindKey, riboutPrefix, riboutAttibute)) {
            return false;
        }
        Map<RiboutPrefixModel, RiboutAttibuteModel> riboutPerPeer = getRiboutPerPeer(nePeerBindKey, validCache);
        RiboutAttibuteModel old = riboutPerPeer.get(riboutPrefix);
        // 新路由且缓存已满时拒绝
        if (old == null && getSize(validCache) >= MAX_VALID_RIBOUT_COUNT) {
            LOG.warn("RiboutCache is full");
            return false;
        }
        riboutPerPeer.put(riboutPrefix, riboutAttibute);
        return true;
    }

    /**
     * The withdraw cache is checked for stale messages just like updates, so a later withdrawal of
     * a prefix always beats an earlier advertisement.
     */
    public boolean withDraw(NePeerBindKey nePeerBindKey, RiboutPrefixModel riboutPrefix, RiboutAttibuteModel riboutAttibute) {
        if (hasProcessLaterMsg(nePeerBindKey, riboutPrefix, riboutAttibute)) {
            return false;
        }
        Map<RiboutPrefixModel, RiboutAttibuteModel> riboutPerPeer = getRiboutPerPeer(nePeerBindKey, withdrawCache);
        long timeOut = WITHDRAW_CACHE_TIME;
        // Each pass removes entries whose NCE time is older than timeOut, then lowers the
        // threshold by one second if the cache is still at its limit. For example, it tries 5000
        // ms, then 4000 ms, then 3000 ms, until fewer than 100,000 entries remain.
        while (true) {
            long oldSize = getSize(withdrawCache);
            if (oldSize >= MAX_WITHDRAW_RIBOUT_COUNT) {
                for (Map<RiboutPrefixModel, RiboutAttibuteModel> m : withdrawCache.values()) {
                    Iterator<Map.Entry<RiboutPrefixModel, RiboutAttibuteModel>> it = m.entrySet().iterator();
                    while (it.hasNext()) {
                        if (System.currentTimeMillis() - it.next().getValue().getNceTime() > timeOut) {
                            it.remove();
                        }
                    }
                }
                long newSize = getSize(withdrawCache);
                LOG.warn("clear withdrawCache timeout:{},oldSize:{},newSize:{}", timeOut, oldSize, newSize);
                if (newSize < MAX_WITHDRAW_RIBOUT_COUNT) {
                    break;
                }
                timeOut -= ONE_SECOND;
            } else {
                break;
            }
        }
        // The withdrawn prefix is stored before it is dropped from the valid cache. This creates
        // an empty valid map for the key if none exists.
        riboutPerPeer.put(riboutPrefix, riboutAttibute);
        Map<RiboutPrefixModel, RiboutAttibuteModel> ribOutPeerValidCache = getRiboutPerPeer(nePeerBindKey, validCache);
        ribOutPeerValidCache.remove(riboutPrefix);
        return true;
    }

    /**
     * computeIfAbsent creates the per-peer map atomically, so concurrent callers share one map.
     * The parameter is used for either cache despite its name.
     */
    private Map<RiboutPrefixModel, RiboutAttibuteModel> getRiboutPerPeer(NePeerBindKey nePeerBindKey, Map<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>> withdrawCache) {
        return withdrawCache.computeIfAbsent(nePeerBindKey,
                key -> new ConcurrentHashMap<>(MAX_BGP_PEER_PEER));
    }

    public void writeToCsv() {
        ODAEUtils.sendCSV2ODAE(DATASET, this);
    }

    @Override
    public void write(String dataSet, BufferedWriter writer) throws IOException {

        // Only valid routes are exported. Withdrawn entries never reach the CSV.
        for (Map.Entry<NePeerBindKey, Map<RiboutPrefixModel, RiboutAttibuteModel>> riboutEntry : validCache.entrySet()) {
            NePeerBindKey neInfo = riboutEntry.getKey();
            String devIp = neInfo.getLocalNeDeviceKeyIp();
            String peerIp = neInfo.getPeerNeBgpPeerKeyIp();

            for (Map.Entry<RiboutPrefixModel, RiboutAttibuteModel> prefixEntry : riboutEntry.getValue().entrySet()) {
                String prefixIP = prefixEntry.getKey().getPrefixIP();
                int mask = prefixEntry.getKey().getMask();

                long as = prefixEntry.getValue().getAsNumber();
                List<Long> comms = prefixEntry.getValue().getComms();
                String commStr = "";
                // The community list is JSON-encoded and wrapped in double quotes so its internal
                // commas do not split CSV fields. A null or empty list leaves the last field
                // blank.
                if (!CollectionUtils.isEmpty(comms)) {
                    commStr = "\"" + JsonUtil.toJson(comms) + "\"";
                }

                // Column order is device IP, peer IP, prefix IP, mask, AS number, communities.
                writer.write(String.format("%s,%s,%s,%d,%d,%s", devIp, peerIp, prefixIP, mask, as, commStr));
                writer.newLine();
            }
        }
    }
}
