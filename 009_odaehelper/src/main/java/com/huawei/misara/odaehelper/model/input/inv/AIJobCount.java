/*
 * A value holding an AI job count parsed from one CSV row of the inventory folder named above.
 * parse accepts only rows with exactly one column and reads that column as an int. Rows of any
 * other width yield empty. equals, hashCode and toString all work on that single count.
 */
package com.huawei.misara.odaehelper.model.input.inv;

import java.io.Serializable;
import java.util.Optional;

/**
 * input:/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_aijob_count/default
 */
public class AIJobCount implements Serializable {

  private static final long serialVersionUID = -7252944558889703537L;

  private static final int COL_LEN = 1;

  private static final int JOB_COUNT_INDEX = 0;

  private int aiJobCount;

  public static Optional<AIJobCount> parse(String[] cols) {
    if (cols.length != COL_LEN) {
      return Optional.empty();
    }
    AIJobCount p = new AIJobCount();
    // A non-numeric column throws NumberFormatException instead of returning empty.
    p.setAiJobCount(Integer.parseInt(cols[JOB_COUNT_INDEX]));
    return Optional.of(p);
  }

  public int getAiJobCount() {
    return aiJobCount;
  }

  public void setAiJobCount(int aiJobCount) {
    this.aiJobCount = aiJobCount;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this)
      return true;
    if (!(o instanceof AIJobCount))
      return false;
    final AIJobCount other = (AIJobCount) o;
    // The reverse canEqual check keeps equality symmetric when a subclass narrows it.
    if (!other.canEqual((Object) this))
      return false;
    if (this.getAiJobCount() != other.getAiJobCount())
      return false;
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof AIJobCount;
  }

  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    // For example, a count of 3 hashes to 1 * 59 + 3 = 62.
    result = result * PRIME + this.getAiJobCount();
    return result;
  }

  @Override
  public String toString() {
    return "AIJobCount(aiJobCount=" + this.getAiJobCount() + ")";
  }
}
