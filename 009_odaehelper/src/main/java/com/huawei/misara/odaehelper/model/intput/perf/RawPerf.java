/*
 * Converts one flow record into a traffic sample for a device interface. convertRaw chooses the
 * input or output SNMP index by direction and prefers IPv6 addresses over IPv4. It scales the
 * sampled byte count to bits per second and then replaces the index with the result of
 * IPIFMgr.get32IfIndex for the record's index length.
 */
package com.huawei.misara.odaehelper.model.intput.perf;

import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;
import com.huawei.misara.odaehelper.model.input.inv.IPIFMgr;

import lombok.Data;

import java.io.Serializable;

@Data
public class RawPerf implements Serializable {

  public static final int DIRECTION_OUT = 1;

  public static final int DIRECTION_IN = 0;

  private static final int BYTEVALUE8 = 8;

  private static final int PERIOD = 300;

  private static final int INDEXLENGTH = 32;

  private static final long serialVersionUID = 5511631736797750711L;

  private String devIp;

  private long mibIndex;

  private String srcIp;

  private String dstIp;

  private long traffic;

  private int direction;

  private long timeId;

  public static RawPerf convertRaw(StructuredRecord record, IPIFMgr ipifMgr) {
    RawPerf perf = new RawPerf();
    perf.devIp = (String) record.get("dev_ip");
    perf.direction = (Integer) record.get("direction");
    // Only direction 0 reads input_snmp; any other value reads output_snmp.
    if (perf.direction == DIRECTION_IN) {
      perf.mibIndex = (Long) record.get("input_snmp");
    } else {
      perf.mibIndex = (Long) record.get("output_snmp");
    }

    // The IPv4 field is used only when the IPv6 field is null.
    perf.srcIp = record.get("ipv6_src_addr") == null ? (String) record.get("ipv4_src_addr")
        : (String) record.get("ipv6_src_addr");
    perf.dstIp = record.get("ipv6_dst_addr") == null ? (String) record.get("ipv4_dst_addr")
        : (String) record.get("ipv6_dst_addr");

    // For example, 30000 bytes with a sampling interval of 100 give 30000*100*8/300 = 80000. The
    // product is a long and the division truncates.
    long inBytesInPeriod = (Long) record.get("inBytesInPeriod");
    int samplingInterval = (Integer) record.get("sampling_interval");
    // sampled bytes scaled by the sampling interval, converted to bits per second over the period
    perf.traffic = (inBytesInPeriod * samplingInterval * BYTEVALUE8) / PERIOD;

    // When the record has no index_length, 32 is used.
    int indexLength =
        record.get("index_length") == null ? INDEXLENGTH : (Integer) record.get("index_length");
    // The raw SNMP index read above is overwritten by the value from ipifMgr.
    perf.mibIndex = ipifMgr.get32IfIndex(indexLength, perf.devIp, perf.mibIndex);
    perf.timeId = (Long) record.get("time_id");

    return perf;
  }

}
