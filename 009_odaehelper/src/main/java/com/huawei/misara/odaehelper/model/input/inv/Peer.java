/*
 * Loads the peer inventory from the CSV files in a fixed HDFS folder into a map from
 * "devIp,ifIndex" to the peer row. getPeers passes HdfsReader a read function that starts each
 * stream with a HashMap of initial capacity 1000 and feeds every CSV row to parsePeer. parsePeer
 * keeps only the rows that parse accepts. When the reader returns no result, an empty map is
 * returned.
 */
package com.huawei.misara.odaehelper.model.input.inv;

import com.huawei.sqm.odae.plugin.hdfs.HdfsParam;
import com.huawei.sqm.odae.plugin.hdfs.HdfsReader;
import com.huawei.sqm.odae.plugin.hdfs.ReadCSVFun;

import lombok.Data;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

@Data
public class Peer implements Serializable {

  private static final long serialVersionUID = -7252944558889703537L;

  private static final int COL_LEN = 4;

  private static final int DEV_IP_INDEX = 0;

  private static final int IF_INDEX = 1;

  private static final int PEER_IP_INDEX = 2;

  private static final int SRC_DEV_IP_INDEX = 3;

  public static final String INV_FOLDER =
      "/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_peer/default";

  private String devIp;

  private long ifIndex;

  private String peerIp;

  private String srcDevIp;

  public static Map<String, Peer> getPeers(Map<String, String> hadoopConf, int partitionNumber) throws IOException {
    return HdfsReader.INSTANCE.read(HdfsParam.<Map<String, Peer>>builder().folder(INV_FOLDER)
        .fileName(".*.csv").hadoopConf(hadoopConf).partitionNumber(partitionNumber)
        .readStreamFun(inputStream -> ReadCSVFun.read(inputStream, () -> new HashMap<>(1000),
        Peer::parsePeer)).build()).orElse(Collections.emptyMap());
  }

  // key: "devIp,ifIndex"
  private static void parsePeer(Map<String, Peer> peerMap, String[] cols) {
    // A later row with the same device IP and interface index replaces the earlier one; for
    // example, devIp "d1" and ifIndex 5 give the key "d1,5".
    parse(cols).ifPresent(peer -> peerMap.put(peer.getDevIp() + "," + peer.getIfIndex(), peer));
  }

  private static Optional<Peer> parse(String[] cols) {
    // A row with any column count other than four is skipped. A non-numeric interface index makes
    // Long.parseLong throw NumberFormatException.
    if (cols.length != COL_LEN) {
      return Optional.empty();
    } else {
      Peer p = new Peer();
      p.setDevIp(cols[DEV_IP_INDEX]);
      p.setIfIndex(Long.parseLong(cols[IF_INDEX]));
      p.setPeerIp(cols[PEER_IP_INDEX]);
      p.setSrcDevIp(cols[SRC_DEV_IP_INDEX]);
      return Optional.of(p);
    }
  }
}
