/*
 * One BGP route row from the inventory CSV named above, plus the loading of all rows into prefix
 * tries. getTrees reads the folder's CSV files from HDFS and feeds each row to parse2Trees.
 * parse2Trees parses the row and inserts it into a trie keyed by destination device IP and peer
 * IP. If the read yields nothing, an empty immutable map is returned. The rest is the route value
 * itself, with accessors, equals, hashCode and toString over all six fields.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * input:/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_ribout/default
 *
 */
public class BGPIn implements Serializable {

  private static final long serialVersionUID = -3724822745732286261L;

  /**
   * A row must have exactly six columns, read at the positions given by the index constants below.
   */
  private static final int COL_LEN = 6;

  private static final int DST_DEV_IP_INDEX = 0;

  private static final int PEER_IP_INDEX = 1;

  private static final int PREFIX_IP_INDEX = 2;

  private static final int MASK_INDEX = 3;

  private static final int AS_NUM_INDEX = 4;

  private static final int COMM_INDEX = 5;

  public static final String INV_FOLDER = "/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_ribout/default";

  private String dstDevIP;

  private String peerIp;

  private String prefixIP;

  private int mask;

  private long asNum;

  /**
   * Starts as an empty list rather than null, so an instance built without setComms still returns
   * a list.
   */
  private List<Long> comms = Collections.emptyList();

  public static Map<String, IPTrieTree<BGPIn>> getTrees(Map<String, String> hadoopConf, int partitionNumber) throws IOException {
    // Each read starts from an empty HashMap that parse2Trees fills row by row. Callers must not
    // add to the fallback map, because Collections.emptyMap rejects changes.
    return HdfsReader.INSTANCE
        .read(HdfsParam.<Map<String, IPTrieTree<BGPIn>>>builder().folder(INV_FOLDER).fileName(".*.csv").hadoopConf(hadoopConf)
            .partitionNumber(partitionNumber).readStreamFun(
                inputStream -> ReadCSVFun.read(inputStream, () -> new HashMap<>(50), BGPIn::parse2Trees)).build())
        .orElse(Collections.emptyMap());
  }

  /**
   * Rows that fail parsing are skipped silently, so one bad row does not stop the rest of the
   * file.
   */
  private static void parse2Trees(Map<String, IPTrieTree<BGPIn>> trees, String[] cols) {
    BGPIn.parse(cols).ifPresent(inv -> {
      String key = inv.getDstDevIP() + ',' + inv.getPeerIp();
      IPTrieTree<BGPIn> tree = trees.computeIfAbsent(key, k -> new IPTrieTree<>());
      // With a null comparator, the first row for a given prefix and mask in a tree is kept and
      // later duplicates are dropped. A mask outside 0..32 is logged and skipped by the trie.
      tree.insert(inv.getPrefixIP(), inv.getMask(), inv, null);
    });
  }

  private static Optional<BGPIn> parse(String[] cols) {
    // The wrong column count yields empty, but a non-numeric mask or AS number throws
    // NumberFormatException out of parse2Trees.
    if (cols.length != COL_LEN) {
      return Optional.empty();
    }
    BGPIn inv = new BGPIn();
    inv.setDstDevIP(cols[DST_DEV_IP_INDEX]);
    inv.setPeerIp(cols[PEER_IP_INDEX]);
    inv.setPrefixIP(cols[PREFIX_IP_INDEX]);
    inv.setMask(Integer.parseInt(cols[MASK_INDEX]));
    inv.setAsNum(Long.parseLong(cols[AS_NUM_INDEX]));
    // The raw community column is turned into a list of longs by FlowUtil.
    inv.setComms(FlowUtil.getCommList(cols[COMM_INDEX]));
    return Optional.of(inv);
  }

  public String getDstDevIP() {
    return dstDevIP;
  }

  public String getPeerIp() {
    return peerIp;
  }

  public String getPrefixIP() {
    return prefixIP;
  }

  public int getMask() {
    return mask;
  }

  public long getAsNum() {
    return asNum;
  }

  public List<Long> getComms() {
    return comms;
  }

  public void setDstDevIP(String dstDevIP) {
    this.dstDevIP = dstDevIP;
  }

  public void setPeerIp(String peerIp) {
    this.peerIp = peerIp;
  }

  public void setPrefixIP(String prefixIP) {
    this.prefixIP = prefixIP;
  }

  public void setMask(int mask) {
    this.mask = mask;
  }

  public void setAsNum(long asNum) {
    this.asNum = asNum;
  }

  public void setComms(List<Long> comms) {
    this.comms = comms;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this)
      return true;
    if (!(o instanceof BGPIn))
      return false;
    final BGPIn other = (BGPIn) o;
    // The reverse canEqual check keeps equality symmetric if a subclass narrows it.
    if (!other.canEqual((Object) this))
      return false;
    final Object this$dstDevIP = this.getDstDevIP();
    final Object other$dstDevIP = other.getDstDevIP();
    // String and list fields are compared null-safely: two nulls are equal, and null never equals
    // a value.
    if (this$dstDevIP == null ? other$dstDevIP != null : !this$dstDevIP.equals(other$dstDevIP))
      return false;
    final Object this$peerIp = this.getPeerIp();
    final Object other$peerIp = other.getPeerIp();
    if (this$peerIp == null ? other$peerIp != null : !this$peerIp.equals(other$peerIp))
      return false;
    final Object this$prefixIP = this.getPrefixIP();
    final Object other$prefixIP = other.getPrefixIP();
    if (this$prefixIP == null ? other$prefixIP != null : !this$prefixIP.equals(other$prefixIP))
      return false;
    if (this.getMask() != other.getMask())
      return false;
    if (this.getAsNum() != other.getAsNum())
      return false;
    final Object this$comms = this.getComms();
    final Object other$comms = other.getComms();
    if (this$comms == null ? other$comms != null : !this$comms.equals(other$comms))
      return false;
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof BGPIn;
  }

  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $dstDevIP = this.getDstDevIP();
    // A null field contributes 43 in place of its hash, matching equals, which treats two nulls as
    // equal.
    result = result * PRIME + ($dstDevIP == null ? 43 : $dstDevIP.hashCode());
    final Object $peerIp = this.getPeerIp();
    result = result * PRIME + ($peerIp == null ? 43 : $peerIp.hashCode());
    final Object $prefixIP = this.getPrefixIP();
    result = result * PRIME + ($prefixIP == null ? 43 : $prefixIP.hashCode());
    result = result * PRIME + this.getMask();
    final long $asNum = this.getAsNum();
    // The long AS number is folded into an int by XORing its high and low 32 bits. For example,
    // 65001 has zero high bits and contributes 65001 unchanged.
    result = result * PRIME + (int) ($asNum >>> 32 ^ $asNum);
    final Object $comms = this.getComms();
    result = result * PRIME + ($comms == null ? 43 : $comms.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // The community list prints in the list's own format, for example [100, 200].
    return "BGPIn(dstDevIP=" + this.getDstDevIP() + ", peerIp=" + this.getPeerIp() + ", prefixIP=" + this.getPrefixIP()
        + ", mask=" + this.getMask() + ", asNum=" + this.getAsNum() + ", comms=" + this.getComms() + ")";
  }
}
