/*
 * Holds one node of a path query result: its identity, address, display names, role, flags and
 * layout coordinates. Lombok generates the accessors, a no-argument constructor, and
 * equals/hashCode over all nine fields, so two nodes compare equal only when every field,
 * including x and y, matches.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 路径查询的节点
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
public class PathNode {

    /**
     * 节点ID
     */
    private String nodeID;

    /**
     * 节点名称
     */
    private String nodeName;

    /**
     * 节点显示名称
     */
    private String showName;

    /**
     * 节点IP
     */
    private String nodeIP;

    /**
     * 节点的角色,头，尾
     */
    private String nodeRole;

    /**
     * 是否是公共节点
     */
    private int commonNE;

    /**
     * 网元类型
     */
    private int type;

    /**
     * x 坐标
     */
    private int x;

    /**
     * y坐标
     */
    private int y;

    /**
     * Parameters come in the order ID, IP, name, role, not the field order, so callers must pass
     * the IP before the name; showName stays null and commonNE, type, x and y stay 0.
     */
    public PathNode(String nodeID, String nodeIP, String nodeName, String nodeRole) {
        this.nodeID = nodeID;
        this.nodeIP = nodeIP;
        this.nodeName = nodeName;
        this.nodeRole = nodeRole;
    }
}
