package com.huawei.misara.odaehelper.matchtree;

import java.io.Serializable;

/**
 * A node of the binary IP prefix tree: the data of the prefix that ends here and a child per next bit (0, 1).
 *
 * @param <E> data type
 */
public class Node<E> implements Serializable {
  private static final long serialVersionUID = 4520531482417212417L;

  private static final int BITS = 2;

  private final Node<E>[] children;

  private E data;

  /**
   * @param data the data of this node, may be null
   */
  @SuppressWarnings("unchecked")
  public Node(E data) {
    this.data = data;
    this.children = new Node[BITS];
  }

  /**
   * @param index bit value 0 or 1
   * @return the child, null when absent
   */
  public Node<E> getChildren(int index) {
    return children[index];
  }

  /**
   * @param child the child
   * @param index bit value 0 or 1
   */
  public void setChildren(Node<E> child, int index) {
    children[index] = child;
  }

  public E getData() {
    return data;
  }

  public void setData(E data) {
    this.data = data;
  }
}
