/*
 * Loads BGP routing rows from CSV files under a fixed HDFS folder into an IP prefix trie, so a
 * route record can later be found by address. getTree gives the reader a factory for an empty tree
 * and the two-argument parse as the per-row callback. That callback converts the columns with the
 * one-argument parse and inserts the record keyed by prefix IP and mask length. Rows that do not
 * have exactly four columns are dropped.
 */
package com.huawei.misara.odaehelper.model.input.inv;

import com.huawei.sqm.odae.plugin.hdfs.HdfsParam;
import com.huawei.sqm.odae.plugin.hdfs.HdfsReader;
import com.huawei.sqm.odae.plugin.hdfs.ReadCSVFun;
import com.huawei.misara.odaehelper.matchtree.IPTrieTree;
import com.huawei.misara.odaehelper.util.FlowUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BGPOut implements Serializable {
    private static final long serialVersionUID = -1046217313571541888L;
    private static final int COL_LEN = 4;
    private static final int PREFIX_IP_INDEX = 0;
    private static final int MASK_INDEX = 1;
    private static final int AS_NUM_INDEX = 2;
    private static final int COMM_INDEX = 3;

    public static final String INV_FOLDER = "/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_localrib/default";

    /**
     * bgp 路由信息表
     * @return bgp 路由信息表
     * @exception IOException
     */
    public static IPTrieTree<BGPOut> getTree(Map<String, String> hadoopConf, int partitionNumber) throws IOException {
        // When the reader yields no result, an empty tree is returned, so the caller gets a tree
        // rather than null.
        return (IPTrieTree<BGPOut>) HdfsReader.INSTANCE.read(HdfsParam.builder()
                .folder(INV_FOLDER).fileName(".*.csv")
                .hadoopConf(hadoopConf).partitionNumber(partitionNumber)
                .readStreamFun(inputstream -> ReadCSVFun.read(inputstream, IPTrieTree<BGPOut>::new, BGPOut::parse))
                .build())
                .orElse(new IPTrieTree<>());
    }

    private static void parse(IPTrieTree<BGPOut> tree, String[] cols) {
        parse(cols).ifPresent(inv -> tree.insert(inv.getPrefixIP(), inv.getMask(), inv, null));
    }
    
    private static Optional<BGPOut> parse(String[] cols){
        // Columns are read in the order prefix IP, mask, AS number, community list. A row of any
        // other width yields empty and is skipped, while a non-numeric mask or AS number throws
        // NumberFormatException.
        if(cols.length != COL_LEN){
            return Optional.empty();
        }
        return Optional.of(new BGPOut().setPrefixIP(cols[PREFIX_IP_INDEX])
                .setMask(Integer.parseInt(cols[MASK_INDEX]))
                .setAsNum(Long.parseLong(cols[AS_NUM_INDEX]))
                .setComms(FlowUtil.getCommList(cols[COMM_INDEX])));
    }
    
    private String prefixIP;
    private int mask;
    private long asNum;
    /**
     * Defaults to an empty list so a record built without communities never holds a null list.
     */
    private List<Long> comms = Collections.emptyList();
    
}
