/*
 * Holds a node's IP and name as two independent strings, each null until set, with no format check
 * on the IP.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public class NodeInfo {
    private String nodeIP;

    private String nodeName;

    public String getNodeIP() {
        return this.nodeIP;
    }

    public String getNodeName() {
        return this.nodeName;
    }

    public void setNodeIP(String nodeIP) {
        this.nodeIP = nodeIP;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}
