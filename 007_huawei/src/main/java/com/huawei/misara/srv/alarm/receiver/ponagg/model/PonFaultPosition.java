/*
 * Fault-location result holding a resource ID and name, lists of fault-point links and nodes, and
 * a location distance, carried as JSON through Jackson with explicit property names. Each setter
 * uses the same @JsonProperty name as its field, so Jackson writes incoming values through the
 * setters. The lists start empty rather than null.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPointLink;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPointNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障定位结果
 */
public class PonFaultPosition {
    /**
     * 资源ID
     */
    @JsonProperty("resId")
    private String resId = null;

    /**
     * 资源名称
     */
    @JsonProperty("resName")
    private String resName = null;

    /**
     * 链路信息
     */
    @JsonProperty("link")
    private List<FaultPointLink> link = new ArrayList<FaultPointLink>();

    /**
     * 节点信息
     */
    @JsonProperty("node")
    private List<FaultPointNode> node = new ArrayList<FaultPointNode>();

    /**
     * 故障定位距离
     */
    @JsonProperty("location")
    private int location;

    @JsonProperty("resId")
    public void setResId(String resId)
    {
        this.resId = resId;
    }

    @JsonProperty("resName")
    public void setResName(String resName)
    {
        this.resName = resName;
    }

    @JsonProperty("link")
    public void setLink(List<FaultPointLink> link)
    {
        // Stores the caller's list reference in place of the empty default list; passing null
        // makes getLink return null instead of an empty list.
        this.link = link;
    }

    @JsonProperty("node")
    public void setNode(List<FaultPointNode> node)
    {
        // As with setLink, a null argument replaces the empty default, so getNode can then return
        // null.
        this.node = node;
    }

    @JsonProperty("location")
    public void setLocation(int location)
    {
        this.location = location;
    }

    public String getResId()
    {
        return resId;
    }

    public String getResName()
    {
        return resName;
    }

    public List<FaultPointLink> getLink()
    {
        // Returns the stored list itself, so a caller that adds to it changes this object's
        // contents.
        return link;
    }

    public List<FaultPointNode> getNode()
    {
        return node;
    }

    public int getLocation()
    {
        // Returns 0 if the location was never set or absent from the JSON.
        return location;
    }
}
