/*
 * Turns one whitelist CSV row into a record. The columns are read in the order device IP,
 * interface index, direction, top-N value.
 */
package com.huawei.misara.odaehelper.model.input.inv;

import lombok.Data;

import java.io.Serializable;
import java.util.Optional;

// inventory iftopn whitelist 表内容定义
@Data
public class TopnWhiteList implements Serializable {

  private static final long serialVersionUID = -7252944558889703537L;

  private static final int COL_LEN = 4;

  private static final int DEV_IP_INDEX = 0;

  private static final int IF_INDEX = 1;

  private static final int DIRECTION_INDEX = 2;

  private static final int TOPN_INDEX = 3;

  private String direction;

  private String devIp;

  private long ifIndex;

  private int precision;

  /**
   * Returns empty unless the row has exactly four columns. A non-numeric interface index or top-N
   * column throws NumberFormatException.
   */
  public static Optional<TopnWhiteList> parse(String[] cols) {
    if (cols.length != COL_LEN) {
      return Optional.empty();
    } else {
      TopnWhiteList p = new TopnWhiteList();
      p.setDirection(cols[DIRECTION_INDEX]);
      p.setDevIp(cols[DEV_IP_INDEX]);
      p.setIfIndex(Long.parseLong(cols[IF_INDEX]));
      // The top-N column is the value stored as precision.
      p.setPrecision(Integer.parseInt(cols[TOPN_INDEX]));
      return Optional.of(p);
    }
  }

}
