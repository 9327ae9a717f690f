/*
 * Holds local RIB entries in one shared concurrent map keyed by prefix and writes them as CSV
 * rows. The polling thread sets hasData and clears the map before polling, and nothing here resets
 * hasData. write skips any entry whose prefix does not split into address and mask.
 */
package com.huawei.misara.bgp.localrib;

import com.huawei.misara.bgp.CSVWriter;
import com.huawei.misara.bgp.localrib.model.LocalRib;
import com.misara.cbb.common.util.JsonUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;

public enum LocalRibCache implements CSVWriter {
  INSTANCE;

  public static final String DATASET = "csv_inventory_res_localrib";
  public static final int IP_MASK_INVALID_SIZE = 2;
  private final Map<String, LocalRib> cache = new ConcurrentHashMap<>();
  private volatile boolean hasData;

  public boolean hasData() {
    return hasData;
  }

  public void setHasData() {
    hasData = true;
  }

  public void put(String prefix, LocalRib asData) {
    cache.put(prefix, asData);
  }

  public void del(String prefix) {
    cache.remove(prefix);
  }

  public void delAll() {
    cache.clear();
  }

  public int getSize() {
    return cache.size();
  }

  @Override
  public void write(String dataSet, BufferedWriter writer) throws IOException {

    for (LocalRib bgp : cache.values()) {
      String[] ipAdrrMask = bgp.getPrefix().split("/");
      if (ipAdrrMask.length != IP_MASK_INVALID_SIZE) {
        continue;
      }
      String ipPrefix = ipAdrrMask[0];
      String mask = ipAdrrMask[1];
      List<Long> comms = bgp.getComms();
      String commStr = "";

      if (!CollectionUtils.isEmpty(comms)) {
        commStr = "\"" + JsonUtil.toJson(comms) + "\"";
      }

      String as = String.format("%s,%s,%d,%s", ipPrefix, mask, bgp.getAs(), commStr);
      writer.write(as);
      writer.newLine();
    }
  }

}
