/*
 * Reads the AI job count inventory CSV files from HDFS and derives one flag saying whether AI job
 * handling is enabled. getInstance has the reader build a manager and pass each row to parse. If
 * the read returns nothing, a fresh manager is used, and its flag defaults to false.
 */
package com.huawei.misara.odaehelper.model.input.inv;

import com.huawei.sqm.odae.plugin.hdfs.HdfsParam;
import com.huawei.sqm.odae.plugin.hdfs.HdfsReader;
import com.huawei.sqm.odae.plugin.hdfs.ReadCSVFun;

import java.io.IOException;
import java.util.Map;

public class AIJobCountMgr {

  public static final String INV_FOLDER = "/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_aijob_count/default";

  private boolean aiJobEnable;

  public static AIJobCountMgr getInstance(Map<String, String> hadoopConf, int partitionNumber) throws IOException {
    return HdfsReader.INSTANCE
        .read(HdfsParam.<AIJobCountMgr>builder().folder(INV_FOLDER).fileName(".*.csv").hadoopConf(hadoopConf)
            .partitionNumber(partitionNumber)
            .readStreamFun(inputStream -> ReadCSVFun.read(inputStream, AIJobCountMgr::new, AIJobCountMgr::parse)).build())
        .orElse(new AIJobCountMgr());
  }

  /**
   * Each valid row overwrites the flag: a count above zero sets it, and zero or below clears it.
   * When several rows are passed in, the last valid one decides, and rows with the wrong width
   * leave the flag as it was.
   */
  private static void parse(AIJobCountMgr aiJobCountMgr, String[] cols) {
    AIJobCount.parse(cols).ifPresent(aiJobCount -> {
      if (aiJobCount.getAiJobCount() > 0) {
        aiJobCountMgr.aiJobEnable = true;
      } else {
        aiJobCountMgr.aiJobEnable = false;
      }
    });
  }

  public boolean isAIJobEnable() {
    return aiJobEnable;
  }
}
