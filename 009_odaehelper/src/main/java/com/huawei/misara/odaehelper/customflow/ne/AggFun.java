/*
 * Spark partition function that collapses link-level flow records into per-network-element
 * records. Each input record is converted to a link result and keyed by flow id, device IP, peer
 * IP and time id, and packet counts are summed per key. The summed entries are then turned back
 * into records using the schema fields given at construction.
 */
package com.huawei.misara.odaehelper.customflow.ne;

import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.sqm.odae.plugin.comm.Utils;
import com.huawei.misara.odaehelper.model.output.CustomFlowLinkRst;
import com.huawei.misara.odaehelper.model.output.CustomFlowNeRst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.spark.api.java.function.FlatMapFunction;

public class AggFun implements FlatMapFunction<Iterator<StructuredRecord>, StructuredRecord> {

  private static final long serialVersionUID = -3554831288249602451L;

  private SchemaField[] schemas;

  public AggFun(SchemaField[] schemas) {
    // Copies the array so that later changes to the caller's array do not alter the schema that
    // call uses.
    this.schemas = schemas.clone();
  }

  @Override
  public Iterator<StructuredRecord> call(Iterator<StructuredRecord> iterator) throws Exception {
    Map<CustomFlowNeRst, Long> neRstMap = new HashMap<>(250000);
    while (iterator.hasNext()) {
      CustomFlowLinkRst linkRst = Utils.fromStructuredRecord(iterator.next(), CustomFlowLinkRst.class);
      CustomFlowNeRst neRst = new CustomFlowNeRst().setFlowId(linkRst.getFlowId())
          .setDevIp(linkRst.getDevIp()).setPeerIp(linkRst.getPeerIp()).setTimeId(linkRst.getTimeId());
      // A key seen first is stored with its own count, and later sightings add to it. For example,
      // 10 and then 5 packets for the same key end at 15.
      neRstMap.merge(neRst, linkRst.getPkts(), (olvPkt, newPkt) -> olvPkt + newPkt);
    }
    return neRstMap.entrySet().stream()
        .map(entry -> entry.getKey().setPkts(entry.getValue()))
        .map(neRst -> StructuredRecord.create(schemas, Utils.toMap(neRst))).iterator();
  }
}
