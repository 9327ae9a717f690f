/*
 * Keeps an in-memory table of NE peer bindings, pulled page by page from a REST inventory service
 * and then exported as CSV. sync() calls isGetAllSuccess, which calls get() once per page of 100
 * and keeps every page only while all pages report the same new version. Only after a full,
 * consistent download does sync() rebuild the map and hand the enum itself to ODAEUtils as the
 * CSVWriter whose write() emits the rows. currentVersion is shared state: it is sent with every
 * request and only moves forward after a complete sync, so the same version is never reloaded.
 */
package com.huawei.misara.bgp.ribout;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.bgp.CSVWriter;
import com.huawei.misara.bgp.ODAEUtils;
import com.huawei.misara.bgp.ribout.model.NePeerBindInfo;
import com.huawei.misara.bgp.ribout.model.NePeerBindKey;
import com.huawei.misara.bgp.ribout.model.NePeerBindValue;
import com.huawei.misara.bgp.ribout.model.NePeerBindsInfos;
import com.sqm.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum  NePeerBindsCache implements CSVWriter {
    INSTANCE;
    private static final int INVALID = -1;
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(NePeerBindsCache.class);
    /**
     * VERSION, LIMIT and OFFSET are placeholders that get() swaps for numbers before each request.
     */
    private static final String NEPEERBINDSURL = "/rest/iptrafficservice/v1/iptrafficoptimize/resource/ne-peer-binds?&version=VERSION&limit=LIMIT&offset=OFFSET";
    private final static int TIME_OUT = 5 * 60 * 1000;
    private final static int MAX_BODY_SIZE = 32 * 1024 * 1024;
    private final static int PAGESIZE = 100;
    private final int BINDS_MAX_COUNT = 1000;

    private Map<NePeerBindKey, NePeerBindValue> nePeerBindsInfosMap = new HashMap<>();
    /**
     * Starts at 0 and changes only after a complete, consistent download, so a failed sync retries
     * against the same version next time.
     */
    private long currentVersion;

    public boolean sync() {
        LOGGER.warn("start sync NePeerBinds");

        List<NePeerBindInfo> binds = new ArrayList<>(BINDS_MAX_COUNT);
        if (!isGetAllSuccess(binds)) {
            return false;
        }

        // Clearing happens only after every page arrived, so a failed fetch leaves the previous
        // map in place.
        nePeerBindsInfosMap.clear();
        for (NePeerBindInfo b : binds) {
            // An interface index of 0 is only logged; the entry is still added below.
            if (b.getLocalIfIndex() == 0) {
                LOGGER.warn("NePeerBindInfo infindex error,{}", JsonUtil.toJson(b));
            }

            NePeerBindKey nePeerBindKey = new NePeerBindKey();
            nePeerBindKey.setLocalNeDeviceKeyIp(b.getLocalNeDeviceIp());
            nePeerBindKey.setPeerNeBgpPeerKeyIp(b.getPeerNeBgpPeerIp());
            // Bindings that share local device IP and peer BGP IP fold into one value. For
            // example, two rows for the same pair with ifIndex 5 and 7 give one entry holding
            // both, and the peer device IP comes from the first row.
            NePeerBindValue nePeerBindValue = nePeerBindsInfosMap.get(nePeerBindKey);
            if (nePeerBindValue != null) {
                nePeerBindValue.addLocalIfIndexs(b.getLocalIfIndex());
            } else {
                nePeerBindValue = new NePeerBindValue();
                nePeerBindValue.addLocalIfIndexs(b.getLocalIfIndex());
                nePeerBindValue.setPeerNeDeviceIp(b.getPeerNeDeviceIp());
                nePeerBindsInfosMap.put(nePeerBindKey, nePeerBindValue);
            }
        }
        ODAEUtils.sendCSV2ODAE("csv_inventory_res_peer", this);
        return true;
    }

    private NePeerBindsInfos get(long version, int limit, int offset) {
        String getNePeerBindsUrl = StringUtils
            .replaceEach(NePeerBindsCache.NEPEERBINDSURL, new String[] {"VERSION", "LIMIT", "OFFSET"},
                new String[] {String.valueOf(version), String.valueOf(limit), String.valueOf(offset)});
        try {
            // A ServiceException is turned into a response with version INVALID, so the caller
            // sees the same failure path as a server-reported -1.
            return RestSender
                .get(getNePeerBindsUrl, null, MAX_BODY_SIZE, NePeerBindsInfos.class, TIME_OUT);
        } catch (ServiceException e) {
            LOGGER.error("get NePeerBindsInfos error", e);
            NePeerBindsInfos rsp = new NePeerBindsInfos();
            rsp.setVersion(INVALID);
            return rsp;
        }
    }

    private boolean isGetAllSuccess(List<NePeerBindInfo> binds) {
        int offset = 0;
        long newVersion = INVALID;
        while (true) {
            NePeerBindsInfos rsp = get(currentVersion, PAGESIZE, offset);
            if (rsp == null) {
                LOGGER.error("NePeerBindsInfos rsp is null");
                return false;
            }

            if (rsp.getVersion() == INVALID) {
                LOGGER.error("NePeerBindsInfos version=-1");
                return false;
            }

            // A version equal to the one last loaded means nothing changed, so the sync stops
            // without touching the map.
            if (rsp.getVersion() == currentVersion) {
                LOGGER.error("NePeerBindsInfos no change");
                return false;
            }

            // The first page fixes the expected version; any later page with another version means
            // the data moved mid-sync, and the partial list is dropped.
            if (newVersion == INVALID) {
                newVersion = rsp.getVersion();
            } else if (newVersion != rsp.getVersion()) {
                LOGGER.error("NePeerBindsInfos change when sync,wait for next period");
                return false;
            }
            LOGGER.warn("peer rsp:{}", JsonUtil.toJson(rsp));
            binds.addAll(rsp.getNePeerIpData());

            // Completion is measured against the server's total. For total 250 the loop asks
            // offsets 0, 100 and 200, and the sizes reach 100, 200 and 250; only the last page
            // matches and commits the version.
            if (binds.size() == rsp.getTotal().intValue()) {
                currentVersion = newVersion;
                LOGGER.error("sync success,newVersion:{},size:{}", newVersion, binds.size());
                return true;
            }
            offset += PAGESIZE;
        }
    }

    public NePeerBindValue getValue(NePeerBindKey key) {
        return nePeerBindsInfosMap.get(key);
    }

    public boolean isEmpty() {
        return nePeerBindsInfosMap.isEmpty();
    }

    @Override
    public void write(String dataSet, BufferedWriter writer) throws IOException {
        for (Map.Entry<NePeerBindKey, NePeerBindValue> entry : nePeerBindsInfosMap.entrySet()) {
            String devIP = entry.getKey().getLocalNeDeviceKeyIp();
            String peerIP = entry.getKey().getPeerNeBgpPeerKeyIp();
            String srcDevIP = entry.getValue().getPeerNeDeviceIp();
            // Writes one line per interface index, as local device IP, ifIndex, peer BGP IP and
            // peer device IP, e.g. "a,5,b,c" and "a,7,b,c" for a key with two indexes.
            for (long ifIndex : entry.getValue().getLocalIfIndexs()) {
                writer.write(String.format("%s,%d,%s,%s", devIP, ifIndex, peerIP, srcDevIP));
                writer.newLine();
            }
        }
    }
}
