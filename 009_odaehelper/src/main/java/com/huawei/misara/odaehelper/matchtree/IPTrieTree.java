/*
 * A binary trie over address bits that maps prefixes to data for longest-prefix lookup. insert
 * walks one bit per mask position from the root, creating nodes as needed, and stores data at the
 * node where the prefix ends. match walks the query address's bits and collects data from every
 * node it passes, deepest first. longestMatch therefore takes the first element, and matchAll
 * returns every covering prefix.
 */
package com.huawei.misara.odaehelper.matchtree;

import com.huawei.misara.odaehelper.util.IpUtil;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IPTrieTree<E> implements Serializable {

  public static final int MAX_MASK = 32;

  private static final long serialVersionUID = -1592763458950556552L;

  private static final Logger LOGGER = LoggerFactory.getLogger(IPTrieTree.class);

  private final Node<E> root;

  public IPTrieTree() {
    root = new Node<>(null);
  }

  public void insert(String prefixIP, int mask, E data, Comparator<E> comparator) {
    byte[] bins = IpUtil.ip2Bin(prefixIP);
    // A mask outside 0..32 is logged and ignored. A mask of 0 stores data on the root, which every
    // lookup then matches.
    if (mask > MAX_MASK || mask < 0) {
      LOGGER.error("mask {} error", mask);
      return;
    }
    Node<E> node = root;
    for (int i = 0; i < mask; i++) {
      int index = bins[i];
      if (node.getChildren(index) == null) {
        node.setChildren(new Node<>(null), index);
      }
      node = node.getChildren(index);
    }
    // An empty node takes the data. An occupied node is replaced only when a comparator is given
    // and ranks the old data lower, so with a null comparator the first insert for a prefix wins.
    if (node.getData() == null) {
      node.setData(data);
      return;
    }
    if (comparator != null && comparator.compare(node.getData(), data) < 0) {
      node.setData(data);
    }
  }

  /**
   * Returns the data of the longest prefix matching the given IP
   */
  public Optional<E> longestMatch(String ip) {
    List<E> rst = match(ip, MAX_MASK);
    if (CollectionUtils.isEmpty(rst)) {
      return Optional.empty();
    }
    return Optional.of(rst.get(0));
  }

  public List<E> matchAll(String ip) {
    return match(ip, MAX_MASK);
  }

  private List<E> match(String ip, int mask) {
    byte[] bins = IpUtil.ip2Bin(ip);
    LinkedList<E> rst = new LinkedList<>();
    Node<E> node = root;
    // Root data is the /0 prefix, the shortest match, so the addFirst calls below leave it last.
    if (node.getData() != null) {
      rst.add(node.getData());
    }
    for (int i = 0; i < mask; i++) {
      int index = bins[i];
      if (node.getChildren(index) == null) {
        // The walk stops at the first missing child, because no deeper prefix can cover the
        // address.
        break;
      }
      node = node.getChildren(index);
      if (node.getData() != null) {
        rst.addFirst(node.getData());
      }
    }
    return rst;
  }
}
