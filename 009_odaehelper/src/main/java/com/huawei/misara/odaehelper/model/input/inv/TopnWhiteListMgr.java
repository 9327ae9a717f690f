/*
 * Builds a lookup from "devIp_ifIndex_direction" to precision from the whitelist CSV files in
 * HDFS. It keeps only the rows whose direction text equals the direction given to getInstance.
 * That direction sits in a static field that parse reads, so getInstance sets it before reading,
 * and the value from the latest call applies to all later parsing. Lookups map a numeric direction
 * of 1 to "OUT" and any other value to "IN".
 */
package com.huawei.misara.odaehelper.model.input.inv;

import com.huawei.sqm.odae.plugin.hdfs.HdfsParam;
import com.huawei.sqm.odae.plugin.hdfs.HdfsReader;
import com.huawei.sqm.odae.plugin.hdfs.ReadCSVFun;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TopnWhiteListMgr {
  public static final String INV_FOLDER =
      "/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_iftopn_whitelist/default";

  private Map<String, Integer> topnWhiteListMap = new HashMap<>();

  private static String direction;

  public static TopnWhiteListMgr getInstance(Map<String, String> hadoopConf,
                                             int partitionNumber, String direction) throws IOException{
    TopnWhiteListMgr.direction = direction;
    return HdfsReader.INSTANCE.read(HdfsParam.<TopnWhiteListMgr>builder().folder(INV_FOLDER).fileName(".*.csv")
            .hadoopConf(hadoopConf).partitionNumber(partitionNumber)
            .readStreamFun(inputStream -> ReadCSVFun.read(inputStream,()-> new TopnWhiteListMgr(),
                    TopnWhiteListMgr::parse))
            .build()).orElse(new TopnWhiteListMgr());
  }

  /**
   * A row with devIp "d1", ifIndex 7 and direction "OUT" is stored under "d1_7_OUT". Duplicate
   * keys keep the last row read.
   */
  private static void parse(TopnWhiteListMgr topnWhiteListMgr, String[] cols) {
    TopnWhiteList.parse(cols).filter(topn -> topn.getDirection().equals(direction))
            .ifPresent(topnWhiteList -> topnWhiteListMgr.topnWhiteListMap
                    .put(topnWhiteList.getDevIp() + "_" + topnWhiteList.getIfIndex() + "_" + topnWhiteList.getDirection(),
                            topnWhiteList.getPrecision()));
  }

  /**
   * The stored Integer is unboxed, so a key that is not in the map throws NullPointerException;
   * check inWhiteList first.
   */
  public int getPrecision(String devIp, long ifIndex, int direction) {
    return topnWhiteListMap.get(devIp + "_" + ifIndex + "_" + (direction == 1 ? "OUT" : "IN"));
  }

  /**
   * Direction 0 builds the key suffix "IN", so it matches only rows whose direction column is
   * exactly "IN".
   */
  public boolean inWhiteList(String devIp, long ifIndex, int direction){
    return topnWhiteListMap.get(devIp + "_" + ifIndex + "_" + (direction == 1 ? "OUT" : "IN")) != null;
  }
}
