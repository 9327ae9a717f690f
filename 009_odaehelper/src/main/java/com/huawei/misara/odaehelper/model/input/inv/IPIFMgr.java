/*
 * Loads interface records from every CSV file in an HDFS folder into two in-memory maps whose keys
 * are the device IP and an interface index joined by a comma. getInstance fills one instance
 * through parse, row by row, and returns an empty instance when the read yields nothing; callers
 * then look up records or convert ifIndex16 values to ifIndex32 values.
 */
package com.huawei.misara.odaehelper.model.input.inv;

import com.huawei.sqm.odae.plugin.hdfs.HdfsParam;
import com.huawei.sqm.odae.plugin.hdfs.HdfsReader;
import com.huawei.sqm.odae.plugin.hdfs.ReadCSVFun;
import com.huawei.misara.odaehelper.util.FlowUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IPIFMgr {
    public static final String INV_FOLDER = "/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_ipif/default";

    private static final String COMMA = ",";

    /**
     *
     * @return IPIF 索引表
     * @exception IOException
     */
    public static IPIFMgr getInstance(Map<String, String> hadoopConf, int partitionNumber) throws IOException {
        return (IPIFMgr) HdfsReader.INSTANCE.read(HdfsParam.builder()
                .folder(INV_FOLDER).fileName(".*.csv")
                .hadoopConf(hadoopConf).partitionNumber(partitionNumber)
                .readStreamFun(inputStream -> ReadCSVFun.read(inputStream, IPIFMgr::new, IPIFMgr::parse))
                .build())
                .orElse(new IPIFMgr());
    }
    /**
     * Rows that IPIF.parse rejects are skipped, and a later row with the same key overwrites the
     * earlier one.
     */
    private static void parse(IPIFMgr cache, String[] cols){
        IPIF.parse(cols).ifPresent(ipIf -> {
            cache.ipifMap.put(ipIf.getDevIp()+ COMMA + ipIf.getIfIndex32(), ipIf);
            cache.ifIndexMap.put(ipIf.getDevIp()+ COMMA + ipIf.getIfIndex16(), ipIf.getIfIndex32());
        });
    }

    /**
     *获取ifindex的唯一ID
     * @param indexLength index或ifindex
     * @return ifindex的唯一ID
     */
    public long get32IfIndex(int indexLength, String devIP, long mibIndex) {
        //如果是index则直接使用即为唯一ID
        if( indexLength == FlowUtil.INDEX_16_LENGTH) {
            // For example, devIP "d" and mibIndex 5 give the key "d,5".
            Long ifIndex32 = ifIndexMap.get(devIP + COMMA + mibIndex);
            // With no mapping, the given index is returned unchanged.
            return ifIndex32 != null ? ifIndex32 : mibIndex;
        }
        // Index lengths other than INDEX_16_LENGTH are returned as is.
        return mibIndex;
    }

    public IPIF getIPIF(String devIP, long mibIndex) {
        // Keys here use ifIndex32, so pass that value; returns null when nothing matches.
        return ipifMap.get(devIP + COMMA + mibIndex);
    }

    private Map<String, Long> ifIndexMap = new HashMap<>(1000);
    private Map<String, IPIF> ipifMap = new HashMap<>(1000);
}
