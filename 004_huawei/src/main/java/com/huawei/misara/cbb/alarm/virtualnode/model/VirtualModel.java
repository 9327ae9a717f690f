/*
 * Container that groups node, link, port and abnormal-link lists with a list of raw link maps.
 * Each getter returns the stored list itself, so changes made through it alter the model. Every
 * list is null until its setter is called.
 */
package com.huawei.misara.cbb.alarm.virtualnode.model;

import java.util.List;
import java.util.Map;

public class VirtualModel {

    List<VirtualNode> nodeList;

    List<VirtualLink> linkList;

    List<VirtualPort> portList;

    List<AbnormalLink> abnormalLinks;

    /**
     * Each link entry maps String keys to String values; no key set is defined here.
     */
    List<Map<String,String>> links;

    public List<VirtualNode> getNodeList() {
        return nodeList;
    }

    public List<VirtualLink> getLinkList() {
        return linkList;
    }

    public List<VirtualPort> getPortList() {
        return portList;
    }

    public List<AbnormalLink> getAbnormalLinks() {
        return abnormalLinks;
    }

    public List<Map<String, String>> getLinks() {
        return links;
    }

    public void setNodeList(List<VirtualNode> nodeList) {
        this.nodeList = nodeList;
    }

    public void setLinkList(List<VirtualLink> linkList) {
        this.linkList = linkList;
    }

    public void setPortList(List<VirtualPort> portList) {
        this.portList = portList;
    }

    public void setAbnormalLinks(List<AbnormalLink> abnormalLinks) {
        this.abnormalLinks = abnormalLinks;
    }

    public void setLinks(List<Map<String, String>> links) {
        this.links = links;
    }
}
